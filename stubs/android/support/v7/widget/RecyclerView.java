/*
 * Unlike the support library, every item gets its own holder, created up front and never recycled,
 * so each item has a view even when off screen.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Stand-in for the support library's RecyclerView: a scrolling row, column or grid (after the
 * layout manager) holding one holder per item. Holders are created and bound when the adapter or
 * layout manager is set, and bound again on notifyDataSetChanged.
 */
public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator;
    private LinearLayout list;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        removeAllViews();
        list = null;
        update();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) {
            adapter.views.add(this);
        }
        update();
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    /**
     * Ignored here. In the library this is only a hint about size changes.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    private void update() {
        if (adapter == null || layout == null) {
            return;
        }
        if (list == null) {
            boolean horizontal = layout.orientation == LinearLayoutManager.HORIZONTAL;
            FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
            list = new LinearLayout(getContext());
            list.setOrientation(layout.orientation);
            scroller.addView(list);
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        while (holders.size() < count) {
            // The view type is always 0 here, whereas the library asks the adapter for each
            // position's type.
            holders.add(adapter.onCreateViewHolder(this, 0));
        }
        for (ViewHolder holder : holders) {
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
        }
        list.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            View item = holders.get(i).itemView;
            if (layout.spanCount == 1) {
                list.addView(item);
            } else {
                if (i % layout.spanCount == 0) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(layout.spanCount);
                    list.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                LinearLayout.LayoutParams cell = item.getLayoutParams() instanceof MarginLayoutParams
                        ? new LinearLayout.LayoutParams((MarginLayoutParams) item.getLayoutParams())
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                cell.width = 0;
                cell.weight = 1;
                row.addView(item, cell);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebinds every holder at once, where the library defers the work to its next layout pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.update();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Says how items are placed: a row or column (orientation) of spanCount items across. */
    public static abstract class LayoutManager {
        int orientation = LinearLayout.VERTICAL;
        int spanCount = 1;
    }

    public static abstract class ItemAnimator {
    }
}
