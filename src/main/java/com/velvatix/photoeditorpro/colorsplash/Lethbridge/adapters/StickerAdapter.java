/*
 * Shows stickers that are already stored on external storage and adds the tapped one to the
 * editor. bindSticker loads each image from rootFolder + "Stickers/" + trimmed category + "/" +
 * fileName and always hides the download icon. A tap checks AppHelper.hasStickerFile for that
 * folder and file. If the file is there, the tap decodes it through MediaStore and passes the
 * bitmap to FilterFragment.addStickerBitmap, then shows a banner ad and increments clickCount. If
 * it is not, the tap does nothing.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.FilterFragment;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    public ArrayList<StickerItem> stickers;
    private Context context;
    com.velvatix.photoeditorpro.colorsplash.util.ApiConfig apiConfig;

    public StickerAdapter(ArrayList<StickerItem> stickers, Context context) {
        this.stickers = stickers;
        this.context = context;
        apiConfig = new com.velvatix.photoeditorpro.colorsplash.util.ApiConfig(context);
    }

    /**
     * Keeps the position it was created with at bind time, so each rebind attaches a new listener
     * for the new position.
     */
    class StickerClickListener implements View.OnClickListener {
        final int position;

        StickerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            try {
                String category = stickers.get(this.position).getCategory();
                String name = stickers.get(this.position).getFileName();
                // The category is trimmed here and in bindSticker, so both build the same folder
                // name; for example " Hearts " becomes "Hearts".
                String dirName = category.trim();
                // No else branch: a tap on a sticker whose file is missing has no effect.
                if (com.velvatix.photoeditorpro.colorsplash.util.AppHelper.hasStickerFile(dirName, name)) {
                    FilterFragment.addStickerBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() +
                            com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder + "Stickers/" + dirName + "/" + stickers.get(this.position).getFileName()))));
                    FilterFragment.showBannerAd();
                    FilterFragment.clickCount++;
                }
            } catch (Exception ex) {
                // A decode or storage failure is only logged, and no sticker is added.
                ex.printStackTrace();
            }
        }
    }

    /**
     * The progress and downloadIcon views are looked up here, but of the two bindSticker only
     * changes downloadIcon, always to GONE.
     */
    public class StickerHolder extends RecyclerView.ViewHolder {
        ImageView image;
        FrameLayout progress;
        ImageView downloadIcon;

        public StickerHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
        }
    }

    public StickerHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_card_row, parent, false);
        return new StickerHolder(view);
    }

    /**
     * Expects a valid index into stickers. The row image is shown straight from the file on
     * external storage.
     */
    public void bindSticker(StickerHolder holder, int position) {
        holder.image.setTag("" + position);
        String category = stickers.get(position).getCategory();
        holder.downloadIcon.setVisibility(View.GONE);
        // The image shown is the local file at externalStorage + rootFolder + "Stickers/" +
        // trimmed category + "/" + fileName, the file that a tap adds.
        holder.image.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() +
                com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder + "Stickers/" + category.trim() + "/" + stickers.get(position).getFileName())));
        // A new listener is attached on each bind, so a recycled view gets the listener for its
        // current position.
        holder.image.setOnClickListener(new StickerClickListener(position));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from createHolder, so the cast to StickerHolder holds.
        bindSticker((StickerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
