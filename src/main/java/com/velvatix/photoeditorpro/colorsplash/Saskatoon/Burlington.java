/*
 * Runs a color-splash editor screen. It takes AppHelper.previewBitmap, scales it to a screenWidth
 * square, and stacks a color copy and a grayscale copy, so that brush strokes on a DrawingView or
 * a shape mask reveal one layer over the other. Each toggle reached from onClick rebuilds these
 * layers from previewBitmap and moves the shared viewMode field, which the invert, blur and shape
 * handlers all read, so what a toggle shows depends on which toggles ran before it. onCreate must
 * know screenWidth before bindViews runs, and it ends by opening draw mode. Saving goes through
 * SaveImageTask, which captures imageArea on the UI thread and passes the bitmap to
 * saveCanvasImage and saveBitmap; these write a JPEG, register it with MediaStore and open the
 * result screen.
 */
package com.velvatix.photoeditorpro.colorsplash.Saskatoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.MaskableFrameLayout.MaskableFrameLayout;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Regina.Oakville;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Regina.DrawingView;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.adapter.FilterAdapter;
import com.velvatix.photoeditorpro.colorsplash.StJohns.GradientFragment;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.velvatix.photoeditorpro.colorsplash.util.FilterHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Burlington extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static entry point: builds an explicit intent for this activity, puts the given Uri on it as
     * its data and starts it from the caller's context.
     */
    public static void start(Context context, Uri data)
    {
        Intent intent = new Intent(context, Burlington.class);
        intent.setData(data);
        context.startActivity(intent);
    }

    // Value
    static Context context;
    /**
     * Read only in onCreate, to get the screen width.
     */
    Display display;
    /**
     * Side length in pixels of every square the editor builds; scaled bitmaps, the editor frames
     * and imageArea all use screenWidth by screenWidth.
     */
    int screenWidth;
    Bitmap originalBitmap, filterBitmap, blurredBitmap, blurredCopy, displayBitmap, grayBitmap;
    /**
     * viewMode records which image sits on which layer: 0 means color in the drawing view over a
     * gray grayImage, 1 is that inverted, 3 means mask mode with color behind a gray front, and 2
     * is the mask inverted. eraseState goes from 0 to 1 on the first erase press.
     */
    int eraseState = 0, viewMode = 0;
    /**
     * Static, so it is shared by every instance and keeps counting across them; it starts at 1 and
     * is checked by maybeLoadFacebookAd before onClick increments it.
     */
    public static int clickCount = 1;
    /**
     * Static brush settings, seeded in onCreate from the numbers shown in the two text views;
     * brushSize is then updated by its seek bar and applied again on each erase press.
     */
    public static int brushMove, brushSize;

    // Master Layout
    public static MaskableFrameLayout maskableLayout;
    ImageView saveButton;
    FrameLayout bwEditorLayout, editorLayout, maskLayout, imageArea;


    // Views
    public static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Static Google interstitial, created by loadInterstitial; onBackPressed shows it only when it
     * has finished loading.
     */
    public static InterstitialAd interstitialAd;
    public static ImageView frameImage;
    DrawingView drawingView;
    TextView brushMoveText, brushSizeText;
    ImageButton eraseButton, zoomButton;
    SeekBar brushMoveSeekBar, brushSizeSeekBar;
    /**
     * maskEnabled is true while the shape mask layers are shown, and brushPanelOpen while the draw
     * controls are. blurEnabled tells the invert handler to blur the back layer. smoothHidden
     * starts false, so the first smoothness press hides the overlay.
     */
    boolean maskEnabled, brushPanelOpen, blurEnabled, smoothHidden;
    LinearLayout brushSizeLayout, brushMoveLayout, drawMethodLayout, smoothnessLayout, blurLayout, drawLayout, shapeLayout, invertLayout;
    RecyclerView filterList;
    ImageView drawSwitch, blurSwitch, invertSwitch, grayImage, backImage, frontImage, smoothImage;
    ProgressDialog progressDialog;
    ImageView backButton;
    ImageView undoButton, redoButton;

    // Zoom
    Oakville zoomView;

    /**
     * Creates a new Google interstitial with the static context, loads it with a request that
     * marks a test device, and installs a listener that shows the ad as soon as it loads.
     */
    public static void loadInterstitial()
    {
        try
        {
            // Uses the static context, so onCreate must already have set it.
            interstitialAd = new InterstitialAd(Burlington.context);
            // set the ad unit ID
            interstitialAd.setAdUnitId(AppHelper.adUnitIdNative);
        }
        catch (NullPointerException e){}
        catch (Exception e)
        {

        }
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().addTestDevice(AppHelper.serviceKeyHex1).build();
        // load ad into the interstitial ad
        interstitialAd.loadAd(adRequest);
        // set the ad listener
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
                // Showing from onAdLoaded means the ad appears as soon as loading ends, with no
                // further user action.
                Burlington.showInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }
    /**
     * Shows the ad only when it has finished loading. Any exception is swallowed, so when
     * interstitialAd is still null the call simply does nothing.
     */
    public static void showInterstitial()
    {
        try
        {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Looks up the views, sizes the editor frames to the screen-wide square, wires the panel click
     * listeners and builds the first scaled copies of previewBitmap. It needs screenWidth to be
     * set first, which is why onCreate computes it before calling this.
     */
    private void bindViews()
    {
        maskableLayout = findViewById(R.id.maskble);
        imageArea =  findViewById(R.id.FL_MainImageArea);
        saveButton = findViewById(R.id.img_save);
        filterList = findViewById(R.id.recyclerView);
        brushMoveText = findViewById(R.id.tv_brush_move);
        brushSizeText = findViewById(R.id.tv_brush_size);
        drawSwitch = findViewById(R.id.switch_draw);
        backImage = findViewById(R.id.bw_imgback);
        frontImage = findViewById(R.id.bw_imgfront);
        invertSwitch = findViewById(R.id.switch_invert);
        blurSwitch = findViewById(R.id.switch_blur);
        brushMoveSeekBar = findViewById(R.id.sk_brush_move);
        brushSizeSeekBar = findViewById(R.id.sk_brush_size);
        eraseButton = findViewById(R.id.erase);
        zoomButton = findViewById(R.id.zoom);
        zoomView = findViewById(R.id.zoomble);
        grayImage = findViewById(R.id.bw_img1);
        drawMethodLayout = findViewById(R.id.ll_draw_met);
        maskLayout = findViewById(R.id.mask_layout);
        frameImage = findViewById(R.id.bw_imgframe);
        smoothImage = findViewById(R.id.smooth);

        bwEditorLayout =findViewById(R.id.fl_Editor_bw);
        // The three editor frames are forced to screenWidth by screenWidth, so that every bitmap
        // scaled to that square lines up pixel for pixel across the stacked layers.
        bwEditorLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));

        maskLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
        editorLayout = findViewById(R.id.fl_Editor);
        editorLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
        brushMoveLayout = findViewById(R.id.ll_brush_move);
        brushSizeLayout = findViewById(R.id.ll_brush_size);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        shapeLayout = findViewById(R.id.llshape);
        shapeLayout.setOnClickListener(this);
        invertLayout = findViewById(R.id.llinvert);
        invertLayout.setOnClickListener(this);
        drawLayout = findViewById(R.id.lldraw);
        drawLayout.setOnClickListener(this);
        blurLayout = findViewById(R.id.llblur);
        blurLayout.setOnClickListener(this);
        smoothnessLayout = findViewById(R.id.llsmoothness);
        smoothnessLayout.setOnClickListener(this);

        // originalBitmap is a square color copy; onCreate derives the first grayscale layer from
        // it.
        originalBitmap =   Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
        Bitmap b = blur(Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false));

        // ImageView.setAlpha(int) takes 0 to 255, so 80 shows the blurred overlay at about 31
        // percent opacity.
        smoothImage.setAlpha(80);
        smoothImage.setImageBitmap(b);

        // In mask mode, viewMode decides which layer gets the color copy and which gets the
        // grayscale one.
        if(maskEnabled)
        {
            zoomView.setVisibility(View.GONE);
            if(viewMode==1)
            {
                Bitmap bitmap1 = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
                backImage.setImageBitmap(bitmap1.copy(Bitmap.Config.ARGB_8888, false));
                frontImage.setImageBitmap(toGrayscale(bitmap1));
            }
            else
            {
                Bitmap bitmap1 = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
                frontImage.setImageBitmap(bitmap1.copy(Bitmap.Config.ARGB_8888, false));
                backImage.setImageBitmap(toGrayscale(bitmap1));
            }
        }
        saveButton.setOnClickListener(this);
    }

    /**
     * Flips the blurred overlay between visible and gone, keeping smoothHidden in step with what
     * is on screen.
     */
    private void toggleSmooth()
    {
        if(smoothHidden)
        {
            smoothImage.setVisibility(View.VISIBLE);
            smoothHidden=false;
        }
        else
        {
            smoothImage.setVisibility(View.GONE);
            smoothHidden=true;
        }
    }
    /**
     * Swaps the color and gray images between the back and front layers. In mask mode it moves
     * between 3 and 2; otherwise it moves from 1 to 0 and from any other mode to 1. Each branch
     * rebuilds its bitmaps from previewBitmap, and the layer in the back is blurred when
     * blurEnabled is set.
     */
    private void toggleInvert()
    {
        if (maskEnabled && viewMode == 3)
        {
            backImage.setVisibility(View.VISIBLE);
            invertSwitch.setImageResource(R.drawable.ic_on);
            frontImage.setVisibility(View.VISIBLE);
            zoomView.setVisibility(View.GONE);

            // Leaving mode 3: the color copy goes to the front and the gray copy to the back, and
            // the switch icon shows on.
            Bitmap bitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);

            frontImage.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            Bitmap bitmap1;
            if(blurEnabled)
            {
                bitmap1 =  blur(toGrayscale(bitmap));
            }
            else
            {
                bitmap1 =  toGrayscale(bitmap);
            }
            backImage.setImageBitmap(bitmap1);
            viewMode = 2;
        }
        else if (maskEnabled && viewMode == 2)
        {
            // Leaving mode 2: the color copy (blurred if blur is on) goes back behind a gray
            // front, the mode 3 layout that toggleShape first sets up.
            invertSwitch.setImageResource(R.drawable.ic_off);
            zoomView.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
            frontImage.setVisibility(View.VISIBLE);

            Bitmap b1;
            if (blurEnabled)
            {
                b1 = blur(Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false));
            }
            else
            {
                b1 = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
            }

            backImage.setImageBitmap(b1.copy(Bitmap.Config.ARGB_8888, false));
            frontImage.setImageBitmap(toGrayscale(Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false)));
            viewMode = 3;
        }
        else if(viewMode==1)
        {
            // Leaving mode 1: the drawing view gets color again over a gray grayImage, and the
            // mask layers are hidden.
            invertSwitch.setImageResource(R.drawable.ic_off);
            drawingView.postInvalidate();
            zoomView.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
            frontImage.setVisibility(View.GONE);

            if (blurEnabled)
            {
                // Here the grayscale is taken at full size before scaling to the square; blurring
                // comes last.
                grayBitmap = blur(Bitmap.createScaledBitmap(toGrayscale(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false)), screenWidth, screenWidth, false));
            }
            else
            {
                grayBitmap = Bitmap.createScaledBitmap(toGrayscale(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false)), screenWidth, screenWidth, false);
            }


            grayImage.setImageBitmap(grayBitmap);
            originalBitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
            // reloadBitmapViaFile recycles the bitmap it is given when it succeeds, so the drawing
            // view gets the returned copy.
            displayBitmap =  reloadBitmapViaFile(originalBitmap);
            drawingView.setImageBitmap(displayBitmap);
            drawingView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
            drawingView.invalidate();
            viewMode = 0;
        }
        else
            {
            // Entering mode 1: the drawing view shows gray and grayImage shows color, so strokes
            // on the drawing view reveal gray over a color picture.
            zoomView.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
            frontImage.setVisibility(View.GONE);
            invertSwitch.setImageResource(R.drawable.ic_on);
            drawingView.postInvalidate();
            grayBitmap = Bitmap.createScaledBitmap(toGrayscale(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false)), screenWidth, screenWidth, false);
            if (blurEnabled)
            {
                originalBitmap = blur(Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false));
            }
            else
            {
                originalBitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
            }
            grayImage.setImageBitmap(originalBitmap);
            // The gray bitmap passes through reloadBitmapViaFile before it reaches the drawing
            // view, so the view holds the returned copy.
            displayBitmap = reloadBitmapViaFile(grayBitmap);
            drawingView.setImageBitmap(displayBitmap);
            drawingView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
            drawingView.invalidate();
            viewMode = 1;
        }
    }

    /**
     * Turns blur on or off for the back layer, setting grayImage and backImage to the same
     * picture.
     */
    private void toggleBlur()
    {
        // In modes 1 and 3 the back layer holds the color image, so color is the source. In modes
        // 0 and 2 it holds gray, so gray is the source.
        if (viewMode == 1 || viewMode == 3)
        {
            filterBitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
        } else
        {
            filterBitmap = toGrayscale(Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false));
        }
        // Turning blur off just puts the unblurred source back; turning it on blurs it with a
        // radius of 15.
        if (blurEnabled)
        {
            blurSwitch.setImageResource(R.drawable.ic_off);
            grayImage.setImageBitmap(filterBitmap);
            backImage.setImageBitmap(filterBitmap);
            blurEnabled = false;
        }
        else
        {
            drawingView.postInvalidate();
            blurSwitch.setImageResource(R.drawable.ic_on);
            // grayImage and backImage each get their own blurred bitmap (blurredBitmap and
            // blurredCopy) rather than sharing one.
            blurredBitmap = blur(Bitmap.createScaledBitmap(filterBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false));

            grayImage.setImageBitmap(blurredBitmap);
            blurredCopy = blur(filterBitmap);
            backImage.setImageBitmap(blurredCopy);
            drawingView.invalidate();
            blurEnabled = true;
        }
    }

    /**
     * Enters or leaves shape-mask mode. Entering closes draw mode, fills the filter list and shows
     * the color back layer behind a gray front with viewMode 3. Leaving resets viewMode to 0.
     */
    private void toggleShape()
    {
        if (maskEnabled)
        {
            // The mask views are hidden only when the brush panel is closed; toggleDraw calls this
            // method while the panel is still closed, which is how opening draw mode clears the
            // mask.
            if (!brushPanelOpen)
            {
                filterList.setVisibility(View.GONE);
                zoomView.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
                frontImage.setVisibility(View.GONE);
                frameImage.setVisibility(View.GONE);
                maskLayout.setVisibility(View.GONE);
            }
            maskEnabled = false;
            viewMode = 0;
        }
        else
        {
            maskLayout.setVisibility(View.VISIBLE);
            frameImage.setVisibility(View.VISIBLE);
            drawMethodLayout.setVisibility(View.GONE);
            brushMoveLayout.setVisibility(View.GONE);
            brushSizeLayout.setVisibility(View.GONE);
            filterList.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            frontImage.setVisibility(View.VISIBLE);
            zoomView.setVisibility(View.GONE);
            // brushPanelOpen is set true first so that toggleDraw takes its closing branch, which
            // hides the brush controls and stops touches on the drawing view.
            brushPanelOpen = true;
            toggleDraw();
            try {
                // An IOException from building the filter list is only logged, and mask mode is
                // entered anyway.
                setupFilterList();
            }
            catch (IOException e){
                e.printStackTrace();
            }
            // The same square color copy feeds the back layer, as an immutable copy, and the front
            // layer, through a new grayscale bitmap.
            blurredCopy = Bitmap.createScaledBitmap(AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false), screenWidth, screenWidth, false);
            backImage.setImageBitmap(blurredCopy.copy(Bitmap.Config.ARGB_8888, false));
            frontImage.setImageBitmap(toGrayscale(blurredCopy));
            maskEnabled =true;
            viewMode = 3;
        }
    }

    /**
     * Opens or closes draw mode. Closing hides the brush controls and disables touch. Opening
     * clears the shape mask, shows the zoom container and the brush controls, and replaces the
     * drawing view with a new one loaded from previewBitmap.
     */
    private void toggleDraw()
    {
        if (brushPanelOpen)
        {
            drawSwitch.setImageResource(R.drawable.ic_off);
            drawMethodLayout.setVisibility(View.GONE);
            brushMoveLayout.setVisibility(View.GONE);
            brushSizeLayout.setVisibility(View.GONE);
            drawingView.setTouchable(false);
            brushPanelOpen = false;

        }
        else
        {
            // maskEnabled is forced true so that toggleShape takes its leaving branch. Because
            // brushPanelOpen is still false here, that branch also hides the mask layers and the
            // filter list and resets viewMode to 0.
            maskEnabled = true;
            toggleShape();
            maskLayout.setVisibility(View.GONE);
            drawSwitch.setImageResource(R.drawable.ic_on);
            zoomView.setVisibility(View.VISIBLE);
            filterList.setVisibility(View.GONE);
            drawMethodLayout.setVisibility(View.VISIBLE);
            brushMoveLayout.setVisibility(View.VISIBLE);
            brushSizeLayout.setVisibility(View.VISIBLE);
            grayImage.setVisibility(View.VISIBLE);
            drawingView.setTouchable(true);
            // Turning the drawing cache off and on again throws away the old cached picture before
            // a new one is built.
            editorLayout.setDrawingCacheEnabled(false);
            editorLayout.setDrawingCacheEnabled(true);
            editorLayout.buildDrawingCache();

            displayBitmap = AppHelper.previewBitmap.copy(Bitmap.Config.ARGB_8888, false);
            // The editor frame is emptied and a fresh DrawingView is added, so the drawingView
            // field, which every handler uses, now points at the new view and the old one's
            // strokes are no longer shown.
            editorLayout.removeView(drawingView);
            editorLayout.removeAllViews();
            drawingView = new DrawingView(this);
            editorLayout.addView(drawingView);
            // The previewBitmap copy made above is handed over and recycled by
            // reloadBitmapViaFile; previewBitmap itself is left as it was.
            displayBitmap = reloadBitmapViaFile(displayBitmap);
            drawingView.setImageBitmap(displayBitmap);
            brushPanelOpen = true;

        }
    }

    // back button
    public void onBackPressed() {

        // Asks for confirmation before leaving. On confirm it shows a loaded Facebook ad, or else
        // a loaded Google ad, and goes to Edmonton. With no ad ready, a confirm first only clears
        // any drawn strokes, and a later confirm with no strokes leaves.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog)
            {
                try {
                    zoomButton.clearAnimation();
                    eraseButton.clearAnimation();

                    // While facebookAd is still null this throws, and the catch block below leaves
                    // the screen the same way.
                    if (facebookAd.isAdLoaded())
                    {
                        facebookAd.show();
                        finish();
                        startActivity(new Intent(Burlington.this, Edmonton.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    else if (interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                        finish();
                        startActivity(new Intent(Burlington.this, Edmonton.class));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    else
                    {
                        // DrawingView.items is a static list, so clearing it drops the strokes
                        // shared with DrawingView without leaving this screen.
                        if (DrawingView.items.size() > 0)
                        {
                            DrawingView.items.clear();
                        }
                        else
                            {
                            finish();
                            startActivity(new Intent(Burlington.this, Edmonton.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }
                }
                catch (Exception e)
                {
                    finish();
                    startActivity(new Intent(Burlington.this, Edmonton.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        })
                .show();
    }

    /**
     * Creates a Facebook interstitial with the static context and the placement id from AppHelper,
     * shows it as soon as it loads, and falls back to the Google interstitial when loading fails.
     */
    private static void loadFacebookAd()
    {
        facebookAd = new com.facebook.ads.InterstitialAd(Burlington.context, AppHelper.facebookInterstitialPlacementId);
        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // On any load error the Google interstitial is tried instead.
                loadInterstitial();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                facebookAd.show();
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
        facebookAd.loadAd();
    }

    /**
     * Loads an ad when the counter is a multiple of 7. onClick calls this before incrementing, and
     * the counter starts at 1, so the 7th, 14th and 21st clicks load one.
     */
    public static void maybeLoadFacebookAd()
    {
        {
            if (clickCount % 7 == 0)
            {
                loadFacebookAd();
            }
        }
    }

    /**
     * Blurs the image with RenderScript's intrinsic Gaussian blur at a fixed radius of 15 pixels,
     * within the intrinsic's limit of 25. U8_4 means four bytes per pixel, which matches the
     * ARGB_8888 bitmaps the callers pass.
     */
    public Bitmap blur(Bitmap image)
    {
        float radius = 15;
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        // A new RenderScript context is created on each call and destroyed once the result has
        // been copied into outputBitmap.
        final RenderScript renderScript = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * Round-trips a bitmap's pixels through a memory-mapped temp file. The input is recycled, and
     * a new bitmap with the same size and config is rebuilt from the mapped bytes. Callers must
     * use only the returned bitmap, because on success the argument has been recycled.
     */
    public static Bitmap reloadBitmapViaFile(Bitmap bitmap)
    {
        File tempFile;
        RandomAccessFile accessFile;
        int Cols, Rows;
        Bitmap.Config viableConfig;
        FileChannel filechannel;
        MappedByteBuffer mappedByteBuffer;
        Bitmap reloaded = bitmap;

        try {
            // The temp file has a fixed name under external storage, so every call reuses the same
            // file and deletes it when done.
            tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.PNG");
            accessFile = new RandomAccessFile(tempFile, "rw");
            Cols = bitmap.getWidth();
            Rows = bitmap.getHeight();
            viableConfig = bitmap.getConfig();
            filechannel = accessFile.getChannel();
            // Maps exactly one row stride times the height, e.g. 4320 bytes per row times 1080
            // rows is 4,665,600 bytes for a 1080-wide ARGB_8888 square.
            mappedByteBuffer = filechannel.map(FileChannel.MapMode.READ_WRITE, 0, bitmap.getRowBytes() * Rows);
            bitmap.copyPixelsToBuffer(mappedByteBuffer);
            bitmap.recycle();
            bitmap = null;
            System.gc();
            reloaded = Bitmap.createBitmap(Cols, Rows, viableConfig);
            // copyPixelsToBuffer advanced the buffer position past the pixels, so it is rewound
            // before the pixels are read back.
            mappedByteBuffer.position(0);
            reloaded.copyPixelsFromBuffer(mappedByteBuffer);
            filechannel.close();
            accessFile.close();
            tempFile.delete();
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        // When an IOException is thrown before the pixels are copied out, the input bitmap is
        // returned unchanged.
        return reloaded;
    }

    /**
     * compressFormat picks the compression format, and the numeric quality is fixed at
     * 100. Returns the saved path on success, or an empty string when the file cannot be written
     * or a NullPointerException or ParseException is caught.
     */
    public String saveBitmap(Bitmap bitmap, String filename, Bitmap.CompressFormat compressFormat)
    {
        try {
            final String path, outputFile;
            // The output folder is CColorSplash/Gallery under external storage, created with any
            // missing parents.
            path = Environment.getExternalStorageDirectory().toString();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole image is encoded into memory first, so the file is written in one go
            // below.
            bitmap.compress(compressFormat, 100, byteArrayOutputStream);

            File file = new File(path + "/CColorSplash/Gallery/");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, filename);

            try {
                // A failure here is only logged; whether the save can go on is decided when the
                // stream opens below.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A file that cannot be opened or written ends the save here, with "".
            try (FileOutputStream fOutputStream = new FileOutputStream(file)) {
                fOutputStream.write(byteArrayOutputStream.toByteArray());
                Log.e("Success", "Final Image Saved" + " - " + filename);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            try {
                // progressDialog was created by showProgress in SaveImageTask's onPreExecute.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The saved bitmap is shared through AppHelper, and the result screen receives the
                // full file path as the FinalURI extra.
                AppHelper.thumbnailBitmap = bitmap;
                Intent intent = new Intent(Burlington.this, Montreal.class);
                intent.putExtra("FinalURI", path + "/CColorSplash/Gallery/" + filename);
                startActivity(intent);
                final ContentValues values = new ContentValues();
                String date = "04/05/2010";
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date d = format.parse(date);
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
                date = dateFormat.format(d);

                // Registers the file in MediaStore's external images table so that gallery apps
                // can list it.
                values.put(MediaStore.Images.ImageColumns.TITLE, filename);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, filename);
                values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, "");
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, "");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                File parent = file.getParentFile();
                String path2 = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();
                // The bucket groups images by folder: its id is the hash code of the lowercased
                // parent path, and its name is the lowercased folder name, here "gallery".
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path2.hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                // Read after the write above, so SIZE is the number of bytes actually on disk.
                values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Once saved, the static stroke list is cleared and this screen finishes, so the
                // result screen takes over.
                if(DrawingView.items.size()>0)
                {
                    DrawingView.items.clear();
                }
                finish();
                outputFile = file.getPath().toString();
                return outputFile;
            } catch (NullPointerException e) {
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        } catch (NullPointerException e) {
            return "";
        }
    }

    /**
     * Builds the horizontal filter list. The new FilterHelper instance is not kept; the adapter is
     * built from the static FilterHelper.items list read right after it.
     */
    public void setupFilterList() throws IOException
    {
        new FilterHelper(this);
        FilterAdapter adapter = new FilterAdapter(FilterHelper.items, Burlington.this);
        filterList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterList.setAdapter(adapter);
    }

    /**
     * Builds a grayscale copy with a zero-saturation color matrix. The input is left untouched,
     * and the result is a new mutable ARGB_8888 bitmap of the same size.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(0);
        ColorMatrixColorFilter cmCF = new ColorMatrixColorFilter(
                saturation);
        Bitmap dest = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint();
        p.setColorFilter(cmCF);
        Canvas c = new Canvas(dest);
        c.drawBitmap(dest, 0, 0, p);

        return dest;
    }

    /**
     * Saves the picture that SaveImageTask drew on the UI thread. Returns the saved path, or ""
     * when nothing was saved.
     */
    public String saveCanvasImage(Bitmap outcomingImage1)
    {
        // The random part of the file name is drawn from 1,000,000 to 5,000,000, so names look
        // like photox_1234567.jpg.
        final int min = 1000000, max = 5000000;
        try {
            String imageFileName = "photox_" + randomInt(min, max) + ".jpg";
            String saved = saveBitmap(outcomingImage1, imageFileName, Bitmap.CompressFormat.JPEG);
            Log.i("TAG", "Image Created");
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a value from min to max with both ends included: for 1,000,000 and 5,000,000,
     * nextInt(4,000,001) gives 0 to 4,000,000, and adding min shifts that to the full range.
     */
    private int randomInt(int min, int max)
    {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Saves the visible picture. onPreExecute shows the progress dialog, resets the zoom and
     * captures imageArea; doInBackground saves the capture; onPostExecute reports a failed save.
     */
    private class SaveImageTask  extends AsyncTask<Object, Object, String>
    {
        Bitmap outcomingImage1;

        @Override
        protected String doInBackground(Object... params)
        {
            try {
                // Any exception makes the result null, and onPostExecute's isEmpty check treats
                // null the same as "".
                return saveCanvasImage(outcomingImage1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
           // The gradient screen's progress indicator is dismissed whatever the outcome; this
           // screen's own dialog is dismissed here only on failure, because a successful save
           // already dismissed it.
           GradientFragment.dismissProgress();
            if (TextUtils.isEmpty(result)) {
                progressDialog.dismiss();
                Toast.makeText(Burlington.this, "Cannot save image", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            // Zoom and pan go back to identity before capturing, so the saved picture is the
            // unzoomed square rather than the zoomed view.
            zoomView.translateScaleX = 0.0f;
            zoomView.offsetY = 0.0f;
            zoomView.zoom = 1.0f;
            zoomView.translateX = 0.0f;
            zoomView.translateY = 0.0f;
            zoomView.reset();
            // Rebuilding the zoom container's drawing cache forces its content to be redrawn at
            // the reset transform.
            zoomView.setDrawingCacheEnabled(false);
            zoomView.setDrawingCacheEnabled(true);
            zoomView.buildDrawingCache();
            // The picture is drawn here, on the UI thread, from imageArea's drawing cache, which
            // onCreate enables. It has imageArea's current size, a screenWidth square.
            outcomingImage1 =  Bitmap.createBitmap(imageArea.getWidth(), imageArea.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 =  new Canvas(outcomingImage1);
            canvas1.drawBitmap(imageArea.getDrawingCache(), 0f, 0f, null);


        }
    }

    /**
     * Creates a new dialog on each call and keeps it in progressDialog for saveBitmap and
     * onPostExecute to dismiss; it cannot be cancelled, so the user has to wait for the save.
     */
    public void showProgress()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Loaded from the static context that onCreate sets. Both blink animations are stopped
        // first, and the erase or zoom case restarts one of them.
        Animation animBlink = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
        eraseButton.clearAnimation();
        zoomButton.clearAnimation();
        // The ad check runs before the increment, so it sees the count from before this click.
        maybeLoadFacebookAd();
        clickCount++;
        switch (v.getId()) {
            case R.id.llshape:
                toggleShape();
                break;

            case R.id.llinvert:
                toggleInvert();
                break;

            case R.id.lldraw:
                toggleDraw();
                break;

            case R.id.llblur:
                toggleBlur();
                break;

            case R.id.llsmoothness:
                toggleSmooth();
                break;

            case R.id.img_save:
                new SaveImageTask().execute();
                break;

            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.undo:
                drawingView.undo();
                break;

            case R.id.redo:
                drawingView.redo();
                break;

            case R.id.erase:
                // The brush controls are shown again and the current brushSize is applied to the
                // drawing view.
                brushMoveLayout.setVisibility(View.VISIBLE);
                brushSizeLayout.setVisibility(View.VISIBLE);
                drawingView.setBrushSize(brushSize);
                eraseButton.startAnimation(animBlink);
                zoomButton.clearAnimation();
                // The first erase press only records eraseState 1; from the second press on, it
                // also sets drawingView.zoomEnabled to true.
                if (eraseState == 1)
                {
                    drawingView.zoomEnabled = true;
                }
                 else {
                    eraseState = 1;
                }
                break;

            // Each press flips zoomEnabled (brush mode) on both the drawing view and the zoom
            // container together. Turning it off starts zooming and also hides the brush controls.
            case R.id.zoom:
                if (drawingView.zoomEnabled) {
                    zoomButton.startAnimation(animBlink);
                    eraseButton.clearAnimation();
                    drawingView.zoomEnabled = false;
                    zoomView.zoomEnabled = false;
                    brushMoveLayout.setVisibility(View.GONE);
                    brushSizeLayout.setVisibility(View.GONE);
                } else {
                    zoomButton.clearAnimation();
                    drawingView.zoomEnabled = true;
                    zoomView.zoomEnabled = true;
                }
                break;
        }
    }

    /**
     * Sets up the ad SDKs and the static context, sizes everything to the screen width, binds the
     * views and builds the first gray layer, then opens draw mode. The order matters: screenWidth
     * comes before bindViews, and bindViews before anything that uses originalBitmap or the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(com.velvatix.photoeditorpro.colorsplash.util.AppHelper.serviceKeyHex2);
        // Static context must be set before any ad load, because both ad loaders build their ads
        // from it.
        context = this;
        display = getWindowManager().getDefaultDisplay();
        // Display.getWidth gives the width in pixels, which becomes the side of every square the
        // editor builds.
        screenWidth = display.getWidth();
        drawingView = new DrawingView(this);
        // The stroke list is static, so it is emptied to keep strokes from an earlier instance out
        // of this one.
        DrawingView.items.clear();
        bindViews();
        drawingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        brushSizeSeekBar.setOnSeekBarChangeListener(this);
        brushMoveSeekBar.setOnSeekBarChangeListener(this);
        // The initial brush values come from the layout's text, which must parse as integers, or
        // parseInt throws.
        brushMove = Integer.parseInt(brushMoveText.getText().toString());
        brushSize = Integer.parseInt(brushSizeText.getText().toString());
        undoButton = (ImageView) findViewById(R.id.undo);
        redoButton = (ImageView) findViewById(R.id.redo);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        // Relies on originalBitmap, which bindViews has just created.
        grayBitmap = toGrayscale(this.originalBitmap.copy(Bitmap.Config.ARGB_8888, false));
        grayImage.setImageBitmap(grayBitmap.copy(Bitmap.Config.ARGB_8888, false));
        drawingView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
        imageArea.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        // imageArea's drawing cache is what SaveImageTask copies into the saved picture, so it is
        // enabled here.
        imageArea.setDrawingCacheEnabled(true);
        imageArea.buildDrawingCache();
        // brushPanelOpen is still false, so this opens draw mode and installs a fresh DrawingView
        // loaded from previewBitmap.
        toggleDraw();
    }

    /**
     * Applies seek bar values as they change: the move bar sets drawingView.brushMove, and the
     * size bar sets both the view's brush size and the static brushSize that erase presses reuse.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {

            case R.id.sk_brush_move:
                brushMoveText.setText("" + progress);
                drawingView.brushMove = progress;
                break;

            case R.id.sk_brush_size:
                brushSizeText.setText("" + progress);
                drawingView.postInvalidate();
                drawingView.setBrushSize(progress);
                brushSize = progress;
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Applies the final brush size once more when the user lets go of the size bar, and redraws
     * the drawing view.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sk_brush_size:
                drawingView.postInvalidate();
                drawingView.setBrushSize(seekBar.getProgress());
                drawingView.invalidate();
                break;
        }
    }

}
