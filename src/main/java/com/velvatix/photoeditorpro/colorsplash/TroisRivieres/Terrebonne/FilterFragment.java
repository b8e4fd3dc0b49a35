/*
 * Shows the shared thumbnail bitmap in a GPUImageView through a six-stage filter group (tone
 * curve, contrast, brightness, saturation, vignette, sharpen). The user picks a curve from a
 * horizontal list and tunes the other five stages with one shared seek bar, then the result is
 * captured, saved and handed to Montreal. onCreateView binds the views, inflates the secondary
 * menu, builds the list and then the filter group, and the static menu field records which panel
 * is open so the next/back button knows whether to save or to go back. Static fields such as
 * _context, anim, adContainer and the ad objects are read by the static helpers and nested
 * listeners, so they refer to whichever fragment last ran onCreateView. Interstitial loads fall
 * back from one ad network to the other on failure only while adCounter is 0, and onClick counts
 * taps in adClickCount to decide when a banner or interstitial is shown.
 */
package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines.Guelph;
import com.velvatix.photoeditorpro.colorsplash.FilterEffects;
import com.velvatix.photoeditorpro.colorsplash.filter.FilterAdapter;
import com.velvatix.photoeditorpro.colorsplash.filter.FilterItem;
import com.velvatix.photoeditorpro.colorsplash.filter.FilterProvider;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Serves as the click listener for every button and menu entry and as the change listener for both
 * seek bars, dispatching by view id or by which bar fired.
 */
public class FilterFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set to the activity in onCreateView; the static animation and ad helpers pass it to their
     * constructors, so they need onCreateView to have run first.
     */
    private static Context _context;
    /**
     * Counts cross-network fallbacks. Once it is 1, a failed load on either network no longer
     * starts a load on the other, for as long as the process lives.
     */
    static int adCounter = 0;
    /**
     * 0 means the main menu is shown, 1 the curve list and 3 the slider panel. onClick sets it,
     * and the imgButtonImage branch reads it to choose between saving and going back.
     */
    public static int menu = 0;
    static RelativeLayout adContainer;
    public static HListView lstFilters;
    public static LinearLayout llMainMenu, llFragmentBlur;
    public static ImageView imgButtonImage;
    public static ImageView imgReset;
    /**
     * Holds the most recently loaded animation; each slideOutThenIn and animateIn call overwrites
     * it.
     */
    private static Animation anim;
    private static int SCREEN_WIDTH;
    private static int SCREEN_HEIGHT;
    private static InterstitialAd interstitialAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    GPUImageView gpuImageView;
    LinearLayout lloutToolbarArea;
    ImageView imgClear;
    SeekBar seekBar;
    public static View secondaryMenuView;
    public static LinearLayout llFragmentPadding;
    TextView txtProgressValue;
    /**
     * Names the adjustment that seekBar currently drives; it stays empty until a slider panel is
     * opened.
     */
    String CurrentFilter = "";
    ProgressDialog progressDialog;
    ImageView imgPaddingClear;
    SeekBar lstImagesPadding;
    TextView txtPaddingProgressValue;
    RelativeLayout lloutDrawingViewContainer;
    LinearLayout lloutContrast, lloutBrightness, lloutSaturation, lloutVignette, lloutCurve, lloutSharpness;
    AdView mAdView;
    GPUImageFilterGroup filterGroup;
    List<FilterItem> filterItems;
    int currentEffect = 0;
    /**
     * Slider positions are kept per adjustment so reopening a panel restores them; Reset writes
     * these same defaults back.
     */
    int brightnessValue = 50;
    int saturationValue = 50;
    int contrastValue = 50;
    int vignetteValue = 75;
    int sharpnessValue = 50;

    GPUImageBrightnessFilter filterBrightness;
    GPUImageContrastFilter filterContrast;
    GPUImageSaturationFilter filterSaturation;
    GPUImageVignetteFilter filterVignette;
    GPUImageToneCurveFilter filterCurve;
    GPUImageSharpenFilter filterSharpen;
    private FilterEffects.FilterWrapper filterWbrightness;
    private FilterEffects.FilterWrapper filterWcontrast;
    private FilterEffects.FilterWrapper filterWsaturation;
    private FilterEffects.FilterWrapper filterWvignette;
    private FilterEffects.FilterWrapper filterWsharpen;
    private Bitmap sourceBitmap;
    /**
     * Raised by one on every onClick. A value of 2 brings in a banner, and multiples of 7 (0, 7,
     * 14 …) trigger interstitials.
     */
    public static int adClickCount = 0;

    /**
     * Both ends are inclusive: nextInt(max - min + 1) yields 0..max-min. For 1000000..5000000 that
     * is nextInt(4000001), giving 0..4000000, plus 1000000. max - min + 1 must stay positive.
     */
    private int randomInRange(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Hides OUT and brings IN in once the outgoing animation ends, through SwapAnimationListener.
     * Both directions share the single static anim field; each listener clears only its own
     * animation.
     */
    public static void slideOutThenIn(View OUT, View IN) {
        anim = AnimationUtils.loadAnimation(_context, R.anim.holder_bottom_back_fast);
        OUT.startAnimation(anim);
        // The listener is attached after startAnimation; the animation advances on later frames,
        // so its end callback still reaches this listener.
        anim.setAnimationListener(new SwapAnimationListener(OUT, IN));
    }

    /**
     * Called after each new curve is picked. Because only onClick changes adClickCount, repeated
     * curve picks between taps see the same value. At a multiple of 7, each pick starts a fresh
     * Facebook interstitial load, which shows itself once loaded.
     */
    public static void showBannerAd() {
        // The banner is built only when the count is exactly 2; BannerAdListener moves it into
        // adContainer once it loads.
        if (adClickCount == 2) {
            try {
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(_context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(AppHelper.adUnitIdInterstitial);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build();
                adView.loadAd(adRequest);
                adView.setAdListener(new BannerAdListener(adView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adClickCount % 7 == 0) {
            loadFacebookInterstitial();
        }
    }


    /**
     * Plays the incoming animation. HideAnimationListener only clears it at the end, and the
     * caller sets the view's visibility.
     */
    private static void animateIn(View VIEW) {
        anim = AnimationUtils.loadAnimation(_context, R.anim.holder_bottom_fast);
        VIEW.startAnimation(anim);
        anim.setAnimationListener(new HideAnimationListener(VIEW));
    }

    /**
     * Shows the AdMob interstitial only if it has finished loading. Any exception is swallowed,
     * including one from a null interstitialAd.
     */
    public static void showInterstitial() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Needs sourceBitmap and filterItems to be set first; loadImageAndSetup assigns the bitmap
     * just before calling this.
     */
    private void setupFilterList() {
        final FilterAdapter adapterF = new FilterAdapter(getActivity(), filterItems, sourceBitmap);
        lstFilters.setAdapter(adapterF);
        // The listener keeps the adapter so it can compare and update the selected index.
        lstFilters.setOnItemClickListener(new FilterItemClickListener(adapterF));
    }

    /**
     * Builds new filter and wrapper instances on every call, so a Reset that calls it again
     * discards all earlier adjustments along with the old group. The stages start at neutral
     * settings; the stored slider values are pushed through the wrappers only from the LL_Curve
     * branch or when the bar moves.
     */
    private void initFilters() {
        filterCurve = new GPUImageToneCurveFilter();
        // Requires a non-empty filterItems, because the first item's raw resource is the initial
        // content of filterCurve.
        filterCurve.setFromCurveFileInputStream(getResources().openRawResource(filterItems.get(0).getRawResId()));

        // In GPUImage, contrast 1.0, brightness 0.0, saturation 1.0 and sharpness 0.0 leave the
        // image unchanged.
        filterContrast = new GPUImageContrastFilter(1.0f);
        filterWcontrast = new FilterEffects.FilterWrapper(filterContrast);

        filterBrightness = new GPUImageBrightnessFilter(0.0f);
        filterWbrightness = new FilterEffects.FilterWrapper(filterBrightness);

        filterSaturation = new GPUImageSaturationFilter(1.0f);
        filterWsaturation = new FilterEffects.FilterWrapper(filterSaturation);

        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Black vignette centred at (0.5, 0.5), with start 0.0 and end 1.0 in texture coordinates.
        filterVignette = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 1.0f);
        filterWvignette = new FilterEffects.FilterWrapper(filterVignette);

        filterSharpen = new GPUImageSharpenFilter(0.0f);
        filterWsharpen = new FilterEffects.FilterWrapper(filterSharpen);

        // A GPUImageFilterGroup renders its filters in the order they are added, so the tone curve
        // is applied first and sharpening last.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(filterCurve);
        filterGroup.addFilter(filterContrast);
        filterGroup.addFilter(filterBrightness);
        filterGroup.addFilter(filterSaturation);
        filterGroup.addFilter(filterVignette);
        filterGroup.addFilter(filterSharpen);
        // Makes the new group the one the view renders, replacing any group set by an earlier
        // call.
        gpuImageView.setFilter(filterGroup);
    }

    /**
     * Creates a new interstitial on each call and replaces the static reference. The ad is shown
     * as soon as it loads, and on error AdMob is tried once, guarded by adCounter.
     */
    private static void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(_context, AppHelper.facebookInterstitialPlacementId);
        facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Shown immediately on load, with no wait for a user action.
                facebookInterstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // The first failure switches to AdMob and raises adCounter, so no further
                // switching back and forth happens.
                if (adCounter == 0) {
                    adCounter++;
                    loadAdmobInterstitial();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Creates and requests an AdMob interstitial. On load it is shown through showInterstitial,
     * and on failure it switches to the Facebook interstitial, again only while adCounter is 0.
     */
    private static void loadAdmobInterstitial() {
        try {
            interstitialAd = new InterstitialAd(_context);
            interstitialAd.setAdUnitId(AppHelper.adUnitIdNative);
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (adCounter == 0) {
                    adCounter++;
                    loadFacebookInterstitial();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // showInterstitial checks isLoaded again before calling show.
                showInterstitial();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Writes the bitmap under external storage in CColorSplash/Gallery, opens Montreal with the
     * file path, registers the file in MediaStore and finishes Guelph.activity. Returns the file
     * path, or an empty string if the file cannot be written or a NullPointerException cuts the
     * sequence short before the end.
     */
    public String saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        String path = "";
        try {
            String state = Environment.getExternalStorageDirectory().toString();
            // The image is compressed into memory at quality 100 first, and the whole byte array
            // is written to the file afterwards.
            ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
            bitmap.compress(format, 100, ByteStream);
            File file = new File(state + "/CColorSplash/Gallery/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File destFile = new File(file, fileName);
            try {
                // A failure here is only logged; whether the save goes on depends on opening the
                // FileOutputStream below.
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A file that cannot be opened or written ends the save here, with "".
            try (FileOutputStream fos = new FileOutputStream(destFile)) {
                fos.write(ByteStream.toByteArray());
                Log.e("Success", "Final Image Saved - " + fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return path;
            }
            // Insert it into the gallery
            try {
                // Needs showLoadingDialog to have run. With a null progressDialog, the
                // NullPointerException skips everything after this line, and "" is returned even
                // though the file is already on disk.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The saved bitmap replaces the shared thumbnail, so whatever reads
                // AppHelper.thumbnailBitmap next sees the edited image.
                AppHelper.thumbnailBitmap = bitmap;
                Intent shareIntent = new Intent(getActivity(), Montreal.class);
                shareIntent.putExtra("FinalURI", state + "/CColorSplash/Gallery/" + fileName);
                // Montreal is started before the gallery insert; the extra "FinalURI" carries the
                // absolute file path.
                startActivity(shareIntent);
                ContentValues image = new ContentValues();
                Date date = null;
                SimpleDateFormat olddateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                date = olddateFormatter.parse("04/05/2010");
                SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM dd, yyyy");
                String aString = dateFormatter.format(date);
                image.put(Images.Media.TITLE, fileName);
                image.put(Images.Media.DISPLAY_NAME, fileName);
                image.put(Images.Media.DESCRIPTION, fileName);
                // MediaStore dates are stored in seconds, so the millisecond clock is divided by
                // 1000.
                image.put(Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                image.put(Images.Media.DATE_TAKEN, "");
                image.put(Images.Media.DATE_MODIFIED, "");
                image.put(Images.Media.MIME_TYPE, "image/jpeg");
                image.put(Images.Media.ORIENTATION, 0);
                File parent = destFile.getParentFile();
                String folderPath = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                // The bucket id is the hash of the lower-cased folder path, and the bucket name is
                // the folder's lower-cased name.
                image.put(Images.ImageColumns.BUCKET_ID, folderPath.hashCode());
                image.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                image.put(Images.Media.SIZE, destFile.length());
                // The "_data" column points the media entry at the absolute path of the written
                // file.
                image.put("_data", destFile.getAbsolutePath());
                ContentResolver cr = getActivity().getContentResolver();
                cr.insert(Images.Media.EXTERNAL_CONTENT_URI, image);
                // Finishes Guelph.activity after the insert; a null activity there ends up in the
                // NullPointerException catch, leaving path as "".
                Guelph.activity.finish();
                // The path is only set once every step above has completed.
                path = destFile.getPath();
            } catch (NullPointerException e) {
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
        }
        return path;
    }

    /**
     * Takes the shared thumbnail as the source for the list previews, then builds the list.
     */
    public void loadImageAndSetup() {
        sourceBitmap = AppHelper.thumbnailBitmap;
        setupFilterList();
    }

    /**
     * Switches the header to this screen: the reset button is shown, the action button shows the
     * next icon, and both route to onClick.
     */
    public void bindHeaderViews(View view) {
        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);

    }

    /**
     * Must run after bindMainViews, because the menu is inflated into lloutToolbarArea. An
     * exception is only logged, and the fields after the failing step stay null.
     */
    public void inflateFilterMenu() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //inflate the new view using the inflater
            secondaryMenuView = inflater.inflate(R.layout.square_filter_menu, lloutToolbarArea, false);
            //add the new view to the toolbar area LinearLayout
            lloutToolbarArea.addView(secondaryMenuView);
            llMainMenu = (LinearLayout) secondaryMenuView.findViewById(R.id.LL_MainMenu);
            llFragmentBlur = (LinearLayout) secondaryMenuView.findViewById(R.id.fragment_Blur);
            lloutBrightness = (LinearLayout) secondaryMenuView.findViewById(R.id.LL_Brightness);
            lloutContrast = (LinearLayout) secondaryMenuView.findViewById(R.id.LL_Contrast);
            lloutSaturation = (LinearLayout) secondaryMenuView.findViewById(R.id.LL_Saturation);
            lloutVignette = (LinearLayout) secondaryMenuView.findViewById(R.id.LL_Vignette);
            lloutCurve = (LinearLayout) secondaryMenuView.findViewById(R.id.LL_Curve);
            lloutSharpness = (LinearLayout) secondaryMenuView.findViewById(R.id.LL_Sharpness);
            imgClear = (ImageView) secondaryMenuView.findViewById(R.id.ic_clear);
            seekBar = (SeekBar) secondaryMenuView.findViewById(R.id.seekbar);
            txtProgressValue = (TextView) secondaryMenuView.findViewById(R.id.txtProgressValue);
            lloutCurve.setOnClickListener(this);
            lloutBrightness.setOnClickListener(this);
            lloutContrast.setOnClickListener(this);
            lloutSaturation.setOnClickListener(this);
            lloutVignette.setOnClickListener(this);
            imgClear.setOnClickListener(this);
            lloutSharpness.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The margin bar runs from 0 to 255 and starts at 255, with its label set to match.
     */
    public void bindMainViews(View view) {
        gpuImageView = (GPUImageView) view.findViewById(R.id.MainGPUImageView);
        lstFilters = (HListView) view.findViewById(R.id.curve_List);
        lloutToolbarArea = (LinearLayout) view.findViewById(R.id.toolbar_area);
        lloutDrawingViewContainer = (RelativeLayout) view.findViewById(R.id.drawing_view_container);
        llFragmentPadding = (LinearLayout) view.findViewById(R.id.fragment_padding);
        imgPaddingClear = (ImageView) view.findViewById(R.id.ic_clear_margin);
        imgPaddingClear.setOnClickListener(this);
        lstImagesPadding = (SeekBar) view.findViewById(R.id.seekBarMargin);
        lstImagesPadding.setOnSeekBarChangeListener(this);
        txtPaddingProgressValue = (TextView) view.findViewById(R.id.txtMarginProgressValue);
        // setMax comes before setProgress so the value 255 is not clamped to the default maximum
        // of 100.
        lstImagesPadding.setMax(255);
        lstImagesPadding.setProgress(255);
        txtPaddingProgressValue.setText("255");
    }

    /**
     * Captures the rendered view and saves it as photox_N.jpg, with N between 1000000 and 5000000.
     * On success saveBitmap has already dismissed the dialog, so only the failure path dismisses
     * it here and shows a toast.
     */
    public void saveAndReturn() {
        try {
            if (saveBitmap(gpuImageView.capture(), "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG).isEmpty()) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Cannot save image", Toast.LENGTH_SHORT).show();
            }
            Log.i("TAG", "Image Created");
        } catch (InterruptedException e) {
            // GPUImageView.capture declares InterruptedException; if it is thrown, nothing is
            // saved and the dialog stays open.
            e.printStackTrace();
        }
    }

    /**
     * Cannot be dismissed by Back or by touching outside; saveBitmap dismisses it, or
     * saveAndReturn when the save failed.
     */
    public void showLoadingDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Every tap first runs the ad logic, raises adClickCount, switches the action icon to ic_true
     * and hides the margin panel, then dispatches by view id.
     */
    @Override
    public void onClick(View v) {
        if (adClickCount == 2) {
            try {
                adContainer.removeAllViews();
                adContainer.addView(mAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(adClickCount % 7 ==0){
            facebookInterstitial.show();
        }
        adClickCount++;
        imgButtonImage.setImageResource(R.drawable.ic_true);
        llFragmentPadding.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.imgReset:
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Confirming restores the thumbnail, the default values and a new
                                // filter group. The seek bar position and the list's selected
                                // index are left as they are.
                                gpuImageView.setImage(AppHelper.thumbnailBitmap);
                                currentEffect = 0;
                                brightnessValue = 50;
                                contrastValue = 50;
                                saturationValue = 50;
                                vignetteValue = 75;
                                sharpnessValue = 50;
                                initFilters();
                                sDialog.cancel();
                            }
                        }).show();

                break;
            case R.id.imgButtonImage:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                llFragmentPadding.setVisibility(View.GONE);
                // menu 0 saves and leaves, menu 1 slides the curve list back to the secondary
                // menu, and menu 3 slides the slider panel back to the main menu; other values do
                // nothing.
                if (menu == 0) {
                    showLoadingDialog();
                    saveAndReturn();
                }else{
                if (menu == 1) {
                    slideOutThenIn(lstFilters, secondaryMenuView);
                    menu = 0;
                }
                if (menu == 3) {
                    slideOutThenIn(llFragmentBlur, llMainMenu);
                    menu = 0;
                }

                }
                break;
            case R.id.LL_Curve:
                // Opens the curve list and pushes all five stored values through the wrappers, so
                // the current group reflects them before the view renders again.
                slideOutThenIn(secondaryMenuView, lstFilters);
                if (filterWcontrast != null)
                    filterWcontrast.adjust(contrastValue);
                if (filterWsaturation != null)
                    filterWsaturation.adjust(saturationValue);
                if (filterWvignette != null)
                    filterWvignette.adjust(vignetteValue);
                if (filterWbrightness != null)
                    filterWbrightness.adjust(brightnessValue);
                if (filterWsharpen != null)
                    filterWsharpen.adjust(sharpnessValue);
                gpuImageView.requestRender();
                menu = 1;
                break;
            case R.id.LL_Brightness:
                slideOutThenIn(llMainMenu, llFragmentBlur);
                // The widest range first, while the bar still belongs to the previous panel, so
                // the stored value set below is not clamped to that panel's maximum.
                seekBar.setMax(100);
                CurrentFilter = "Brightness";
                seekBar.setProgress(brightnessValue);
                seekBar.setMax(100);
                txtProgressValue.setText("" + brightnessValue);
                menu = 3;
                break;
            case R.id.LL_Contrast:
                slideOutThenIn(llMainMenu, llFragmentBlur);
                // Same max/progress sequence as brightness, so a stored value of up to 100
                // survives a bar left at 75 or 50 by another panel.
                seekBar.setMax(100);
                CurrentFilter = "Contrast";
                seekBar.setProgress(contrastValue);
                seekBar.setMax(100);
                txtProgressValue.setText("" + contrastValue);
                menu = 3;
                break;
            case R.id.LL_Saturation:
                slideOutThenIn(llMainMenu, llFragmentBlur);
                seekBar.setMax(100);
                CurrentFilter = "Saturation";
                seekBar.setProgress(saturationValue);
                seekBar.setMax(100);
                txtProgressValue.setText("" + saturationValue);
                menu = 3;
                break;
            case R.id.LL_Vignette:
                slideOutThenIn(llMainMenu, llFragmentBlur);
                seekBar.setMax(100);
                CurrentFilter = "Vignette";
                seekBar.setProgress(vignetteValue);
                // Lowered only after the progress is set. For example, a stored 75 is set under
                // max 100 and stays 75 when the max drops to 75.
                seekBar.setMax(75);
                txtProgressValue.setText("" + vignetteValue);
                menu = 3;
                break;
            case R.id.LL_Sharpness:
                slideOutThenIn(llMainMenu, llFragmentBlur);
                // No widening to 100 here, so the progress is clamped to the previous panel's max.
                // Every sharpness value fits, because a bar with max 50 can never store more than
                // 50.
                CurrentFilter = "Sharpness";
                seekBar.setProgress(sharpnessValue);
                seekBar.setMax(50);
                txtProgressValue.setText("" + sharpnessValue);
                menu = 3;
                break;
            case R.id.ic_clear:
                // If the default differs from the current position, setProgress triggers
                // onProgressChanged synchronously, which stores and applies the value. The label
                // set afterwards replaces the plain number that handler wrote.
                switch (CurrentFilter) {
                    case "Brightness":
                        seekBar.setProgress(50);
                        txtProgressValue.setText("50%");
                        break;
                    case "Contrast":
                        seekBar.setProgress(50);
                        txtProgressValue.setText("50%");
                        break;
                    case "Saturation":
                        seekBar.setProgress(50);
                        txtProgressValue.setText("50%");
                        break;
                    case "Vignette":
                        seekBar.setProgress(75);
                        txtProgressValue.setText("75");
                        break;
                    case "Sharpness":
                        seekBar.setProgress(50);
                        txtProgressValue.setText("50%");
                        break;
                }
                break;
            case R.id.ic_clear_margin:
                // Re-shows the margin panel that the common step above hid on this same tap, then
                // puts the bar back to 255.
                llFragmentPadding.setVisibility(View.VISIBLE);
                try {
                    lstImagesPadding.setProgress(255);
                    txtPaddingProgressValue.setText("255");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Facebook SDK and its test device are set up before any ad load below.
        View view = inflater.inflate(R.layout.square_fragment_filters, container, false);
        com.facebook.FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(getActivity());
        com.facebook.ads.AdSettings.addTestDevice(AppHelper.serviceKeyHex2);
        // The order matters. _context must be set before loadFacebookInterstitial, filterItems
        // before the list and filter group, bindMainViews before inflateFilterMenu, and the image
        // before initFilters. Any exception aborts the rest of the sequence silently.
        try {
            _context = getActivity();
            loadFacebookInterstitial();
            filterItems = FilterProvider.getInstance().getFilters();
            getActivity().setTitle("Filters");
            bindMainViews(view);
            bindHeaderViews(view);
            Display dis = getActivity().getWindowManager().getDefaultDisplay();
            SCREEN_WIDTH = dis.getWidth();
            SCREEN_HEIGHT = dis.getHeight();
            // Makes the drawing container a square, with the screen width as both sides.
            lloutDrawingViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(SCREEN_WIDTH, SCREEN_WIDTH));
            gpuImageView.setImage(AppHelper.thumbnailBitmap);
            lloutDrawingViewContainer.setDrawingCacheEnabled(true);
            lloutDrawingViewContainer.buildDrawingCache();
            inflateFilterMenu();
            loadImageAndSetup();
            initFilters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bound outside the try so the banner listeners find the container even if setup failed.
        adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        // Both sliders share this listener. The margin slider only updates its label; the other is
        // dispatched by CurrentFilter, and while CurrentFilter is still empty nothing happens.
        if (seek == lstImagesPadding) {
            txtPaddingProgressValue.setText("" + progress);
            return;
        }
        switch (CurrentFilter) {
            case "Brightness":
                // The value is stored so reopening the panel restores it. The wrappers are
                // null-checked because a failed onCreateView can leave initFilters not run.
                brightnessValue = progress;
                txtProgressValue.setText("" + brightnessValue);
                if (filterWbrightness != null)
                    filterWbrightness.adjust(brightnessValue);
                gpuImageView.requestRender();
                break;
            case "Contrast":
                contrastValue = progress;
                txtProgressValue.setText("" + progress);
                if (filterWcontrast != null)
                    filterWcontrast.adjust(contrastValue);
                gpuImageView.requestRender();
                break;
            case "Saturation":
                saturationValue = progress;
                txtProgressValue.setText("" + saturationValue);
                if (filterWsaturation != null)
                    filterWsaturation.adjust(saturationValue);
                gpuImageView.requestRender();
                break;
            case "Vignette":
                vignetteValue = progress;
                txtProgressValue.setText("" + vignetteValue);
                if (filterWvignette != null)
                    filterWvignette.adjust(vignetteValue);
                gpuImageView.requestRender();
                break;
            case "Sharpness":
                sharpnessValue = progress;
                txtProgressValue.setText("" + sharpnessValue);
                if (filterWsharpen != null)
                    filterWsharpen.adjust(sharpnessValue);
                gpuImageView.requestRender();
                break;
        }

    }

    /**
     * Nothing is needed when dragging starts; every change is handled in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    /**
     * Nothing is needed when dragging stops either, since each value is already applied as the bar
     * moves.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seek) {


    }

    /**
     * Static, so it holds no fragment reference: it keeps the banner and swaps it into the static
     * adContainer when the ad loads.
     */
    static class BannerAdListener extends AdListener {
        final com.google.android.gms.ads.AdView adView;

        BannerAdListener(com.google.android.gms.ads.AdView adView) {
            this.adView = adView;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the incoming animation of a swap: it detaches itself and clears the view's animation,
     * but leaves visibility unchanged.
     */
    static class HideAnimationListener implements Animation.AnimationListener {
        final View VIEW;

        HideAnimationListener(View VIEW) {
            this.VIEW = VIEW;
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            arg0.setAnimationListener(null);
            VIEW.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * Chains a swap: animateIn is started for IN only once OUT's outgoing animation has ended.
     */
    static class SwapAnimationListener implements Animation.AnimationListener {
        final View OUT;
        final View IN;

        SwapAnimationListener(View OUT, View IN) {
            this.OUT = OUT;
            this.IN = IN;
        }

        /**
         * Only the animation that ended loses its listener; the shared anim field may already
         * hold a newer one. OUT is hidden first, then IN is animated and made visible.
         */
        @Override
        public void onAnimationEnd(Animation arg0) {
            arg0.setAnimationListener(null);
            OUT.clearAnimation();
            OUT.setVisibility(View.GONE);
            animateIn(IN);
            IN.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * An inner class rather than a static one, because it reads getResources, filterItems,
     * filterCurve and gpuImageView from the fragment.
     */
    class FilterItemClickListener implements AdapterView.OnItemClickListener {
        final FilterAdapter adapterF;

        FilterItemClickListener(FilterAdapter adapterF) {
            this.adapterF = adapterF;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the item that is already selected does nothing. Otherwise filterCurve's
            // resource is replaced in place and the same group is set on the view again.
            if (adapterF.getSelectedIndex() != position) {
                adapterF.setSelectedIndex(position);
                // Records the chosen list position; Reset sets this back to 0.
                currentEffect = position;
                filterCurve.setFromCurveFileInputStream(getResources().openRawResource(filterItems.get(position).getRawResId()));
                gpuImageView.setFilter(filterGroup);
                // Every change of curve also runs the banner and interstitial checks.
                showBannerAd();
            }
        }
    }
}
