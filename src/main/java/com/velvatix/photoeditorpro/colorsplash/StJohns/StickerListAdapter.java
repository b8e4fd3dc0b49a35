/*
 * Shows colour mask thumbnails and, on a tap, hands the tapped position to
 * GradientFragment.applyFilterDelayed. The item count comes from items, while each thumbnail is
 * decoded from the static FilterHelper.colorThumbs. So colorThumbs needs an entry for every
 * position below items.size().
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
import com.velvatix.photoeditorpro.colorsplash.model.ColorMaskItem;
import com.velvatix.photoeditorpro.colorsplash.util.FilterHelper;

import java.util.ArrayList;

public class StickerListAdapter extends RecyclerView.Adapter {
  ArrayList<ColorMaskItem> items;
  Context context;


  public class StickerListViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;

    public StickerListViewHolder(View v) {
      super(v);
      this.icon = (ImageView) v.findViewById(R.id.imgStickerIcon);
    }
  }

  public StickerListAdapter(ArrayList<ColorMaskItem> items, Context context) {
    this.items = items;
    this.context = context;
    // Only the constructor's effects matter here: the FilterHelper instance is dropped, and
    // bindHolder later reads the static colorThumbs.
    new FilterHelper(this.context);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createHolder(viewGroup, i);
  }

  public StickerListViewHolder createHolder(ViewGroup parent, int viewType) {
    return new StickerListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindHolder((StickerListViewHolder)viewHolder, i);
  }

  public void bindHolder(StickerListViewHolder holder, int position) {
    try {
      // Each bind decodes a new full bitmap. If colorThumbs has no entry at this position, the
      // exception is printed and the recycled holder keeps its old icon and listener.
      holder.icon.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), FilterHelper.colorThumbs.get(position).getResourceId()));
      holder.icon.setOnClickListener(new StickerListClickListener(position));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  class StickerListClickListener implements View.OnClickListener {
    final int position;
    StickerListClickListener(int position) {
      // The position is fixed when the holder is bound, so a tap reports where the item was at
      // bind time.
      this.position = position;
    }

    /**
     * Unlike the lens picker, this only calls applyFilterDelayed. It does not call showAds or
     * add to clickCount.
     */
    @Override public void onClick(View v) {
      try {
        GradientFragment.applyFilterDelayed(this.position);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }
}
