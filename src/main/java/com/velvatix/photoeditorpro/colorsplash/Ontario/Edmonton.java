/*
 * Hosts the menu fragment and drives the path from picking a picture to an editing screen. The
 * static openGallery starts a picker through currentActivity with request code 1. onActivityResult
 * sends the chosen Uri to startCrop, whose uCrop settings follow the static aspectMode, and the
 * crop result comes back to handleCropResult. That method decodes the crop into AppHelper bitmaps
 * fitted to the screen, opens the screen picked by the static destination and closes this activity
 * a second later. Back presses on the menu either leave at once or show a rating dialog, depending
 * on a flag kept in ApiConfig.
 */
package com.velvatix.photoeditorpro.colorsplash.Ontario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Burlington;
import com.velvatix.photoeditorpro.colorsplash.StJohns.ThunderBay;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines.Guelph;
import com.velvatix.photoeditorpro.colorsplash.fragment.MenuFragment;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.IOException;

public class Edmonton extends AppCompatActivity {

    /**
     * Values 1 to 4 pick Burlington, Kamloops, ThunderBay or Guelph in handleCropResult. Any other
     * value opens no screen, though the activity still finishes after the delay.
     */
    public static int destination = 0;
    /**
     * Selects the crop settings in startCrop: 1 square, 2 portrait ratios, 3 landscape ratios, 4
     * free-style. Any other value starts uCrop with no options set.
     */
    public static int aspectMode = 0;
    /**
     * Assigned in onCreate. openGallery dereferences it, so it needs an activity to have been
     * created first.
     */
    public static AppCompatActivity currentActivity;
    ApiConfig apiConfig;
    private static String[] permissions = null;
    /**
     * Starts at 5, so submitting the dialog without touching the bar counts as a high rating.
     */
    float rating = 5.0f;
    /**
     * Set only when a back press on the menu leaves directly.
     */
    boolean backConfirmed = false;
    private String logTag = "MainActivity";

    static {
        permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    }

    public static void requestStoragePermission(Activity activity) {
        // Only write access is checked, but both permissions are
        // requested together. Request code 1 does not clash with the gallery's code 1, because
        // permission results arrive through onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    /**
     * Decodes the crop, keeps a 20% copy, fits the full decode inside the display and passes it to
     * the next screen. A null output Uri shows a toast and keeps this activity open.
     */
    private void handleCropResult(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            try {
                AppHelper.previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                // Scaled from the full decode before any fitting, so it is always 20% of the crop,
                // e.g. 3000x4000 gives 600x800.
                AppHelper.cachedBitmap1 = Bitmap.createScaledBitmap(AppHelper.previewBitmap, (AppHelper.previewBitmap.getWidth() * 20) / 100, (AppHelper.previewBitmap.getHeight() * 20) / 100, false);
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // Portrait images fit height first, then width; others fit width first. For
                // example, 3000x4000 on a 1080x1920 display becomes 1440x1920 (1920*3000/4000),
                // then 1080x1440 (1080*1920/1440). Each step keeps the ratio with integer division
                // and never enlarges.
                if (AppHelper.previewBitmap.getHeight() > AppHelper.previewBitmap.getWidth()) {
                    if (AppHelper.previewBitmap.getHeight() > height) {
                        AppHelper.previewBitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap, (height * AppHelper.previewBitmap.getWidth()) / AppHelper.previewBitmap.getHeight(), height, false);
                    }
                    if (AppHelper.previewBitmap.getWidth() > width) {
                        AppHelper.previewBitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap, width, (width * AppHelper.previewBitmap.getHeight()) / AppHelper.previewBitmap.getWidth(), false);
                    }
                } else {
                    if (AppHelper.previewBitmap.getWidth() > width) {
                        AppHelper.previewBitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap, width, (width * AppHelper.previewBitmap.getHeight()) / AppHelper.previewBitmap.getWidth(), false);
                    }
                    if (AppHelper.previewBitmap.getHeight() > height) {
                        AppHelper.previewBitmap = Bitmap.createScaledBitmap(AppHelper.previewBitmap, (height * AppHelper.previewBitmap.getWidth()) / AppHelper.previewBitmap.getHeight(), height, false);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each branch hands the fitted bitmap over as overlayBitmap and passes the crop Uri to
            // the next screen with the same slide transition.
            if (destination == 1) {
                AppHelper.overlayBitmap = AppHelper.previewBitmap;
                Burlington.start(this, resultUri);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (destination == 2) {
                AppHelper.overlayBitmap = AppHelper.previewBitmap;
                Kamloops.start(this, resultUri);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (destination == 3) {
                AppHelper.overlayBitmap = AppHelper.previewBitmap;
                ThunderBay.start(this, resultUri);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (destination == 4) {
                AppHelper.overlayBitmap = AppHelper.previewBitmap;
                Guelph.start(this, resultUri);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            // Runs one second after the next screen has been started, and it runs even when no
            // destination branch matched.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Edmonton.this.finish();
                }
            }, 1000);
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    private void startCrop(Uri uri) {
        // Output always goes to the same cache file, so each crop overwrites the last.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg")));
        UCrop.Options options = new UCrop.Options();
        switch (aspectMode) {
            case 1:
                UCrop uCrop2 = uCrop.withAspectRatio(1.0f, 1.0f);
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                uCrop = uCrop2.withOptions(options);
                break;
            case 2:
                options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                // The first argument 2 makes the third ratio, 1:2, the initial choice; every
                // listed ratio is taller than wide.
                options.setAspectRatioOptions(2, new AspectRatio("3:4", 3.0f, 4.0f), new AspectRatio("9:16", 9.0f, 16.0f), new AspectRatio("1:2", 1.0f, 2.0f), new AspectRatio("3:7", 3.0f, 7.0f), new AspectRatio("9:24", 9.0f, 24.0f));
                uCrop = uCrop.withOptions(options);
                break;
            case 3:
                options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(false);
                // The same ratios turned sideways, starting on 2:1.
                options.setAspectRatioOptions(2, new AspectRatio("4:3", 4.0f, 3.0f), new AspectRatio("16:9", 16.0f, 9.0f), new AspectRatio("2:1", 2.0f, 1.0f), new AspectRatio("7:3", 7.0f, 3.0f), new AspectRatio("24:9", 24.0f, 9.0f));
                uCrop = uCrop.withOptions(options);
                break;
            case 4:
                options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);
                options.setHideBottomControls(false);
                // Only this mode lets the user drag the crop frame freely.
                options.setFreeStyleCropEnabled(true);
                uCrop = uCrop.withOptions(options);
                break;
        }
        // The result comes back to onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    /**
     * Request code 1 is what onActivityResult checks before sending the chosen Uri to startCrop.
     */
    public static void openGallery() {
        Intent fintent = new Intent();
        fintent.setType("image/*");
        fintent.setAction("android.intent.action.GET_CONTENT");
        fintent.addCategory("android.intent.category.OPENABLE");
        currentActivity.startActivityForResult(Intent.createChooser(fintent, "Select Picture"), 1);
    }

    /**
     * Shows uCrop's own error message when it gives one, otherwise a generic toast.
     */
    private void handleCropError(Intent result) {
        Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(this.logTag, "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only through one of its three buttons.
     * Rating bar changes are stored in rating, which RateClickListener reads.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialog);
        TextView txt_btncancel = (TextView) dialog.findViewById(R.id.btncancel);
        TextView txt_btnnaver = (TextView) dialog.findViewById(R.id.btnnaver);
        TextView txt_btnsubmit = (TextView) dialog.findViewById(R.id.btnsubmit);
        RatingBar ratingbar = (RatingBar) dialog.findViewById(R.id.ratingbar);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Edmonton.this.rating = rating;
            }
        });
        txt_btncancel.setOnClickListener(new ExitClickListener(dialog));
        txt_btnsubmit.setOnClickListener(new RateClickListener(dialog));
        txt_btnnaver.setOnClickListener(new NotNowClickListener(dialog));
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results from the picker or the crop are acted on, so a cancelled pick or
        // crop does nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data.getData() != null) {
                    startCrop(data.getData());
                } else {
                    Toast.makeText(this, "Cannot Retrieve Selected Image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // A uCrop error result is checked apart from RESULT_OK and goes to handleCropError.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        FragmentManager fm = getSupportFragmentManager();
        // A press on any other fragment pops it and then adds a fresh MenuFragment, unless
        // backConfirmed is set.
        if (f instanceof MenuFragment) {
            // Leave directly once the rating dialog was answered; otherwise show it
            if (!this.apiConfig.getRatingPromptFlag().equalsIgnoreCase("true") && !this.apiConfig.getRatingPromptFlag().equalsIgnoreCase("") && !this.apiConfig.getRatingPromptFlag().equalsIgnoreCase(" ") && this.apiConfig.getRatingPromptFlag() != null) {
                this.backConfirmed = true;
                super.onBackPressed();
            } else {
                showRatingDialog();
            }
        } else if (this.backConfirmed) {
            super.onBackPressed();
        } else {
            super.onBackPressed();
            // The back step runs first and then a new MenuFragment goes into MainContainer, so the
            // user lands on the menu again.
            fm.beginTransaction().add( R.id.MainContainer, new MenuFragment()).commit();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Storage permission is asked on start, before any image is picked.
        requestStoragePermission(this);
        currentActivity = this;
        this.apiConfig = new ApiConfig(this);
        // onBackPressed tells the menu apart by the fragment found in MainContainer, so the menu
        // must be added there.
        getSupportFragmentManager().beginTransaction().add( R.id.MainContainer, new MenuFragment()).commit();
    }

    /**
     * Cancel button: it writes "true", so the dialog shows on the next menu back press, and it
     * closes the activity.
     */
    class ExitClickListener implements View.OnClickListener {
        final Dialog dialog;

        ExitClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            this.dialog.dismiss();
            this.dialog.cancel();
            Edmonton.this.apiConfig.setRatingPromptFlag("true");
            Edmonton.this.finish();
        }
    }

    /**
     * It writes "false", so later menu back presses skip the dialog, and it closes the activity.
     */
    class NotNowClickListener implements View.OnClickListener {
        final Dialog dialog;

        NotNowClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            this.dialog.dismiss();
            Edmonton.this.apiConfig.setRatingPromptFlag("false");
            Edmonton.this.finish();
        }
    }

    /**
     * It writes "false" but keeps the activity open. A rating of 4 or more opens the store listing
     * and a lower one shows a toast. For example, the default 5.0 opens the listing, while 3.5
     * only shows the toast.
     */
    class RateClickListener implements View.OnClickListener {
        final Dialog dialog;

        RateClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            this.dialog.dismiss();
            Edmonton.this.apiConfig.setRatingPromptFlag("false");
            if (Edmonton.this.rating >= 4.0f) {
                AppHelper.openPlayStoreListing(Edmonton.this);
            } else {
                // currentActivity serves as the toast context; after onCreate it refers to this
                // activity.
                Toast.makeText(Edmonton.currentActivity, "Your Rating Submitted Successfully...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
