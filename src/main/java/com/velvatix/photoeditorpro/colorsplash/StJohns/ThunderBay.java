/*
 * Hosts a single GradientFragment in the MainContainer view and routes Back to it. It exposes
 * itself through the public static activity field.
 */
package com.velvatix.photoeditorpro.colorsplash.StJohns;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velvatix.photoeditorpro.R;

public class ThunderBay extends android.support.v7.app.AppCompatActivity {
    public static android.support.v7.app.AppCompatActivity activity;
    public static Bitmap previewBitmap = null;

    /**
     * super.onBackPressed is never called, so Back only reaches
     * GradientFragment.handleBack; with any other fragment shown, the press does nothing.
     */
    @Override public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (fragment instanceof GradientFragment) {
            GradientFragment.handleBack();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Assigned before the fragment is added, so the fragment can read it once it runs. Each
        // recreation overwrites it with the newest instance.
        activity = this;
        // The back stack entry has no effect on Back, since onBackPressed never reaches the
        // fragment manager.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.MainContainer, new GradientFragment())
                .addToBackStack(null).commit();
    }

    /**
     * The image Uri travels as the intent's data.
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, ThunderBay.class);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
