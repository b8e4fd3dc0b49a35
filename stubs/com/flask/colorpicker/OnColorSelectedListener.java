// Stand-in for the colour picker library's OnColorSelectedListener
// (com.flask.colorpicker.OnColorSelectedListener): called when the user picks a colour in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
