package com.velvatix.photoeditorpro.colorsplash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a text. The field starts with the text of the TextView given to setTextView; OK hands
 * that TextView and the typed text to the listener and closes the dialog.
 */
public class TextInputDialog extends Dialog {

    public interface TextDialogListener {
        void setBubbleText(View view, String text);
    }

    TextDialogListener listener;
    TextView textView;
    EditText editText;

    public TextInputDialog(Context context) {
        super(context);
        setTitle("Enter Text");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        Button okButton = new Button(context);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setBubbleText(textView, editText.getText().toString());
                dismiss();
            }
        });
        layout.addView(editText);
        layout.addView(okButton);
        setContentView(layout);
    }

    public void setListener(TextDialogListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
        editText.setText(textView.getText());
    }
}
