package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's LinearLayoutManager: items in one row or column. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
