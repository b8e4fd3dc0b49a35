// Stand-in for the colour picker library's ColorPickerClickListener under its obfuscated name
// com.b.a.a.a_2: the picker dialog's positive button.
package com.b.a.a;

import android.content.DialogInterface;

public interface a_2 {

    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
