/*
 * Shows the finished photo and lets the user share it and earn ad revenue from the screen.
 * onCreate binds the share buttons, keeps the launching intent's extras, whose "FinalURI" entry
 * every share branch reads as a file path, and starts a Facebook interstitial and a Facebook
 * native ad. Both ads report back through this activity's onAdLoaded and onError, which tell them
 * apart by placement id and fall back to AdMob on failure. The static SingleIn animation helper
 * reads appContext, so it works only after an instance of this activity has run onCreate.
 */
package com.velvatix.photoeditorpro.colorsplash.Ontario;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import java.io.File;

public class Montreal extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    /**
     * Static and public, replaced on each onCreate; onAdLoaded renders whatever instance this
     * holds when the native placement reports success.
     */
    public static NativeAd nativeAd;
    /**
     * Shared by SingleIn and AnimationEndListener; each SingleIn call overwrites it with a newly
     * loaded animation.
     */
    private static Animation slideAnimation;
    /**
     * Null until onCreate assigns it; SingleIn loads its animation from this context.
     */
    private static Context appContext;
    /**
     * Extras of the launching intent; the share branches expect "FinalURI" to hold a file path
     * whose toString() names the image.
     */
    Bundle extras;
    /**
     * Receives whichever native ad loads, Facebook or AdMob.
     */
    FrameLayout bannerContainer;
    /**
     * Placeholder image that is hidden once an ad view is added to bannerContainer.
     */
    ImageView addImage;
    ImageView instaImage;
    ImageView moreAppImage;
    ImageView snapchatImage;
    ImageView whatsappImage;
    ImageView facebookImage;
    /**
     * Created only by loadAdmobInterstitial, which runs after the Facebook interstitial reports an
     * error.
     */
    public InterstitialAd interstitialAd;
    NativeExpressAdView nativeExpressAdView;
    ImageView profileImage;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Starts the bottom slide-in animation on view; the attached AnimationEndListener makes the
     * view visible when it ends.
     */
    public static void SingleIn(View view) {
        slideAnimation = AnimationUtils.loadAnimation(appContext, R.anim.holder_bottom_fast);
        view.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new AnimationEndListener(view));
    }

    private void shareImage() {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.TEXT", "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.extras.get("FinalURI").toString())));
            startActivity(Intent.createChooser(intent, "Share Image!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is registered before loading so that the result reaches onAdLoaded or onError
     * on this activity.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AppHelper.facebookInterstitialPlacementId);
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    /**
     * AdMob fallback for the interstitial; its onAdLoaded shows the ad as soon as it is ready, and
     * the remaining callbacks only call super.
     */
    public void loadAdmobInterstitial() {
        try {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(AppHelper.adUnitIdInterstitial);
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
        // The request is built with a test device id from AppHelper.
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build());
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                Montreal.this.showAdmobInterstitial();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Single callback for both Facebook placements; the placement id is compared as a string ("" +
     * id) to route the result. The interstitial is shown immediately, while the native ad is
     * rendered at the 300-height template, the placeholder is hidden, and the view is added
     * without clearing the container. Any other placement id is ignored.
     */
    public void onAdLoaded(Ad ad) {
        if (ad.getPlacementId().equals("" + AppHelper.facebookInterstitialPlacementId)) {
            this.facebookInterstitial.show();
            Log.e("Interstitial Ad", "Loaded");
        } else if (ad.getPlacementId().equals("" + AppHelper.facebookBannerPlacementId)) {
            View view = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            this.addImage.setVisibility(View.GONE);
            this.bannerContainer.addView(view);
        }
    }

    /**
     * Fallback routing by placement id: a failed Facebook interstitial starts the AdMob
     * interstitial, and a failed Facebook native ad starts an AdMob native express ad; other ids
     * are ignored.
     */
    public void onError(Ad ad, AdError error) {
        if (ad.getPlacementId().equals("" + AppHelper.facebookInterstitialPlacementId)) {
            Log.e("Interstitial Ad", "Error");
            loadAdmobInterstitial();
        } else if (ad.getPlacementId().equals("" + AppHelper.facebookBannerPlacementId)) {
            Log.e("Native Ad", "Error");
            this.nativeExpressAdView = new NativeExpressAdView(this);
            this.nativeExpressAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // AdSize is given in density-independent pixels, here 360 by 320.
            this.nativeExpressAdView.setAdSize(new AdSize(360, 320));
            this.nativeExpressAdView.setAdUnitId("" + AppHelper.adUnitIdBanner);
            this.nativeExpressAdView.loadAd(new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build());
            this.nativeExpressAdView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        Montreal.this.addImage.setVisibility(View.GONE);
                        // The container is emptied before adding, so the AdMob view is the only
                        // child even if something was added earlier.
                        Montreal.this.bannerContainer.removeAllViews();
                        Montreal.this.bannerContainer.addView(Montreal.this.nativeExpressAdView);
                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Shows the interstitial only when it reports loaded; any exception, including a null
     * interstitialAd, is swallowed.
     */
    public void showAdmobInterstitial() {
        try {
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The remaining InterstitialAdListener callbacks are required by the interface and do nothing.
     */
    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Leaves this screen and opens Edmonton with the right_in/left_out transition.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, Edmonton.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Routes taps by view id; every branch returns, so no case falls through to the next.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Back button: finishes and opens Edmonton like onBackPressed, but without the custom
            // transition.
            case R.id.imgButtonImage:
                finish();
                startActivity(new Intent(this, Edmonton.class));
                return;
            // Despite its id, this button opens the generic share chooser.
            case R.id.imgMoreApp:
                shareImage();
                return;
            // setPackage limits the share to one target app. ActivityNotFoundException is answered
            // with a long toast and the generic share. Any other failure, such as
            // missing extras, ends the tap silently.
            case R.id.imgSnapchat:
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("*/*");
                    intent.setPackage("com.snapchat.android");
                    intent.putExtra("android.intent.extra.TEXT", "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.extras.get("FinalURI").toString())));
                    try {
                        startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Snapchat have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            case R.id.imgInsta:
                try {
                    Intent instaIntent = new Intent("android.intent.action.SEND");
                    instaIntent.setType("*/*");
                    instaIntent.setPackage("com.instagram.android");
                    instaIntent.putExtra("android.intent.extra.TEXT", "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    instaIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.extras.get("FinalURI").toString())));
                    try {
                        startActivity(instaIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            // Instead of pinning a package up front, this asks the PackageManager which activities
            // can handle the send and pins the intent to any whose lowercased package starts with
            // "com.facebook.katana"; if several match, the last one wins. For example, resolvers
            // [com.whatsapp, com.facebook.katana] pin the intent to com.facebook.katana, while no
            // match falls back to the generic chooser.
            case R.id.imgfacebook:
                try {
                    boolean installed = false;
                    Intent facebookIntent = new Intent("android.intent.action.SEND");
                    facebookIntent.setType("*/*");
                    Uri imageUri = Uri.fromFile(new File(this.extras.get("FinalURI").toString()));
                    facebookIntent.putExtra("android.intent.extra.TEXT", "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    facebookIntent.putExtra("android.intent.extra.STREAM", imageUri);
                    for (ResolveInfo info : getPackageManager().queryIntentActivities(facebookIntent, 0)) {
                        if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                            facebookIntent.setPackage(info.activityInfo.packageName);
                            installed = true;
                        }
                    }
                    if (!installed) {
                        shareImage();
                        return;
                    }
                    startActivity(facebookIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Unlike the other pinned shares, a missing app here only shows the toast and does not
            // fall back to the generic chooser.
            case R.id.imgWhatsup:
                try {
                    Intent whatsappIntent = new Intent("android.intent.action.SEND");
                    whatsappIntent.setType("*/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra("android.intent.extra.TEXT", "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    whatsappIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.extras.get("FinalURI").toString())));
                    try {
                        startActivity(whatsappIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            // The profile thumbnail opens Ottawa without finishing this screen.
            case R.id.profile_image:
                startActivity(new Intent(this, Ottawa.class));
                return;
            default:
                return;
        }
    }

    /**
     * The Facebook SDK is initialised before any Facebook ad object is created; ad results arrive
     * later through callbacks, after the views below are bound.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);
        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AppHelper.serviceKeyHex2);
        loadFacebookInterstitial();
        // Screen width in pixels of the default display.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        this.addImage = (ImageView) findViewById(R.id.imgAdd);
        this.bannerContainer = (FrameLayout) findViewById(R.id.BannerContainer);
        this.whatsappImage = (ImageView) findViewById(R.id.imgWhatsup);
        this.facebookImage = (ImageView) findViewById(R.id.imgfacebook);
        this.instaImage = (ImageView) findViewById(R.id.imgInsta);
        this.snapchatImage = (ImageView) findViewById(R.id.imgSnapchat);
        this.moreAppImage = (ImageView) findViewById(R.id.imgMoreApp);
        this.whatsappImage.setOnClickListener(this);
        this.facebookImage.setOnClickListener(this);
        this.instaImage.setOnClickListener(this);
        this.snapchatImage.setOnClickListener(this);
        this.moreAppImage.setOnClickListener(this);
        ImageView backImage = (ImageView) findViewById(R.id.imgButtonImage);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        // Stored without a null check; the share branches catch the resulting exception when no
        // extras were passed.
        this.extras = getIntent().getExtras();
        this.profileImage = (ImageView) findViewById(R.id.profile_image);
        this.profileImage.setOnClickListener(this);
        // A static field holds the application context for SingleIn, so it keeps no activity
        // alive.
        appContext = getApplicationContext();
        RelativeLayout.LayoutParams finalImageParams = new RelativeLayout.LayoutParams((width * 45) / 100, (width * 45) / 100);
        finalImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        try {
            // Shows the bitmap held in AppHelper.thumbnailBitmap; the try block also covers the
            // native ad setup, so a failure here skips loading it.
            this.profileImage.setImageBitmap(AppHelper.thumbnailBitmap);
            // nativeAd is static and is replaced on every onCreate. Its listener is set before
            // loadAd() so the result reaches this activity.
            nativeAd = new NativeAd(this, AppHelper.facebookBannerPlacementId);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested class, so it holds only the target view and not the activity. On end it
     * detaches the listener from whichever animation SingleIn stored last, then clears the view's
     * animation and makes the view visible.
     */
    static class AnimationEndListener implements Animation.AnimationListener {
        final View view;

        AnimationEndListener(View view) {
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * Clearing the animation before setting visibility leaves the view in its final,
         * unanimated position.
         */
        public void onAnimationEnd(Animation animation) {
            Montreal.slideAnimation.setAnimationListener(null);
            this.view.clearAnimation();
            this.view.setVisibility(View.VISIBLE);
        }
    }
}
