/*
 * Lists downloadable images, showing the local copy when it is on disk and a remote preview
 * otherwise, and downloads missing ones one at a time through the system DownloadManager. A tap on
 * a downloaded item puts it into the editor's blurImage, scaled to a screen-wide square. A tap on
 * a missing item adds its row to pendingPositions. While downloading is true, the head of that
 * queue is the download in flight: startDownload enqueues it and registers completeReceiver. When
 * it ends, the receiver drops the head and either starts the next one or, once the queue is empty,
 * unregisters and clears downloading. After each step it calls notifyDataSetChanged, so rebinding
 * refreshes icons and overlays.
 */
package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines.Guelph;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.PhotoEditorFragment;
import com.velvatix.photoeditorpro.colorsplash.model.CategoryItem;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter {

    public ArrayList<CategoryItem> items;
    private Context context;
    DownloadManager downloadManager;
    /**
     * Holds the id of the one download in flight, and the receiver filters its query by it. A
     * broadcast about any other download finds this one still running and changes nothing.
     */
    long downloadId;
    ApiConfig apiConfig;
    String folderName;
    DownloadManager.Request request;
    /**
     * Set by the first tap that starts a download and cleared only when the queue empties. It
     * stops later taps from starting a parallel download.
     */
    boolean downloading = false;
    private Activity activity;
    /**
     * These are static, so every instance shares them, and the most recently constructed adapter
     * sets them.
     */
    private static int screenWidth;
    private static int  screenHeight;
    /**
     * Row positions waiting to download, in tap order and with no duplicates.
     */
    ArrayList<Integer> pendingPositions;

    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            Cursor cursor = downloadManager.query(query);

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);

                // A failed download leaves the queue as a finished one does, so the next one starts.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    request.setDescription("Please Wait ...");
                    request.setDescription(status == DownloadManager.STATUS_SUCCESSFUL ? "Download Complete" : "Download failed");
                    try {

                        // remove(0) with an int argument removes by index, so it drops the head,
                        // which is the download that just ended.
                        pendingPositions.remove(0);
                        if (pendingPositions.size() != 0) {

                          startDownload(pendingPositions.get(0));

                        } else {
                            Guelph.activity.unregisterReceiver(completeReceiver);
                            downloading = false;
                        }

                        // Rebinding re-checks the files and the queue. It hides the finished row's
                        // overlay and, if that row's file now exists, its download icon.
                        DownloadAdapter.this.notifyDataSetChanged();

                    }catch (Exception e){
                        e.printStackTrace();
                    }catch (Throwable e) {

                        DownloadAdapter.this.notifyDataSetChanged();
                    }
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }

    };
    private void startDownload(int position){
        // The trimmed title names both the server folder and the local folder. For example, title
        // " Birds " with file "a.png" requests the base URL + "Birds/a.png".
        folderName = items.get(position).getTitle();
        folderName = folderName.trim();

        File f = new File(Environment.getExternalStorageDirectory() + AppHelper.rootFolder + folderName + "/");
        // mkdirs creates the local folder and any missing parents before DownloadManager writes
        // into it.
        if (!f.exists()) {
            f.mkdirs();
        }

        downloadManager = (DownloadManager) Edmonton.currentActivity.getSystemService(Context.DOWNLOAD_SERVICE);

        request = new DownloadManager.Request(
                Uri.parse(apiConfig.getBaseUrl() + folderName + "/" + items.get(position).getFileName()));

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(folderName)
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(AppHelper.rootFolder + folderName + "/", items.get(position).getFileName());

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // enqueue returns at once, and the receiver registered next learns the outcome.
        // Registration runs on every call, including the chained calls made from the receiver
        // itself.
        downloadId = downloadManager.enqueue(request);
        Guelph.activity.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }
    public DownloadAdapter(ArrayList<CategoryItem> items, Context context) {
        this.items = items;
        this.context = context;
        apiConfig = new ApiConfig(context);
        pendingPositions = new ArrayList<>();
        // The context must be an Activity; any other type throws ClassCastException here.
        activity = (Activity)context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DownloadViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDownloadViewHolder(parent, viewType);
    }

    public DownloadViewHolder createDownloadViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frame_tab_image_card_row, parent, false);

        DownloadViewHolder vh = new DownloadViewHolder(v);
        return vh;
    }

    public void bindViewHolder(DownloadViewHolder holder, final int position) {
        // The click listener reads the row back from this tag.
        holder.image.setTag("" + position);
        String folderName = items.get(position).getTitle().trim();

        // The icon is reset to visible first, since a recycled holder may still have it hidden
        // from an earlier downloaded row.
        holder.downloadIcon.setVisibility(View.VISIBLE);

        if (AppHelper.hasFileInFolder(folderName,items.get(position).getFileName())) {
            holder.downloadIcon.setVisibility(View.GONE);

            // This is the same path the click handler later decodes from.
            holder.image.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder  + folderName + "/" + items.get(position).getFileName())));
        }else {
            // not downloaded yet: show a remote preview
            Picasso.with(context)
                    .load(apiConfig.getBaseUrl()+folderName+"/"+items.get(position).getFileName())
                    .resize(100,100)
                    .centerCrop()
                    .into(holder.image);
        }

        // The overlay follows the queue, so it stays on for every row still waiting, not only the
        // one being downloaded.
        if (pendingPositions.contains(position))
        {
            holder.progressLayout.setVisibility(View.VISIBLE);
        } else {
            holder.progressLayout.setVisibility(View.GONE);
        }

       // A new listener is made on each bind and keeps this holder, so it can show the holder's
       // progress overlay.
       holder.image.setOnClickListener(new DownloadClickListener(holder));

    }



    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView downloadIcon;
        FrameLayout progressLayout;


        public DownloadViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            progressLayout = (FrameLayout) itemView.findViewById(R.id.LL_Progress);

        }
    }



    class DownloadClickListener implements View.OnClickListener {

        final DownloadViewHolder holder;


        DownloadClickListener(DownloadViewHolder holder) {
            this.holder = holder;
        }

        public void onClick(View v) {

            try {

                // The row comes from the tag written at bind time.
                int pos = Integer.parseInt(v.getTag().toString());
                String folderName = items.get(pos).getTitle().trim();

                if (AppHelper.hasFileInFolder(folderName,items.get(pos).getFileName())){
                    AppHelper.cachedBitmap1 = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder+ folderName + "/" + items.get(pos).getFileName())));


                    // The display copy uses the screen width for both sides whatever the source's
                    // aspect; a 1080-wide screen gives a 1080x1080 bitmap.
                    PhotoEditorFragment.blurImage.setImageBitmap(Bitmap.createScaledBitmap(AppHelper.cachedBitmap1, screenWidth, screenWidth, true));
                    PhotoEditorFragment.refreshAds();

                    // cachedBitmap1 is then replaced by a copy at a tenth of each side, using
                    // integer division; for example, 1080x1920 becomes 108x192.
                    AppHelper.cachedBitmap1 = Bitmap.createScaledBitmap(AppHelper.cachedBitmap1,
                            AppHelper.cachedBitmap1.getWidth() * 10 / 100,
                            AppHelper.cachedBitmap1.getHeight() * 10 / 100, false);

                }
                else {
                    // Repeated taps on a queued row don't add it twice.
                    if (!pendingPositions.contains(pos))
                    {
                        pendingPositions.add(pos);
                    }
                    // Only a tap made while nothing is running starts a download. Later taps wait
                    // in the queue until the receiver reaches them.
                    if (!downloading)
                    {
                        downloading = true;
                        startDownload(pos);

                    }

                    // The overlay is shown at once, and bind keeps it shown while the row stays
                    // queued.
                    holder.progressLayout.setVisibility(View.VISIBLE);

                }

            } catch (Exception e) {
                // Failures, such as a decode error, are printed and leave the queue as it was.
                e.printStackTrace();
            }


        }


    }


}
