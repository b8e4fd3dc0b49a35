/*
 * Commit here attaches the fragments and adds their views at once, unlike the support library,
 * whose commit only schedules this on the main thread.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Stand-in for the support library's FragmentTransaction, begun by a FragmentManager. */
public class FragmentTransaction {
    private final FragmentManager manager;
    private final ArrayList<Integer> ids = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean addToBackStack;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        ids.add(containerViewId);
        fragments.add(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        addToBackStack = true;
        return this;
    }

    /** Returns the back stack entry's index, or -1 when not added to it. */
    public int commit() {
        for (int i = 0; i < fragments.size(); i++) {
            ViewGroup container = (ViewGroup) manager.activity.findViewById(ids.get(i));
            View view = manager.attach(fragments.get(i), container, ids.get(i));
            if (view != null) {
                container.addView(view);
            }
        }
        if (!addToBackStack) {
            return -1;
        }
        manager.backStack.add(fragments);
        return manager.backStack.size() - 1;
    }
}
