package android.support.v4.b;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the support library's FragmentManager (obfuscated v) and its FragmentTransaction.
 * A commit runs at once: each added fragment gets its host, its onCreateView runs and the view is
 * added to the container found by id in the activity's views. The back stack holds the fragments
 * of each transaction given addToBackStack; popping removes their views.
 */
public class v {
    private final r activity;
    private final ArrayList<q> added = new ArrayList<>();
    private final ArrayList<ArrayList<q>> backStack = new ArrayList<>();

    v(r activity) {
        this.activity = activity;
    }

    /** findFragmentById: the fragment most recently added to that container. */
    public q a(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    /** beginTransaction. */
    public Transaction a() {
        return new Transaction();
    }

    View attach(q fragment, ViewGroup container, int containerId) {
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
        for (q fragment : backStack.remove(backStack.size() - 1)) {
            added.remove(fragment);
            if (fragment.view != null && fragment.view.getParent() != null) {
                ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
            }
        }
        return true;
    }

    /** Stand-in for FragmentTransaction. */
    public class Transaction {
        private final ArrayList<Integer> ids = new ArrayList<>();
        private final ArrayList<q> fragments = new ArrayList<>();
        private boolean addToBackStack;

        Transaction() {
        }

        /** add(containerViewId, fragment). */
        public Transaction a(int containerId, q fragment) {
            ids.add(containerId);
            fragments.add(fragment);
            return this;
        }

        /** addToBackStack(name). */
        public Transaction a(String name) {
            addToBackStack = true;
            return this;
        }

        /** commit: returns the back stack entry's index, or -1 when not added to it. */
        public int a() {
            for (int i = 0; i < fragments.size(); i++) {
                ViewGroup container = (ViewGroup) activity.findViewById(ids.get(i));
                View view = attach(fragments.get(i), container, ids.get(i));
                if (view != null) {
                    container.addView(view);
                }
            }
            if (!addToBackStack) {
                return -1;
            }
            backStack.add(fragments);
            return backStack.size() - 1;
        }
    }
}
