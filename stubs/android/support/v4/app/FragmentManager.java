package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the support library's FragmentManager; its transactions are FragmentTransaction.
 * A commit runs at once: each added fragment gets its host, its onCreateView runs and the view is
 * added to the container found by id in the activity's views. The back stack holds the fragments
 * of each transaction given addToBackStack; popping removes their views.
 */
public class FragmentManager {
    final FragmentActivity activity;
    private final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<ArrayList<Fragment>> backStack = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The fragment most recently added to that container. */
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    View attach(Fragment fragment, ViewGroup container, int containerId) {
        fragment.activity = activity;
        fragment.manager = this;
        fragment.containerId = containerId;
        added.add(fragment);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        return fragment.view;
    }

    boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        for (Fragment fragment : backStack.remove(backStack.size() - 1)) {
            added.remove(fragment);
            if (fragment.view != null && fragment.view.getParent() != null) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
        }
        return true;
    }
}
