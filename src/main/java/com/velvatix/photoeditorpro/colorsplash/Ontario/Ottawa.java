/*
 * Shows the image files found in the CColorSplash/Gallery folder on external storage as a
 * two-column grid of thumbnails, with a banner ad and an interstitial ad. onCreate sets up the
 * SDKs and views, fills items from the folder, reverses the list and then either shows the no-data
 * layout or attaches GalleryAdapter. The adapter binds each thumbnail and stores its position in
 * the view's tag. A thumbnail click reads that tag back and opens Calgary with the file name. The
 * Facebook interstitial loads first; only when it reports an error does the Google interstitial
 * load, and each ad is shown as soon as it loads.
 */
package com.velvatix.photoeditorpro.colorsplash.Ontario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen listing images from the CColorSplash/Gallery folder under external storage in a
 * two-column grid, with a banner ad and an interstitial ad. It passes itself to
 * facebookInterstitial.setAdListener as the InterstitialAdListener implementation.
 */
public class Ottawa extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    /**
     * Shown when no files are listed; onCreate must assign it before loadGalleryFiles, whose
     * null-folder path makes it visible.
     */
    LinearLayout noDataLayout;
    /**
     * Set to this activity in onCreate and used by the thumbnail click listener to apply the
     * transition animation.
     */
    Activity activity;
    /**
     * Google interstitial, created only by loadInterstitialAd after the Facebook interstitial
     * fails.
     */
    public InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Static, so one dialog reference is shared by every instance of this activity;
     * dismissProgressDialog assumes showProgressDialog has already set it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Gallery entries in display order; GalleryAdapter and the click listener both index into it
     * by position, so it must not change after the adapter is attached.
     */
    public ArrayList<GalleryItem> items;

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    int clickCount = 0;

    /**
     * Appends one GalleryItem per entry of the gallery folder, including any subfolders, since
     * listFiles does not filter. A failure on a single entry is logged and skipped, so the
     * remaining entries still load.
     */
    private void loadGalleryFiles() {
        GalleryItem item;
        try {
            // listFiles returns null when the path is missing or not a directory, and reading
            // length then throws the NullPointerException caught below.
            File[] fileArray = new File(Environment.getExternalStorageDirectory().toString() + "/CColorSplash/Gallery").listFiles();
            if (fileArray.length > 0) {
                for (int i = 0; i < fileArray.length; i++) {
                    try {
                        item = new GalleryItem();
                        item.fileName = fileArray[i].getName();
                        item.fileUri = Uri.fromFile(fileArray[i]);
                        items.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NullPointerException npe) {
            // the gallery folder does not exist
            noDataLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }
    /**
     * Registers this activity as the listener before loading, so onAdLoaded or onError receives
     * the result.
     */
    private void loadFacebookAd() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(Ottawa.this,AppHelper.facebookInterstitialPlacementId);
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }


    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Shows the Facebook interstitial as soon as it has loaded, with no user action in between.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        facebookInterstitial.show();
    }

    /**
     * Called when the Facebook interstitial fails, which is the only path in this code to the
     * Google interstitial.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // fall back to the Google interstitial
        loadInterstitialAd();

    }

    /**
     * Hides the dialog only if it is showing, so calling this twice does nothing the second time.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public void onAdClicked(Ad ad) {

    }
    /**
     * Builds the Google interstitial, starts loading it and attaches a listener whose onAdLoaded
     * shows it at once; the other callbacks only call the superclass.
     */
    public void loadInterstitialAd(){

        try {
            interstitialAd = new InterstitialAd(Ottawa.this);
            interstitialAd.setAdUnitId(AppHelper.adUnitIdNative);
        } catch (NullPointerException npe) {


        } catch (Exception e) {

        }
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {

                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {

                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showInterstitialAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * isLoaded guards against showing before the ad is ready, and any exception here is ignored.
     */
    public void showInterstitialAd() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * One grid entry: the file name passed to Calgary and the file Uri used to draw the thumbnail.
     */
    class GalleryItem {
        String fileName;
        Uri fileUri;
    }

    /**
     * Finishes this screen before opening Edmonton, so back does not return here.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(this, Edmonton.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    /**
     * The home button finishes this screen, but the no-data layout opens Edmonton without
     * finishing, which leaves this activity on the back stack.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                finish();


                Intent intentHome = new Intent(Ottawa.this, Edmonton.class);
                startActivity(intentHome);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.LL_NoDataFound:
                Intent intent = new Intent(Ottawa.this, Edmonton.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /**
     * The order matters: noDataLayout and items are set before loadGalleryFiles uses them, and
     * showProgressDialog runs before either dismissProgressDialog call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_view);


        // The Facebook SDK and test device are set up before loadFacebookAd creates the
        // interstitial.
        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AppHelper.serviceKeyHex2);
        loadFacebookAd();

        ImageView imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        imgButtonImage.setImageResource(R.drawable.ic_home);
        imgButtonImage.setOnClickListener(this);
        imgButtonImage.setPadding(5, 5, 5, 5);


        ImageView imgButtonAdd = (ImageView) findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setImageResource(R.drawable.ic_next);
        // The next icon is rotated 180 degrees so it points the other way; no click listener is
        // attached to this view here.
        imgButtonAdd.setRotation(180f);


        activity = Ottawa.this;

        noDataLayout = (LinearLayout) findViewById(R.id.LL_NoDataFound);
        noDataLayout.setOnClickListener(this);

        showProgressDialog();


        items = new ArrayList<GalleryItem>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The second argument is the span count, so thumbnails fill two columns per row.
        layoutManager = new GridLayoutManager(Ottawa.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.RL_BannerAd);

        // The banner is built in code and placed into RL_BannerAd only after it loads, through
        // BannerAdListener.
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AppHelper.adUnitIdInterstitial);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new BannerAdListener(rlayout, mAdView));

        loadGalleryFiles();
        // Reverses whatever order listFiles returned; with files a, b and c listed in that order,
        // the grid shows c, b, a.
        Collections.reverse(items);
        // An empty list, whether from a missing folder or an empty one, shows the no-data layout
        // and attaches no adapter.
        if (items.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dismissProgressDialog();
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter = new GalleryAdapter();
            recyclerView.setAdapter(adapter);
            dismissProgressDialog();
        }
    }


    /**
     * Adapter over items; every row uses the same ThumbnailHolder layout, so viewType is not
     * checked.
     */
    class GalleryAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            bindPreview(thumbnailHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createThumbnailHolder(parent, viewType);
        }

        /**
         * Draws the file at this position and records the position as a string tag; for position 3
         * the tag is "3".
         */
        public void bindPreview(ThumbnailHolder holder, int position) {
            Log.e("position", position + "");
            if (position == 4) {
                holder.thumbnail.setImageURI(items.get(position).fileUri);
            } else {
                holder.thumbnail.setImageURI(items.get(position).fileUri);
            }

            // the position is read back from the tag when the thumbnail is clicked
            holder.thumbnail.setTag("" + position);
        }

        /**
         * Inflates gallery_view_row with attachToRoot false, because RecyclerView adds the row to
         * the parent itself.
         */
        public ThumbnailHolder createThumbnailHolder(ViewGroup parent, int viewType) {
            ThumbnailHolder holder = new ThumbnailHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_view_row, parent, false));
            return holder;
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            public ThumbnailHolder(View itemView) {
                super(itemView);

                thumbnail = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);

                // The listener is attached once per holder and reads the position from the tag at
                // click time, so it stays correct when the holder is rebound to another row.
                thumbnail.setOnClickListener(new ThumbnailClickListener(GalleryAdapter.this));


            }

            class ThumbnailClickListener implements View.OnClickListener {
                final GalleryAdapter adapter;


                ThumbnailClickListener(GalleryAdapter galleryAdapter) {
                    adapter = galleryAdapter;
                }

                @Override
                public void onClick(View v) {

                    Intent gotoImageActivity = new Intent(Ottawa.this, Calgary.class);
                    // Parses the tag back to an index; tag "3" selects items.get(3), and its file
                    // name is sent as the "FileName" extra.
                    gotoImageActivity.putExtra("FileName", "" + items.get(Integer.parseInt(v.getTag().toString())).fileName);
                    startActivity(gotoImageActivity);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }
            }
        }

    }


    /**
     * Puts the banner into its container only once an ad has loaded, so the container keeps its
     * existing contents until then.
     */
    class BannerAdListener extends AdListener {
        final RelativeLayout rlayout;
        final AdView mAdView;

        BannerAdListener(RelativeLayout rlayout, AdView mAdView) {
            this.rlayout = rlayout;
            this.mAdView = mAdView;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                // Clearing the container first removes the banner from its parent if it was added
                // on an earlier load, since addView throws for a view that already has a parent.
                rlayout.removeAllViews();
                rlayout.addView(this.mAdView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
