/*
 * Shows one saved image full screen, found by the "FileName" extra under the CColorSplash/Gallery
 * folder of external storage, and lets the user share that same file. onCreate opens a blocking
 * progress dialog, wires the header views, requests a banner ad and then calls loadImage, which
 * closes the dialog whether or not the file exists. Presses on the image slide the header layout
 * out or back in, with headerHidden recording which way the next press goes. A click on the done
 * layout hands the file to a share chooser.
 */
package com.velvatix.photoeditorpro.colorsplash.Ontario;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import java.io.File;

public class Calgary extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, InterstitialAdListener {

    /**
     * Shared by every instance and replaced on each header slide. The listener attached to it
     * clears itself from whatever animation is stored here when its own animation ends.
     */
    private static Animation headerAnimation;
    /**
     * Static, so it outlives the instance. hideLoading dereferences it without a null check, so
     * showLoading must run first.
     */
    public static ProgressDialog progressDialog;
    LinearLayout doneLayout;
    TextView headerName;
    ImageView shareButton, nextButton;
    Bundle extras;
    ImageView galleryImage;
    LinearLayout mainLayout;
    /**
     * 0 while the header is shown and 1 after it has slid out; onTouch flips it on every press.
     */
    int headerHidden = 0;
    private InterstitialAd interstitialAd;

    /**
     * The path is the external storage root, the fixed folder and the FileName extra. A missing
     * file leaves the image view empty but still dismisses the loading dialog, so the screen does
     * not stay blocked.
     */
    private void loadImage() {

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + "CColorSplash/Gallery/" + extras.get("FileName"));
        if (file.exists()) {
            galleryImage.setImageURI(Uri.fromFile(file));
            hideLoading();
        } else {
            hideLoading();

        }

    }

    private void shareImage() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(android.content.Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id="+getPackageName());
        share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + File.separator + "CColorSplash/Gallery/" + extras.get("FileName"))));
        startActivity(Intent.createChooser(share, "Share Image!"));
    }

    /**
     * Slides the given view back in. The attached listener makes it VISIBLE only when the slide
     * ends.
     */
    public void SingleHeaderIn(View view) {
        headerAnimation = AnimationUtils.loadAnimation(this, R.anim.header_bottom_fast);
        view.startAnimation(headerAnimation);
        headerAnimation.setAnimationListener(new HeaderShowListener(view));
    }

    /**
     * Slides the view out. The listener sets it GONE only when the animation ends, so the header
     * keeps its space during the slide.
     */
    public void SingleHeaderOut(View view) {
        headerAnimation = AnimationUtils.loadAnimation(this, R.anim.header_bottom_back_fast);
        view.startAnimation(headerAnimation);
        headerAnimation.setAnimationListener(new HeaderHideListener(view));
    }

    /**
     * Neither the back key nor an outside touch can cancel it, so the user waits until hideLoading
     * dismisses it.
     */
    public void showLoading() {
        progressDialog = new ProgressDialog(Calgary.this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
    /**
     * Dismisses only while showing, so a second call does nothing.
     */
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the done layout's id is handled. nextButton also uses this listener, but its id matches
     * no case, so its clicks do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.LL_Done:
                shareImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_fullview);
        FacebookSdk.sdkInitialize(getApplicationContext());

        com.facebook.appevents.AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AppHelper.serviceKeyHex2);
        // Shown before the views are looked up; loadImage at the end of onCreate closes it.
        showLoading();
        doneLayout = (LinearLayout) findViewById(R.id.LL_Done);
        headerName = (TextView) findViewById(R.id.txtHeaderName);
        shareButton = (ImageView) findViewById(R.id.imgButtonImage);
        nextButton = (ImageView) findViewById(R.id.imgButtonAdd);
        nextButton.setImageResource(R.drawable.ic_next);
        // Turning the next icon by 180 degrees makes it point the other way.
        nextButton.setRotation(180);
        doneLayout.setVisibility(View.VISIBLE);
        headerName.setText("My Gallery ");
        headerName.setTextSize(16);
        headerName.setGravity(Gravity.CENTER);
        shareButton.setImageResource(R.drawable.ic_share);
        // Read before loadImage runs; both loadImage and shareImage take the file name from these
        // extras.
        extras = getIntent().getExtras();
        galleryImage = (ImageView) findViewById(R.id.imgGallerImageView);
        mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.BannerContainer);
        // The smart banner is built in code and placed in BannerContainer. addTestDevice on the
        // request marks the given device for test ads.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppHelper.adUnitIdInterstitial);
        bannerContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AppHelper.serviceKeyHex1)
                .build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });

        loadImage();

        doneLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Presses on the image toggle the header; see onTouch.
        galleryImage.setOnTouchListener(this);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles, so a tap counts once. For example, with headerHidden at 0 a
        // press slides the header out and sets 1, and the next press slides it in and sets 0.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (headerHidden != 0) {
                    SingleHeaderIn(mainLayout);
                    headerHidden = 0;
                } else {
                    SingleHeaderOut(mainLayout);
                    headerHidden = 1;
                }
                break;
        }
        return false;
    }

    /**
     * Ends a slide-out. It detaches itself from the stored animation, clears the view's animation
     * and sets the view GONE so it no longer takes space.
     */
    class HeaderHideListener implements Animation.AnimationListener {
        final View anchorView;

        HeaderHideListener(View view) {
            this.anchorView = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            headerAnimation.setAnimationListener(null);
            this.anchorView.clearAnimation();
            this.anchorView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Mirror of HeaderHideListener that leaves the view VISIBLE at the end.
     */
    class HeaderShowListener implements Animation.AnimationListener {
        final View anchorView;

        HeaderShowListener(View view) {
            this.anchorView = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            headerAnimation.setAnimationListener(null);
            this.anchorView.clearAnimation();
            this.anchorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }




}
