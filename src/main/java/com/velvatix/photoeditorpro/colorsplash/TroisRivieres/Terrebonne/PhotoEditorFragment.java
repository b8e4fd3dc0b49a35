/*
 * Runs a photo editing screen built from a square frame that holds a blurred background image, a
 * padded foreground photo inside a card, a draggable text bubble and a sticker view. The static
 * editMode number records which bottom panel is open. onClick opens a panel by setting editMode
 * and calling swapPanels, and handleBack maps each mode back to its parent panel and mode. The
 * label on the bottom button ("Next", "Apply" or "Done") decides what that button does, and seek
 * bars feed onProgressChanged, which rewrites padding, blur radius, card elevation and text alpha.
 * Most views are static fields so the static helpers, nested listeners and adapters can reach
 * them, which means onCreateView must run before any of them is used. Each click also counts
 * toward banner and interstitial ad loads.
 */
package com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines.Guelph;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter.ColorAdapter;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter.DownloadAdapter;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter.FontAdapter;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.adapter.StickerAdapter;
import com.velvatix.photoeditorpro.colorsplash.stickerView.StickerView;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.velvatix.photoeditorpro.colorsplash.model.CategoryItem;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;
import com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository;
import com.velvatix.photoeditorpro.colorsplash.touch.TextTouchListener;
import com.velvatix.photoeditorpro.colorsplash.dialog.TextInputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoEditorFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TextInputDialog.TextDialogListener {
    /**
     * Read only by the blur bar for progress 1 to 6: true shows previewBitmap, false decodes
     * AppHelper.defaultBackground instead.
     */
    public static boolean useSelectedImage = true;
    /**
     * Which panel is open: 0 main menu, 1 background menu, 2 padding, 3 border, 4 drop shadow, 5
     * text menu, 6 text opacity, 7 font list, 8 sticker categories, 9 sticker list, 10 blur, 11 to
     * 14 the shared background list, 15 colors, 16 download view; handleBack relies on exactly
     * these values.
     */
    public static int editMode = 0;
    /**
     * Blur radius passed to AppHelper.blurBitmap. onCreateView's first blur uses the 40 held here,
     * and later it is progress / 7, so a bar value of 40 gives a radius of 5.
     */
    public static int blurAmount = 40;
    /**
     * onClick calls refreshAds before incrementing this, so the second click sees 2 and loads a
     * banner, and the 7th, 14th and later multiples of seven each load an interstitial.
     */
    public static int clickCount = 1;
    /**
     * The background rotate sets this back to 0, and only onTouch reads it.
     */
    public static int rotation = 0;
    public static int tickCount = 0;
    /**
     * Background layer that the blur bar and the background rotate act on.
     */
    public static ImageView blurImage;
    /**
     * Foreground photo; its padding is the border width and its background color fills that
     * padding as the border.
     */
    public static ImageView cropImage;
    public static ImageView shadowImage;
    /**
     * Square editing area whose drawing cache the Next button captures into
     * AppHelper.thumbnailBitmap.
     */
    public static FrameLayout mainFrame;
    public static LinearLayout flipHorizontalButton;
    public static LinearLayout flipVerticalButton;
    /**
     * Holds the photo card; its padding is the margin in pixels.
     */
    public static LinearLayout imageCropLayout;
    public static LinearLayout paddingButton;
    public static LinearLayout rotateButton;
    public static LinearLayout borderButton;
    public static LinearLayout dropShadowButton;
    public static LinearLayout backgroundButton;
    /**
     * Static copies of the host activity so the static animation, dialog and ad helpers can work
     * without a fragment instance; they are set at the start of onCreateView.
     */
    public static Context context;
    public static Activity activity;
    public static LinearLayout doneLayout;
    public static LinearLayout doneButton;
    public static LinearLayout backgroundPanel;
    public static LinearLayout paddingPanel;
    public static LinearLayout borderPanel;
    public static LinearLayout dropShadowPanel;
    /**
     * Shared by both interstitial loaders. The first failure in either one raises it from 0 to 1
     * and starts the other loader; this class never sets it back, so any later failure starts
     * nothing.
     */
    static int adRetryCount = 0;
    /**
     * Swapped with mainContainer when a sticker category still has to be downloaded (mode 16).
     */
    static FrameLayout downloadFragment;
    /**
     * Receives a banner only after AdViewLoadListener sees it load.
     */
    static RelativeLayout adContainer;
    static RelativeLayout mainContainer;
    public static LinearLayout mainMenuLayout;
    public static LinearLayout blurButton;

    public static ImageView textCloseImage;
    public static TextView buttonText;
    public static LinearLayout stickerLayout;
    public static LinearLayout textButton;
    public static LinearLayout blurPanel;
    public static TextView textBubble;
    public static LinearLayout colorBackgroundButton;
    public static LinearLayout patternButton;
    public static LinearLayout textureButton;
    public static LinearLayout textColorButton;
    public static LinearLayout textOpacityButton;
    /**
     * Shared by the pattern, background, gradient and texture modes; loadBackgroundCategory gives
     * it a new adapter each time.
     */
    private static RecyclerView backgroundRecycler;
    public static LinearLayout rotateBackgroundButton;
    public static LinearLayout backgroundMenuPanel;
    public static LinearLayout backgroundBackgroundButton;
    /**
     * Trimmed name of the category last sent to the download view.
     */
    static String selectedStickerPath;
    public static FrameLayout textFrame;
    public static RecyclerView fontRecycler;
    public static LinearLayout textMainLayout;
    /**
     * Holds textBubble, is dragged through TextTouchListener, and is hidden by the close icon.
     */
    public static FrameLayout textOverlayFrame;
    public static LinearLayout textOpacityPanel;
    public static LinearLayout addTextButton;
    public static LinearLayout gradientButton;
    public static LinearLayout fontStyleButton;

    public SeekBar marginSeekBar;
    public TextView marginValue;
    public TextView borderValue;
    public SeekBar borderSeekBar;
    public TextView dropShadowValue;
    public SeekBar dropShadowSeekBar;
    public SeekBar blurSeekBar;
    public TextView blurValue;
    SeekBar textOpacitySeekBar;
    /**
     * The most recent panel animation; every animateIn or swapPanels call replaces it.
     */
    public static Animation currentAnimation;
    /**
     * Static so handleBack can refresh the category icons after returning from the download view.
     */
    public static ThumbnailAdapter thumbnailAdapter;
    ImageView marginClearButton;
    ImageView borderClearButton;
    ImageView dropShadowClearButton;
    ImageView blurClearButton;
    View mainMenuView;
    View borderColorView;
    CardView cardView;
    ImageView opacityClearButton;
    TextView opacityValue;
    /**
     * First filled with the BackColor values and later replaced by a new list of font names; the
     * replacement leaves the list already passed to ColorAdapter as it was.
     */
    ArrayList<String> labels;
    /**
     * Text entry dialog; it reports back through setBubbleText because this fragment is its
     * listener.
     */
    TextInputDialog textDialog;


    // Steps back out of the open panel for the current edit mode, or asks to leave the editor from the main menu.
    public static void handleBack() {
        // Each case hides the panel for the current mode and slides in its parent, then sets the
        // parent's mode, so a chain of back presses goes step by step toward mode 0.
        if (editMode != 0) {
            switch (editMode) {
                case 1:
                    PhotoEditorFragment.buttonText.setText("Next");
                    swapPanels(backgroundPanel, mainMenuLayout);
                    editMode = 0;
                    break;
                case 2:
                    PhotoEditorFragment.buttonText.setText("Next");
                    swapPanels(paddingPanel, mainMenuLayout);
                    editMode = 0;
                    break;
                case 3:
                    PhotoEditorFragment.buttonText.setText("Next");
                    swapPanels(borderPanel, mainMenuLayout);
                    editMode = 0;
                    break;
                case 4:
                    PhotoEditorFragment.buttonText.setText("Next");
                    swapPanels(dropShadowPanel, mainMenuLayout);
                    editMode = 0;
                    break;
                case 5:
                    PhotoEditorFragment.buttonText.setText("Next");
                    swapPanels(textFrame, mainMenuLayout);
                    editMode = 0;
                    break;
                // The text opacity panel and the font list both return to the text menu in mode 5.
                case 6:
                    PhotoEditorFragment.buttonText.setText("Done");
                    swapPanels(textOpacityPanel, textMainLayout);
                    editMode = 5;
                    break;
                case 7:
                    // Unlike case 6, this leaves the button label as it is.
                    swapPanels(fontRecycler, textMainLayout);
                    editMode = 5;
                    break;
                case 8:
                    PhotoEditorFragment.buttonText.setText("Next");
                    swapPanels(stickerCategoryRecycler, mainMenuLayout);
                    editMode = 0;
                    break;
                // The sticker list returns to the category list, not to the main menu.
                case 9:
                    swapPanels(stickerRecycler, stickerCategoryRecycler);
                    editMode = 8;
                    break;
                // Modes 10 to 15 all return to the background menu in mode 1 without changing the
                // label; when this comes from onClick's Apply branch, that branch then sets it
                // back to "Done".
                case 10:
                    swapPanels(blurPanel, backgroundMenuPanel);
                    editMode = 1;
                    break;
                case 11:
                    swapPanels(backgroundRecycler, backgroundMenuPanel);
                    editMode = 1;
                    break;
                case 12:
                    swapPanels(backgroundRecycler, backgroundMenuPanel);
                    editMode = 1;
                    break;
                case 13:
                    swapPanels(backgroundRecycler, backgroundMenuPanel);
                    editMode = 1;
                    break;
                case 14:
                    swapPanels(backgroundRecycler, backgroundMenuPanel);
                    editMode = 1;
                    break;
                case 15:
                    swapPanels(colorRecycler, backgroundMenuPanel);
                    editMode = 1;
                    break;
                case 16:
                    swapPanels(downloadFragment, mainContainer);
                    // Redraws the category thumbnails so a category that was just downloaded shows
                    // its local icon without the download mark.
                    thumbnailAdapter.notifyDataSetChanged();
                    // The download view was opened from the sticker categories, so back lands in
                    // mode 8 again.
                    editMode = 8;
                    break;
            }
        }
        else if (editMode == 0) {

            // Only the main menu asks before leaving; "Yes" starts Edmonton and finishes the host
            // activity, and "No" just closes the dialog.
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to close ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            activity.startActivity(new Intent(activity, Edmonton.class));
                            activity.finish();
                        }
                    })
                    .show();
        }

    }


    /**
     * Lists the sticker files of the category that is open.
     */
    private static RecyclerView stickerRecycler;

    private static RecyclerView.Adapter colorAdapter;
    /**
     * AdMob interstitial; it stays null until loadAdMobInterstitial runs.
     */
    private static InterstitialAd interstitialAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Receives bitmaps through setStickerBitmap.
     */
    private static StickerView stickerView;
    private static RecyclerView colorRecycler;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Horizontal list of sticker categories, filled by setupStickerCategories.
     */
    private static  RecyclerView stickerCategoryRecycler;

    /**
     * Set to false by the close icon; while false, the add-text button brings back the overlay
     * instead of opening the dialog.
     */
    Boolean textVisible = true;
    private RecyclerView.LayoutManager fontLayoutManager;
    private RecyclerView.Adapter fontAdapter;
    ApiConfig apiConfig;
    /**
     * Supplies the item lists that loadBackgroundCategory shows.
     */
    CategoryRepository stickerRepository;

    /**
     * Static entry point for adding a bitmap to the sticker view; stickerView is null until
     * onCreateView has run.
     */
    public static void setStickerBitmap(Bitmap mBitmap) {
        stickerView.addSticker(mBitmap);
    }

    /**
     * Slides a view in from the bottom. The animation runs on later frames, so a listener attached
     * just after startAnimation still gets onAnimationEnd and clears the view's animation.
     */
    public static void animateIn(View view) {
        currentAnimation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_fast);
        view.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new AnimationEndListener(view));
    }

    /**
     * Slides currentView out, then AnimationChainListener hides it and slides nextView in. Both
     * views must be non-null. Each end handler clears only its own animation's listener, so a
     * newer call that replaced the static currentAnimation keeps its own.
     */
    public static void swapPanels(View currentView, View nextView) {
        currentAnimation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_back_fast);
        currentView.startAnimation(currentAnimation);
        currentAnimation.setAnimationListener(new AnimationChainListener(currentView, nextView));
    }

    /**
     * Loads a smart banner on the second click, with the test device from AppHelper, and the
     * listener adds it to adContainer only once it has loaded; any exception while building it is
     * printed and the click goes on.
     */
    public static void refreshAds() {
        if (clickCount == 2) {
            try {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(AppHelper.adUnitIdInterstitial);
                adView.loadAd(new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build());
                adView.setAdListener(new AdViewLoadListener(adView));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With the count starting at 1 and checked before the increment, this fires on the 7th,
        // 14th, 21st click and so on.
        if (clickCount % 7 == 0) {
            loadFacebookInterstitial();
        }
    }

    /**
     * Shows the AdMob interstitial only if it has finished loading. A null interstitialAd, before
     * the first AdMob load, throws inside the try and is ignored.
     */
    public static void showInterstitial() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the color to textBubble live as the wheel moves and again on OK; cancel does
     * nothing, so the last color picked on the wheel stays.
     */
    private void showTextColorDialog() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        textBubble.setTextColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        textBubble.setTextColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(),android.R.color.holo_blue_bright))
                .build().show();
    }

    /**
     * Fills the category list from CategoryRepository.getStickerCategories and keeps the adapter
     * in the static field used by handleBack.
     */
    private void setupStickerCategories() 
    {
        // Each RecyclerView needs its own LayoutManager, because one that is already attached to
        // another RecyclerView cannot be attached again, so a new one is made here and in the
        // loaders below.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stickerCategoryRecycler.setLayoutManager(linearLayoutManager);
        stickerCategoryRecycler.setItemAnimator(new DefaultItemAnimator());
        ArrayList stickers = new ArrayList<>();
        stickers.addAll(new CategoryRepository(getActivity()).getStickerCategories());
        thumbnailAdapter = new ThumbnailAdapter(stickers, getActivity());
        stickerCategoryRecycler.setAdapter(thumbnailAdapter);
    }

    /**
     * Sets both the swatch view and cropImage's background; because cropImage is padded by
     * borderSize, that background shows as a frame of that width around the photo.
     */
    private void showBorderColorDialog() {
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        borderColorView.setBackgroundColor(selectedColor);
                        cropImage.setBackgroundColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        borderColorView.setBackgroundColor(selectedColor);
                        cropImage.setBackgroundColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(),android.R.color.holo_blue_bright))
                .build().show();
    }

    // Falls back to the AdMob interstitial once if the Facebook one fails to load.
    private static void loadFacebookInterstitial() {
        // A new ad object is made for each call, so the listener below always refers to the one
        // being loaded.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, AppHelper.facebookInterstitialPlacementId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The ad is shown as soon as it loads, with no separate show step.
                facebookInterstitial.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Only the first failure of any interstitial load falls back to AdMob; after that
                // the shared counter is 1 and the error is dropped.
                if (adRetryCount == 0) {
                    adRetryCount = adRetryCount + 1;
                    loadAdMobInterstitial();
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
     * Loads an AdMob interstitial, shows it from onAdLoaded through showInterstitial, and on the
     * first shared failure hands over to the Facebook loader.
     */
    private static void loadAdMobInterstitial() {
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AppHelper.adUnitIdNative);
        } catch (NullPointerException ignored) {

        } catch (Exception ignored) {
        }
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Same one-time guard as the Facebook loader, so the two loaders cannot keep
                // calling each other.
                if (adRetryCount == 0) {
                    adRetryCount = adRetryCount + 1;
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
                showInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Callback from TextInputDialog: v must be a TextView, and the overlay is shown again in case
     * it had been hidden.
     */
    @Override
    public void setBubbleText(View v, String string) {
        TextView mView = (TextView) v;
        mView.setText(string);

        textOverlayFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the items that stickerRepository returns for the category ("Patterns", "Backgrounds",
     * "Gradiants" or "Textures") in backgroundRecycler, with a new DownloadAdapter on each call.
     */
    public void loadBackgroundCategory(String category)
    {
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        backgroundRecycler.setLayoutManager(linearLayoutManager);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        ArrayList<CategoryItem> stickers = new ArrayList<CategoryItem>();
        stickers.addAll(stickerRepository.getItems(category));
        backgroundRecycler.setAdapter(new DownloadAdapter(stickers, getActivity()));
    }

    /**
     * Builds the sticker list for a downloaded category by listing its folder under the external
     * storage root plus AppHelper.rootFolder and "Stickers/".
     */
    public void loadStickerCategory(String category)
    {
        String mPath = Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder + "Stickers/" + category ;
        File directory = new File(mPath);
        // listFiles returns null when the folder is missing or cannot be read; the else branch
        // then sets an empty adapter so the list still shows, empty.
        File[] files = directory.listFiles();
        ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();
        if (files != null)
        {
            for (File mFile : files)
            {
                // Only plain files whose names contain none of "favicon", "promo" or the category
                // name become stickers. For category "Cats", "favicon.png" and "Cats_banner.png"
                // are skipped and "cat1.png" is kept, since contains is case sensitive.
                if (mFile.isFile())
                {
                    if (!mFile.getName().contains("favicon")) {
                        if (!mFile.getName().contains("promo")) {
                            if (!mFile.getName().contains(category)) {
                                StickerItem currentSticker = new StickerItem(category, mFile.getName());
                                stickers.add(currentSticker);
                            }
                        }
                    }
                }
            }
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            stickerRecycler.setLayoutManager(linearLayoutManager);
            stickerRecycler.setItemAnimator(new DefaultItemAnimator());
            stickerRecycler.setAdapter(new StickerAdapter(stickers, getActivity()));
        }
        else {
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            stickerRecycler.setLayoutManager(linearLayoutManager);
            stickerRecycler.setItemAnimator(new DefaultItemAnimator());
            stickerRecycler.setAdapter(new StickerAdapter(stickers, getActivity()));
        }
    }

    @Override
    public void onClick(View v) {
        // Ads are checked with the count from before this click, then the count goes up.
        refreshAds();
        clickCount++;
        switch (v.getId()) {
            case R.id.LL_Done:
                // The label set by the panel being opened decides the action: "Next" moves on to
                // filters, "Apply" leaves a sub panel, and "Done" leaves a top panel.
                if (buttonText.getText().equals("Next")) {
                    // Captures the frame as it is drawn now, from the drawing cache enabled in
                    // onCreateView.
                    AppHelper.thumbnailBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
                    FilterFragment filterFragment = new FilterFragment();
                    // add, not replace, keeps this fragment and its views underneath
                    // FilterFragment, and the back stack entry returns to it.
                    getFragmentManager().beginTransaction().add(R.id.container, filterFragment).addToBackStack(null).commit();
                } else if (buttonText.getText().equals("Apply")) {
                    handleBack();
                    // Back on the background menu, the label is "Done" again.
                    if (editMode == 1) {
                        buttonText.setText("Done");
                    }
                } else if (buttonText.getText().equals("Done")) {
                    handleBack();
                    // A sticker list or the download view steps back to the categories, which
                    // keep "Done".
                    if (editMode == 0) {
                        buttonText.setText("Next");
                    }
                }
                break;
            case R.id.imgTextClose:
                // textVisible records the close, so the add-text button knows to bring the overlay
                // back.
                textOverlayFrame.setVisibility(View.GONE);
                textVisible = false;
                break;
            case R.id.ic_clear_margin:
                // The bar goes back to 20, which onProgressChanged doubles to the same 40 px.
                marginSize = 40;
                imageCropLayout.setPadding(marginSize, marginSize, marginSize, marginSize);
                marginValue.setText("20 %");
                marginSeekBar.setProgress(marginSize / 2);
                break;
            case R.id.LL_Text:
                // The close icon is only shown once the text tools are opened.
                textCloseImage.setVisibility(View.VISIBLE);
                buttonText.setText("Done");
                swapPanels(mainMenuLayout, textFrame);
                editMode = 5;
                break;
            case R.id.LL_Sticker:
                editMode = 8;
                buttonText.setText("Done");
                swapPanels(mainMenuLayout, stickerCategoryRecycler);
                break;
            case R.id.LL_AddText:
                // With the overlay visible this edits textBubble through the dialog; after a close
                // it brings the overlay back with placeholder text instead.
                if (textVisible) {
                    textDialog.setTextView(textBubble);
                    textDialog.show();
                } else {
                    textOverlayFrame.setVisibility(View.VISIBLE);
                    textBubble.setText("Enter Text..");
                    textVisible = true;
                }
                break;
            case R.id.LL_FontStyle:
                editMode = 7;
                // The opacity panel is hidden first so that only the font list is visible at the
                // end of the swap.
                textOpacityPanel.setVisibility(View.GONE);
                // applyLabel and buttonText are both found from R.id.txtButtonText, so this sets
                // the same label.
                applyLabel.setText("Apply");
                swapPanels(textMainLayout, fontRecycler);
                break;
            case R.id.LL_TextColor:
                showTextColorDialog();
                break;
            case R.id.LL_TextOpacity:
                editMode = 6;
                fontRecycler.setVisibility(View.GONE);
                applyLabel.setText("Apply");
                swapPanels(textMainLayout, textOpacityPanel);
                break;
            case R.id.LL_Background_Blur:
                buttonText.setText("Apply");
                editMode = 10;
                swapPanels(backgroundMenuPanel, blurPanel);
                break;
            // The adapter is set before the swap so the list already has its items when it slides
            // in.
            case R.id.LL_Background_Pattern:
                buttonText.setText("Apply");
                editMode = 11;
                loadBackgroundCategory("Patterns");
                swapPanels(backgroundMenuPanel, backgroundRecycler);
                break;
            case R.id.LL_Background_Background:
                buttonText.setText("Apply");
                editMode = 12;
                loadBackgroundCategory("Backgrounds");
                swapPanels(backgroundMenuPanel, backgroundRecycler);
                break;
            case R.id.LL_Background_Gradiant:
                buttonText.setText("Apply");
                editMode = 13;
                loadBackgroundCategory("Gradiants");
                swapPanels(backgroundMenuPanel, backgroundRecycler);
                break;
            case R.id.LL_Background_Texture:
                buttonText.setText("Apply");
                editMode = 14;
                loadBackgroundCategory("Textures");
                swapPanels(backgroundMenuPanel, backgroundRecycler);
                break;
            case R.id.LL_Background_Color:
                buttonText.setText("Apply");
                editMode = 15;
                swapPanels(backgroundMenuPanel, colorRecycler);
                break;
            // Turns the background bitmap 90 degrees, which swaps its width and height, so four
            // presses bring it back to how it started; a drawable that is not a BitmapDrawable
            // throws and is ignored.
            case R.id.LL_Background_Rotate:
                try
                {
                    Bitmap mBitmap = ((BitmapDrawable) blurImage.getDrawable()).getBitmap();

                    Matrix matrix = new Matrix();
                    matrix.setRotate(90);
                    blurImage.setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
                } catch (Exception ignored) {
                }

                PhotoEditorFragment.rotation = 0;
                break;
            case R.id.ic_clear_blur:
                try {
                    // setProgress(40) goes back into onProgressChanged only when the progress
                    // differs, so blurAmount is set to the same 40 / 7 = 5 here before the blur
                    // call below uses it.
                    blurAmount = 40;
                    blurValue.setText(blurAmount + " %");
                    blurSeekBar.setProgress(40);
                    blurAmount = 40 / 7;
                    blurImage.setImageBitmap(AppHelper.blurBitmap(AppHelper.cachedBitmap1, 1.0f, blurAmount));
                } catch (Exception ignored) {
                }
                break;
            // The background menu keeps the "Done" label, and its sub panels switch it to "Apply".
            case R.id.LL_BackGround:
                buttonText.setText("Done");
                swapPanels(mainMenuLayout, backgroundPanel);
                editMode = 1;
                break;
            // A -1 x scale mirrors the photo left to right into a new bitmap of the same size, so
            // pressing twice restores it. It needs cropImage to hold a BitmapDrawable, which
            // setImageBitmap gives it.
            case R.id.LL_FLIP_HORIZONTAL:
                Bitmap mBitmap = ((BitmapDrawable) cropImage.getDrawable()).getBitmap();
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                cropImage.setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
                break;
            // A -1 y scale mirrors top to bottom in the same way.
            case R.id.LL_FLIP_VERTICAL:
                Bitmap barmapb = ((BitmapDrawable) cropImage.getDrawable()).getBitmap();
                Matrix matrixb = new Matrix();
                matrixb.preScale(1.0f, -1.0f);
                cropImage.setImageBitmap(Bitmap.createBitmap(barmapb, 0, 0, barmapb.getWidth(), barmapb.getHeight(), matrixb, true));
                break;
            case R.id.LL_Padding:
                buttonText.setText("Apply");
                swapPanels(mainMenuLayout, paddingPanel);
                editMode = 2;
                break;
            case R.id.LL_Border:
                buttonText.setText("Apply");
                swapPanels(mainMenuLayout, borderPanel);
                editMode = 3;
                break;
            // Each press turns the photo 90 degrees clockwise into a new bitmap with its width and
            // height swapped.
            case R.id.LL_Rotate:
                Bitmap bbitmap = ((BitmapDrawable) cropImage.getDrawable()).getBitmap();
                Matrix matrixula = new Matrix();
                matrixula.setRotate(90);
                cropImage.setImageBitmap(Bitmap.createBitmap(bbitmap, 0, 0, bbitmap.getWidth(), bbitmap.getHeight(), matrixula, true));
                break;
            case R.id.LL_Drop_Shadow:
                buttonText.setText("Apply");
                swapPanels(mainMenuLayout, dropShadowPanel);
                editMode = 4;
                break;
            // A padding of 0 leaves no space for the colored background, so the border disappears.
            case R.id.ic_clear_border:
                borderSize = 0;
                cropImage.setPadding(borderSize, borderSize, borderSize, borderSize);
                borderValue.setText("0");
                borderSeekBar.setProgress(borderSize);
                break;
            case R.id.view_border_color:
                showBorderColorDialog();
                break;
            case R.id.ic_clear_drop_shadow:
                // setCardElevation takes pixels, so 0 removes the shadow completely.
                dropShadowSize = 0;
                dropShadowValue.setText(dropShadowSize + " %");
                dropShadowSeekBar.setProgress(0);
                cardView.setCardElevation(dropShadowSize);
                break;
        }
    }

    /**
     * Padding of imageCropLayout in pixels, kept at twice the margin bar's progress once that bar
     * has reported a change (20 gives 40); 10 is the value before that.
     */
    public int marginSize = 10;
    /**
     * Border width in pixels, used as cropImage's padding; it follows the border bar's progress
     * once that bar changes.
     */
    public int borderSize = 2;
    /**
     * Card elevation in pixels from the drop shadow bar.
     */
    public int dropShadowSize = 26;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.square_fragment_main, container, false);
        // The static context and activity are set first because animateIn, the dialogs and the ad
        // code read them.
        context = getActivity();
        activity = getActivity();
        adContainer = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        blurImage = (ImageView) view.findViewById(R.id.blurImage);
        cropImage = (ImageView) view.findViewById(R.id.CropImage);
        shadowImage = (ImageView) view.findViewById(R.id.shadowImage);
        mainMenuView =  view.findViewById(R.id.mainMenu);
        mainFrame = (FrameLayout) view.findViewById(R.id.LL_Main);
        // The drawing cache is enabled here so the Next button can copy mainFrame later.
        mainFrame.setDrawingCacheEnabled(true);
        mainFrame.buildDrawingCache();
        // Both sides are Guelph.screenWidth, so the editing area is a square as wide as the
        // screen.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(Guelph.screenWidth, Guelph.screenWidth));
        mainFrame.setOnTouchListener(this);
        imageCropLayout = (LinearLayout) view.findViewById(R.id.LL_ImageCrop);
        flipHorizontalButton = (LinearLayout) view.findViewById(R.id.LL_FLIP_HORIZONTAL);
        flipVerticalButton = (LinearLayout) view.findViewById(R.id.LL_FLIP_VERTICAL);
        paddingButton = (LinearLayout) view.findViewById(R.id.LL_Padding);
        borderButton = (LinearLayout) view.findViewById(R.id.LL_Border);
        rotateButton = (LinearLayout) view.findViewById(R.id.LL_Rotate);
        dropShadowButton = (LinearLayout) view.findViewById(R.id.LL_Drop_Shadow);
        backgroundButton = (LinearLayout) view.findViewById(R.id.LL_BackGround);
        doneLayout = (LinearLayout) view.findViewById(R.id.LL_Done);
        mainMenuLayout = (LinearLayout) view.findViewById(R.id.LL_Main_Menu);
        borderPanel = (LinearLayout) view.findViewById(R.id.fragment_border);
        paddingPanel = (LinearLayout) view.findViewById(R.id.fragment_padding);
        dropShadowPanel = (LinearLayout) view.findViewById(R.id.fragment_drop_shadow);
        backgroundPanel = (LinearLayout) view.findViewById(R.id.fragment_background);
        buttonText = (TextView) view.findViewById(R.id.txtButtonText);
        textButton = (LinearLayout) view.findViewById(R.id.LL_Text);
        textFrame = (FrameLayout) view.findViewById(R.id.FL_View_Text);
        stickerLayout = (LinearLayout) view.findViewById(R.id.LL_Sticker);
        doneLayout.setVisibility(View.VISIBLE);
        buttonText.setText("Next");
        try {
        // With a preview bitmap present, the background is cachedBitmap1 blurred with the current
        // blurAmount; otherwise it is cachedBitmap1 unblurred.
        if (AppHelper.previewBitmap != null)
        {
            blurImage.setImageBitmap(AppHelper.blurBitmap(AppHelper.cachedBitmap1, 1.0f, blurAmount));
        } else
        {
           blurImage.setImageBitmap(AppHelper.cachedBitmap1);
        }
            cropImage.setImageBitmap(AppHelper.previewBitmap);
            // Inside the try, so if the blur throws, the main menu is not animated in.
            animateIn(mainMenuView);
        }
        catch (Exception mException) {
            mException.printStackTrace();
        }
        backgroundButton.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        paddingButton.setOnClickListener(this);
        borderButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        dropShadowButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        mainFrame.setOnTouchListener(this);
        stickerLayout.setOnClickListener(this);
        paddingPanel.setOnClickListener(this);
        borderPanel.setOnClickListener(this);
        imageCropLayout.setDrawingCacheEnabled(true);
        imageCropLayout.buildDrawingCache();
        mainContainer = (RelativeLayout) view.findViewById(R.id.MainContainer);
        downloadFragment = (FrameLayout) view.findViewById(R.id.DownloadFragment);
        marginSeekBar = (SeekBar) view.findViewById(R.id.seekBarMargin);
        marginValue = (TextView) view.findViewById(R.id.txtMarginProgressValue);
        marginClearButton = (ImageView) view.findViewById(R.id.ic_clear_margin);
        marginClearButton.setOnClickListener(this);
        marginSeekBar.setOnSeekBarChangeListener(this);
        // If 20 differs from the bar's progress, onProgressChanged runs now and sets marginSize to
        // 40 before the padding call below uses it.
        marginSeekBar.setProgress(20);
        marginValue.setText("20 %");
        imageCropLayout.setPadding(marginSize, marginSize, marginSize, marginSize);
        borderSeekBar = (SeekBar) view.findViewById(R.id.seekBarBorder);
        borderValue = (TextView) view.findViewById(R.id.txtBorderProgressValue);
        borderClearButton = (ImageView) view.findViewById(R.id.ic_clear_border);
        borderColorView = view.findViewById(R.id.view_border_color);
        borderColorView.setOnClickListener(this);
        borderClearButton.setOnClickListener(this);
        borderSeekBar.setOnSeekBarChangeListener(this);
        // A progress of 0 that the bar already holds triggers no callback, so borderSize can still
        // be 2 for the padding below.
        borderSeekBar.setProgress(0);
        borderValue.setText("0");
        cropImage.setPadding(borderSize, borderSize, borderSize, borderSize);
        dropShadowSeekBar = (SeekBar) view.findViewById(R.id.seekBarDropShadow);
        dropShadowValue = (TextView) view.findViewById(R.id.txtDropShadowProgressValue);
        dropShadowClearButton = (ImageView) view.findViewById(R.id.ic_clear_drop_shadow);
        dropShadowClearButton.setOnClickListener(this);
        dropShadowSeekBar.setOnSeekBarChangeListener(this);
        dropShadowSeekBar.setProgress(0);
        dropShadowValue.setText("0");
        cardView = (CardView)view.findViewById(R.id.card_view_left);
        // The maximum elevation is 100 dp converted to pixels, and the first elevation is 26
        // passed through AppHelper.pxToDp.
        cardView.setMaxCardElevation(AppHelper.dpToPx(100, getActivity()));
        cardView.setCardElevation(AppHelper.pxToDp(26, getActivity()));
        blurSeekBar = (SeekBar) view.findViewById(R.id.seekBarBlur);
        blurValue = (TextView) view.findViewById(R.id.txtBlurProgressValue);
        blurClearButton = (ImageView) view.findViewById(R.id.ic_clear_blur);
        blurClearButton.setOnClickListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // The bar runs from 0 to 100 and onProgressChanged divides by 7, so the blur radius ranges
        // from 0 to 14.
        blurSeekBar.setMax(100);
        blurSeekBar.setProgress(40);
        blurValue.setText("40 %");
        blurButton = (LinearLayout) view.findViewById(R.id.LL_Background_Blur);
        colorBackgroundButton = (LinearLayout) view.findViewById(R.id.LL_Background_Color);
        patternButton = (LinearLayout) view.findViewById(R.id.LL_Background_Pattern);
        textureButton = (LinearLayout) view.findViewById(R.id.LL_Background_Texture);
        rotateBackgroundButton = (LinearLayout) view.findViewById(R.id.LL_Background_Rotate);
        backgroundMenuPanel = (LinearLayout) view.findViewById(R.id.LL_Background_MainMenu);
        blurPanel = (LinearLayout) view.findViewById(R.id.fragment_Blur);
        backgroundBackgroundButton = (LinearLayout) view.findViewById(R.id.LL_Background_Background);
        gradientButton = (LinearLayout) view.findViewById(R.id.LL_Background_Gradiant);
        blurButton.setOnClickListener(this);
        colorBackgroundButton.setOnClickListener(this);
        patternButton.setOnClickListener(this);
        textureButton.setOnClickListener(this);
        rotateBackgroundButton.setOnClickListener(this);
        backgroundMenuPanel.setOnClickListener(this);
        blurPanel.setOnClickListener(this);
        backgroundBackgroundButton.setOnClickListener(this);
        gradientButton.setOnClickListener(this);
        colorRecycler = (RecyclerView) view.findViewById(R.id.color_recycler_view);
        backgroundRecycler = (RecyclerView) view.findViewById(R.id.background_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(linearLayoutManager);
        labels = new ArrayList<>();
        // The color resource holds ints, and ColorAdapter receives them as decimal strings.
        for (int color : getResources().getIntArray(R.array.BackColor))
        {
            labels.add(String.valueOf(color));
        }
        colorAdapter = new ColorAdapter(labels, getActivity());
        colorRecycler.setAdapter(colorAdapter);
        addTextButton = (LinearLayout) view.findViewById(R.id.LL_AddText);
        fontStyleButton = (LinearLayout) view.findViewById(R.id.LL_FontStyle);
        textColorButton = (LinearLayout) view.findViewById(R.id.LL_TextColor);
        textOpacityButton = (LinearLayout) view.findViewById(R.id.LL_TextOpacity);
        textOverlayFrame = (FrameLayout) view.findViewById(R.id.FrameLayoutText);
        // TextTouchListener handles touches on the text overlay, separately from the onTouch of
        // this class.
        textOverlayFrame.setOnTouchListener(new TextTouchListener());
        textCloseImage = (ImageView) view.findViewById(R.id.imgTextClose);
        textBubble = (TextView) view.findViewById(R.id.textbubble);
        applyLabel = (TextView) view.findViewById(R.id.txtButtonText);
        doneButton = (LinearLayout) view.findViewById(R.id.LL_Done);
        textButton = (LinearLayout) view.findViewById(R.id.LL_AddText);
        textMainLayout = (LinearLayout) view.findViewById(R.id.LL_TextMainLayout);
        textOpacityPanel = (LinearLayout) view.findViewById(R.id.fragment_TextOpacity);
        applyLabel.setText("Next");
        textDialog = new TextInputDialog(getActivity());
        textOpacitySeekBar = (SeekBar) view.findViewById(R.id.seekBarTextOpacity);
        // The full range of 255 makes progress match an alpha byte, so 255 gives a fully opaque
        // bubble and the label reads 255 * 100 / 255 = 100%.
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        opacityClearButton = (ImageView) view.findViewById(R.id.ic_clear_opacity);
        opacityClearButton.setOnClickListener(this);
        opacityValue = (TextView) view.findViewById(R.id.txtProgressValue);
        opacityValue.setText((textOpacitySeekBar.getProgress() * 100 / textOpacitySeekBar.getMax()) + "%");
        textCloseImage.setOnClickListener(this);
        textDialog.setListener(this);
        textOpacitySeekBar.setOnSeekBarChangeListener(this);
        addTextButton.setOnClickListener(this);
        fontStyleButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        textOpacityButton.setOnClickListener(this);
        fontRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        fontRecycler.setHasFixedSize(true);
        fontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        fontRecycler.setLayoutManager(fontLayoutManager);
        fontRecycler.setItemAnimator(new DefaultItemAnimator());
        labels = new ArrayList<>();
        Collections.addAll(labels, getResources().getStringArray(R.array.fonts_array));
        fontAdapter = new FontAdapter(labels, getActivity());
        fontRecycler.setAdapter(fontAdapter);
        textOpacitySeekBar = (SeekBar) view.findViewById(R.id.seekBarTextOpacity);
        textOpacitySeekBar.setMax(255);
        textOpacitySeekBar.setProgress(255);
        opacityClearButton = (ImageView) view.findViewById(R.id.ic_clear_opacity);
        opacityClearButton.setOnClickListener(this);
        opacityValue = (TextView) view.findViewById(R.id.txtProgressValue);
        opacityValue.setText((textOpacitySeekBar.getProgress() * 100 / textOpacitySeekBar.getMax()) + "%");
        stickerView = (StickerView) view.findViewById(R.id.sticker_view);
        // Touches reach onTouch, which returns false, so the sticker view still handles them
        // itself.
        stickerView.setOnTouchListener(this);
        doneLayout = (LinearLayout) view.findViewById(R.id.LL_Done);
        doneLayout.setVisibility(View.VISIBLE);
        apiConfig = new ApiConfig(getActivity());
        stickerCategoryRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_sticker_category);
        stickerRecycler = (RecyclerView) view.findViewById(R.id.recycler_sticker);
        stickerRepository = new CategoryRepository(getActivity());
        doneLayout.setOnClickListener(this);
        // Runs last because it needs stickerCategoryRecycler to be assigned.
        setupStickerCategories();
        return view;
    }


    /**
     * The same TextView as buttonText; the text tools set the label through this name.
     */
    TextView applyLabel;

    /**
     * Every bar of the fragment reports here, and the bar's id picks what the new progress
     * changes.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId())
        {
            case R.id.seekBarMargin:
                // The margin is twice the progress in pixels, for example 20 gives 40 px on each
                // side; the label shows the raw progress.
                marginSize = progress * 2;
                imageCropLayout.setPadding(marginSize, marginSize, marginSize, marginSize);
                marginValue.setText(progress + " %");
                break;

            case R.id.seekBarBlur:
                // Integer division: 40 gives a radius of 5 and 6 gives 0, which is why values
                // below 7 skip blurBitmap.
                blurAmount = progress / 7;
                blurValue.setText(progress + " %");
                if (progress >= 7)
                {
                    try
                    {
                        if (useSelectedImage)
                        {
                            blurImage.setImageBitmap(AppHelper.blurBitmap(AppHelper.cachedBitmap1, 1.0f, blurAmount));
                        }
                        else
                        {
                            blurImage.setImageBitmap(AppHelper.blurBitmap(AppHelper.cachedBitmap1, 1.0f, blurAmount));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (progress <= 6 && progress >= 1)
                {
                    if (useSelectedImage) {
                        blurImage.setImageBitmap(AppHelper.previewBitmap);
                    } else {
                        blurImage.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), AppHelper.defaultBackground));
                    }
                } else {
                    blurImage.setImageBitmap(AppHelper.previewBitmap);
                }
                break;

            case R.id.seekBarBorder:
                // Progress is used directly as pixels of padding, so 12 gives a 12 px border.
                borderSize = progress;
                cropImage.setPadding(borderSize, borderSize, borderSize, borderSize);
                borderValue.setText("" + borderSize);
                // Setting the progress the bar already has calls nothing further, so this does not
                // loop back here.
                borderSeekBar.setProgress(borderSize);
                break;

            case R.id.seekBarDropShadow:
                dropShadowSize = progress;
                dropShadowValue.setText(dropShadowSize + " %");
                // Progress is passed as a pixel elevation, so 26 gives 26 px.
                cardView.setCardElevation(dropShadowSize);
                break;

            case R.id.seekBarTextOpacity:
                // For 128 the label reads 128 * 100 / 255 = 50% and the alpha is 128 / 255, about
                // 0.5.
                opacityValue.setText((progress * 100 / seekBar.getMax()) + "%");
                textBubble.setAlpha((float) textOpacitySeekBar.getProgress() / seekBar.getMax());
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Returns false in every case, so mainFrame and stickerView still get the event in their own
     * handlers.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event))
        {
            case MotionEvent.ACTION_DOWN:
                if (PhotoEditorFragment.rotation != 0) {
                    int i = PhotoEditorFragment.rotation;
                }
                break;
        }
        return false;
    }


    /**
     * Lists sticker categories as thumbnails. Each icon comes from storage when the category's
     * favicon.png has been downloaded and from the server otherwise, and a click opens either the
     * local sticker list or the download view. It is an inner class so its click listener can call
     * the fragment's loadStickerCategory.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter {
        private Context context;
        ApiConfig apiConfig;
        public ArrayList<StickerItem> items;
        ArrayList<Integer> positions;
        public ThumbnailAdapter(ArrayList<StickerItem> items, Context context) {
            this.items = items;
            this.context = context;
            // Has its own ApiConfig so the server URL is available even when the fragment's field
            // is not yet set.
            apiConfig = new ApiConfig(context);
            positions = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return createThumbnailHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindThumbnail((ThumbnailHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ThumbnailHolder createThumbnailHolder(ViewGroup parent, int viewType) {
            // Every row uses the same card layout, whatever the view type.
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_tab_image_card_row, parent, false));
        }

        // Shows the downloaded category icon from storage, otherwise loads it from the server.
        public void bindThumbnail(ThumbnailHolder viewHolder, int i) {
            // The position is stored as a string tag on the image.
            viewHolder.thumbnailView.setTag("" + i);
            // Spaces become %20 only in the server URL; the folder keeps the name as it is.
            String category = items.get(i).getCategoryName().trim();
            // Holders are reused, so the download mark is shown again before the check; otherwise
            // a holder reused from a downloaded row would keep it hidden.
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            if (AppHelper.hasStickerFile(category, "favicon.png")) {
                viewHolder.downloadIcon.setVisibility(View.GONE);
                viewHolder.thumbnailView.setImageURI((Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder + "Stickers/" + category + "/" + "favicon.png"))));
            } else {
                // For category "Love Birds" the request ends in Love%20Birds/favicon.png under the
                // base URL and AppHelper.stickersFolder.
                Picasso.with(context).load(apiConfig.getBaseUrl() + AppHelper.stickersFolder + category.replaceAll(" ","%20") + "/" + "favicon.png").into(viewHolder.thumbnailView);
            }
            // A new listener holds this row's position, so a click always refers to the item bound
            // here.
            viewHolder.thumbnailView.setOnClickListener(new ThumbnailClickListener(i));
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            ImageView thumbnailView;
            FrameLayout progressLayout;
            ImageView downloadIcon;
            public ThumbnailHolder(View view) {
                super(view);
                this.thumbnailView = (ImageView) view.findViewById(R.id.imgPIPFramePreview);
                this.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
                this.progressLayout = (FrameLayout) view.findViewById(R.id.LL_Progress);
            }
        }

        /**
         * Holds the position given at bind time and reads the item again on each click.
         */
        class ThumbnailClickListener implements View.OnClickListener {
            final int position;

            ThumbnailClickListener(int i) {
                this.position = i;
            }

            @Override
            public void onClick(View v) {
                try {
                    String category = ThumbnailAdapter.this.items.get(position).getCategoryName().trim();
                    // A downloaded category is listed from storage before the swap, so the sticker
                    // list is filled when it slides in.
                    if (AppHelper.hasStickerFile(category, "favicon.png")) {
                        loadStickerCategory(category);
                        swapPanels(stickerCategoryRecycler, stickerRecycler);
                        editMode = 9;
                    } else {
                        // A category that is not downloaded opens the download view in mode 16;
                        // handleBack later swaps it back and refreshes these icons.
                        editMode = 16;
                        selectedStickerPath = ThumbnailAdapter.this.items.get(this.position).getCategoryName().trim();
                        Milton.downloadButton.setVisibility(View.VISIBLE);
                        Milton.downloadButton.setText("free");
                        swapPanels(mainContainer, downloadFragment);
                        // Milton.loadStickers receives the same trimmed category name kept in
                        // selectedStickerPath.
                        Milton.loadStickers(selectedStickerPath);
                        Bundle mbundle = new Bundle();
                        mbundle.putString("SCID", ThumbnailAdapter.this.items.get(this.position).getCategoryName().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Adds a banner to the static adContainer only once it has loaded; being a static nested
     * class, it keeps no reference to the fragment.
     */
    static class AdViewLoadListener extends AdListener {
        final AdView adView;

        AdViewLoadListener(AdView adView) {
            this.adView = adView;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                // Removing the old views first keeps at most one banner in the container.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by animateIn: once the slide in ends, it removes the finished animation from the view.
     */
    static class AnimationEndListener implements Animation.AnimationListener {
        final View view;

        AnimationEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the listener of the animation that ended, not of a newer one in currentAnimation.
            animation.setAnimationListener(null);
            view.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }


    }

    /**
     * Used by swapPanels: when the outgoing view's slide out ends, it hides that view and slides
     * in the next one.
     */
    static class AnimationChainListener implements Animation.AnimationListener {
        final View view;
        final View nextView;

        AnimationChainListener(View view, View nextView) {
            this.view = view;
            this.nextView = nextView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Clears the listener of the animation that ended, so a newer swap's animation keeps
            // its own.
            animation.setAnimationListener(null);
            view.clearAnimation();
            // GONE, not INVISIBLE, so the old panel stops taking layout space before the next one
            // appears.
            view.setVisibility(View.GONE);
            // Starts the next view's slide in and makes it visible in the same callback, so the
            // new panel appears straight after the old one ends.
            animateIn(nextView);
            nextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }



    }

}
