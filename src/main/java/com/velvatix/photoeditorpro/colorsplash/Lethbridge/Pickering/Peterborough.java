/*
 * Runs a sticker-category download screen. onCreateView inflates the layout, creates the
 * repository and ApiConfig, binds views into static fields and requests a native ad. The static
 * loadStickers must run after that. It fills a five-column grid with the category's stickers,
 * loads the promo image and tints the header from its colours. The download button queues the
 * category archive with DownloadManager into rootFolder + "Stickers/temp/" and registers
 * downloadReceiver. On success the receiver unzips the archive into "Stickers/<category>/" and
 * refreshes FilterFragment's sticker adapter. StickerAdapter then shows each sticker from that
 * local folder when the file exists, otherwise from the server.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Peterborough extends Fragment implements View.OnClickListener
{

    /**
     * Read once when the class loads; the receiver builds its unzip paths from this value.
     */
    private static String storageDirectory = Environment.getExternalStorageDirectory().toString();
    /**
     * Static view fields are filled by bindViews and always refer to the most recently inflated
     * fragment's views. The static loadStickers and the receiver both depend on them.
     */
    static RecyclerView stickerRecycler;
    static TextView categoryNameView;
    static ImageView previewIcon;
    public static Button downloadButton;
    static TextView categoryTitleView;
    static FrameLayout paletteContainer;
    LinearLayout doneLayout;
    static Context context;
    static Activity activity;
    static LinearLayout mainLayout;
    /**
     * downloadManager, downloadRequest and downloadId are set by startDownload and read by the
     * receiver. Starting another download overwrites them, so the receiver then follows only the
     * newest one.
     */
    DownloadManager downloadManager;
    DownloadManager.Request downloadRequest;
    long downloadId;
    static GridLayoutManager gridLayoutManager;
    static com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository repository;
    static com.velvatix.photoeditorpro.colorsplash.util.ApiConfig apiConfig;
    static ArrayList<com.velvatix.photoeditorpro.colorsplash.model.StickerItem> stickers;
    static  Peterborough.StickerAdapter adapter;


    /**
     * Precondition: onCreateView has already set context, the views, repository and apiConfig. The
     * repository must return at least one sticker, because stickers.get(0) throws on an empty
     * list. The header shows the first item's category name, not the argument. startDownload later
     * builds the archive URL from that header text.
     */
    public static void loadStickers(String categoryName) {
        gridLayoutManager = new GridLayoutManager(context, 5);
        stickerRecycler.setLayoutManager(gridLayoutManager);
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        (stickers = new ArrayList<>()).addAll(repository.getStickers(categoryName));
        categoryNameView.setText(stickers.get(0).getCategoryName());
        // URL = baseUrl + stickersFolder + category with spaces replaced by %20 + "/promo.jpg".
        // For example, "Love Hearts" gives ".../Love%20Hearts/promo.jpg". Only spaces are encoded.
        Picasso.with(context).load(apiConfig.getBaseUrl() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.stickersFolder + com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.Peterborough.stickers.get(0).getCategoryName().trim().replaceAll(" ", "%20") + "/promo.jpg").into(previewIcon, new Callback()
        {
            // Colours the header and status bar from the loaded promo image.
            @Override
            public void onSuccess() {
                // The cast expects Picasso to have set a BitmapDrawable. getDominantSwatch can
                // return null, in which case every colour is left unchanged.
                android.support.v7.graphics.Palette.Swatch swatch = android.support.v7.graphics.Palette.from(((BitmapDrawable) previewIcon.getDrawable()).getBitmap()).generate().getDominantSwatch();
                if (swatch != null) {
                    paletteContainer.setBackgroundColor(swatch.getRgb());
                    categoryNameView.setTextColor(Color.WHITE);
                    categoryTitleView.setTextColor(swatch.getBodyTextColor());
                    downloadButton.setBackgroundColor(swatch.getTitleTextColor());
                    // The status bar colour needs API 21 or later, and any failure setting it is
                    // ignored.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            Window window = activity.getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(swatch.getRgb());
                        } catch (Exception xe) {

                        }
                    }

                }
            }

            // If the promo image fails to load, the header keeps its layout colours.
            @Override
            public void onError()
            {

            }
        });
        adapter = new Peterborough.StickerAdapter(stickers, context);
        stickerRecycler.setAdapter(adapter);

    }


    /**
     * The ad view joins the container only once an ad has loaded. removeAllViews clears the
     * container first, including this adView if it is already there, so a repeated onAdLoaded
     * still leaves exactly one child.
     */
    class AdLoadListener extends AdListener {

        final RelativeLayout adContainer;
        final NativeExpressAdView adView;

        AdLoadListener(RelativeLayout adContainer, NativeExpressAdView adView) {
            this.adContainer = adContainer;
            this.adView = adView;
        }

        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                adContainer.removeAllViews();
                adContainer.addView(this.adView);
                Log.e("NativeAddStatus","Loded");
            }catch (Exception xe)
            {

            }
        }



    }


    /**
     * Builds a 360x320 native express ad with the AppHelper unit id and a test-device entry on the
     * request. Any failure is swallowed, so ad problems do not stop the screen from showing.
     */
    private void setupAds(View view)
    {
         try {
             RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
             NativeExpressAdView adView = new NativeExpressAdView(getActivity());
             adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
             adView.setAdSize(new AdSize(360, 320));
             adView.setAdUnitId(""+com.velvatix.photoeditorpro.colorsplash.util.AppHelper.adUnitIdBanner);

             AdRequest adRequest = new AdRequest.Builder().addTestDevice(com.velvatix.photoeditorpro.colorsplash.util.AppHelper.serviceKeyHex1).build();
             adView.loadAd(adRequest);
             adView.setAdListener(new Peterborough.AdLoadListener(adContainer, adView));
         }catch (Exception ex)
         {

         }

    }

    /**
     * The done layout starts hidden, and this fragment handles the download button's clicks
     * through onClick.
     */
    private void bindViews(View view)
    {
        previewIcon = (ImageView) view.findViewById(R.id.PreviewIcon);
        categoryNameView = (TextView) view.findViewById(R.id.txtCategoryName);
        categoryTitleView = (TextView) view.findViewById(R.id.AppName);
        downloadButton = (Button) view.findViewById(R.id.btnDownload);
        paletteContainer = (FrameLayout) view.findViewById(R.id.PaletteContainer);
        stickerRecycler = (RecyclerView) view.findViewById(R.id.Sticker_Detail_Recycler_View);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        doneLayout = (LinearLayout) view.findViewById(R.id.LL_Done);
        doneLayout.setVisibility(View.GONE);
        downloadButton.setOnClickListener(this);
    }



    /**
     * Steps run in order inside one try: an exception skips every later step, but the inflated
     * view is still returned. context and activity are assigned after bindViews, so loadStickers
     * needs this whole sequence to have finished.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xpro_fragment_download_container, container, false);
         try {
             getActivity().setTitle("Sticker Download");
             repository = new com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository(getActivity());
             apiConfig = new com.velvatix.photoeditorpro.colorsplash.util.ApiConfig(getActivity());
             bindViews(view);

             context = getActivity();
             activity = getActivity();
             setupAds(view);
         }catch (Exception exd)
         {
             exd.printStackTrace();
         }
        return view;
    }

    public void onClick(View v) {
        // The button text acts as state. Only "Complete" blocks a new download. Any other text,
        // including "Please Wait ..." and "Free", starts one.
        if (!downloadButton.getText().toString().equalsIgnoreCase("Complete")) {
            downloadButton.setText("Please Wait ...");
            startDownload();
        }
    }

    private void startDownload() {
        File mediaStorageDir = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder).append("Stickers/temp/").toString());
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        downloadManager = (DownloadManager) Kamloops.currentActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The header text, with spaces replaced by %20, serves as both the URL segment and the
        // saved file name. For example, "Animals" gives baseUrl + stickersFolder +
        // "Animals/Animals.zip", saved as the file "Animals" in the temp folder.
        String stickerName = categoryNameView.getText().toString().trim().replaceAll(" ", "%20");
        downloadRequest = new DownloadManager.Request(Uri.parse(apiConfig.getBaseUrl() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.stickersFolder + stickerName + "/" + stickerName + ".zip"));
        // Downloads over Wi-Fi or mobile data but not while roaming. The destination is a path
        // relative to the public external directory, and the file name has no .zip extension.
        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle(categoryNameView.getText()).setDescription("Something useful. No, really.").setDestinationInExternalPublicDir(new StringBuilder().append(com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder).append("Stickers/temp/").toString(), stickerName);
        // The notification shows during the download and after it.
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id the receiver later uses to query this download's status.
        downloadId = downloadManager.enqueue(downloadRequest);
        // The receiver is registered on every start, on Kamloops.currentActivity rather than this
        // fragment's host, and unregisters itself once the download has finished.
        Kamloops.currentActivity.registerReceiver(this.downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        // The button stays visible and shows "Please Wait ..." until the receiver changes it.
        downloadButton.setVisibility(View.VISIBLE);
    }

    // Unpacks the finished sticker archive, or resets the button when the download failed.
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // DOWNLOAD_COMPLETE arrives for any finished download. The query uses the stored
            // downloadId, not the intent's extra, so it always reports this screen's latest
            // download.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex("status"));
                // Other statuses are ignored.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Done with this download; startDownload registers again for the next one.
                    Kamloops.currentActivity.unregisterReceiver(this);
                    try {
                        downloadButton.setText("Complete");
                        downloadRequest.setDescription("Please Wait ...");
                        String stickerName = categoryNameView.getText().toString().trim();

                        // The archive sits at storageDirectory + rootFolder + "Stickers/temp/" +
                        // name. It is unpacked into "Stickers/" + name, the folder that bindHolder
                        // checks for local files.
                        File tempDestination = new File(new StringBuilder().append(storageDirectory).append(com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder).append("Stickers/temp/").append(stickerName).toString());
                        com.velvatix.photoeditorpro.colorsplash.util.AppHelper.unzipFile(tempDestination, new StringBuilder().append(storageDirectory).append(com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder).append("Stickers/").append(stickerName).toString());
                        // The archive is removed after unpacking. If the delete fails, the
                        // description changes and the button stays visible. Either way the button
                        // reads "Complete", so onClick will not start another download.
                        boolean deleted = tempDestination.delete();
                        // Lets FilterFragment's sticker list pick up the newly unpacked files.
                        FilterFragment.stickerAdapter.notifyDataSetChanged();
                        if (!deleted) {
                            downloadRequest.setDescription("Download Complete");
                            downloadButton.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException ex) {
                        // If unpacking fails, the button goes back to "Free", so a tap starts a
                        // fresh download.
                        ex.printStackTrace();
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText("Free");
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    // A failed download also unregisters the receiver and restores "Free" so the
                    // user can try again.
                    Kamloops.currentActivity.unregisterReceiver(this);
                    downloadRequest.setDescription("Download failed");
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("Free");
                }
            }
            // The cursor is closed on every path, including when the query returns no row.
            c.close();
        }
    };


    /**
     * Keeps a reference to the given list rather than a copy. loadStickers passes a freshly built
     * list on each call.
     */
    public static class StickerAdapter extends RecyclerView.Adapter
    {
        public ArrayList<StickerItem> items;
        private Context context;

        public StickerAdapter(ArrayList<StickerItem> items, Context context)
        {
            this.items = items;
            this.context = context;
        }

        public Peterborough.StickerAdapter.StickerViewHolder createHolder(final ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card_row, parent, false);
            Peterborough.StickerAdapter.StickerViewHolder vh = new Peterborough.StickerAdapter.StickerViewHolder(v);
            return vh;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((Peterborough.StickerAdapter.StickerViewHolder) holder, position);
        }

        // Shows the local sticker file when it is already downloaded, otherwise loads it from the server.
        public void bindHolder(Peterborough.StickerAdapter.StickerViewHolder holder, final int position)
        {

            // Uses the trimmed category name for the local path and the %20-encoded name for the
            // server URL. The row's position is stored as a string tag on the icon.
            try {
                String categoryName = items.get(position).getCategoryName();
                String stickerName = items.get(position).getFileName();
                String trimmedName = categoryName.trim();
                String encodedName = trimmedName.replaceAll(" ", "%20");
                holder.stickerIcon.setTag(position + "");
                // Holders are recycled, so the download icon is reset to visible on every bind. It
                // is hidden only when the local file is found.
                holder.downloadIcon.setVisibility(View.VISIBLE);

                // Items whose file name contains "Accessories.zip", "favicon" or "promo" get no
                // image set here.
                if (!items.get(position).getFileName().contains("Accessories.zip") && !items.get(position).getFileName().contains("favicon") && !items.get(position).getFileName().contains("promo")) {
                    if (com.velvatix.photoeditorpro.colorsplash.util.AppHelper.hasStickerFile(trimmedName, stickerName)) {
                        holder.downloadIcon.setVisibility(View.GONE);
                        // Local path is external storage + rootFolder + "Stickers/" + trimmed
                        // category + "/" + file, where the receiver unpacks the archive. For
                        // example, "Love Hearts" with "a.png" gives rootFolder +
                        // "Stickers/Love Hearts/a.png".
                        holder.stickerIcon.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.rootFolder + "Stickers/" + trimmedName + "/" + stickerName)));
                        Log.e("File Found"," "+stickerName);
                    } else {
                        // Remote URL = baseUrl + stickersFolder + encoded category + "/" + file
                        // name, so "Love Hearts" with "a.png" gives ".../Love%20Hearts/a.png". The
                        // file name itself is not encoded.
                        Picasso.with(this.context).load(apiConfig.getBaseUrl() + com.velvatix.photoeditorpro.colorsplash.util.AppHelper.stickersFolder + encodedName + "/" + stickerName).into(holder.stickerIcon);
                    }
                }

            }catch (Exception xe)
            {
                xe.printStackTrace();
            }
        }

        @Override
        public int getItemCount()
        {
            // The count follows the list passed in, so items must not be null.
            return items.size();
        }

        /**
         * Caches the sticker image and the download badge for each row, so binding does not look
         * them up again.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder
        {
            ImageView stickerIcon,downloadIcon;

            public StickerViewHolder(View v)
            {
                super(v);
                stickerIcon = (ImageView) v.findViewById(R.id.imgStickerIcon);
                downloadIcon = (ImageView) v.findViewById(R.id.download_icon);
            }
        }
    }
}
