// Stand-in for the SweetAlert library's SweetAlertDialog under its obfuscated name
// cn.pedant.SweetAlert.d: the real-name stand-in with the obfuscated member names; its listener a_2
// (OnSweetClickListener) receives this dialog.
package cn.pedant.SweetAlert;

import android.content.Context;

public class d extends SweetAlertDialog {

    // OnSweetClickListener
    public interface a_2 {
        void a(d dialog);
    }

    public d(Context context, int alertType) {
        super(context, alertType);
    }

    // setTitleText
    public d a(String text) {
        setTitleText(text);
        return this;
    }

    // setContentText
    public d b(String text) {
        setContentText(text);
        return this;
    }

    // setCancelText
    public d c(String text) {
        setCancelText(text);
        return this;
    }

    // setConfirmText
    public d d(String text) {
        setConfirmText(text);
        return this;
    }

    // showCancelButton
    public d a(boolean show) {
        showCancelButton(show);
        return this;
    }

    // setCancelClickListener
    public d a(a_2 listener) {
        setCancelClickListener(wrap(listener));
        return this;
    }

    // setConfirmClickListener
    public d b(a_2 listener) {
        setConfirmClickListener(wrap(listener));
        return this;
    }

    private OnSweetClickListener wrap(final a_2 listener) {
        return new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                listener.a(d.this);
            }
        };
    }
}
