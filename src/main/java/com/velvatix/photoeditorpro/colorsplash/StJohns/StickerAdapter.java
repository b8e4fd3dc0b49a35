/*
 * Shows lens mask thumbnails and, on a tap, asks GradientFragment to apply the chosen mask, then
 * triggers its ad display and click counter. The row count comes from items, but each thumbnail is
 * decoded from FilterHelper.lensThumbs at the same position. That list therefore needs at least as
 * many entries as items.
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
import com.velvatix.photoeditorpro.colorsplash.model.LensMaskItem;
import com.velvatix.photoeditorpro.colorsplash.util.FilterHelper;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter{
    ArrayList<LensMaskItem> items;
    Context context;


    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        public StickerViewHolder(View v) {
            super(v);
            this.icon = (ImageView) v.findViewById(R.id.imgStickerIcon);
        }
    }

    public StickerAdapter(ArrayList<LensMaskItem> items, Context context) {
        this.items = items;
        this.context = context;
        // The new FilterHelper is not kept, so only its constructor's effects count here, ahead of
        // bindHolder reading the static lensThumbs.
        new FilterHelper(this.context);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public StickerViewHolder createHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((StickerViewHolder)viewHolder, i);
    }

    public void bindHolder(StickerViewHolder holder, int position) {
        try {
            // A new full bitmap is decoded from the resource on each bind. A position past the end
            // of lensThumbs throws into the catch, which only prints it, so the holder keeps its
            // old icon and listener.
            holder.icon.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), FilterHelper.lensThumbs.get(position).getResourceId()));
            holder.icon.setOnClickListener(new StickerClickListener(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class StickerClickListener implements View.OnClickListener {
        final int position;
        StickerClickListener(int position) {
            this.position = position;
        }

        /**
         * The position is the one captured at bind time and goes straight to applyMaskDelayed. No
         * view tag is parsed, and this adapter never sets one.
         */
        @Override public void onClick(View v) {
            try {
                // The mask is selected before showAds so that the preview shows it. There
                // is no same-item check, so every tap, repeats included, adds to clickCount.
                GradientFragment.applyMaskDelayed(this.position);
                GradientFragment.showAds();
                GradientFragment.clickCount = GradientFragment.clickCount + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public int getItemCount() {
        return items.size();
    }
}
