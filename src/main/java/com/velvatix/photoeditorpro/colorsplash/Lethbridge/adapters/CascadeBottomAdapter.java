/*
 * Fills a strip of mask icons taken from the app's assets, where each item's mask is at folder +
 * "/" + maskName. A tap decodes that item's mask and frame again. The mask becomes
 * Kamloops.placeholderDrawable and is applied to FilterFragment.maskableFrameLayout, the frame
 * goes into FilterFragment.frameImage, and then a banner ad is shown. Assets are decoded on every
 * bind and every tap and are not cached.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.FilterFragment;
import com.velvatix.photoeditorpro.colorsplash.model.PhotoItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CascadeBottomAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<PhotoItem> items;

    public CascadeBottomAdapter(ArrayList<PhotoItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from createHolder, so the cast to ImageHolder holds.
        bindHolder((ImageHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Opens a path relative to the assets root, such as "hearts/mask1.png", decodes it and closes
     * the stream. If opening fails, the error is only logged and null is returned.
     */
    public Bitmap loadAssetBitmap(String filePath) {
        try (InputStream inputStream = context.getAssets().open(filePath)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_cascade_bottom_icon, parent, false);
        return new ImageHolder(view);
    }

    /**
     * If decoding fails the row is left with a null bitmap, because loadAssetBitmap returns null
     * and any other exception is only logged.
     */
    public void bindHolder(ImageHolder holder, int position) {

        try {
            final PhotoItem item = items.get(position);

            holder.image.setImageBitmap(loadAssetBitmap(item.getFolder() + "/" + item.getMaskName()));
            // The string tag carries the position to the click listener below.
            holder.image.setTag("" + position);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag is read when the tap happens, so the position matches the item
                        // this view is bound to now.
                        int position = Integer.parseInt(v.getTag().toString());
                        PhotoItem photoItem = items.get(position);

                        // Apply the item's mask and frame to the editor
                        Kamloops.placeholderDrawable = new BitmapDrawable(loadAssetBitmap(photoItem.getFolder() + "/" + photoItem.getMaskName()));
                        // The frame comes from the same folder as the mask, under the item's
                        // frameName.
                        FilterFragment.frameImage.setImageBitmap(loadAssetBitmap(photoItem.getFolder() + "/" + photoItem.getFrameName()));
                        // Kamloops.placeholderDrawable is assigned above and must be set before this line
                        // reads it.
                        FilterFragment.maskableFrameLayout.setMask(Kamloops.placeholderDrawable);
                        // Reached only if the mask and frame were applied without an exception.
                        FilterFragment.showBannerAd();
                        FilterFragment.clickCount++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
