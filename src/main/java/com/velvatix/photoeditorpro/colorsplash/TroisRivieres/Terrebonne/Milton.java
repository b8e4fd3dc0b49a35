/*
 * Shows the stickers of one category in a five-column grid and downloads the whole category as a
 * zip archive through the system DownloadManager. onCreateView puts the views, repository, config
 * and context into static fields, and the static loadStickers reads those fields, so it must run
 * after onCreateView. A click on the download button calls startDownload, which queues the archive
 * and registers downloadReceiver on Guelph.activity. When a download finishes, the receiver unzips
 * the archive into the category's sticker folder, deletes the temporary copy and refreshes
 * PhotoEditorFragment.thumbnailAdapter. Grid rows load a sticker from local storage when
 * AppHelper.hasStickerFile finds it, and from the server through Picasso otherwise.
 */
package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne;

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
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines.Guelph;
import com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Milton extends Fragment implements View.OnClickListener {

    /**
     * These views and services are static so that loadStickers can reach them without an instance;
     * each onCreateView overwrites them with the newest fragment's views.
     */
    static TextView categoryNameText;
    static FrameLayout paletteContainer;
    static ImageView previewIcon;
    static TextView appNameText;
    static ArrayList<StickerItem> stickers;
    static Context context;
    static RecyclerView stickerRecycler;
    static Activity activity;
    static GridLayoutManager layoutManager;
    static ApiConfig apiConfig;
    static LinearLayout mainLayout;
    static StickerAdapter adapter;
    static CategoryRepository repository;
    public static Button downloadButton;
    /**
     * Read once, when the class loads; paths are built by plain string concatenation with no
     * separator added, so the joined strings must carry their own slashes.
     */
    private static String storageDir = Environment.getExternalStorageDirectory().toString();
    /**
     * Set by startDownload and read by downloadReceiver; a second download replaces downloadId, so
     * the receiver then only checks the latest one.
     */
    DownloadManager downloadManager;
    long downloadId;
    DownloadManager.Request downloadRequest;
    LinearLayout doneLayout;
    /**
     * DOWNLOAD_COMPLETE is broadcast for any finished download, so the status is looked up by our
     * downloadId; pending or running states change nothing and leave the receiver registered for
     * the next broadcast.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // An empty cursor, for example when the download was removed, skips all handling and
            // keeps the receiver registered.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Done with this download; startDownload registers again for the next one.
                    Guelph.activity.unregisterReceiver(this);
                    try {
                        downloadButton.setText("Complete");

                        downloadRequest.setDescription("Please Wait ...");

                        String categoryName = categoryNameText.getText().toString().trim();
                        // Temporary archive path under Stickers/temp/, named after the category
                        // text shown in the header.
                        File file = new File(storageDir + AppHelper.rootFolder + "Stickers/temp/" + categoryName);

                        // Extract the downloaded archive into the sticker folder
                        AppHelper.unzipFile(file, storageDir + AppHelper.rootFolder + "Stickers/" + categoryName);
                        // The completion text and the thumbnail refresh in PhotoEditorFragment
                        // happen only when the temporary archive is actually deleted.
                        if (file.delete()) {
                            downloadRequest.setDescription("Download Complete");
                            downloadButton.setVisibility(View.VISIBLE);
                            PhotoEditorFragment.thumbnailAdapter.notifyDataSetChanged();
                        }


                    } catch (IOException e) {
                        // On an unzip error the button goes back to "Free", and onClick will start
                        // a new download on the next press.
                        e.printStackTrace();
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText("Free");
                    }

                } else if (status == DownloadManager.STATUS_FAILED) {
                    // A failed download also unregisters the receiver and resets the button so the
                    // user can try again.
                    Guelph.activity.unregisterReceiver(this);
                    downloadRequest.setDescription("Download failed");
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("Free");

                }

            }
            // Closed on every path, including an empty result.
            cursor.close();
        }
    };

    /**
     * Builds a 360x320 dp native express ad and sends a request that names
     * AppHelper.serviceKeyHex1 as a test device. NativeAdListener puts the view into
     * adViewContainer only after it loads. Any exception is swallowed, so the fragment still shows
     * without an ad.
     */
    private void addNativeAd(View parentContentView) {

        try {
            RelativeLayout adContainer = (RelativeLayout) parentContentView.findViewById(R.id.adViewContainer);
            NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            adView.setLayoutParams(adParams);
            adView.setAdSize(new AdSize(360, 320));
            // The empty-string prefix turns the ad unit id into a String.
            adView.setAdUnitId("" + AppHelper.adUnitIdBanner);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.addTestDevice(AppHelper.serviceKeyHex1).build();
            adView.loadAd(adRequest);
            NativeAdListener listener = new NativeAdListener(adContainer, adView);
            adView.setAdListener(listener);

        } catch (Exception e) {
        }

    }

    /**
     * Precondition: onCreateView has run, so the static views, repository and apiConfig are set.
     * The header and promo URL come from the first sticker, so an empty category throws
     * IndexOutOfBoundsException. Spaces become %20 in the URL, e.g. "Summer Fun" loads baseUrl +
     * stickersFolder + "Summer%20Fun/promo.jpg". The adapter is attached right away; it does not
     * wait for the image.
     */
    public static void loadStickers(String category) {
        // Five columns per row.
        layoutManager = new GridLayoutManager(context, 5);
        stickerRecycler.setLayoutManager(layoutManager);
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        stickers = new ArrayList<>();
        stickers.addAll(repository.getStickers(category));

        categoryNameText.setText(stickers.get(0).getCategoryName());
        Picasso.with(context)
                .load(apiConfig.getBaseUrl() + AppHelper.stickersFolder + stickers.get(0).getCategoryName().trim().replaceAll(" ", "%20") + "/promo.jpg")
                .into(previewIcon, new Callback() {
                    @Override
                    public void onSuccess() {

                        // Color the header from the promo image's palette
                        android.support.v7.graphics.Palette.Swatch swatch = android.support.v7.graphics.Palette.from(((BitmapDrawable) previewIcon.getDrawable()).getBitmap()).generate().getDominantSwatch();
                        if (swatch != null) {
                            paletteContainer.setBackgroundColor(swatch.getRgb());
                            categoryNameText.setTextColor(Color.WHITE);
                            appNameText.setTextColor(swatch.getBodyTextColor());
                            downloadButton.setBackgroundColor(swatch.getTitleTextColor());
                            // Window.setStatusBarColor exists only from API 21, so older devices
                            // keep their status bar color.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                try {
                                    Window window = activity.getWindow();
                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                                    // finally change the color
                                    window.setStatusBarColor(swatch.getRgb());
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
        adapter = new StickerAdapter(stickers, context);
        stickerRecycler.setAdapter(adapter);

    }


    /**
     * Makes sure the temp folder exists, then queues the archive at baseUrl + stickersFolder +
     * name + "/" + name + ".zip". For "Summer Fun" that is Summer%20Fun/Summer%20Fun.zip, saved
     * under Stickers/temp/ with the encoded name. The receiver is registered after enqueue, and
     * downloadId is assigned before registration.
     */
    private void startDownload() {
        File fileFolder = new File(Environment.getExternalStorageDirectory() + AppHelper.rootFolder + "Stickers/temp/");

        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        downloadManager = (DownloadManager) Guelph.activity.getSystemService(Context.DOWNLOAD_SERVICE);

        // The encoded name is used both in the URL and as the destination file name.
        String categoryName = categoryNameText.getText().toString().trim().replaceAll(" ", "%20");
        downloadRequest = new DownloadManager.Request(Uri.parse(apiConfig.getBaseUrl() + AppHelper.stickersFolder + categoryName + "/" + categoryName + ".zip"));
        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(categoryNameText.getText()).setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(AppHelper.rootFolder + "Stickers/temp/", categoryName);
        // The system notification stays visible after the download completes.
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = downloadManager.enqueue(downloadRequest);
        Guelph.activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The button stays visible and keeps the "Please Wait ..." text that onClick set.
        downloadButton.setVisibility(View.VISIBLE);

    }


    /**
     * Besides looking up the views, it hides the done layout and makes this fragment the download
     * button's click handler.
     */
    private void bindViews(View view) {
        previewIcon = (ImageView) view.findViewById(R.id.PreviewIcon);
        categoryNameText = (TextView) view.findViewById(R.id.txtCategoryName);
        appNameText = (TextView) view.findViewById(R.id.AppName);
        downloadButton = (Button) view.findViewById(R.id.btnDownload);
        paletteContainer = (FrameLayout) view.findViewById(R.id.PaletteContainer);
        stickerRecycler = (RecyclerView) view.findViewById(R.id.Sticker_Detail_Recycler_View);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        doneLayout = (LinearLayout) view.findViewById(R.id.LL_Done);
        doneLayout.setVisibility(View.GONE);
        downloadButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only a button labelled "Complete" (in any case) ignores clicks; any other label starts a
        // new download.
        if (!downloadButton.getText().toString().equalsIgnoreCase("Complete")) {
            downloadButton.setText("Please Wait ...");
            startDownload();
        }
    }

    /**
     * Stores a reference to the list it is given and binds each entry to a StickerViewHolder.
     */
    public static class StickerAdapter extends RecyclerView.Adapter {
        public ArrayList<StickerItem> stickers;
        private Context context;

        public StickerAdapter(ArrayList<StickerItem> data, Context context) {
            this.stickers = data;
            this.context = context;
        }


        public StickerViewHolder createStickerHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_card_row, parent, false));
        }

        /**
         * Tags the icon with the position as a string. Entries whose file name contains
         * "Accessories.zip", "favicon" or "promo" get no image. Other entries load from local
         * storage when the file exists, which also hides the download icon, or from the server
         * with the category's spaces encoded as %20. Exceptions are printed and the row stays
         * partly bound.
         */
        public void bindStickerHolder(final StickerViewHolder holder, final int position) {
            try {
                String categoryName = stickers.get(position).getCategoryName();
                String stickerImageName = stickers.get(position).getFileName();

                categoryName = categoryName.trim();
                String encodedCategory = categoryName.replaceAll(" ", "%20");
                holder.stickerIcon.setTag("" + position);

                // Reset for every bind because holders are reused; only rows found on disk hide it
                // again.
                holder.downloadIcon.setVisibility(View.VISIBLE);
                if (!stickers.get(position).getFileName().contains("Accessories.zip") && !stickers.get(position).getFileName().contains("favicon") && !stickers.get(position).getFileName().contains("promo")) {
                    if (AppHelper.hasStickerFile(categoryName, stickerImageName)) {
                        holder.downloadIcon.setVisibility(View.GONE);
                        // The local path uses the trimmed, unencoded category name, matching the
                        // folder the receiver unzips into.
                        holder.stickerIcon.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder + "Stickers/" + categoryName + "/" + stickerImageName)));
                        Log.e("File Found", " " + stickerImageName);
                    } else {
                        Picasso.with(context)
                                .load(apiConfig.getBaseUrl() + AppHelper.stickersFolder + encodedCategory + "/" + stickerImageName)
                                .into(holder.stickerIcon);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates StickerViewHolder instances.
            bindStickerHolder((StickerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStickerHolder(parent, viewType);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerIcon;
            ImageView downloadIcon;

            /**
             * Looks up the icon and download badge once per row view, so binding does not repeat
             * findViewById.
             */
            public StickerViewHolder(View view) {
                super(view);
                stickerIcon = (ImageView) view.findViewById(R.id.imgStickerIcon);
                downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Any setup exception below is printed and the view is still returned, so some static
        // fields may then stay unset.
        View view = inflater.inflate(R.layout.xpro_fragment_download_container, container, false);
        try {

            getActivity().setTitle("Sticker Download");
            // The repository and config are created before bindViews; the context and activity
            // statics are set after it.
            repository = new CategoryRepository(getActivity());
            apiConfig = new ApiConfig(getActivity());
            bindViews(view);
            context = getActivity();
            activity = getActivity();


            addNativeAd(view);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    /**
     * Waits for the ad to load before showing it, so an empty ad view never takes up space in the
     * container.
     */
    class NativeAdListener extends AdListener {

        final RelativeLayout container;
        final NativeExpressAdView adView;

        NativeAdListener(RelativeLayout container, NativeExpressAdView adView) {
            this.container = container;
            this.adView = adView;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                // Earlier children are removed so that only this ad view stays in the container.
                this.container.removeAllViews();
                this.container.addView(this.adView);
                Log.e("NativeAddStatus", "Loded");
            } catch (Exception e) {
            }
        }
    }

}
