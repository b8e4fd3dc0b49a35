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
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import java.util.ArrayList;

/**
 * Overlay picker. Icons come from items, but a click looks up GradientFragment.curveItems by the
 * tag index, so both lists must share the same order.
 */
public class GradientCardAdapter extends RecyclerView.Adapter{
  ArrayList<FilterResourceItem> items;
  Context context;


  public class CardViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;

    public CardViewHolder(View v) {
      super(v);
      this.icon = (ImageView) v.findViewById(R.id.imgStickerIcon);
    }
  }

  public GradientCardAdapter(ArrayList<FilterResourceItem> items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createHolder(viewGroup, i);
  }

  public CardViewHolder createHolder(ViewGroup parent, int viewType) {
    return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gradient_adapter_card, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindHolder((CardViewHolder)viewHolder, i);
  }

  public void bindHolder(final CardViewHolder holder, final int position) {
    try {
      holder.icon.setImageResource(this.items.get(position).getResourceId());
      // The tag holds the position as a string, and onClick parses it back into index.
      holder.icon.setTag("" + position);
      holder.icon.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            int index = Integer.parseInt(v.getTag().toString());
            // only apply when a different overlay is picked
            if ((GradientFragment.selectedColorIndex < 0) || (GradientFragment.selectedColorIndex != index)) {
              // The overlay is placed in AppHelper.cachedBitmap2 before applyDefaultFilter runs.
              // selectedColorIndex is updated last, so a failed apply leaves the old selection and a
              // repeat tap retries.
              AppHelper.cachedBitmap2 = BitmapFactory.decodeResource(GradientCardAdapter.this.context.getResources(), GradientFragment.curveItems.get(index).getResourceId());
              GradientFragment.applyDefaultFilter();
              GradientFragment.showAds();
              GradientFragment.clickCount = GradientFragment.clickCount + 1;
              GradientFragment.selectedColorIndex = index;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public int getItemCount() {
    return this.items.size();
  }
}
