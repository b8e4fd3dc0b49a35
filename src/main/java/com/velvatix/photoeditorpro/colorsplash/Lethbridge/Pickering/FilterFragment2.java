/*
 * Lets the user apply a tone-curve preset plus brightness, contrast, saturation, vignette and
 * sharpness adjustments to AppHelper.thumbnailBitmap shown in a GPUImageView, then saves the
 * rendered result. onCreateView binds the views, inflates the filter menu, fills the curve list
 * from FilterProvider and builds one six-filter GPUImageFilterGroup. After that, clicks and slider
 * moves store a value, push it through a FilterEffects.FilterWrapper controller and request a
 * render. currentState records which bottom panel is visible, and it is static together with
 * several views, so the static methods can reach them once onCreateView has run. Saving runs in
 * SaveImageTask, which writes a JPEG, registers it with MediaStore and opens Montreal.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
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
 * One instance listens for clicks on the toolbar buttons, the menu entries and the clear icon, and
 * for changes on both seekBar and marginSeekBar.
 */
public class FilterFragment2 extends Fragment implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Draws the thumbnail through filterGroup; saveFilteredImage captures its rendered output.
     */
    GPUImageView gpuImageView;
    /**
     * Each controller wraps one adjustable filter and receives raw slider values through adjust.
     * The controllers are null until initFilters runs, which is why every call site checks for
     * null first.
     */
    private FilterEffects.FilterWrapper contrastController;
    private FilterEffects.FilterWrapper saturationController;
    private FilterEffects.FilterWrapper brightnessController;
    private FilterEffects.FilterWrapper sharpnessController;
    private FilterEffects.FilterWrapper vignetteController;
    SeekBar seekBar;
    SeekBar marginSeekBar;
    ProgressDialog progressDialog;
    RelativeLayout drawingContainer;
    /**
     * Set to the hosting activity in onCreateView. The static animation, ad and dialog helpers all
     * use it, so none of them may run before onCreateView.
     */
    static private Context appContext;
    static RelativeLayout adContainer;
    static private HListView curveList;
    private Bitmap originalBitmap;
    GPUImageToneCurveFilter curveFilter;
    GPUImageContrastFilter contrastFilter;
    GPUImageBrightnessFilter brightnessFilter;
    GPUImageSaturationFilter saturationFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageSharpenFilter sharpnessFilter;
    GPUImageFilterGroup filterGroup;
    private static LinearLayout mainMenuLayout;
    static private Animation slideAnimation;
    private static LinearLayout blurLayout;
    public static LinearLayout paddingLayout;
    /**
     * 0 means the main menu is showing, 1 the curve list, 2 the single-slider panel. onClick and
     * resetAllChanges both read and reset it to step back one level.
     */
    private static int currentState = 0;
    LinearLayout curveLayout;
    LinearLayout brightnessLayout;
    LinearLayout contrastLayout;
    LinearLayout saturationLayout;
    LinearLayout vignetteLayout;
    LinearLayout sharpnessLayout;
    private static View menuView;
    /**
     * Chooses where seekBar values go in onProgressChanged and ic_clear. While it is still "" no
     * case matches, so slider changes are ignored.
     */
    String currentFilterName = "";
    /**
     * Defaults restored by the reset dialog. Vignette's 75 and sharpness's 50 are also the slider
     * maximums that showSlider sets for them, so those two start at full travel.
     */
    int selectedFilterIndex = 0, brightnessValue = 50, contrastValue = 50, saturationValue = 50, vignetteValue = 75, sharpnessValue = 50;
    private static ImageView resetImage;
    private static ImageView applyButton;
    LinearLayout toolbarArea;
    ImageView clearIcon;
    ImageView clearMarginIcon;
    TextView progressValueText;
    TextView marginValueText;
    private static InterstitialAd interstitialAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * onClick calls loadBannerAd before incrementing this, so each check sees the count of earlier
     * clicks. Example: the first click sees 0 and loads an interstitial (0 % 7 == 0), the third
     * sees 2 and loads the banner, and the eighth sees 7 and loads another interstitial.
     */
    private static int clickCount = 0;
    private static int screenHeight;
    private static int screenWidth;
    /**
     * Filled from FilterProvider in onCreateView. Adapter positions index straight into it, and
     * entry 0 is the curve that initFilters loads.
     */
    List<FilterItem> filterList;

    /**
     * Returns a value in the inclusive range min..max: nextInt(max - min + 1) gives 0..max-min,
     * and min is then added. For 1000000..5000000 that is 4000001 possible values.
     */
    private int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Animates outgoingView out; when that ends, it becomes GONE and incomingView slides in. Every
     * caller passes the panel that is currently visible first.
     */
    private static void slideOutAndShow(View outgoingView, View incomingView) {
        // Each call overwrites the shared static slideAnimation. The listener attached next
        // belongs to this animation, and the animation's end callback comes after this method
        // returns.
        slideAnimation = AnimationUtils.loadAnimation(appContext, R.anim.holder_bottom_back_fast);
        outgoingView.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new ViewSwapListener(outgoingView, incomingView));
    }

    /**
     * Builds a SMART_BANNER AdView only when clickCount is exactly 2, and BannerAdListener moves
     * it into adContainer once it loads. Filter-item clicks also call this without changing
     * clickCount, so repeated item taps can trigger the same branch several times.
     */
    public static void loadBannerAd() {
        // banner on the second click, interstitial on every seventh
        if (clickCount==2) {
            try {
                AdView adView = new AdView(appContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(AppHelper.adUnitIdInterstitial);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AppHelper.serviceKeyHex1)
                        .build();
                adView.loadAd(adRequest);
                adView.setAdListener(new BannerAdListener(adView));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        // clickCount starts at 0, so the very first call already loads an interstitial.
        if (clickCount%7==0){
            loadInterstitialAd();
        }

    }

    /**
     * Works like a back action driven by currentState. In state 0 it asks whether to leave for
     * Edmonton; in states 1 and 2 it slides the open panel away and returns to the menu. The icon
     * and padding changes happen first, whichever state applies.
     */
    public static void resetAllChanges() {
        applyButton.setImageResource(R.drawable.ic_next);
        paddingLayout.setVisibility(View.GONE);
        switch (currentState) {
            case 0:
                new SweetAlertDialog(appContext, SweetAlertDialog.WARNING_TYPE)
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
                                // The three branches differ only in which interstitial is shown
                                // first. All of them finish Kamloops.currentActivity and start
                                // Edmonton. facebookInterstitial is only assigned in
                                // loadFacebookAd, so while it is null the exception path still
                                // performs the same navigation.
                                try {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                        Kamloops.currentActivity.finish();
                                        // appContext is the activity taken in onCreateView, so the
                                        // Intent is started from an activity context.
                                        appContext.startActivity(new Intent(appContext, Edmonton.class));
                                        Kamloops.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    } else {
                                        if (facebookInterstitial.isAdLoaded()) {
                                            facebookInterstitial.show();
                                            Kamloops.currentActivity.finish();
                                            appContext.startActivity(new Intent(appContext, Edmonton.class));
                                            Kamloops.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                        } else {
                                            Kamloops.currentActivity.finish();
                                            appContext.startActivity(new Intent(appContext, Edmonton.class));
                                            Kamloops.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                        }
                                    }
                                }catch (Exception ignored){
                                    Kamloops.currentActivity.finish();
                                    appContext.startActivity(new Intent(appContext, Edmonton.class));
                                    Kamloops.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            }
                        }).show();
                break;
            case 1:
                // Curve list open: the curve list leaves and menuView slides back in.
                slideOutAndShow(curveList, menuView);
                currentState = 0;
                break;
            case 2:
                // Slider panel open: blurLayout leaves and the main menu returns.
                slideOutAndShow(blurLayout, mainMenuLayout);
                currentState = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Plays the enter animation on target. ClearAnimationListener removes the animation from the
     * view when it ends, so the view stays as it is once shown.
     */
    private static void slideInView(View target) {
        slideAnimation = AnimationUtils.loadAnimation(appContext, R.anim.holder_bottom_fast);
        target.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new ClearAnimationListener(target));
    }

    /**
     * Called from the interstitial's onAdLoaded callback, so a loaded ad is shown at once. A null
     * or not-yet-loaded interstitialAd raises no error here.
     */
    public static void showInterstitialAd(){
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Needs originalBitmap and filterList to be set. The click listener gets the same adapter, so
     * it can compare and update the selected index that the list shows.
     */
    private void setupFilterList() {
        final FilterAdapter filterAdapter = new FilterAdapter(getActivity(), filterList, originalBitmap);
        curveList.setAdapter(filterAdapter);
        curveList.setOnItemClickListener(new FilterItemClickListener(filterAdapter));
    }

    /**
     * Builds new filters at neutral values (contrast 1.0, brightness 0.0, saturation 1.0, no
     * sharpening, vignette from 0 to 1 around the centre) plus a curve from filterList entry 0. It
     * also builds new controllers for them. The reset dialog calls this as well, so afterwards the
     * old controllers no longer reach the filters on screen.
     */
    private void initFilters() {
        curveFilter = new GPUImageToneCurveFilter();
        // openRawResource streams the preset's raw resource; filterList must not be empty.
        curveFilter.setFromCurveFileInputStream(getResources().openRawResource(filterList.get(0).getRawResId()));

        contrastFilter = new GPUImageContrastFilter(1.0f);
        contrastController = new FilterEffects.FilterWrapper(contrastFilter);

        brightnessFilter = new GPUImageBrightnessFilter(0.0f);
        brightnessController = new FilterEffects.FilterWrapper(brightnessFilter);

        saturationFilter = new GPUImageSaturationFilter(1.0f);
        saturationController = new FilterEffects.FilterWrapper(saturationFilter);

        PointF center = new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        // Centre (0.5, 0.5) is the middle of the image, the colour array is black, and start 0
        // with end 1 sets the fade range.
        vignetteFilter = new GPUImageVignetteFilter(center, new float[]{0,0,0}, 0.0f, 1.0f);
        vignetteController = new FilterEffects.FilterWrapper(vignetteFilter);

        sharpnessFilter = new GPUImageSharpenFilter(0.0f);
        sharpnessController = new FilterEffects.FilterWrapper(sharpnessFilter);

        // Filters run in the order added: the curve first, then contrast, brightness, saturation
        // and vignette, with sharpening last.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(curveFilter);
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(vignetteFilter);
        filterGroup.addFilter(sharpnessFilter);

        // Replaces whatever filter the view had, including the group from an earlier call.
        gpuImageView.setFilter(filterGroup);
    }

    /**
     * Replaces facebookInterstitial and shows it from the listener's onAdLoaded callback. The other
     * callbacks do nothing.
     */
    private static void loadFacebookAd() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(appContext, AppHelper.facebookInterstitialPlacementId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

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
        });
        // The listener is already in place, so onAdLoaded will show the ad as soon as loading
        // finishes.
        facebookInterstitial.loadAd();
    }

    /**
     * Each call builds a new interstitial and replaces the static one. Exceptions from building it
     * are swallowed, so the request below uses whatever interstitialAd then holds.
     */
    private static void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(appContext);
            interstitialAd.setAdUnitId(AppHelper.adUnitIdNative);
        } catch (NullPointerException ignored) {
        } catch (Exception ignored) {
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AppHelper.serviceKeyHex1)
                .build();
        interstitialAd.loadAd(adRequest);
        // The callbacks chain the two networks: a successful load shows the ad at once through
        // showInterstitialAd, and a failed load starts loadFacebookAd, which also shows its ad as
        // soon as it loads.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                loadFacebookAd();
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
    /**
     * Writes bm at quality 100 into CColorSplash/Gallery on external storage. It then opens
     * Montreal with the path as "FinalURI", registers the file with MediaStore and finishes
     * Kamloops.currentActivity. Returns the file path, or "" when the file cannot be written or a
     * NullPointerException or ParseException cuts these steps short.
     */
    public String saveBitmap(Bitmap bm, String fileName, Bitmap.CompressFormat format) {
        String outUri = "";
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole image is compressed into memory first, so the file write below is a single
            // write of those bytes.
            bm.compress(format, 100, bytes);
            File myDir = new File(root + "/CColorSplash/Gallery/");

            // mkdirs also creates CColorSplash if that is missing; its result is ignored.
            if (!myDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                myDir.mkdirs();
            }

            File file = new File(myDir, fileName);
            // A failure here is only logged; opening the FileOutputStream below creates the file
            // too, or reaches the IOException branch.
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A file that cannot be opened or written ends the save here, with "".
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return outUri;
            }

            // This runs on the SaveImageTask background thread. The dialog can therefore be
            // dismissed both here and in onPostExecute.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Replaces the shared thumbnail with the filtered image, so screens that read
                // AppHelper.thumbnailBitmap afterwards see the saved result.
                AppHelper.thumbnailBitmap = bm;
                Intent newPhotoIdentified = new Intent(getActivity(), Montreal.class);
                newPhotoIdentified.putExtra("FinalURI", root + "/CColorSplash/Gallery/" + fileName);
                startActivity(newPhotoIdentified);
                ContentValues values = new ContentValues();
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date parsed = sourceFormat.parse("04/05/2010");
                SimpleDateFormat destFormat = new SimpleDateFormat("MMMM dd, yyyy");
                String dateCreated = destFormat.format(parsed);
                values.put("title", fileName);
                values.put("_display_name", fileName);
                values.put("description", fileName);
                // date_added is stored in seconds, so the millisecond clock is divided by 1000;
                // for example 12345 ms becomes 12 s.
                values.put("date_added", System.currentTimeMillis() / 1000);
                values.put("datetaken", "");
                values.put("date_modified", "");
                values.put("mime_type", "image/jpeg");
                values.put("orientation", 0);
                File parent = file.getParentFile();
                String path = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                // bucket_id is the hash of the lowercased parent path and bucket_display_name is
                // that folder's lowercased name ("gallery"), so MediaStore groups the file with
                // the others in that folder.
                values.put("bucket_id", path.hashCode());
                values.put("bucket_display_name", name);
                values.put("_size", file.length());
                values.put("_data", file.getAbsolutePath());
                ContentResolver cr = getActivity().getContentResolver();
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // outUri gets the path only after every step above succeeds. A
                // NullPointerException anywhere in this block leaves "", even though the file was
                // already written.
                Kamloops.currentActivity.finish();
                outUri = file.getPath().toString();
            } catch (NullPointerException ignored) {
            } catch (ParseException e) {
                e.printStackTrace();
                outUri = "";
            }
        } catch (NullPointerException ignored) {}
        return outUri;
    }

    /**
     * Takes the current shared thumbnail and rebuilds the curve list's adapter around it.
     */
    public void loadOriginalImage() {
        originalBitmap = AppHelper.thumbnailBitmap;
        setupFilterList();
    }

    /**
     * The buttons come from rootView and are stored in static fields, so resetAllChanges can
     * switch the apply icon. The reset icon is made visible here.
     */
    public void bindToolbarButtons(View rootView) {
        applyButton = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        resetImage = (ImageView) rootView.findViewById(R.id.imgReset);
        resetImage.setVisibility(View.VISIBLE);

        applyButton.setImageResource(R.drawable.ic_next);
        applyButton.setOnClickListener(this);
        resetImage.setOnClickListener(this);
    }

    /**
     * Needs toolbarArea from bindViews. The menu is inflated without attaching and then added to
     * toolbarArea. If a view is missing, the exception is logged and the listeners after it are
     * never set.
     */
    public void inflateFilterMenu() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            menuView = inflater.inflate(R.layout.photo_cascade_filter_menu, toolbarArea, false);
            toolbarArea.addView(menuView);

            mainMenuLayout = (LinearLayout) menuView.findViewById(R.id.LL_MainMenu);
            blurLayout = (LinearLayout) menuView.findViewById(R.id.fragment_Blur);
            sharpnessLayout = (LinearLayout) menuView.findViewById(R.id.LL_Sharpness);
            brightnessLayout = (LinearLayout) menuView.findViewById(R.id.LL_Brightness);
            contrastLayout = (LinearLayout) menuView.findViewById(R.id.LL_Contrast);
            saturationLayout = (LinearLayout) menuView.findViewById(R.id.LL_Saturation);
            vignetteLayout = (LinearLayout) menuView.findViewById(R.id.LL_Vignette);
            curveLayout = (LinearLayout) menuView.findViewById(R.id.LL_Curve);
            clearIcon = (ImageView) menuView.findViewById(R.id.ic_clear);
            seekBar = (SeekBar) menuView.findViewById(R.id.seekbar);
            progressValueText = (TextView) menuView.findViewById(R.id.txtProgressValue);

            curveLayout.setOnClickListener(this);
            brightnessLayout.setOnClickListener(this);
            contrastLayout.setOnClickListener(this);
            saturationLayout.setOnClickListener(this);
            vignetteLayout.setOnClickListener(this);
            sharpnessLayout.setOnClickListener(this);
            clearIcon.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * marginSeekBar runs from 0 to 255 and starts at 255. The label "100%" matches
     * onProgressChanged's formula: 255 * 100 / 255 = 100.
     */
    public void bindViews(View rootView) {
        gpuImageView = (GPUImageView) rootView.findViewById(R.id.MainGPUImageView);
        curveList = (HListView) rootView.findViewById(R.id.curve_List);
        toolbarArea = (LinearLayout) rootView.findViewById(R.id.toolbar_area);
        drawingContainer = (RelativeLayout) rootView.findViewById(R.id.drawing_view_container);
        paddingLayout = (LinearLayout) rootView.findViewById(R.id.fragment_padding);
        clearMarginIcon = (ImageView) rootView.findViewById(R.id.ic_clear_margin);
        marginSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarMargin);
        marginValueText = (TextView) rootView.findViewById(R.id.txtMarginProgressValue);
        marginSeekBar.setOnSeekBarChangeListener(this);
        marginSeekBar.setMax(255);
        marginSeekBar.setProgress(255);
        marginValueText.setText("100%");
    }

    /**
     * Runs on the background thread of SaveImageTask. It copies the drawing cache of
     * drawingContainer into a bitmap of the container's size, and that copy is used only if
     * capture() is interrupted. The name gets a random seven-digit number, for example
     * photox_2345678.jpg.
     */
    public String saveFilteredImage() {
        Bitmap mDrawingCache;
        mDrawingCache = Bitmap.createBitmap(drawingContainer.getWidth(), drawingContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mDrawingCache);
        canvas.drawBitmap(drawingContainer.getDrawingCache(), 0, 0, null);
        Bitmap mainBitmap;
        try {
            // capture() returns the GPU-rendered image with the whole filter group applied.
            mainBitmap = gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
            mainBitmap = mDrawingCache;
        }
        String saved = saveBitmap(mainBitmap, "photox_" + randomInt(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
        return saved;
    }

    /**
     * Sets the maximum first, so the stored value is not clamped to the previous panel's maximum.
     * The value is passed in before setMax can report the old progress under the new name.
     */
    private void showSlider(int value, int max) {
        seekBar.setMax(max);
        seekBar.setProgress(value);
    }

    /**
     * Builds a new dialog on every save. It cannot be cancelled by back or by an outside touch, so
     * it stays up until the save path dismisses it.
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
     * Every click first passes through the ad counter, then sets the apply icon to ic_true and
     * hides paddingLayout. Only the apply button itself switches the icon back to ic_next.
     */
    @Override
    public void onClick(View view) {
        loadBannerAd();
        clickCount++;
        applyButton.setImageResource(R.drawable.ic_true);
        paddingLayout.setVisibility(View.GONE);
        switch (view.getId()) {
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
                                // Restores the shared thumbnail, selects list entry 0, resets the
                                // five stored values and rebuilds every filter at neutral settings
                                // through initFilters.
                                gpuImageView.setImage(AppHelper.thumbnailBitmap);
                                selectedFilterIndex = 0;
                                ((FilterAdapter) curveList.getAdapter()).setSelectedIndex(0);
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
            case R.id.imgButtonImage: {
                applyButton.setImageResource(R.drawable.ic_next);
                // In state 0 the button saves. Otherwise it backs out of the open panel. The two
                // ifs cannot both run, because the first one sets currentState to 0 before the
                // second is checked.
                if (currentState == 0) {
                    new SaveImageTask().execute();
                } else {
                    if (currentState == 1) {
                        slideOutAndShow(curveList, menuView);
                        currentState = 0;
                    }
                    if (currentState == 2) {
                        slideOutAndShow(blurLayout, mainMenuLayout);
                        currentState = 0;
                    }
                }
            }
            break;
            case R.id.LL_Curve:
                // Before the curve list slides in, all five stored values are pushed into the
                // current controllers and a render is requested, so the filters show the stored
                // settings again.
                slideOutAndShow(menuView, curveList);
                if (contrastController != null) contrastController.adjust(contrastValue);
                if (saturationController != null) saturationController.adjust(saturationValue);
                if (vignetteController != null) vignetteController.adjust(vignetteValue);
                if (brightnessController != null) brightnessController.adjust(brightnessValue);
                if (sharpnessController != null) sharpnessController.adjust(sharpnessValue);
                gpuImageView.requestRender();
                currentState = 1;
                break;

            // Color Options //

            case R.id.LL_Brightness:
                // currentFilterName is set before showSlider because setProgress can call
                // onProgressChanged, which routes by name. Set afterwards, the value would be
                // stored under the panel opened before.
                slideOutAndShow(mainMenuLayout, blurLayout);
                currentFilterName = "Brightness";
                showSlider(brightnessValue, 100);
                progressValueText.setText("" + brightnessValue);
                currentState = 2;
                break;
            case R.id.LL_Contrast:
                slideOutAndShow(mainMenuLayout, blurLayout);
                currentFilterName = "Contrast";
                showSlider(contrastValue, 100);
                progressValueText.setText("" + contrastValue);
                currentState = 2;
                break;
            case R.id.LL_Saturation:
                slideOutAndShow(mainMenuLayout, blurLayout);
                currentFilterName = "Saturation";
                showSlider(saturationValue, 100);
                progressValueText.setText("" + saturationValue);
                currentState = 2;
                break;

            // Effect Options //

            case R.id.LL_Vignette:
                slideOutAndShow(mainMenuLayout, blurLayout);
                currentFilterName = "Vignette";
                // The vignette slider tops out at 75 and the sharpness slider at 50, so those
                // stored values never go past these limits.
                showSlider(vignetteValue, 75);
                progressValueText.setText("" + vignetteValue);
                currentState = 2;
                break;

            case R.id.LL_Sharpness:
                slideOutAndShow(mainMenuLayout, blurLayout);
                currentFilterName = "Sharpness";
                showSlider(sharpnessValue, 50);
                progressValueText.setText("" + sharpnessValue);
                currentState = 2;
                break;

            case R.id.ic_clear:
                // setProgress goes through onProgressChanged whenever the value changes, and that
                // stores the default and renders it. An empty name matches no case, so the clear
                // icon does nothing.
                switch (currentFilterName) {
                    case "Brightness":
                        seekBar.setProgress(50);
                        progressValueText.setText("50");
                        break;
                    case "Contrast":
                        seekBar.setProgress(50);
                        progressValueText.setText("50");
                        break;
                    case "Saturation":
                        seekBar.setProgress(50);
                        progressValueText.setText("50");
                        break;
                    case "Vignette":
                        seekBar.setProgress(75);
                        progressValueText.setText("75");
                        break;
                    case "Sharpness":
                        seekBar.setProgress(50);
                        progressValueText.setText("50%");
                        break;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters. appContext must be set before loadInterstitialAd, toolbarArea
        // before inflateFilterMenu, and filterList plus curveList before loadOriginalImage and
        // initFilters. Any exception ends the rest of the setup and is only logged.
        View rootView = inflater.inflate(R.layout.photo_cascade_fragment_filters,
                container, false);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        com.facebook.ads.AdSettings.addTestDevice(AppHelper.serviceKeyHex2);
        try {
            appContext = getActivity();
            loadInterstitialAd();
            FilterProvider filterProvider = FilterProvider.getInstance();
            filterList = filterProvider.getFilters();
            getActivity().setTitle("Filters");
            bindViews(rootView);
            bindToolbarButtons(rootView);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            // Gives the container the bitmap's pixel size, so the drawing cache read in
            // saveFilteredImage has the same dimensions.
            drawingContainer.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.thumbnailBitmap.getWidth(), AppHelper.thumbnailBitmap.getHeight()));
            gpuImageView.setImage(AppHelper.thumbnailBitmap);
            // The drawing cache is turned on and built here so that saveFilteredImage can read it
            // later.
            drawingContainer.setDrawingCacheEnabled(true);
            drawingContainer.buildDrawingCache();
            inflateFilterMenu();
            loadOriginalImage();
            initFilters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This lookup sits outside the try block, so BannerAdListener has a container even when
        // the setup above failed.
        adContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        return rootView;
    }

    /**
     * Both seekBar and marginSeekBar report here. marginSeekBar only updates its label; seekBar's
     * value is routed by currentFilterName. Each branch stores the value, pushes it through its
     * controller when one exists, and requests a render so the new parameter shows.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == marginSeekBar) {
            // The 0..255 range is shown as a whole-number percentage; progress 128 gives 12800 /
            // 255 = 50, so the label reads "50%".
            marginValueText.setText(progress * 100 / 255 + "%");
            return;
        }
        switch (currentFilterName) {
            case "Brightness":
                brightnessValue = progress;
                progressValueText.setText("" + brightnessValue);
                if (brightnessController != null) brightnessController.adjust(brightnessValue);
                gpuImageView.requestRender();
                break;
            case "Contrast":
                contrastValue = progress;
                progressValueText.setText("" + contrastValue);
                if (contrastController != null) contrastController.adjust(contrastValue);
                gpuImageView.requestRender();
                break;
            case "Saturation":
                saturationValue = progress;
                progressValueText.setText("" + saturationValue);
                if (saturationController != null) saturationController.adjust(saturationValue);
                gpuImageView.requestRender();
                break;
            case "Vignette":
                vignetteValue = progress;
                progressValueText.setText("" + vignetteValue);
                if (vignetteController != null) vignetteController.adjust(vignetteValue);
                gpuImageView.requestRender();
                break;
            case "Sharpness":
                sharpnessValue = progress;
                progressValueText.setText("" + sharpnessValue);
                if (sharpnessController != null) sharpnessController.adjust(sharpnessValue);
                gpuImageView.requestRender();
                break;
        }
    }

    /**
     * Values are applied in onProgressChanged while the thumb moves, so nothing is needed when a
     * drag starts or stops.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Shows a non-cancelable progress dialog, saves on a background thread and dismisses the
     * dialog in onPostExecute. The result is the saved path; a failed save ("" or null) is told
     * to the user.
     */
    private class SaveImageTask extends AsyncTask<Object, Object, String> {

        /**
         * Any exception from saving becomes null, which dismissLoadingDialog reports as a failure
         * just like "".
         */
        protected String processImage(Object... params) {
            try {
                return saveFilteredImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected String doInBackground(Object... filteredResult) {
            return processImage(filteredResult);
        }

        @Override
        protected void onPostExecute(String modifiedFile) {
            dismissLoadingDialog(modifiedFile);
        }

        protected void dismissLoadingDialog(String modifiedFile) {
            super.onPostExecute(modifiedFile);
            // The dialog is dismissed here even when saveBitmap has already dismissed it.
            progressDialog.dismiss();
            if (TextUtils.isEmpty(modifiedFile)) {
                Toast.makeText(getActivity(), "Cannot save image", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Holds the two panels for one swap. When the exit animation ends, the outgoing view is hidden
     * and the incoming view slides in.
     */
    static class ViewSwapListener implements Animation.AnimationListener {
        final View outgoingView;
        final View incomingView;
        ViewSwapListener(View outgoingView, View incomingView) {
            this.outgoingView = outgoingView;
            this.incomingView = incomingView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the listener on the animation that just ended; the shared static
            // slideAnimation may already hold a newer one.
            animation.setAnimationListener(null);
            outgoingView.clearAnimation();
            // GONE stops the old panel from taking layout space, which lets the incoming panel
            // take its place.
            outgoingView.setVisibility(View.GONE);
            slideInView(incomingView);
            incomingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for enter animations. When the animation ends, it detaches itself and clears the
     * animation, and the view stays visible.
     */
    static class ClearAnimationListener implements Animation.AnimationListener {

        final View view;
        ClearAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setAnimationListener(null);
            view.clearAnimation();
        }

    }

    /**
     * Once the banner loads, anything already in adContainer is removed and this banner is added
     * in its place. adContainer is static and set at the end of onCreateView. Any exception while
     * adding is only logged.
     */
    static class BannerAdListener extends AdListener {

        final AdView adView;
        BannerAdListener(AdView adView) {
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
     * An inner class, because it updates selectedFilterIndex and reloads curveFilter on the
     * fragment. It shares the adapter with the list, so the selected index and the highlight stay
     * the same.
     */
    class FilterItemClickListener implements AdapterView.OnItemClickListener {

        final FilterAdapter adapter;
        FilterItemClickListener(FilterAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Tapping the item that is already selected changes nothing and loads no ad.
            if (adapter.getSelectedIndex() != position) {
                adapter.setSelectedIndex(position);
                selectedFilterIndex = position;
                // The new preset is loaded into the existing curveFilter, and setting filterGroup
                // on the view again makes the changed curve take effect.
                curveFilter.setFromCurveFileInputStream(getResources().openRawResource(filterList.get(position).getRawResId()));
                gpuImageView.setFilter(filterGroup);
                // This ad check runs without incrementing clickCount, so it sees the same count as
                // the previous menu click.
                loadBannerAd();
            }
        }
    }

}
