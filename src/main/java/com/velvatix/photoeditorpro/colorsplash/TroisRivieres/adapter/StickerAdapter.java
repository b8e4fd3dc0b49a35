/*
 * Lists sticker images already stored on external storage under the root folder's Stickers
 * subfolder and, on a tap, hands the decoded image to the editor through setStickerBitmap. Every
 * row shows its local file. The download icon is always hidden, and the progress overlay is never
 * changed. The click listener is made at each bind and keeps that bind's position, so it does not
 * parse the tag. A tap whose file is not found does nothing, and decode or editor failures are
 * only printed.
 */
package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.PhotoEditorFragment;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    public ArrayList<StickerItem> stickers;
    private Context context;

    ApiConfig apiConfig;


    public StickerAdapter(ArrayList<StickerItem> stickers, Context context) {
        this.stickers = stickers;
        this.context = context;

        apiConfig = new ApiConfig(context);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StickerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent, viewType);
    }

    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frame_tab_image_card_row, parent, false);

        StickerViewHolder vh = new StickerViewHolder(v);
        return vh;
    }

    public void bindViewHolder(StickerViewHolder holder, final int position) {
        // The tag is set, but the click handler uses its own stored position instead.
        holder.image.setTag("" + position);

        String folderName = stickers.get(position).getTitle().trim();

        // The download icon is hidden on every bind, since rows here are read only from disk.
        holder.downloadIcon.setVisibility(View.GONE);

        // The path is storage root + rootFolder + "Stickers/" + trimmed title + "/" + file name.
        // For example, title "Hats" and file "h1.png" give a path ending in Stickers/Hats/h1.png.
        holder.image.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder + "Stickers/" + folderName + "/" + stickers.get(position).getFileName())));
        holder.image.setOnClickListener(new StickerClickListener(position));
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView downloadIcon;
        FrameLayout progressLayout;


        public StickerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            progressLayout = (FrameLayout) itemView.findViewById(R.id.LL_Progress);

        }
    }


    class StickerClickListener implements View.OnClickListener {

        /**
         * The row this listener was made for at bind time; a holder rebound to another row gets a
         * new listener.
         */
        final int position;


        StickerClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {

            try {


                Bitmap cachedBitmap = null;

                String folderName = stickers.get(position).getTitle();
                String fileName = stickers.get(position).getFileName();
                folderName = folderName.trim();

                // Without the file the tap does nothing; no download is started from this adapter.
                if (AppHelper.hasStickerFile(folderName, fileName)) {
                    // load from local file
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder + "Stickers/" + folderName + "/" + stickers.get(position).getFileName()));
                    // getBitmap decodes the full-size image through the content resolver. It can
                    // throw IOException, which the catch below handles.
                    cachedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    // The editor receives the bitmap first, and the ads refresh only after it has
                    // been set.
                    PhotoEditorFragment.setStickerBitmap(cachedBitmap);
                    PhotoEditorFragment.refreshAds();
                }

            } catch (Exception e) {
                // Errors from decoding or from the editor calls are printed and leave the editor
                // as it was.
                e.printStackTrace();
            }


        }


    }


}
