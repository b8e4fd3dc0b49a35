package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentActivity: owns the fragment manager,
 * pops its back stack on Back, and inflates {@code <fragment>} tags in layouts.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    public void onBackPressed() {
        if (!fragments.popBackStack()) {
            super.onBackPressed();
        }
    }

    // The activity is its window inflater's private factory, so this sees every <fragment> tag
    // inflated through that inflater (also inside a fragment's own layout).
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String className = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
        return fragments.attach(fragment, (ViewGroup) parent, parent == null ? View.NO_ID : parent.getId());
    }
}
