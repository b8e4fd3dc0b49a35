/*
 * Shows a row of gradient thumbnails and, on a tap, loads the matching gradient into
 * GradientFragment's shared static state and reapplies the filter there. Each bound icon carries
 * its position twice, as a string tag and inside a GradientClickListener. The click compares the
 * tag against GradientFragment.lastLensIndex to skip repeat picks. The icon comes from this
 * adapter's items, but the bitmap decoded on click comes from GradientFragment.gradientItems, so
 * the two lists must share the same order.
 */
package com.velvatix.photoeditorpro.colorsplash.StJohns;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.model.FilterResourceItem;

import java.util.ArrayList;

public class GradientListAdapter extends RecyclerView.Adapter{
    ArrayList<FilterResourceItem> items;
    Context context;


    public class GradientViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public GradientViewHolder(View v) {
            super(v);
            this.icon = (ImageView) v.findViewById(R.id.imgStickerIcon);
        }
    }

    /**
     * The context is used only in onClick, to decode the picked gradient from resources.
     */
    public GradientListAdapter(ArrayList<FilterResourceItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return createHolder(viewGroup, i);
    }

    public GradientViewHolder createHolder(ViewGroup parent, int viewType) {
      return new GradientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gradient_adapter_card, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
      bindHolder((GradientViewHolder)viewHolder, i);
    }

  /**
   * Any exception, such as a position past the end of items, is caught and printed, so the
   * recycled holder keeps its previous icon and listener.
   */
  public void bindHolder(GradientViewHolder holder, int position) {
    try {
      holder.icon.setImageResource(this.items.get(position).getResourceId());
    holder.icon.setTag("" + position);
      holder.icon.setOnClickListener(new GradientClickListener(position));
    } catch (Exception e) {
      e.printStackTrace();
        }
      }

  class GradientClickListener implements View.OnClickListener {
        final int position;
        GradientClickListener(int position) {
            this.position = position;
        }

        @Override public void onClick(View v) {
            try {
      // The tag and this.position hold the same number, both set in bindHolder, so the index
      // compared below matches the item that gets decoded.
      int index = Integer.parseInt(v.getTag()
        .toString());
                // only apply when a different gradient is picked
                if ((GradientFragment.lastLensIndex < 0)
            || (GradientFragment.lastLensIndex != index)) {
        // baseBitmap must be set before applyDefaultFilter runs. lastLensIndex is written last,
        // so if a step throws, the pick is not recorded and the next tap on the same item tries
        // again.
        GradientFragment.baseBitmap = BitmapFactory.decodeResource(GradientListAdapter.this.context.getResources(), GradientFragment.gradientItems.get(this.position).getResourceId());
                GradientFragment.applyDefaultFilter();
                GradientFragment.showAds();
        GradientFragment.clickCount = GradientFragment.clickCount + 1;
        GradientFragment.lastLensIndex = index;
              }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public int getItemCount() {
        return items.size();
    }
}
