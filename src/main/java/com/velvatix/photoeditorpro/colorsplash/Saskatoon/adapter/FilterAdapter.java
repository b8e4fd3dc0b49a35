/*
 * Binds a list of PhotoItem entries to thumbnail holders and applies an item's mask and frame when
 * its thumbnail is tapped. onBindViewHolder decodes the item's mask image from the assets into the
 * holder's ImageView and stores the position as the view's tag. The click listener reads that tag
 * back, decodes the mask and frame again, and hands them to Burlington's static frameImage and
 * maskableLayout. Exceptions during binding or a tap are printed and not rethrown.
 */
package com.velvatix.photoeditorpro.colorsplash.Saskatoon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Burlington;
import com.velvatix.photoeditorpro.colorsplash.model.PhotoItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Burlington's shape strip, the twin of Lethbridge's CascadeBottomAdapter: shows mask thumbnails
 * from the app's assets, and a tap applies that item's mask and frame to Burlington's views.
 */
public class FilterAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Indexed by adapter position both when a row is bound and when it is tapped.
     */
    ArrayList<PhotoItem> items;

    public FilterAdapter(ArrayList<PhotoItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_cascade_bottom_icon, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageHolder holder = (ImageHolder) viewHolder;
        try {
            final PhotoItem item = items.get(position);

            holder.image.setImageBitmap(loadAssetBitmap(item.getFolder() + "/" + item.getMaskName()));
            // The position is stored as a string tag and read back on click. A recycled holder
            // gets a new tag at each bind, so a tap always selects the item now shown.
            holder.image.setTag("" + position);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = Integer.parseInt(v.getTag().toString());
                        PhotoItem photoItem = items.get(position);

                        // The mask is decoded again rather than reused from the thumbnail. If the
                        // asset cannot be read, the drawable has no bitmap, and
                        // MaskableFrameLayout then hides its children.
                        Drawable mask = new BitmapDrawable(loadAssetBitmap(photoItem.getFolder() + "/" + photoItem.getMaskName()));
                        Burlington.frameImage.setImageBitmap(loadAssetBitmap(photoItem.getFolder() + "/" + photoItem.getFrameName()));
                        Burlington.maskableLayout.setMask(mask);
                        // maybeLoadFacebookAd runs before clickCount is raised, so it sees the
                        // count without this tap.
                        Burlington.maybeLoadFacebookAd();
                        Burlington.clickCount++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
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

    /** Decodes a file from the assets, for example "hearts/mask1.png"; null if it cannot be read. */
    public Bitmap loadAssetBitmap(String filePath) {
        InputStream inputStream = null;

        try {
            // An IOException is printed and inputStream stays null, which decodeStream turns into
            // the null result.
            inputStream = context.getAssets().open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeStream(inputStream);
    }
}
