/*
 * Max elevation is only stored here, unlike the library, where it sizes the card's shadow.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the support library's CardView: a FrameLayout whose card elevation is its elevation. */
public class CardView extends FrameLayout {
    private float maxCardElevation;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setMaxCardElevation(float maxElevation) {
        maxCardElevation = maxElevation;
    }
}
