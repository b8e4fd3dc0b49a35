// Stand-in for the colour picker library's OnColorSelectedListener under its obfuscated name
// com.b.a.e: called when the user picks a colour in the picker.
package com.b.a;

public interface e {

    void a(int selectedColor);
}
