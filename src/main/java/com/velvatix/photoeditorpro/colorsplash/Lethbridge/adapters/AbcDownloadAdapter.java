/*
 * Shows a grid of ABC images and downloads the missing ones one at a time with the system
 * DownloadManager. When bindHolder finds an item's file on external storage it shows that file,
 * otherwise it loads the remote preview with Picasso. A tap on a stored item decodes it and hands
 * the bitmap to FilterFragment.addStickerBitmap. A tap on a missing item adds its position to
 * pendingIds, and startDownload runs only if no download is active. completionReceiver then works
 * through pendingIds from the front. downloadId, downloadManager, request and category always
 * describe the download that is currently running.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.FilterFragment;
import com.velvatix.photoeditorpro.colorsplash.model.DownloadItem;

import java.io.File;
import java.util.ArrayList;

public class AbcDownloadAdapter extends RecyclerView.Adapter {

    /**
     * Id that enqueue returned for the running download; completionReceiver filters its query by
     * this value, so only the latest enqueue is followed.
     */
    long downloadId;
    DownloadManager downloadManager;
    DownloadManager.Request request;
    public ArrayList<DownloadItem> items;
    private Context context;
    /**
     * Positions waiting to download, in tap order and without duplicates; index 0 is the one
     * running, and bindHolder shows a progress overlay for every entry.
     */
    ArrayList<Integer> pendingIds;
    com.velvatix.photoeditorpro.colorsplash.util.ApiConfig apiConfig;
    String category;
    /**
     * Set on the first tap that queues an item and cleared only when the queue empties, so a
     * second tap waits in pendingIds instead of starting a parallel download.
     */
    boolean downloading = false;

    public AbcDownloadAdapter(ArrayList<DownloadItem> items, Context context) {
        this.items = items;
        this.context = context;
        apiConfig = new com.velvatix.photoeditorpro.colorsplash.util.ApiConfig(context);
        pendingIds = new ArrayList<>();
    }

    /**
     * Expects a valid index into items and sets the shared download fields for it. Example:
     * category "Big Letters" and file "a.png" give the URL baseUrl + abcFolder +
     * "Big%20Letters/a.png", and the file is saved to rootFolder + "ABCs/Big Letters/a.png".
     */
    private void startDownload(int position) {
        category = items.get(position).getCategory();
        File file = new File(Environment.getExternalStorageDirectory() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder + "ABCs/" + category + "/");
        // Creates the destination folder so it exists before DownloadManager writes into it.
        if (!file.exists()) file.mkdirs();
        downloadManager = (DownloadManager) Kamloops.currentActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        request = new DownloadManager.Request(Uri.parse(apiConfig.getBaseUrl() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.abcFolder + category.trim().replaceAll(" ", "%20") + "/" + items.get(position).getFileName()));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("ABCs Downloading")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder + "ABCs/" + category + "/",
                        items.get(position).getFileName());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns immediately; completion is reported later only through the
        // ACTION_DOWNLOAD_COMPLETE broadcast.
        downloadId = downloadManager.enqueue(request);
        // Registered once per startDownload call; completionReceiver unregisters itself before it
        // starts the next download, so only one registration is active at a time.
        Kamloops.currentActivity.registerReceiver(completionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    // Moves on to the next queued download once the current one has finished
    private BroadcastReceiver completionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can be for any download, so the query by downloadId checks the status
            // of this adapter's download. Any status other than successful or failed leaves the
            // receiver registered and the queue as it was.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                // A failed download leaves the queue as a finished one does, so the next one starts.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    // Done with this download; startDownload registers again for the next one.
                    Kamloops.currentActivity.unregisterReceiver(this);
                    request.setDescription("Please Wait ...");
                    request.setDescription(status == DownloadManager.STATUS_SUCCESSFUL ? "Download Complete" : "Download failed");
                    try {
                        // remove(0) takes an int, so it removes by index and drops the head that
                        // just finished. Example: [3, 7] becomes [7] and starts position 7; then
                        // [7] becomes [] and downloading turns false.
                        pendingIds.remove(0);
                        if (pendingIds.size() != 0) {
                            startDownload(pendingIds.get(0));
                        } else {
                            downloading = false;
                        }
                        // Rebinds both grids so the finished item shows its local file and loses
                        // its progress overlay.
                        AbcDownloadAdapter.this.notifyDataSetChanged();
                        FilterFragment.abcsAdapter.notifyDataSetChanged();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Throwable ex) {
                        AbcDownloadAdapter.this.notifyDataSetChanged();
                        FilterFragment.abcsAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Closed whether or not a row matched the id.
            cursor.close();
        }
    };

    public class CardHolder extends RecyclerView.ViewHolder {

        ImageView image;
        FrameLayout progress;
        ImageView downloadIcon;

        public CardHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
            progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
        }
    }

    public CardHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_abc_card_row, parent, false);
        return new CardHolder(view);
    }

    /**
     * The position is stored as a string tag, and the click listener reads it back.
     */
    public void bindHolder(CardHolder holder, int position) {
        holder.image.setTag("" + position);
        holder.downloadIcon.setVisibility(View.VISIBLE);

        // Use the local copy when already downloaded, otherwise load the remote preview
        if (com.velvatix.photoeditorpro.colorsplash.util.AppHelper.hasAbcsFile(items.get(position).getCategory(), items.get(position).getFileName())) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.image.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() +
                    com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder + "ABCs/" + items.get(position).getCategory() + "/" + items.get(position).getFileName())));
        } else {
            Picasso.with(context).load(apiConfig.getBaseUrl() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.abcFolder +
                    items.get(position).getCategory().trim().replaceAll(" ", "%20") + "/" + items.get(position).getFileName()).into(holder.image);
        }

        // Every queued position, including the one downloading, keeps its overlay across rebinds.
        if (pendingIds.contains(position)) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }
        holder.image.setOnClickListener(new DownloadClickListener(position, holder));
    }


    /**
     * Click handler for one card; it keeps the bound position and holder so it can show the card's
     * progress overlay straight away.
     */
    class DownloadClickListener implements View.OnClickListener {
        final int position;
        final CardHolder holder;

        DownloadClickListener(int position, CardHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            try {
                // Reads the position from the tag that bindHolder set.
                int position = Integer.parseInt(v.getTag().toString());
                if (com.velvatix.photoeditorpro.colorsplash.util.AppHelper.hasAbcsFile(items.get(this.position).getCategory(), items.get(position).getFileName())) {
                    FilterFragment.addStickerBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File
                            (Environment.getExternalStorageDirectory().toString() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder + "ABCs/" +
                                    items.get(position).getCategory() + "/" + items.get(position).getFileName()))));
                    FilterFragment.showBannerAd();
                    // Counts a sticker added from this grid.
                    FilterFragment.clickCount++;
                } else {
                    // Queue the item and start downloading if nothing is running yet
                    if (!pendingIds.contains(position)) {
                        pendingIds.add(position);
                    }
                    if (!downloading) {
                        downloading = true;
                        startDownload(position);
                    }
                    // Shows the overlay at once instead of waiting for the next rebind.
                    holder.progress.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                // Failures such as a bad tag or a failed decode are only logged.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to CardHolder always succeeds.
        bindHolder((CardHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
