package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's GridLayoutManager: vertical rows of spanCount items. */
public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }
}
