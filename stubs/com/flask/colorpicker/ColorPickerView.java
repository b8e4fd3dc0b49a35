// Stand-in for the colour picker library's ColorPickerView (com.flask.colorpicker.ColorPickerView).
// A small working picker: the initial colour and a grey ramp, then three rows of hues (full, light,
// dark), one column per step of density; tapping a swatch selects its colour. With the colour edit
// shown, the selected colour is also shown as #AARRGGBB and typing a colour selects it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {

    /**
     * FLOWER is the only wheel type in this stub, and the view never reads it. The real library
     * also has CIRCLE and uses the type to choose how its colour wheel is drawn.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final List<View> swatches = new ArrayList<>();
    private final float dp;
    private int selectedColor;
    private OnColorSelectedListener listener;
    private EditText colorEdit;

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        setOrientation(VERTICAL);
        dp = getResources().getDisplayMetrics().density;
        int columns = Math.max(density, 3);
        int[][] rows = new int[4][columns];
        rows[0][0] = initialColor;
        for (int i = 1; i < columns; i++) {
            int grey = 255 * (columns - 1 - i) / (columns - 2);
            rows[0][i] = Color.rgb(grey, grey, grey);
        }
        float[][] shades = {{1f, 1f}, {0.5f, 1f}, {1f, 0.6f}};
        for (int r = 0; r < shades.length; r++) {
            for (int i = 0; i < columns; i++) {
                rows[r + 1][i] = Color.HSVToColor(new float[]{360f * i / columns, shades[r][0], shades[r][1]});
            }
        }
        for (int[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (final int color : row) {
                View swatch = new View(context);
                swatch.setTag(color);
                swatch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(color);
                    }
                });
                line.addView(swatch, new LinearLayout.LayoutParams(0, (int) (32 * dp), 1f));
                swatches.add(swatch);
            }
            addView(line);
        }
        selectedColor = initialColor;
        showSelection();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void showColorEdit(int textColor) {
        colorEdit = new EditText(getContext());
        colorEdit.setSingleLine();
        colorEdit.setTextColor(textColor);
        colorEdit.setText(hex(selectedColor));
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int color = Color.parseColor(s.toString().trim());
                    if (color != selectedColor) {
                        select(color);
                    }
                } catch (IllegalArgumentException notAColour) {
                }
            }
        });
        addView(colorEdit);
    }

    private void select(int color) {
        selectedColor = color;
        showSelection();
        if (colorEdit != null && !hex(color).equalsIgnoreCase(colorEdit.getText().toString())) {
            colorEdit.setText(hex(color));
        }
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    // A thick dark frame marks the swatch of the selected colour.
    private void showSelection() {
        for (View swatch : swatches) {
            int color = (Integer) swatch.getTag();
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            if (color == selectedColor) {
                background.setStroke((int) (3 * dp), Color.DKGRAY);
            } else {
                background.setStroke(Math.max(1, (int) dp), Color.LTGRAY);
            }
            swatch.setBackground(background);
        }
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
