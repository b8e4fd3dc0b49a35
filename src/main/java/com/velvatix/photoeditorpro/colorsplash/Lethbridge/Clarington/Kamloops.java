/*
 * Runs the editing screen: start opens it with the image Uri as the intent's data, and onCreate
 * puts FilterFragment into MainContainer. onCreate also stores the instance in the static
 * currentActivity field, so other classes can reach the running screen. Back presses depend on
 * which fragment is in MainContainer. With FilterFragment, its static mode value picks the panel
 * to animate back to. At the top level, a dialog offers to discard all changes and leave.
 * FilterFragment2 handles back through its own reset, and any other fragment gets the default
 * behaviour.
 */
package com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.FilterFragment;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.FilterFragment2;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;

public class Kamloops extends AppCompatActivity {

    public static Bitmap placeholderBitmap = null;
    public static Drawable placeholderDrawable = null;
    /**
     * Set in onCreate and read by Peterborough to get the DownloadManager and to register its
     * receiver. Being static, it points at the most recently created instance and stays set after
     * that instance finishes.
     */
    public static AppCompatActivity currentActivity = null;

    /**
     * The image Uri travels as the intent's data.
     */
    public static void start(Context context, Uri image) {
        Intent splashEffectActivity = new Intent(context, Kamloops.class);
        splashEffectActivity.setData(image);
        context.startActivity(splashEffectActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_effect);
        // Stored before the first fragment is added, so fragment code running from here on can
        // already reach this activity through the static field.
        currentActivity = Kamloops.this;

        // onBackPressed looks up whichever fragment is in MainContainer, so this initial
        // FilterFragment is the one the mode-based navigation below acts on.
        getSupportFragmentManager().beginTransaction().
                add(R.id.MainContainer, new FilterFragment()).
                commit();
    }

    // Steps back through the editor's panels; at the top level asks before discarding all changes.
    @Override
    public void onBackPressed() {
        // Returns the fragment currently shown in MainContainer, which decides which of the three
        // branches handles the press.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (fragment instanceof FilterFragment) {
            // Mode 0 means the main menu is showing. Each case animates from the open panel back
            // to its parent and sets mode to the parent's value. For example, mode 8 (sticker
            // list) goes to the category list and mode 7, and a second back goes from 7 to the
            // main menu and mode 0. A mode value with no case only gets the icon change and keeps
            // its mode.
            if (FilterFragment.mode != 0) {
                // Done before the switch, so the button icon resets on every step back, even for a
                // mode with no case.
                FilterFragment.buttonImage.setImageResource(R.drawable.ic_next);
                switch (FilterFragment.mode) {
                    case 1:
                        FilterFragment.animateTransition(FilterFragment.blurLayout, FilterFragment.mainMenuLayout);
                        FilterFragment.mode = 0;
                        break;
                    case 2:
                        FilterFragment.animateTransition(FilterFragment.shapesRecycler, FilterFragment.mainMenuLayout);
                        FilterFragment.mode = 0;
                        break;
                    case 4:
                        FilterFragment.animateTransition(FilterFragment.textMainLayout, FilterFragment.mainMenuLayout);
                        FilterFragment.mode = 0;
                        // Only leaving the text panel hides its close icon. The text sub-panels
                        // (modes 5 and 6) return to mode 4, so the icon stays visible for them.
                        FilterFragment.textCloseImage.setVisibility(View.GONE);
                        break;
                    case 5:
                        FilterFragment.animateTransition(FilterFragment.fontsRecycler, FilterFragment.textMainLayout);
                        FilterFragment.mode = 4;
                        break;
                    case 6:
                        FilterFragment.animateTransition(FilterFragment.blurLayout, FilterFragment.textMainLayout);
                        FilterFragment.mode = 4;
                        break;
                    case 7:
                        FilterFragment.animateTransition(FilterFragment.stickerCategoryRecycler, FilterFragment.mainMenuLayout);
                        FilterFragment.mode = 0;
                        break;
                    case 8:
                        FilterFragment.animateTransition(FilterFragment.stickerRecycler, FilterFragment.stickerCategoryRecycler);
                        FilterFragment.mode = 7;
                        break;
                    case 9:
                        // Leaves the download screen for the sticker categories (mode 7).
                        // Refreshing the adapter lets stickers unpacked on the download screen
                        // show up.
                        FilterFragment.animateTransition(FilterFragment.downloadFragment, FilterFragment.mainContainer);
                        FilterFragment.mode = 7;
                        FilterFragment.stickerAdapter.notifyDataSetChanged();
                        break;
                    case 10:
                        FilterFragment.animateTransition(FilterFragment.abcsCategoryRecycler, FilterFragment.mainMenuLayout);
                        FilterFragment.mode = 0;
                        break;
                    case 11:
                        FilterFragment.animateTransition(FilterFragment.abcsRecycler, FilterFragment.abcsCategoryRecycler);
                        FilterFragment.mode = 10;
                        break;
                }
            } else {
                // Reached only at mode 0. Cancelling just dismisses the dialog, and confirming
                // leaves the editor.
                new SweetAlertDialog(Kamloops.this, SweetAlertDialog.WARNING_TYPE)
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
                                // Shows the Facebook interstitial if it is loaded, otherwise the
                                // other interstitial if that one is. Either way the screen then
                                // finishes and opens Edmonton with the slide animation. Any
                                // exception, such as an ad field that was never set, falls through
                                // to the same navigation without an ad, so confirming leaves the
                                // screen whether or not an ad shows.
                                try {
                                    if (FilterFragment.facebookInterstitialAd.isAdLoaded()) {
                                        FilterFragment.facebookInterstitialAd.show();
                                        finish();
                                        startActivity(new Intent(Kamloops.this, Edmonton.class));
                                        // Applies to the transition started by the startActivity
                                        // call just before it.
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    } else if (FilterFragment.interstitialAd.isLoaded()) {
                                        FilterFragment.interstitialAd.show();
                                        finish();
                                        startActivity(new Intent(Kamloops.this, Edmonton.class));
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    } else {
                                        finish();
                                        startActivity(new Intent(Kamloops.this, Edmonton.class));
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    }
                                } catch (Exception e) {
                                    finish();
                                    startActivity(new Intent(Kamloops.this, Edmonton.class));
                                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            }
                        })
                        .show();
            }
        } else if (fragment instanceof FilterFragment2) {
            // FilterFragment2 resets its own changes, and the default back handling is not
            // invoked.
            FilterFragment2.resetAllChanges();
        } else {
            // Any other fragment gets the default handling.
            super.onBackPressed();
        }
    }
}
