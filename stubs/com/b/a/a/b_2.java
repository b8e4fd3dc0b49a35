// Stand-in for the colour picker library's ColorPickerDialogBuilder under its obfuscated name
// com.b.a.a.b_2. build (a()) gives an AlertDialog holding the picker view com.b.a.c_2: picking a
// colour calls the OnColorSelected listener, the positive button hands the selected colour to its
// listener, the negative button to its own.
package com.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.b.a.c_2;
import com.b.a.e;

public class b_2 {

    private final Context context;
    private String title;
    private int initialColor;
    private c_2.a_2 wheelType;
    private int density = 8;
    private e onColorSelectedListener;
    private String positiveText;
    private a_2 positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    private int colorEditTextColor;

    private b_2(Context context) {
        this.context = context;
    }

    // with
    public static b_2 a(Context context) {
        return new b_2(context);
    }

    // setTitle
    public b_2 a(String title) {
        this.title = title;
        return this;
    }

    // initialColor
    public b_2 a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    // wheelType
    public b_2 a(c_2.a_2 wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    // density
    public b_2 b(int density) {
        this.density = density;
        return this;
    }

    // setOnColorSelectedListener
    public b_2 a(e listener) {
        this.onColorSelectedListener = listener;
        return this;
    }

    // setPositiveButton
    public b_2 a(String text, a_2 listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    // setNegativeButton
    public b_2 a(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    // showColorEdit
    public b_2 a(boolean showColorEdit) {
        this.showColorEdit = showColorEdit;
        return this;
    }

    // setColorEditTextColor
    public b_2 c(int color) {
        this.colorEditTextColor = color;
        return this;
    }

    // build
    public AlertDialog a() {
        final c_2 picker = new c_2(context, initialColor, density);
        picker.setOnColorSelectedListener(onColorSelectedListener);
        if (showColorEdit) {
            picker.showColorEdit(colorEditTextColor);
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int color = picker.getSelectedColor();
                        positiveListener.a(dialog, color, new Integer[]{color});
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
