/*
 * Drives a photo-editing screen that shows the picture in a GPUImageView and lets the user stack
 * GPU filters on it: a tone curve picked from a horizontal list, or a color-mask or lens blend
 * picked from a recycler and built as a GPUImageFilterGroup. onCreateView wires the views, reads
 * two JSON assets into static mask lists and starts loading an interstitial. Taps go through
 * onClick, which swaps menu panels by sliding one out and the next in, while the integer menuState
 * records which panel is open. applyFilterDelayed and applyMaskDelayed show a progress dialog and,
 * one second later, run ApplyColorTask or ApplyMaskTask to build and apply the filter group.
 * Saving captures the rendered view on a worker thread, writes a JPEG to external storage,
 * registers it with MediaStore and opens Montreal. Most state is static, so the static helpers
 * depend on initViews having stored the activity and views first.
 */
package com.velvatix.photoeditorpro.colorsplash.StJohns;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
import com.velvatix.photoeditorpro.colorsplash.filter.FilterAdapter;
import com.velvatix.photoeditorpro.colorsplash.filter.FilterItem;
import com.velvatix.photoeditorpro.colorsplash.filter.FilterProvider;
import com.velvatix.photoeditorpro.colorsplash.model.ColorMaskItem;
import com.velvatix.photoeditorpro.colorsplash.model.FilterResourceItem;
import com.velvatix.photoeditorpro.colorsplash.model.LensMaskItem;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.velvatix.photoeditorpro.colorsplash.util.FilterHelper;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class GradientFragment extends Fragment implements View.OnClickListener {

    /**
     * The top-bar action button; onClick sets its icon to ic_true on any tap, and handleBack or an
     * action-button tap sets it back to ic_next.
     */
    static ImageView imageButton;
    /**
     * Which panel is open: 0 the main menu, 1 the curve list, 2 the mask recycler (gradient or
     * lens), 3 the IES layout. onClick sets it when a panel opens, and both onClick and handleBack
     * put it back to 0 when the panel closes.
     */
    static int menuState = 0;

    private static GPUImageView gpuImageView;
    static RecyclerView recyclerView2, recyclerView, filterRecycler;
    static LinearLayout mainMenuLayout, mainMenu, iesLayout;
    LinearLayout curveButton, gradientButton, iesButton, lightButton;

    /**
     * Overlay for the screen-blend layer in applyDefaultFilter, decoded lazily from the first
     * curve image while still null; being static, it outlives a single fragment instance.
     */
    public static Bitmap baseBitmap = null;
    ImageView editImage;
    /**
     * Starts at -1; initFilters puts it and selectedColorIndex back to -1 each time the menus are
     * built.
     */
    public static int lastLensIndex = -1;
    /**
     * Set by onClick before showModeList runs: "Gradient" shows the color masks, and any other
     * value, such as "Lences", shows the lens masks.
     */
    public static String currentMode = "ColorBlend";
    LinearLayoutManager recyclerLayoutManager, recyclerLayoutManager2;

    private static RelativeLayout finalImageLayout;
    static RelativeLayout adViewContainer;
    int screenHeight, screenWidth;
    public static ApiConfig apiConfig;

    private static RelativeLayout gpuLayout;
    ImageView resetImage;
    JSONObject currentJson;
    /**
     * Filled from the "Masks" arrays of def.json (color) and def1.json (lens); list positions are
     * the indexes the apply tasks use into the matching FilterHelper image arrays.
     */
    public static ArrayList<ColorMaskItem> colorMaskItems;
    public static ArrayList<LensMaskItem> lensMaskItems;
    public static ArrayList<FilterResourceItem> gradientItems;
    public static ArrayList<FilterResourceItem> curveItems;

    List<FilterItem> filterItems;
    /**
     * Replaced with a new group by applyDefaultFilter, initFilters and at the start of each apply
     * task, so it holds the most recently built group, whether or not that group was applied.
     */
    public static GPUImageFilterGroup filterGroup;
    GPUImageToneCurveFilter curveFilter;

    static HListView curveList;
    int selectedFilterIndex = 0;
    /**
     * Created by initFilters and reused by applyDefaultFilter, which gives them their overlay
     * bitmaps.
     */
    static GPUImageScreenBlendFilter imageFilter;
    static GPUImageColorBlendFilter colorFilter;
    ArrayList<FilterResourceItem> frameItems;
    ArrayList<FilterResourceItem> lightItems = null;
    public static int selectedColorIndex = -1;

    private static InterstitialAd interstitialAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Set in initViews and used as the context for every static helper, so none of them can run
     * before initViews.
     */
    private static Activity activity;
    /**
     * Holds only the latest dialog: showProgress replaces it on every call, and dismissProgress
     * and saveBitmap close whichever dialog it holds at that moment.
     */
    private static ProgressDialog progressDialog;
    private static Animation animation;


    /**
     * Inclusive at both ends: nextInt(max - min + 1) yields 0..max-min and adding min shifts it;
     * for 1000000 and 5000000 that is nextInt(4000001) + 1000000, so 1000000 to 5000000.
     */
    private int randomInRange(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Scales every pixel's alpha by opacity/255 while keeping its color, by drawing with DST_IN a
     * color whose only nonzero byte is alpha. A mutable source is changed in place and returned;
     * an immutable one is first copied to a mutable ARGB_8888 bitmap.
     */
    public static Bitmap applyAlpha(Bitmap src, int opacity) {
        Bitmap retVal = src.isMutable() ? src
                : src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(retVal);

        // Only the low 8 bits of opacity are used: 153 becomes 0x99000000 and keeps 60% of each
        // pixel's alpha, 255 leaves the bitmap as it is, and 0 makes it fully transparent.
        int color = ((opacity & 0xFF) << 24);
        canvas.drawColor(color, PorterDuff.Mode.DST_IN);

        return retVal;
    }


    /**
     * Hides the add button, shows the action button and the done area, and sends action-button
     * taps to onClick.
     */
    private void setupButtons(View RootView) {
        ImageView imgButtonAdd = (ImageView) RootView.findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setVisibility(View.GONE);

        imageButton = (ImageView) RootView.findViewById(R.id.imgButtonImage);
        imageButton.setVisibility(View.VISIBLE);

        resetImage = (ImageView) RootView.findViewById(R.id.imgReset);
        LinearLayout doneLayout = (LinearLayout) RootView.findViewById(R.id.LL_Done);
        doneLayout.setVisibility(View.VISIBLE);

        imageButton.setOnClickListener(this);
    }

    /**
     * Stores the activity first because every static helper uses it, then sizes the GPU area as a
     * square, loads both mask lists and builds the menus. One try covers the whole sequence, so a
     * failure at any step leaves every later step undone.
     */
    private void initViews(View RootView) {
        try {

            activity = getActivity();
            apiConfig = new ApiConfig(getActivity());

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();  // deprecated
            screenHeight = display.getHeight();  // deprecated

            editImage = (ImageView) RootView.findViewById(R.id.imgEdit);
            editImage.setOnClickListener(this);

            gpuLayout = (RelativeLayout) RootView.findViewById(R.id.RL_GPU);
            gpuLayout.setDrawingCacheEnabled(true);
            gpuLayout.buildDrawingCache();

            adViewContainer = (RelativeLayout) RootView.findViewById(R.id.adViewContainer);
            // The mask lists are created before loadColorMasks and loadLensMasks, which call
            // size() and clear() on them.
            colorMaskItems = new ArrayList<>();
            lensMaskItems = new ArrayList<>();

            gpuImageView = (GPUImageView) RootView.findViewById(R.id.GPUImageViewCroppedImage);
            finalImageLayout = (RelativeLayout) RootView.findViewById(R.id.FL_ImageFinal);
            // Width and height are both screenWidth, for example 1080x1080 on a screen 1080 pixels
            // wide, so the edited image area is square.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            gpuLayout.setLayoutParams(layoutParams);
            gpuLayout.setDrawingCacheEnabled(true);
            gpuLayout.buildDrawingCache();
            // loadColorMasks reads def.json; loadLensMasks reads def1.json on its own, so the
            // string returned by the readDef1Json call below is not kept.
            loadColorMasks();

            readDef1Json();
            loadLensMasks();
            filterRecycler = (RecyclerView) RootView.findViewById(R.id.recycler_view);
            // filterRecycler is assigned before initMenuViews because showModeList later sets that
            // recycler's adapter.
            initMenuViews(RootView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Finds the menu panels and the curve list, then builds the curve adapter through
     * setupDefaults, the blend filters through initFilters and the frame and light recyclers
     * through initItemLists. Like initViews, one try covers it all, so a failure skips the
     * remaining steps.
     */
    private void initMenuViews(View RootView) {
        try {

            mainMenuLayout = (LinearLayout) RootView.findViewById(R.id.LL_Main_Menu);
            curveButton = (LinearLayout) RootView.findViewById(R.id.LL_Curve);
            gradientButton = (LinearLayout) RootView.findViewById(R.id.LL_Gradient);
            iesButton = (LinearLayout) RootView.findViewById(R.id.LL_Ies);
            lightButton = (LinearLayout) RootView.findViewById(R.id.LL_Light);
            mainMenu = (LinearLayout) RootView.findViewById(R.id.MainMenu);
            iesLayout = (LinearLayout) RootView.findViewById(R.id.LL_IES);
            curveList = (HListView) RootView.findViewById(R.id.curve_List);

            // All four panel buttons share onClick, which tells them apart by view id.
            curveButton.setOnClickListener(this);
            gradientButton.setOnClickListener(this);
            iesButton.setOnClickListener(this);
            lightButton.setOnClickListener(this);

            // filterItems must be set before setupDefaults, whose setupCurveList hands this list
            // to the curve adapter.
            filterItems = FilterProvider.getInstance().getFilters();
            setupDefaults();

            recyclerView = (RecyclerView) RootView.findViewById(R.id.recyclerView);
            recyclerView2 = (RecyclerView) RootView.findViewById(R.id.recyclerView2);


            initFilters();
            initItemLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-step group, a screen blend with baseBitmap and then a color blend with
     * AppHelper.cachedBitmap2, and shows it. Each overlay is decoded from the first image of its
     * FilterHelper array only while it is still null. It needs initFilters to have created
     * imageFilter and colorFilter, and initViews to have set activity and gpuImageView.
     */
    public static void applyDefaultFilter() {
        if (baseBitmap == null) {
            baseBitmap = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.curveImages[0]);
        }
        if (AppHelper.cachedBitmap2 == null) {
            AppHelper.cachedBitmap2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.gradientImages[0]);
        }
        imageFilter.setBitmap(baseBitmap);
        colorFilter.setBitmap(AppHelper.cachedBitmap2);
        // Filter order is the pipeline order: the screen blend runs first and its output feeds the
        // color blend.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(imageFilter);
        filterGroup.addFilter(colorFilter);
        gpuImageView.setFilter(filterGroup);
    }

    /**
     * Carries the tapped position into the delayed callback, so ApplyColorTask starts on the
     * handler's thread a second after the dialog appears.
     */
    static class FilterTaskRunnable implements Runnable {
        final int position;

        FilterTaskRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            try {
                new ApplyColorTask(position).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog at once, then waits 1000 ms before starting ApplyColorTask; that task's
     * onPostExecute calls dismissProgress, which waits another 1000 ms, so the dialog stays up
     * about two seconds plus the work. new Handler() binds to the calling thread's Looper, so the
     * caller needs one, as the main thread has.
     */
    public static void applyFilterDelayed(int position) {
        try {
            showProgress();
            new Handler().postDelayed(new FilterTaskRunnable(position), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as FilterTaskRunnable, but starts ApplyMaskTask for a lens position.
     */
    static class MaskTaskRunnable implements Runnable {
        final int position;

        MaskTaskRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            try {
                new ApplyMaskTask(position).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lens counterpart of applyFilterDelayed, with the same 1000 ms wait before ApplyMaskTask and
     * the same delayed dismissal afterwards.
     */
    public static void applyMaskDelayed(int position) {
        try {
            showProgress();
            new Handler().postDelayed(new MaskTaskRunnable(position), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached by animateIn to the slide-in; when it ends, the animation is dropped from the view,
     * which stays visible.
     */
    static class HideAnimationListener implements Animation.AnimationListener {
        final View view;

        HideAnimationListener(View v) {
            view = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the listener on the animation that ended, not on a newer one in the static
            // field.
            animation.setAnimationListener(null);
            view.clearAnimation();
        }
    }

    /**
     * Plays holder_bottom_fast on the view; called from ShowAnimationListener once the outgoing
     * view is hidden, and the new animation replaces the one in the static field.
     */
    private static void animateIn(View view) {
        animation = AnimationUtils.loadAnimation(
                activity, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new HideAnimationListener(view));
    }

    /**
     * Second half of animateOutThenIn: when the outgoing slide ends, it hides that view, starts
     * the slide-in on the next view and makes that view visible.
     */
    static class ShowAnimationListener implements Animation.AnimationListener {
        final View view, nextView;

        ShowAnimationListener(View view, View nextView) {
            this.view = view;
            this.nextView = nextView;
        }


        @Override
        public void onAnimationEnd(Animation animation) {
            // Detaches the animation that just finished; the static field may already hold a
            // newer one.
            animation.setAnimationListener(null);
            view.clearAnimation();
            // GONE rather than INVISIBLE, so the hidden panel also gives up its layout space to
            // the one coming in.
            view.setVisibility(View.GONE);
            animateIn(nextView);
            nextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Swaps two panels: the outgoing view plays holder_bottom_back_fast, and only after that ends
     * does ShowAnimationListener hide it and slide the incoming view in, so the two never animate
     * at once. Each listener keeps its own pair of views, so a second call before the first ends
     * does not change which views the first call swaps.
     */
    public static void animateOutThenIn(View outgoing, View incoming) {
        animation = AnimationUtils.loadAnimation(
                activity, R.anim.holder_bottom_back_fast);
        outgoing.startAnimation(animation);
        animation
                .setAnimationListener(new ShowAnimationListener(outgoing, incoming));
    }


    /**
     * Puts the banner on screen only once it has loaded, replacing whatever the container held; a
     * failed load leaves the container unchanged.
     */
    static class AdLoadedListener extends AdListener {
        final AdView adView;

        AdLoadedListener(AdView v) {
            adView = v;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                adViewContainer.removeAllViews();
                adViewContainer.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onClick and from curve selection before clickCount is incremented. Since
     * clickCount starts at 1, the second counted tap sees 2 and requests a banner, and counts 7,
     * 14, 21 and so on start a Facebook interstitial.
     */
    public static void showAds() {

        if (clickCount == 2) {

            try {
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(AppHelper.adUnitIdInterstitial);
                // The request registers AppHelper.serviceKeyHex1 as a test device.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdLoadedListener(adView));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Taps in onClick and in the curve list share this one count, so both move it toward the
        // next multiple of 7.
        if (clickCount % 7 == 0)
            loadFacebookInterstitial();
    }

    /**
     * Starts at 1 and is incremented right after each showAds call in onClick and
     * FilterItemClickListener; it is static, so it carries over to new fragment instances.
     */
    static int clickCount = 1;

    /**
     * Back handling driven by menuState: on the main menu (0) it asks before leaving, and in a
     * panel (1 to 3) it sets menuState to 0 and slides the panel out and its menu back in. Any
     * other value only resets the action icon.
     */
    public static void handleBack() {
        imageButton.setImageResource(R.drawable.ic_next);
        switch (menuState) {


            case 0:
                // Confirming finishes ThunderBay.activity and opens Edmonton with a slide
                // transition; cancelling only closes the dialog, so the edits stay.
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {

                                ThunderBay.activity.finish();
                                activity.startActivity(new Intent(activity, Edmonton.class));
                                ThunderBay.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        })
                        .show();
                break;


            case 1:
                menuState = 0;
                // The curve list and the mask recycler both return to mainMenuLayout.
                animateOutThenIn(curveList, mainMenuLayout);

                break;


            case 2:

                menuState = 0;
                animateOutThenIn(filterRecycler, mainMenuLayout);

                break;

            case 3:

                menuState = 0;
                // The IES panel was opened from mainMenu, not mainMenuLayout, so it returns there.
                animateOutThenIn(iesLayout, mainMenu);
                break;


        }
    }

    /**
     * Shows a new modal dialog that neither back nor an outside tap can cancel, and keeps it in
     * progressDialog for the later dismissal.
     */
    public static void showProgress() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    /**
     * Dismisses progressDialog 1000 ms after the call, not at once; errors from dismiss, such as a
     * null field, are dropped inside the runnable.
     */
    public static void dismissProgress() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The save happens on a worker thread between showProgress and dismissProgress. saveBitmap may
     * close the dialog first. A failed save is told to the user.
     */
    private class SaveImageTask extends AsyncTask<Object, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        /**
         * Any exception from captureAndSave becomes a null result, which onPostExecute treats like
         * the empty string.
         */
        @Override
        protected String doInBackground(Object[] objects) {
            try {

                return captureAndSave();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            // TextUtils.isEmpty is true for both the null from an exception and the "" from
            // saveBitmap, so either one shows the toast.
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(activity, "Cannot save image", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Every tap first counts toward ads and sets the action icon to ic_true. The panel buttons
     * then record their panel in menuState and swap it in. The action button saves on the main
     * menu, or otherwise closes the open panel, and resets the icon to ic_next.
     */
    @Override
    public void onClick(View view) {

        showAds();
        clickCount++;
        imageButton.setImageResource(R.drawable.ic_true);
        switch (view.getId()) {

            case R.id.LL_Curve:
                menuState = 1;

                animateOutThenIn(mainMenuLayout, curveList);
                break;


            case R.id.LL_Gradient:
                // currentMode must be set before showModeList, which chooses the adapter from it;
                // "Gradient" shows the color masks in filterRecycler.
                currentMode = "Gradient";
                menuState = 2;

                showModeList(currentMode);

                animateOutThenIn(mainMenuLayout, filterRecycler);
                break;

            case R.id.LL_Ies:
                menuState = 3;
                animateOutThenIn(mainMenu, iesLayout);
                break;

            case R.id.LL_Light:
                // Any mode other than "Gradient" loads the lens masks; Light and Gradient share
                // menuState 2 because both use filterRecycler.
                currentMode = "Lences";

                showModeList(currentMode);

                menuState = 2;

                animateOutThenIn(mainMenuLayout, filterRecycler);
                break;
            case R.id.imgButtonImage:

                imageButton.setImageResource(R.drawable.ic_next);
                // Saving happens only from the main menu; in a panel the same button acts like
                // handleBack cases 1 to 3 and closes it.
                if (menuState == 0) {
                    // A new task instance each time, because an AsyncTask can be executed only
                    // once.
                    new SaveImageTask().execute();

                } else {
                    switch (menuState) {


                        case 1:
                            menuState = 0;
                            animateOutThenIn(curveList, mainMenuLayout);


                            break;


                        case 2:

                            menuState = 0;
                            animateOutThenIn(filterRecycler, mainMenuLayout);


                            break;

                        case 3:

                            menuState = 0;

                            animateOutThenIn(iesLayout, mainMenu);


                            break;


                    }
                }
                break;


        }
    }

    /**
     * Each row of the curve list previews one filter from filterItems on sourceBitmap;
     * setupDefaults assigns sourceBitmap before calling this, so the adapter receives the preview
     * image.
     */
    private void setupCurveList() {
        FilterAdapter adapter = new FilterAdapter(getActivity(), filterItems, sourceBitmap);

        curveList.setAdapter(adapter);
        curveList.setOnItemClickListener(new FilterItemClickListener(adapter));
    }

    /**
     * Set from AppHelper.previewBitmap in setupDefaults and used here only as the curve adapter's
     * preview source.
     */
    Bitmap sourceBitmap;

    /**
     * Shows the Google interstitial only once it has loaded; any exception, including a null
     * interstitialAd before the first load, is dropped.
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
     * Creates a new interstitial for the placement id and shows it as soon as it loads. A load
     * error hands over to loadAdmobInterstitial, whose own load failure calls back here, so while
     * both fail the two networks keep being asked in turn.
     */
    private static void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, AppHelper.facebookInterstitialPlacementId);
        facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                facebookInterstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                loadAdmobInterstitial();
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
     * Builds a new interstitialAd on each call, starts loading it, then attaches a listener that
     * shows it when loaded and falls back to Facebook on failure. Exceptions while creating it or
     * setting the unit id are swallowed, and loadAd is still called afterwards.
     */
    private static void loadAdmobInterstitial() {
        try {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd
                    .setAdUnitId(AppHelper.adUnitIdNative);
        } catch (NullPointerException ignored) {
        } catch (Exception ignored) {
        }
        interstitialAd
                .loadAd(new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1)
                        .build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadFacebookInterstitial();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                showInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });
    }


    /**
     * Creates the tone-curve filter that curve taps refill, takes AppHelper.previewBitmap as the
     * preview source, then builds the curve list; both assignments must come before setupCurveList
     * reads them.
     */
    public void setupDefaults() {
        curveFilter = new GPUImageToneCurveFilter();
        sourceBitmap = AppHelper.previewBitmap;
        setupCurveList();
    }

    /**
     * Applies a curve when a different row is tapped: the adapter's selection, selectedFilterIndex
     * and the curve filter are updated, and that filter replaces whatever the image view showed,
     * including any mask group. Tapping the row that is already selected does nothing, not even an
     * ad count.
     */
    class FilterItemClickListener implements AdapterView.OnItemClickListener {
        final FilterAdapter adapter;

        FilterItemClickListener(FilterAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (adapter.getSelectedIndex() != position) {
                adapter.setSelectedIndex(position);
                selectedFilterIndex = position;
                // The same curveFilter object is refilled from the raw resource of filterItems at
                // the tapped position, so the list rows and filterItems must share index order.
                curveFilter
                        .setFromCurveFileInputStream(getResources().openRawResource(
                                filterItems.get(position).getRawResId()));
                gpuImageView.setFilter(curveFilter);

                showAds();

                clickCount++;


            }

        }
    }

    /**
     * Fills filterRecycler with a new horizontal layout manager and adapter for the mode:
     * "Gradient" uses StickerListAdapter over colorMaskItems, and every other string, including
     * "Lences", uses StickerAdapter over lensMaskItems.
     */
    public void showModeList(String mode) {
        switch (mode) {


            case "Gradient":
                StickerListAdapter stickerListAdapter = new StickerListAdapter(colorMaskItems, getActivity());
                filterRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                filterRecycler.setAdapter(stickerListAdapter);
                break;

            case "Lences":
            default:
                StickerAdapter stickerAdapter = new StickerAdapter(lensMaskItems, getActivity());
                filterRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                filterRecycler.setAdapter(stickerAdapter);
        }
    }

    /**
     * Reads the def1.json asset as UTF-8 with a single read into a buffer sized by available();
     * returns null if the asset cannot be opened or read.
     */
    public String readDef1Json() {
        String defJsonData;
        try {
            InputStream is = getActivity().getAssets().open("def1.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            defJsonData = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return defJsonData;
    }

    /**
     * Builds the filter group for the color mask at position. doInBackground does nothing, so all
     * decoding and filter setup run in onPostExecute on the main thread. position indexes both
     * colorMaskItems and FilterHelper.colorMaskImages, so the JSON masks and the image array must
     * line up.
     */
    public static class ApplyColorTask extends AsyncTask<Void, Void, Void> {
        int position = 0;
        ColorMaskItem colorItem;

        public ApplyColorTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The static filterGroup is replaced right away, even if nothing ends up applied and
            // the view keeps its previous filter.
            filterGroup = new GPUImageFilterGroup();
            boolean filterApplied = false;
            colorItem = colorMaskItems.get(position);
            try {
                // Grayscale goes first: saturation 0.0 removes color, and any blend added below
                // then works on the gray image. Only the exact string "ON" turns it on; a null
                // value throws and is skipped.
                if (colorItem.getGrayScale().equals("ON")) {
                    filterApplied = true;
                    filterGroup.addFilter(new GPUImageSaturationFilter(0.0f));
                }
            } catch (Exception e) {
            }


            try {

                // The blend checks below compare one string with different literals, so at most
                // one of them adds a layer. Names must match exactly, case included, such as
                // "Color Dodge", "ColorBurn" and "Soft light"; a null blend mode makes every check
                // throw and be skipped.
                if (colorItem.getBlendMode().equals("Color")) {
                    filterApplied = true;
                    // Each application decodes the mask image anew, so applyAlpha's in-place
                    // change on a mutable result touches only this decoded bitmap.
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageColorBlendFilter mFilterColor = new GPUImageColorBlendFilter();
                    // Mask strength is a percentage mapped to 0..255 with integer math: "60" gives
                    // 255 * 60 / 100 = 153 and "100" gives 255. A non-numeric value throws after
                    // filterApplied is already true, so this layer is dropped while the group is
                    // still applied.
                    mFilterColor.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterColor);
                }
            } catch (Exception e) {
            }
            try {

                if (colorItem.getBlendMode().equals("Difference")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageDifferenceBlendFilter mFilterCombine = new GPUImageDifferenceBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }
            try {

                if (colorItem.getBlendMode().equals("ColorBurn")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageColorBurnBlendFilter mFilterCombine = new GPUImageColorBurnBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }
            try {

                if (colorItem.getBlendMode().equals("Color Dodge")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageColorDodgeBlendFilter mFilterCombine = new GPUImageColorDodgeBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Darken")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageDarkenBlendFilter mFilterCombine = new GPUImageDarkenBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Dissolve")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageDissolveBlendFilter mFilterCombine = new GPUImageDissolveBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Exclusion")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());
                    GPUImageExclusionBlendFilter mFilterCombine = new GPUImageExclusionBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Hard Light")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());
                    GPUImageHardLightBlendFilter mFilterCombine = new GPUImageHardLightBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Lighten")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());
                    GPUImageLightenBlendFilter mFilterCombine = new GPUImageLightenBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {

            }


            try {

                if (colorItem.getBlendMode().equals("Add")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageAddBlendFilter mFilterCombine = new GPUImageAddBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Divide")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageDivideBlendFilter mFilterCombine = new GPUImageDivideBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Multiply")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());
                    GPUImageMultiplyBlendFilter mFilterCombine = new GPUImageMultiplyBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Overlay")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());
                    GPUImageOverlayBlendFilter mFilterCombine = new GPUImageOverlayBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Hue")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());
                    GPUImageHueBlendFilter mFilterCombine = new GPUImageHueBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Saturation")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageSaturationBlendFilter mFilterCombine = new GPUImageSaturationBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Luminosity")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());
                    GPUImageLuminosityBlendFilter mFilterCombine = new GPUImageLuminosityBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Linear Burn")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageLinearBurnBlendFilter mFilterCombine = new GPUImageLinearBurnBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Soft light")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageSoftLightBlendFilter mFilterCombine = new GPUImageSoftLightBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (colorItem.getBlendMode().equals("Subtract")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.colorMaskImages.get(position).getResId());

                    GPUImageSubtractBlendFilter mFilterCombine = new GPUImageSubtractBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(colorItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            // With grayscale off and no matching blend mode, the view keeps its current filter;
            // dismissProgress runs either way, so the dialog closes.
            if (filterApplied) {
                try {


                    gpuImageView.setFilter(filterGroup);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            dismissProgress();
        }
    }

    /**
     * Same pattern as ApplyColorTask for the lens at position, with up to three layers in this
     * order: the lens itself as a screen blend, grayscale, then one blend-mode layer. position
     * indexes lensMaskItems, FilterHelper.lensImages and FilterHelper.lensEffectImages.
     */
    public static class ApplyMaskTask extends AsyncTask<Void, Void, Void> {
        int position = 0;
        LensMaskItem lensItem;

        public ApplyMaskTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            filterGroup = new GPUImageFilterGroup();
            boolean filterApplied = false;

            lensItem = lensMaskItems.get(position);
            try {
                // A lens named "Normal", in any letter case, adds no lens layer; a null lens
                // throws, is logged and skipped.
                if (!lensItem.getLens().equalsIgnoreCase("Normal")) {
                    filterApplied = true;


                    // The lens layer uses lensImages, while the blend layer below uses
                    // lensEffectImages, both at the same position.
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensImages.get(position).getResId());

                    GPUImageScreenBlendFilter imgCdFilter = new GPUImageScreenBlendFilter();
                    // The lens layer's strength comes from the lens's own opacity; the blend
                    // layer below uses getOpacity.
                    imgCdFilter.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getLensOpacity()) / 100)));
                    // Added first, so the lens is screened onto the original image before
                    // grayscale and the second blend.
                    filterGroup.addFilter(imgCdFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (lensItem.getGrayScale().equals("ON")) {
                    filterApplied = true;

                    // Grayscale comes after the lens layer here, unlike in ApplyColorTask where it
                    // comes first, so the lens's color is removed as well.
                    filterGroup.addFilter(new GPUImageSaturationFilter(0.0f));
                }
            } catch (Exception e) {
            }

            try {

                // Unlike the color masks, lenses also accept "Screen" as a blend mode; as in
                // ApplyColorTask, at most one of these checks can match.
                if (lensItem.getBlendMode().equals("Screen")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageScreenBlendFilter mFilterCombine = new GPUImageScreenBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }

            try {

                if (lensItem.getBlendMode().equals("Difference")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageDifferenceBlendFilter mFilterCombine = new GPUImageDifferenceBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }

            try {

                if (lensItem.getBlendMode().equals("ColorBurn")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageColorBurnBlendFilter mFilterCombine = new GPUImageColorBurnBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Color Dodge")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageColorDodgeBlendFilter mFilterCombine = new GPUImageColorDodgeBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Darken")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageDarkenBlendFilter mFilterCombine = new GPUImageDarkenBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Dissolve")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageDissolveBlendFilter mFilterCombine = new GPUImageDissolveBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Exclusion")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageExclusionBlendFilter mFilterCombine = new GPUImageExclusionBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Hard Light")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageHardLightBlendFilter mFilterCombine = new GPUImageHardLightBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Lighten")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageLightenBlendFilter mFilterCombine = new GPUImageLightenBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {

            }


            try {

                if (lensItem.getBlendMode().equals("Add")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageAddBlendFilter mFilterCombine = new GPUImageAddBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Divide")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageDivideBlendFilter mFilterCombine = new GPUImageDivideBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Multiply")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageMultiplyBlendFilter mFilterCombine = new GPUImageMultiplyBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Overlay")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageOverlayBlendFilter mFilterCombine = new GPUImageOverlayBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Color")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageColorBlendFilter mFilterColor = new GPUImageColorBlendFilter();
                    mFilterColor.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterColor);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Hue")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageHueBlendFilter mFilterCombine = new GPUImageHueBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Saturation")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageSaturationBlendFilter mFilterCombine = new GPUImageSaturationBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Luminosity")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());
                    GPUImageLuminosityBlendFilter mFilterCombine = new GPUImageLuminosityBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Linear Burn")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageLinearBurnBlendFilter mFilterCombine = new GPUImageLinearBurnBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Soft light")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageSoftLightBlendFilter mFilterCombine = new GPUImageSoftLightBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }


            try {

                if (lensItem.getBlendMode().equals("Subtract")) {
                    filterApplied = true;
                    Bitmap input2 = BitmapFactory.decodeResource(activity.getResources(), FilterHelper.lensEffectImages.get(position).getResId());

                    GPUImageSubtractBlendFilter mFilterCombine = new GPUImageSubtractBlendFilter();
                    mFilterCombine.setBitmap(applyAlpha(input2, (255 * Integer.parseInt(lensItem.getOpacity()) / 100)));
                    filterGroup.addFilter(mFilterCombine);
                }
            } catch (Exception e) {
            }

            // Nothing is applied when the lens is "Normal", grayscale is off and no blend mode
            // matches; the progress dialog is dismissed in every case.
            if (filterApplied) {
                try {


                    gpuImageView.setFilter(filterGroup);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            dismissProgress();
        }
    }

    /**
     * Creates the two overlay filters that applyDefaultFilter fills in and an empty group, and
     * resets both selection indexes to -1; it must run before applyDefaultFilter.
     */
    public void initFilters() {
        imageFilter = new GPUImageScreenBlendFilter();
        colorFilter = new GPUImageColorBlendFilter();
        filterGroup = new GPUImageFilterGroup();
        selectedColorIndex = lastLensIndex = -1;
    }

    /**
     * Refills the four resource lists from the FilterHelper id arrays, one FilterResourceItem per
     * id in array order, clearing existing lists first so repeated calls add no duplicates.
     */
    public void initItemLists() {
        if (curveItems == null)
            curveItems = new ArrayList<>();
        else
            curveItems.clear();

        if (gradientItems == null)
            gradientItems = new ArrayList<>();
        else
            gradientItems.clear();

        if (lightItems == null)
            lightItems = new ArrayList<>();
        else
            lightItems.clear();

        if (frameItems == null)
            frameItems = new ArrayList<>();
        else
            frameItems.clear();


        for (int id : FilterHelper.curveImages) {
            curveItems.add(new FilterResourceItem(id));
        }
        for (int id : FilterHelper.gradientImages) {
            gradientItems.add(new FilterResourceItem(id));
        }
        for (int id : FilterHelper.lightImages) {
            lightItems.add(new FilterResourceItem(id));
        }
        for (int id : FilterHelper.frameImages) {
            frameItems.add(new FilterResourceItem(id));
        }

        // Adapters are attached 500 ms later on this thread's Looper: frameItems go to
        // recyclerView2 through GradientCardAdapter and lightItems go to recyclerView through
        // GradientListAdapter. getActivity() is read when the runnable runs, after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView2.setLayoutManager(recyclerLayoutManager);
                recyclerLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(recyclerLayoutManager2);
                recyclerView2.setAdapter(new GradientCardAdapter(frameItems, getActivity()));
                recyclerView.setAdapter(new GradientListAdapter(lightItems, getActivity()));
            }
        }, 500);
    }


    /**
     * Runs from SaveImageTask.doInBackground, on a worker thread. gpuImageView.capture() declares
     * InterruptedException, so that call can block while the image is produced. Returns the saved
     * path, or "" when nothing was saved.
     */
    public String captureAndSave() {
        // createBitmap throws for a width or height of 0, as before layout, and the save then ends
        // with a null result in SaveImageTask.
        Bitmap finalBitmap = Bitmap.createBitmap(gpuLayout.getWidth(),
                gpuLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        String saved = "";
        try {

            AppHelper.thumbnailBitmap = gpuImageView.capture();
            // File names look like photox_3141592.jpg; the number comes from randomInRange and
            // lies between 1000000 and 5000000, so a repeated number writes to the same file.
            saved = saveBitmap(AppHelper.thumbnailBitmap, "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "Image Created");
        return saved;
    }

    /**
     * Encodes bm at quality 100 in memory and writes it to CColorSplash/Gallery under external
     * storage. It then dismisses the dialog, opens Montreal with the file path as "FinalURI", adds
     * a MediaStore row and finishes ThunderBay.activity. The path is returned only when every step
     * succeeds: a failed write returns "", and a NullPointerException or ParseException after the
     * write also returns "" though the file exists.
     */
    public String saveBitmap(Bitmap bm, String dstImgName, Bitmap.CompressFormat compressFormat) {

        String destPath = "";
        try {
            String destPath1 = Environment.getExternalStorageDirectory()
                    .toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole image is compressed before any file work, so only the finished bytes are
            // written below.
            bm.compress(compressFormat, 100, bytes);
            File destFolder = new File(destPath1
                    + "/CColorSplash/Gallery/");
            // mkdirs also creates missing parent folders; if it fails, the failure surfaces as the
            // write error below.
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }
            File destination = new File(destFolder, dstImgName);
            try {
                // createNewFile returns false for a file that already exists, and FileOutputStream
                // below truncates and rewrites it anyway; an IOException here is only logged.
                destination.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A file that cannot be opened or written ends the save here, with "".
            try (FileOutputStream fo = new FileOutputStream(destination)) {
                fo.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + dstImgName);
            } catch (IOException e) {
                e.printStackTrace();
                return destPath;
            }
            try {
                // The dialog from showProgress closes here, before Montreal opens; the later
                // dismissProgress from onPostExecute targets the same dialog, which is already
                // closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Montreal receives the bitmap through the static AppHelper.thumbnailBitmap and
                // the file path through the FinalURI extra.
                AppHelper.thumbnailBitmap = bm;
                Intent intent = new Intent(getActivity(), Montreal.class);
                intent.putExtra("FinalURI", destPath1 + "/CColorSplash/Gallery/"
                        + dstImgName);
                startActivity(intent);
                ContentValues values = new ContentValues();

                Date date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse("04/05/2010");
                String timestemp = new SimpleDateFormat("MMMM dd, yyyy")
                        .format(date);
                values.put(MediaStore.Images.Media.TITLE, dstImgName);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, dstImgName);
                values.put(MediaStore.Images.Media.DESCRIPTION, dstImgName);
                // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.Media.DATE_TAKEN, "");
                values.put(MediaStore.Images.Media.DATE_MODIFIED, "");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                File f = new File(destination.getAbsolutePath());
                File parent = f.getParentFile();
                String path = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                // BUCKET_ID is the hash of the lowercased folder path and BUCKET_DISPLAY_NAME is
                // its lowercased name, so every image saved here lands in one bucket named
                // "gallery".
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        name);
                // f.length() is read after the write above, so it reflects the saved bytes.
                values.put(MediaStore.Images.Media.SIZE, f.length());
                // "_data" stores the absolute file path, so the new row points at the file just
                // written.
                values.put("_data", f.getAbsolutePath());

                activity
                        .getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values);

                // destPath is set only after this finish call, so it is non-empty only when the
                // whole block above ran through.
                ThunderBay.activity.finish();
                destPath = destination.getPath();
            } catch (NullPointerException e) {

            } catch (ParseException e) {
                e.printStackTrace();
                destPath = "";
            }
        } catch (NullPointerException e) {
        }

        return destPath;

    }

    /**
     * Builds everything in order: initViews sets the statics and menus, setupButtons wires the
     * action button, the Facebook interstitial starts loading, and the GPU view gets a bitmap made
     * from AppHelper.previewBitmap. Any failure is logged and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.gradient_fragment_main, container, false);
        try {
            initViews(rootView);
            setupButtons(rootView);

            loadFacebookInterstitial();
            // A null AppHelper.previewBitmap makes createBitmap throw; the exception is caught
            // below and the view has no image.
            gpuImageView.setImage(Bitmap.createBitmap(AppHelper.previewBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Same as readDef1Json but for def.json, which feeds loadColorMasks; returns null on an I/O
     * error.
     */
    public String readDefJson() {
        String defJsonData;
        try {
            InputStream is = getActivity().getAssets().open("def.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            defJsonData = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return defJsonData;
    }

    /**
     * Rebuilds colorMaskItems from the "Masks" array of def.json, one ColorMaskItem per entry in
     * array order, which is the position order ApplyColorTask uses. Each field is read in its own
     * try, so a missing key leaves that field unset while the item is still added. If the JSON
     * cannot be read or parsed the list stays empty, and an error partway keeps the entries added
     * so far.
     */
    public void loadColorMasks() {
        try {
            if (colorMaskItems.size() > 0) {
                colorMaskItems.clear();

            }
            JSONObject playerObject = new JSONObject(readDefJson());
            JSONArray array = playerObject.getJSONArray("Masks");

            for (int i = 0; i < array.length(); i++) {

                currentJson = array.getJSONObject(i);
                ColorMaskItem colorItem = new ColorMaskItem();
                try {
                    colorItem.setMaskName(currentJson.getString("MaskName"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    colorItem.setGrayScale(currentJson.getString("GrayScale"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    colorItem.setEffect(currentJson.getString("Effect"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    colorItem.setOpacity(currentJson.getString("Opacity"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                colorMaskItems.add(colorItem);
            }
            Log.e("Size : ", colorMaskItems.size() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadColorMasks for def1.json into lensMaskItems, also reading Lens, LensEffect and
     * LensOpacity; ApplyMaskTask uses Lens and LensOpacity for the lens layer.
     */
    public void loadLensMasks() {
        try {
            if (lensMaskItems.size() > 0) {
                lensMaskItems.clear();

            }
            JSONObject rootObject = new JSONObject(readDef1Json());
            JSONArray array = rootObject.getJSONArray("Masks");

            for (int i = 0; i < array.length(); i++) {

                currentJson = array.getJSONObject(i);
                LensMaskItem lensItem = new LensMaskItem();
                try {
                    lensItem.setMaskName(currentJson.getString("MaskName"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    lensItem.setGrayScale(currentJson.getString("GrayScale"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lensItem.setEffect(currentJson.getString("Effect"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lensItem.setOpacity(currentJson.getString("Opacity"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lensItem.setLens(currentJson.getString("Lens"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lensItem.setLensEffect(currentJson.getString("LensEffect"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lensItem.setLensOpacity(currentJson.getString("LensOpacity"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                lensMaskItems.add(lensItem);
            }
            Log.e("Size : ", lensMaskItems.size() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
