/*
 * Builds a photo-editing screen in which a grayscale copy of the preview image and the colour
 * original are stacked in two image views, with the upper one inside a maskable frame, beneath a
 * bottom menu of panels for blur, shapes, stickers, text, letter packs and swapping which layer is
 * gray. onCreateView binds the views, inflates the menu into the toolbar area and then initImages
 * fills the layers, storing most views in static fields that the static helpers and adapters
 * reach. Menu clicks go through onClick, which first runs the ad counter and then opens a panel
 * and records it in the static mode, or, on the next button, steps back one panel according to
 * mode. In mode 0 that button snapshots the drawing container into AppHelper.thumbnailBitmap and
 * adds FilterFragment2. Bitmaps pass between steps through AppHelper.previewBitmap, cachedBitmap1
 * and cachedBitmap2.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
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

import com.facebook.FacebookSdk;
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
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters.AbcDownloadAdapter;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters.CascadeBottomAdapter;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters.FontAdapter;
import com.velvatix.photoeditorpro.colorsplash.MaskableFrameLayout.MaskableFrameLayout;
import com.velvatix.photoeditorpro.colorsplash.data.CategoryRepository;
import com.velvatix.photoeditorpro.colorsplash.dialog.TextInputDialog;
import com.velvatix.photoeditorpro.colorsplash.model.DownloadItem;
import com.velvatix.photoeditorpro.colorsplash.model.StickerItem;
import com.velvatix.photoeditorpro.colorsplash.stickerView.StickerView;
import com.velvatix.photoeditorpro.colorsplash.touch.TextTouchListener;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.velvatix.photoeditorpro.colorsplash.util.FilterHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as the click listener for the menu and top buttons, the listener of the one seek bar shared
 * by the blur and opacity panels, and the TextInputDialog callback that puts entered text on the
 * bubble.
 */
public class FilterFragment extends Fragment implements  View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextInputDialog.TextDialogListener {


    /**
     * Pixel size of the default display, read in onCreateView; the drawing container is made a
     * screenWidth by screenWidth square.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Static copies of the hosting activity, set in onCreateView before anything else runs, so the
     * static dialog, animation and ad helpers have a context; each new view creation overwrites
     * them.
     */
    static Activity activity;
    static Context context;
    /**
     * Root of the splash_main_menu layout that inflateMenu adds to the toolbar area; every panel
     * below is looked up inside it.
     */
    public static View menuView;
    LinearLayoutManager horizontalLayoutManager;
    public static LinearLayout mainMenuLayout;
    LinearLayout toolbarArea;
    RelativeLayout drawingContainer;
    public static RelativeLayout mainContainer;
    public static ImageView buttonImage;
    public static ImageView resetImage;

    /**
     * Panel holding the seek bar and its label; both the Blur entry and the text opacity entry
     * open this same panel, and filterType tells which of them is active.
     */
    public static LinearLayout blurLayout;
    LinearLayout blurMenu;
    LinearLayout blurOption;
    LinearLayout textOpacityMenu;
    LinearLayout shapeMenu;
    LinearLayout stickerMenu;
    LinearLayout textMenu;
    LinearLayout addTextMenu;
    LinearLayout swipeMenu;
    ImageView clearIcon;
    public static RecyclerView abcsRecycler;
    public static RecyclerView abcsCategoryRecycler;
    /**
     * Replaced by loadAbcs each time a letter category is opened.
     */
    public static AbcDownloadAdapter abcsAdapter;
    /**
     * Shown in place of mainContainer while mode is 9, when a sticker category that is not yet on
     * the device is tapped.
     */
    public static FrameLayout downloadFragment;
    public static RecyclerView shapesRecycler;
    public static RecyclerView stickerRecycler;
    public static RecyclerView stickerCategoryRecycler;
    // Text Menu
    LinearLayout textColorMenu;
    LinearLayout fontStyleMenu;
    /**
     * Text submenu holding the add text, font style, colour and opacity entries; the font list and
     * the slider panel are reached from here and lead back here.
     */
    public static LinearLayout textMainLayout;
    public static RecyclerView fontsRecycler;
    /**
     * The colour or gray layer inside the maskable frame, depending on swipeState; blurImage is
     * the layer the blur slider writes to.
     */
    public static ImageView imageView;
    public static ImageView blurImage;
    public static ImageView frameImage;
    /**
     * Masked with Kamloops.placeholderDrawable in initImages.
     */
    public static MaskableFrameLayout maskableFrameLayout;
    public static StickerView stickerView;
    /**
     * The caption the user edits; its colour comes from the colour picker and its alpha from the
     * opacity slider.
     */
    public static TextView textBubble;
    FontAdapter fontAdapter;
    public static ImageView textCloseImage;
    /**
     * Created once in inflateMenu with this fragment as listener and reused by every Add Text
     * press; its result arrives in setBubbleText.
     */
    TextInputDialog textColorPicker;
    /**
     * Shared by animateTransition and animateInView; each call loads a new animation and
     * overwrites this field, so the listeners work on the animation passed to them rather than on
     * this field.
     */
    private static Animation animation;

    /**
     * Frame holding the caption and its close icon; hidden by the close icon and shown again by
     * setBubbleText or Add Text.
     */
    FrameLayout textFrame;
    /**
     * Set by setupStickers; when the user backs out of the download screen in mode 9 it is
     * refreshed so rows of newly downloaded categories drop their download icon and load the local
     * thumbnail.
     */
    public static StickerAdapter stickerAdapter;
    ArrayList<String> fontList;

    LinearLayoutManager shapesLayoutManager;
    /**
     * Its maximum is 100 while blurring and 255 while setting text opacity; the entry that opens
     * the panel sets it.
     */
    SeekBar seekBar;
    TextView progressValue;

    // Which bottom panel is open; 0 is the main menu
    public static int mode = 0;

    /**
     * Chooses how onProgressChanged and the clear icon treat the slider; "Blur" and "Opacity" are
     * the only values the code assigns.
     */
    String filterType = "";
    /**
     * Starts empty, so the first Swipe press takes the else branch and sets "main"; each later
     * press alternates between "main" and "back".
     */
    String swipeState = "";
    /**
     * Replaced by every showProgressDialog call, so a dismiss always reaches the most recently
     * shown dialog.
     */
    static ProgressDialog progressDialog;

    /**
     * False after the caption's close icon is pressed; Add Text then brings the caption back with
     * default text instead of opening the input dialog.
     */
    Boolean textVisible = true;
    /**
     * Holds the trimmed name of the sticker category sent to the download screen.
     */
    public static String stickerPath = "";

    //Ad
    static RelativeLayout adContainer;
    /**
     * AdMob interstitial created by loadInterstitialAd, which runs only when the Facebook
     * interstitial reports an error.
     */
    public static InterstitialAd interstitialAd;
    public static com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Incremented after showBannerAd in each onClick, so showBannerAd sees 0 on the first click, 1
     * on the second, and so on.
     */
    public static int clickCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.fragment_splash_effect, container, false);
        // Display size in pixels; only the width is used to size the square drawing area.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Initialises the Facebook SDK and registers the test device from AppHelper each time the
        // view is created, before any Facebook interstitial can be requested.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(getActivity());
        com.facebook.ads.AdSettings.addTestDevice(AppHelper.serviceKeyHex2);
        // A failure anywhere in setup is only logged; the view is still returned, and adContainer
        // is bound after the try so banners can attach either way.
        try {


            // context and activity must be set before bindViews, which converts a margin through
            // AppHelper.pxToDp with activity, and before the static helpers that build dialogs and
            // animations.
            context = getActivity();
            activity = getActivity();
            getActivity().setTitle("Filters");
            bindViews(mainView);
            bindMenuViews(mainView);
            // Forces the drawing area into a square as wide as the screen, e.g. 1080 by 1080 on a
            // 1080-pixel-wide display.
            drawingContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

            // Blurs whatever half-size image AppHelper.cachedBitmap1 holds at the stored strength;
            // initImages then reassigns cachedBitmap2 and cachedBitmap1 from previewBitmap.
            AppHelper.cachedBitmap2 = AppHelper.blurBitmap(AppHelper.cachedBitmap1, 1, AppHelper.blurProgress);

            // Order matters: inflateMenu needs toolbarArea from bindViews, and initImages needs
            // the image views and the placeholder drawable that bindViews stored.
            inflateMenu();
            initImages();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adContainer = (RelativeLayout) mainView.findViewById(R.id.adViewContainer);

        return mainView;
    }

    /**
     * Builds the starting layers: the gray copy of previewBitmap goes to blurImage, the colour
     * original goes to the masked imageView, and a half-size copy of the gray image becomes
     * cachedBitmap1, the source the blur slider reads. The progress dialog covers this work and is
     * dismissed at the end.
     */
    public static void initImages() {
        try {
            showProgressDialog();

            // toGrayscale returns a new bitmap, so previewBitmap itself stays in colour for
            // imageView.
            AppHelper.cachedBitmap2 = toGrayscale(AppHelper.previewBitmap);
            blurImage.setImageBitmap(AppHelper.cachedBitmap2);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    screenWidth, screenWidth);
            int px = 20 * screenWidth / 100;
            px = AppHelper.pxToDp(px, activity);

            params.setMargins(px, px, px, px);
            // Uses the drawable bindViews placed in Kamloops.placeholderDrawable, so bindViews
            // must run first.
            maskableFrameLayout.setMask(Kamloops.placeholderDrawable);

            imageView.setImageBitmap(AppHelper.previewBitmap);
            imageView.setOnTouchListener(new TextTouchListener());

            // Halves both sides with the multiplication done first, e.g. a 1080 by 1081 image
            // gives 540 by 540; blurring this smaller copy is what each slider move costs, and
            // progress 0 or 1 shows it unblurred.
            AppHelper.cachedBitmap1 = Bitmap.createScaledBitmap(AppHelper.cachedBitmap2, 50 * AppHelper.cachedBitmap2.getWidth() / 100, 50 * AppHelper.cachedBitmap2.getHeight() / 100, false);


            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Applied live while the colour wheel moves and again on its OK button.
     */
    public static void setTextColor(int color) {

        textBubble.setTextColor(color);

    }

    /**
     * Places a bitmap on the shared sticker view through a static entry, so no fragment reference
     * is needed.
     */
    public static void addStickerBitmap(Bitmap bitmap) {
        stickerView.addSticker(bitmap);

    }

    /**
     * Switches panels: plays the fast bottom back animation on fadeView, and only when it ends
     * hides fadeView and slides slideView in. fadeView stays visible while the animation plays.
     * Needs the static context, so onCreateView must have run.
     */
    public static void animateTransition(final View fadeView, final View slideView) {
        animation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_back_fast);
        fadeView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears this animation's own listener; the static field may already hold a newer
                // transition's animation.
                animation.setAnimationListener(null);
                // Clearing the animation before GONE keeps the finished animation from holding the
                // view; slideView starts its own animation and is then made visible.
                fadeView.clearAnimation();
                fadeView.setVisibility(View.GONE);
                animateInView(slideView);
                slideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns a grayscale copy and leaves the source untouched: the copy is drawn onto itself
     * through a zero-saturation colour matrix filter.
     */
    private static Bitmap toGrayscale(Bitmap sourceBitmap) {
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0);

        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(saturation);

        // The copy is requested as mutable because a Canvas can only be built on a mutable bitmap;
        // an immutable one makes the Canvas constructor throw.
        Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixColorFilter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * Shows a new non-cancelable dialog that neither the back key nor an outside touch closes, so
     * every caller must dismiss it through progressDialog when its work ends.
     */
    public static void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Slides a view in with the fast bottom animation and, on end, drops the listener and clears
     * the animation from the view.
     */
    private static void animateInView(final View view) {
        animation = AnimationUtils.loadAnimation(context, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs at the start of onClick, before clickCount is incremented. With count 2, the third
     * click, it loads one smart banner into adContainer; with count 0, 7, 14 and so on, the first,
     * eighth and fifteenth clicks, it requests a Facebook interstitial. Both checks can be true
     * together only when a count meets both conditions.
     */
    public static void showBannerAd() {

        if (clickCount == 2) {
            try {
                final AdView adView = new AdView(context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(AppHelper.adUnitIdInterstitial);
                AdRequest adRequest1 = new AdRequest.Builder()
                        .addTestDevice(AppHelper.serviceKeyHex1).build();

                adView.loadAd(adRequest1);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            // Emptying the container first keeps a single banner in it when the ad
                            // loads.
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (clickCount % 7 == 0) {

            loadFacebookAd();
        }
    }

    /**
     * Builds an AdMob interstitial, requests an ad with the registered test device, and shows it
     * from onAdLoaded as soon as it arrives. Each call replaces the previous interstitial held in
     * the static field.
     */
    public static void loadInterstitialAd() {

        try {

            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AppHelper.adUnitIdNative);
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }

        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(AppHelper.serviceKeyHex1).build();
        interstitialAd.loadAd(adRequest1);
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

    /**
     * Shows the interstitial only if it has finished loading; any exception here, including one
     * from a null field, is swallowed.
     */
    public static void showInterstitialAd() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        } catch (Exception e) {
        }
    }


    /**
     * Fills the horizontal shapes list from FilterHelper.items; a FilterHelper is constructed
     * before that static list is read, and the instance itself is not kept.
     */
    private void setupShapes() {

        shapesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shapesRecycler.setLayoutManager(shapesLayoutManager);

        new FilterHelper(getActivity());
        CascadeBottomAdapter cbAdapter = new CascadeBottomAdapter(FilterHelper.items, getActivity());
        shapesRecycler.setAdapter(cbAdapter);
    }

    /**
     * Loads sticker categories from CategoryRepository into this file's StickerAdapter and keeps
     * it in the static stickerAdapter so the mode 9 back step can refresh it.
     */
    private void setupStickers() {

        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        stickerCategoryRecycler.setLayoutManager(horizontalLayoutManager);
        stickerCategoryRecycler.setItemAnimator(new DefaultItemAnimator());

        ArrayList<StickerItem> categories = new ArrayList<>();
        CategoryRepository repository = new CategoryRepository(getActivity());
        categories.addAll(repository.getStickerCategories());
        stickerAdapter = new StickerAdapter(categories, getActivity());
        stickerCategoryRecycler.setAdapter(stickerAdapter);
    }

    /**
     * Loads letter categories from CategoryRepository into CategoryAdapter; a tap there fills
     * abcsRecycler through loadAbcs.
     */
    private void setupAbcs() {
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        abcsCategoryRecycler.setLayoutManager(horizontalLayoutManager);
        abcsCategoryRecycler.setItemAnimator(new DefaultItemAnimator());

        ArrayList<DownloadItem> categories = new ArrayList<>();
        CategoryRepository repository = new CategoryRepository(getActivity());
        categories.addAll(repository.getAbcCategories());
        CategoryAdapter adapter = new CategoryAdapter(categories, getActivity());
        abcsCategoryRecycler.setAdapter(adapter);
    }

    /**
     * Opens a flower-style colour wheel starting at white with a hex edit box. Each selection
     * recolours the caption at once and OK applies the final colour; the cancel button does
     * nothing, so the last previewed colour stays on the caption.
     */
    private void showColorPicker() {

        ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Border Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int i) {
                        setTextColor(i);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setTextColor(selectedColor);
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
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build().show();

    }


    /**
     * Binds the top next and reset buttons into static fields, shows the reset button and routes
     * both clicks to onClick; the next icon starts as ic_next.
     */
    public void bindMenuViews(View mainView) {
        this.buttonImage = (ImageView) mainView.findViewById(R.id.imgButtonImage);
        this.resetImage = (ImageView) mainView.findViewById(R.id.imgReset);
        this.resetImage.setVisibility(View.VISIBLE);
        this.buttonImage.setImageResource(R.drawable.ic_next);
        this.buttonImage.setOnClickListener(this);
        this.resetImage.setOnClickListener(this);

    }

    /**
     * TextInputDialog callback: the view is cast to TextView, so a view of any other type throws
     * ClassCastException. The text frame is shown again in case it was closed.
     */
    @Override
    public void setBubbleText(View view, String text) {

        TextView textView = (TextView) view;
        textView.setText(text);
        textFrame.setVisibility(View.VISIBLE);

    }


    /**
     * Inner, not static, so its click listener can call this fragment's loadStickers and reach its
     * views. Each row shows a category thumbnail, read from local storage once the category's
     * favicon.png exists there and fetched from the server otherwise, and a tap opens either the
     * local sticker list or the download screen.
     */
    public class StickerAdapter extends RecyclerView.Adapter {

        public ArrayList<StickerItem> stickers;
        ApiConfig apiConfig;
        ArrayList<Integer> ids;
        private Context context;

        public StickerAdapter(ArrayList<StickerItem> pStickers, Context pContext) {
            this.stickers = pStickers;
            context = pContext;
            apiConfig = new ApiConfig(pContext);
            ids = new ArrayList<>();
        }

        public StickerViewHolder onCreateStickerHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.sticker_card_row, parent, false));
        }

        public void bindSticker(StickerViewHolder holder, int position) {

            holder.previewImage.setTag("" + position);
            String name = stickers.get(position).getName();

            // Only spaces are encoded for the URL, after trimming, e.g. " Love Hearts " becomes
            // "Love%20Hearts"; other characters pass unchanged.
            String encodedName = name.trim().replaceAll(" ", "%20");
            // Reset on every bind because holders are recycled; a holder last bound to a
            // downloaded row would otherwise keep its icon hidden.
            holder.downloadIcon.setVisibility(View.VISIBLE);

            if (AppHelper.hasStickerFile(name, "favicon.png")) {
                holder.downloadIcon.setVisibility(View.GONE);
                // Local layout: external storage root, then AppHelper.rootFolder, then Stickers/,
                // the category name and favicon.png.
                holder.previewImage.setImageURI(Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory().toString() + AppHelper.rootFolder + "Stickers/" + name + "/favicon.png")));

            } else {
                Log.e("Sticker", " " + apiConfig.getBaseUrl() + AppHelper.stickersFolder + encodedName + "/favicon.png");
                Picasso.with(context)
                        .load(apiConfig.getBaseUrl() + AppHelper.stickersFolder + encodedName + "/favicon.png")
                        .into(holder.previewImage);
            }

            // A fresh listener per bind captures this row's position, so a recycled holder never
            // reports an earlier row.
            holder.previewImage.setOnClickListener(new StickerClickListener(position));

        }

        class StickerClickListener implements View.OnClickListener {
            final int position;

            StickerClickListener(final int position) {
                this.position = position;
            }

            @Override
            public void onClick(final View view) {
                try {
                    String category = stickers.get(position).getName().trim();
                    String id = category.replaceAll(" ", "%20");
                    String folder = category;
                    String thumbnail = "favicon.png";

                    // A downloaded category opens its sticker list in mode 8. Otherwise mode 9
                    // swaps mainContainer for the download screen, sets Peterborough's button to
                    // visible with the label "Free", and asks Peterborough to load that category.
                    // Changing mode before or after animateTransition gives the same result, since
                    // both run on the same thread.
                    if (AppHelper.hasStickerFile(folder, thumbnail)) {
                        loadStickers(category);
                        animateTransition(stickerCategoryRecycler, stickerRecycler);
                        mode = 8;
                    } else {
                        mode = 9;
                        stickerPath = stickers.get(position).getName().trim();
                        Peterborough.downloadButton.setVisibility(View.VISIBLE);
                        Peterborough.downloadButton.setText("Free");
                        animateTransition(mainContainer, downloadFragment);
                        Peterborough.loadStickers(stickerPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSticker((StickerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateStickerHolder(parent, viewType);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView previewImage;
            ImageView downloadIcon;
            FrameLayout progressLayout;

            public StickerViewHolder(View itemView) {

                super(itemView);

                this.previewImage = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
                this.downloadIcon = (ImageView) itemView.findViewById(R.id.download_icon);
                this.progressLayout = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
            }
        }
    }


    /**
     * Inflates splash_main_menu into toolbarArea, looks up every panel, registers this fragment as
     * click and seek bar listener, creates the text input dialog and fills the font, sticker,
     * letter and shape lists. Needs toolbarArea from bindViews. A failure at any step is only
     * logged and the steps after it are skipped.
     */
    public void inflateMenu() {
        try {


            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The parent is passed so the layout's own size parameters apply, with attachToRoot
            // false because addView attaches it on the next line.
            menuView = inflater.inflate(R.layout.splash_main_menu, toolbarArea, false);

            toolbarArea.addView(menuView);


            mainMenuLayout = (LinearLayout) menuView.findViewById(R.id.LL_MainMenu);
            blurLayout = (LinearLayout) menuView.findViewById(R.id.fragment_Blur);
            blurMenu = (LinearLayout) menuView.findViewById(R.id.LL_ABCs);
            stickerMenu = (LinearLayout) menuView.findViewById(R.id.LL_Sticker);
            textMenu = (LinearLayout) menuView.findViewById(R.id.LL_Text);
            swipeMenu = (LinearLayout) menuView.findViewById(R.id.LL_Swipe);
            stickerRecycler = (RecyclerView) menuView.findViewById(R.id.Sticker_recycler_view);
            stickerCategoryRecycler = (RecyclerView) menuView.findViewById(R.id.Sticker_Category_recycler_view);
            textMainLayout = (LinearLayout) menuView.findViewById(R.id.LL_TextMainLayout);
            addTextMenu = (LinearLayout) menuView.findViewById(R.id.LL_AddText);
            fontStyleMenu = (LinearLayout) menuView.findViewById(R.id.LL_FontStyle);
            textColorMenu = (LinearLayout) menuView.findViewById(R.id.LL_TextColor);
            textOpacityMenu = (LinearLayout) menuView.findViewById(R.id.LL_TextOpacity);
            fontsRecycler = (RecyclerView) menuView.findViewById(R.id.Fonts_recycler_view);

            blurOption = (LinearLayout) menuView.findViewById(R.id.LL_Blur);
            shapeMenu = (LinearLayout) menuView.findViewById(R.id.LL_Shape);
            abcsCategoryRecycler = (RecyclerView) menuView.findViewById(R.id.ABCsCategory);
            abcsRecycler = (RecyclerView) menuView.findViewById(R.id.ABCs);
            shapesRecycler = (RecyclerView) menuView.findViewById(R.id.recycler_view_shapes);
            clearIcon = (ImageView) menuView.findViewById(R.id.ic_clear);
            seekBar = (SeekBar) menuView.findViewById(R.id.seekbar);
            progressValue = (TextView) menuView.findViewById(R.id.txtProgressValue);


            textMenu.setOnClickListener(this);
            fontStyleMenu.setOnClickListener(this);
            textColorMenu.setOnClickListener(this);
            textOpacityMenu.setOnClickListener(this);
            stickerMenu.setOnClickListener(this);
            blurMenu.setOnClickListener(this);
            addTextMenu.setOnClickListener(this);
            swipeMenu.setOnClickListener(this);
            clearIcon.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
            blurOption.setOnClickListener(this);
            shapeMenu.setOnClickListener(this);
            // Created once here and reused by every Add Text press.
            textColorPicker = new TextInputDialog(getActivity());
            textColorPicker.setListener(this);

            setupFonts();
            setupStickers();
            setupAbcs();
            setupShapes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the horizontal font list from the fonts_array string resource. LinearLayout.HORIZONTAL
     * and LinearLayoutManager.HORIZONTAL are both 0, so the list is horizontal.
     */
    public void setupFonts() {
        fontList = new ArrayList<String>();
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
        fontsRecycler.setLayoutManager(horizontalLayoutManager);
        fontsRecycler.setItemAnimator(new DefaultItemAnimator());

        fontList = new ArrayList<>();
        Collections.addAll(fontList, getResources().getStringArray(R.array.fonts_array));
        fontAdapter = new FontAdapter(fontList, getActivity());
        fontsRecycler.setAdapter(fontAdapter);
    }


    /**
     * Lists the files of one downloaded sticker folder and shows them in stickerRecycler. Entries
     * that are not files, or whose names contain "favicon", "promo" or the folder name, are
     * skipped; e.g. in folder Hearts, favicon.png, promo.jpg and Hearts.zip are skipped and h1.png
     * is kept. Order follows listFiles, which does not sort.
     */
    public void loadStickers(String folder) {

        String key = Environment.getExternalStorageDirectory().toString() +  AppHelper.rootFolder  + "Stickers/" + folder;

        File path = new File(key);
        File[] files = path.listFiles();
        ArrayList<StickerItem> myUris = new ArrayList<StickerItem>();
        // listFiles returns null when the folder is missing or cannot be read; that branch still
        // installs an adapter, with an empty list, so the recycler never keeps the previous
        // category's stickers.
        if (files != null) {

            for (File file : files) {
                if (file.isFile()) {
                    if (!file.getName().contains("favicon") && !file.getName().contains("promo") && !file.getName().contains(folder)) {
                        myUris.add(new StickerItem(folder, file.getName().toString()));
                    } else {
                        Log.e("Not Add", " " + file.getName());
                    }
                }
            }

            shapesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            stickerRecycler.setLayoutManager(shapesLayoutManager);
            stickerRecycler.setItemAnimator(new DefaultItemAnimator());
            stickerRecycler.setAdapter(new com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters.StickerAdapter(myUris, getActivity()));
        } else {
            shapesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            stickerRecycler.setLayoutManager(shapesLayoutManager);
            stickerRecycler.setItemAnimator(new DefaultItemAnimator());
            stickerRecycler.setAdapter(new com.velvatix.photoeditorpro.colorsplash.Lethbridge.adapters.StickerAdapter(myUris, getActivity()));


        }
    }



    /**
     * Rows show letter category names with thumbnails always fetched from the server; a tap loads
     * that category's items and moves to mode 11.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {

        public ArrayList<DownloadItem> categories;
        ApiConfig apiConfig;
        private Context context;

        public CategoryAdapter(ArrayList<DownloadItem> pCategories, Context pContext) {
            this.categories = pCategories;
            context = pContext;
            apiConfig = new ApiConfig(pContext);
        }

        public CategoryViewHolder onCreateCategoryHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.xpro_abc_category_row, parent, false));
        }

        public void bindCategory(CategoryViewHolder holder, int position) {

            // The position is stored as a string tag and read back in the click listener;
            // rebinding overwrites it, so a recycled holder reports its current row.
            holder.previewImage.setTag("" + position);
            String name = categories.get(position).getName();
            holder.nameText.setText(name);

            Picasso.with(context)
                    .load(apiConfig.getBaseUrl() + AppHelper.abcFolder + name.trim().replaceAll(" ", "%20") + "/favicon.png")
                    .into(holder.previewImage);

            holder.previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A tag that is not a number, or a stale index, throws here and the
                        // exception is only logged.
                        int position = Integer.parseInt(view.getTag().toString());
                        String category = categories.get(position).getName();
                        loadAbcs(category);
                        mode = 11;
                        animateTransition(abcsCategoryRecycler, abcsRecycler);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCategory((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateCategoryHolder(parent, viewType);
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView previewImage;
            TextView nameText;

            public CategoryViewHolder(View itemView) {

                super(itemView);

                this.previewImage = (ImageView) itemView.findViewById(R.id.imgCategoryPreview);
                this.nameText = (TextView) itemView.findViewById(R.id.txtCategoryName);
            }
        }
    }

    /**
     * Replaces abcsAdapter with a new AbcDownloadAdapter over the items CategoryRepository returns
     * for the named letter category.
     */
    public void loadAbcs(String name) {

        shapesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        abcsRecycler.setLayoutManager(shapesLayoutManager);
        abcsRecycler.setItemAnimator(new DefaultItemAnimator());

        ArrayList<DownloadItem> abcs = new ArrayList<>();
        CategoryRepository repository = new CategoryRepository(getActivity());
        abcs.addAll(repository.getAbcItems(name));
        abcsAdapter = new AbcDownloadAdapter(abcs, getActivity());
        abcsRecycler.setAdapter(abcsAdapter);
    }


    /**
     * Snapshots the drawing container into AppHelper.thumbnailBitmap before FilterFragment2 is
     * opened. The close icon on the caption is hidden first so the caption controls are not meant
     * to appear in the snapshot.
     */
    public void captureDrawing() {
        showProgressDialog();
        textCloseImage.setVisibility(View.GONE);
        // The container must already be laid out: Bitmap.createBitmap throws
        // IllegalArgumentException for a width or height of 0.
        Bitmap savedBitmap = Bitmap.createBitmap(drawingContainer.getWidth(), drawingContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bc = new Canvas(savedBitmap);

        // Because bindViews enabled the drawing cache, getDrawingCache rebuilds it from the
        // container's current content.
        bc.drawBitmap(drawingContainer.getDrawingCache(), 0, 0, null);
        try {
            AppHelper.thumbnailBitmap = savedBitmap;


        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.dismiss();

        Log.i("TAG", "Image Created");

    }


    /**
     * Looks up the canvas-side views: the square drawing container, the two image layers, the
     * maskable frame, the sticker view and the caption frame. It makes the caption frame and the
     * image draggable with TextTouchListener and stores the shape drawable that initImages uses as
     * the mask.
     */
    public void bindViews(final View view) {

        toolbarArea = (LinearLayout) view.findViewById(R.id.toolbar_area);

        drawingContainer = (RelativeLayout) view.findViewById(R.id.drawing_view_container);
        // Enabling the cache here is what lets captureDrawing read the container's pixels later.
        drawingContainer.setDrawingCacheEnabled(true);
        drawingContainer.buildDrawingCache();
        mainContainer = (RelativeLayout) view.findViewById(R.id.MainContainer);
        downloadFragment = (FrameLayout) view.findViewById(R.id.DownloadFragment);

        frameImage = (ImageView) view.findViewById(R.id.FrameImage);
        blurImage = (ImageView) view.findViewById(R.id.BlurImage);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        maskableFrameLayout = (MaskableFrameLayout) view.findViewById(R.id.maskableFramelayout);
        stickerView = (StickerView) view.findViewById(R.id.sticker_view);

        textFrame = (FrameLayout) view.findViewById(R.id.FrameLayoutText);
        textCloseImage = (ImageView) view.findViewById(R.id.imgTextClose);
        textBubble = (TextView) view.findViewById(R.id.textbubble);
        textFrame.setOnTouchListener(new TextTouchListener());
        textCloseImage.setOnClickListener(FilterFragment.this);
        imageView.setOnTouchListener(new TextTouchListener());

        Kamloops.placeholderDrawable = getResources().getDrawable(R.drawable.shape);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth);
        int px = 20 * screenWidth / 100;
        px = AppHelper.pxToDp(px, activity);

        params.setMargins(px, px, px, px);

    }


    /**
     * Every click first goes through the ad counter and switches the next button to ic_true; the
     * next button's own branch turns it back to ic_next.
     */
    @Override
    public void onClick(View v) {
        showBannerAd();
        clickCount++;
        buttonImage.setImageResource(R.drawable.ic_true);
        switch (v.getId()) {

            // Asks for confirmation; both Yes and No only close the dialog.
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
                                sDialog.cancel();
                            }
                        }).show();

                break;
            // Steps back one panel per press. The checks are separate ifs, not else-ifs, so their
            // order matters: each branch moves mode to a value tested earlier, e.g. 8 becomes 7
            // after the mode 7 check has already passed, so one press never chains two steps. Mode
            // values: 1 blur, 2 shapes, 4 text, 5 fonts, 6 opacity, 7 sticker categories, 8
            // stickers, 9 download, 10 letter categories, 11 letters.
            case R.id.imgButtonImage:

                buttonImage.setImageResource(R.drawable.ic_next);
                if (mode == 0) {

                    captureDrawing();
                    FilterFragment2 filterFragment2 = new FilterFragment2();

                    // Adds the next screen over MainContainer and keeps this fragment on the back
                    // stack so back returns here.
                    getFragmentManager().beginTransaction().add(R.id.MainContainer, filterFragment2).addToBackStack(null).commit();


                }
                if (mode == 1) {

                    animateTransition(blurLayout, mainMenuLayout);
                    mode = 0;

                }
                if (mode == 2) {

                    animateTransition(shapesRecycler, mainMenuLayout);
                    mode = 0;

                }
                if (mode == 4) {

                    animateTransition(textMainLayout, mainMenuLayout);
                    mode = 0;
                    textCloseImage.setVisibility(View.GONE);
                }
                if (mode == 5) {
                    animateTransition(fontsRecycler, textMainLayout);
                    mode = 4;

                }
                if (mode == 6) {
                    animateTransition(blurLayout, textMainLayout);
                    mode = 4;

                }
                if (mode == 7) {
                    animateTransition(stickerCategoryRecycler, mainMenuLayout);
                    mode = 0;
                }
                if (mode == 8) {
                    animateTransition(stickerRecycler, stickerCategoryRecycler);
                    mode = 7;
                }
                if (mode == 9) {
                    // Returning from the download screen refreshes the category list so categories
                    // downloaded meanwhile show their local thumbnails.
                    animateTransition(downloadFragment, mainContainer);
                    stickerAdapter.notifyDataSetChanged();
                    mode = 7;
                }
                if (mode == 10) {
                    animateTransition(abcsCategoryRecycler, mainMenuLayout);
                    mode = 0;
                }
                if (mode == 11) {
                    animateTransition(abcsRecycler, abcsCategoryRecycler);
                    mode = 10;
                }


                break;

            // Hiding the caption also clears textVisible, so the next Add Text press restores it
            // with default text.
            case R.id.imgTextClose:
                textFrame.setVisibility(View.GONE);
                textVisible = false;
                break;
            case R.id.ic_clear:
                // filterType starts empty and is set only by the Blur and text opacity entries.
                // Until one of them is opened, this resets as for opacity: progress goes to the
                // bar's maximum and the label to 100%. Blur resets to 10 and stores that in
                // AppHelper.blurProgress.
                switch (filterType) {
                    case "Blur":
                        AppHelper.blurProgress = 10;
                        seekBar.setProgress(AppHelper.blurProgress);
                        progressValue.setText("10%");
                        break;
                    case "Opacity":
                    default:
                        seekBar.setProgress(seekBar.getMax());
                        progressValue.setText("100%");
                        break;

                }
                break;
            // filterType is set before setProgress so any progress change it causes reaches the
            // Blur branch of onProgressChanged and redraws the blur. The maximum is set back to
            // 100 because the opacity panel raises it to 255.
            case R.id.LL_Blur:
                filterType = "Blur";
                seekBar.setProgress(AppHelper.blurProgress);
                seekBar.setMax(100);
                progressValue.setText("" + AppHelper.blurProgress);
                animateTransition(mainMenuLayout, blurLayout);
                mode = 1;

                break;
            case R.id.LL_Shape:
                animateTransition(mainMenuLayout, shapesRecycler);
                mode = 2;
                break;


            // Swaps which layer is gray. The first press, with swipeState empty, puts the colour
            // image underneath and the gray copy in the masked view, with cachedBitmap1 a
            // half-size colour copy; the next press restores the layout initImages built, with
            // cachedBitmap1 a half-size gray copy. The blur slider then works on whichever layer
            // sits underneath.
            case R.id.LL_Swipe:

                try {


                    showProgressDialog();
                    if (swipeState.equals("main")) {
                        swipeState = "back";
                        AppHelper.cachedBitmap2 = toGrayscale(AppHelper.previewBitmap);
                        blurImage.setImageBitmap(AppHelper.cachedBitmap2);
                        imageView.setImageBitmap(AppHelper.previewBitmap);

                        AppHelper.cachedBitmap1 = Bitmap.createScaledBitmap(AppHelper.cachedBitmap2, 50 * AppHelper.cachedBitmap2.getWidth() / 100, 50 * AppHelper.cachedBitmap2.getHeight() / 100, false);


                    } else {
                        swipeState = "main";
                        blurImage.setImageBitmap(AppHelper.previewBitmap);
                        AppHelper.cachedBitmap2 = toGrayscale(AppHelper.previewBitmap);
                        imageView.setImageBitmap(AppHelper.cachedBitmap2);

                        AppHelper.cachedBitmap1 = Bitmap.createScaledBitmap(AppHelper.previewBitmap, 50 * AppHelper.previewBitmap.getWidth() / 100, 50 * AppHelper.previewBitmap.getHeight() / 100, false);


                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Opens the text submenu; the caption's close icon appears only if the caption already
            // has text.
            case R.id.LL_Text:
                animateTransition(mainMenuLayout, textMainLayout);
                mode = 4;
                if (!textBubble.getText().toString().equals("")) {

                    textCloseImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.LL_ABCs:
                animateTransition(mainMenuLayout, abcsCategoryRecycler);
                mode = 10;

                break;
            case R.id.LL_Sticker:

                animateTransition(mainMenuLayout, stickerCategoryRecycler);
                mode = 7;
                break;
            // With the caption shown, opens the input dialog bound to textBubble; otherwise shows
            // the caption again with "Hello World" and marks it visible.
            case R.id.LL_AddText:

                if (textVisible) {
                    textColorPicker.setTextView(textBubble);
                    textColorPicker.show();
                } else {
                    textFrame.setVisibility(View.VISIBLE);
                    textBubble.setText("Hello World");
                    textVisible = true;
                }

                break;
            case R.id.LL_FontStyle:

                animateTransition(textMainLayout, fontsRecycler);
                mode = 5;
                break;

            case R.id.LL_TextColor:

                showColorPicker();
                break;

            // The maximum is raised to 255 before progress is set so 255 is not clamped to the
            // blur maximum of 100, and filterType is set first so any progress change is applied
            // as opacity; reopening this panel returns the caption to full opacity.
            case R.id.LL_TextOpacity:
                animateTransition(textMainLayout, blurLayout);
                filterType = "Opacity";
                seekBar.setMax(255);
                seekBar.setProgress(255);
                progressValue.setText("100%");
                mode = 6;

                break;

        }
    }

    /**
     * Applies the slider to whichever panel filterType names; with filterType still empty a move
     * changes nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (filterType) {
            case "Blur":
                // Progress 7 and above is divided by 7 before it reaches blurBitmap: 7 gives 1, 70
                // gives 10, 100 gives 14. Progress 2 to 6 is passed as is, and 0 or 1 shows the
                // unblurred half-size image. Both blurring branches store the raw progress in
                // AppHelper.blurProgress, not the value passed to blurBitmap.
                if (progress >= 7) {

                    // An exception while blurring is swallowed, leaving the previous image and
                    // label in place.
                    try {
                        AppHelper.blurProgress = progress;
                        AppHelper.cachedBitmap2 = AppHelper.blurBitmap(AppHelper.cachedBitmap1, 1, progress / 7);
                        blurImage.setImageBitmap(AppHelper.cachedBitmap2);
                        progressValue.setText("" + progress);


                    } catch (Exception e) {

                    }

                } else if (progress < 7 && progress > 1) {
                    AppHelper.blurProgress = progress;
                    AppHelper.cachedBitmap2 = AppHelper.blurBitmap(AppHelper.cachedBitmap1, 1, AppHelper.blurProgress);
                    blurImage.setImageBitmap(AppHelper.cachedBitmap2);
                    progressValue.setText("" + progress);
                } else {

                    blurImage.setImageBitmap(AppHelper.cachedBitmap1);
                    progressValue.setText("" + progress);
                }
                break;
            // Percent uses integer division, e.g. 128 of 255 gives 12800 / 255 = 50%, while the
            // alpha is the float ratio 128 / 255, about 0.502.
            case "Opacity":

                progressValue.setText((progress * 100 / seekBar.getMax()) + "%");
                textBubble.setAlpha((float) this.seekBar.getProgress() / seekBar.getMax());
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
     * Requests a Facebook interstitial for the placement id in AppHelper and shows it the moment
     * it loads. On any error it falls back to loadInterstitialAd, so at most one of the two
     * networks is asked per trigger unless Facebook fails. Each call replaces
     * facebookInterstitialAd.
     */
    private static void loadFacebookAd() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, AppHelper.facebookInterstitialPlacementId);
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                facebookInterstitialAd.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                loadInterstitialAd();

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

        facebookInterstitialAd.loadAd();
    }
}
