/*
 * Checks the result screen (Montreal) that an editor opens after saving: which picture it shows,
 * which intents its share buttons start given the apps the package manager knows, and where Back
 * and the home button lead. Two tests build the screen directly through result(), and one reaches
 * it through the real menu, crop and save flow. host() must run before any share click: with
 * activity checks on, an intent that no registered activity resolves fails, and install() adds
 * share targets one at a time. next() pops one started intent and drops the rest, so each click is
 * judged alone.
 */
package com.velvatix.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Ottawa;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The result screen after a save: the saved picture, sharing it, and the way back. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /** The host: starting an activity nobody handles fails, and the system chooser is there. */
    private static void host() {
        // With checkActivities on, starting an intent that no registered activity resolves throws,
        // so a missing share target shows up as a failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Registering the platform chooser lets ACTION_CHOOSER intents resolve under those checks.
        install("android", "com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER);
    }

    /** An installed app whose activity takes the action (SEND: of any type). */
    private static void install(String pkg, String activity, String action) {
        ComponentName component = new ComponentName(pkg, activity);
        shadowOf(Host.context().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // The default category is needed because intents passed to startActivity carry it, and a
        // filter without it would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Intent.ACTION_SEND.equals(action)) {
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Host.context().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Returns the next started intent or null, clearing the queue so a later call sees only
     * intents started after this one.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        return intent;
    }

    /** The result screen as an editor opens it after saving: the file, and the picture in thumbnailBitmap. */
    private static Montreal result() {
        host();
        // The static thumbnail is set before the activity is built, since the screen is expected
        // to show that very bitmap object.
        AppHelper.thumbnailBitmap = Host.solid(60, 60);
        // The path is never written here; only the intents built from it are checked.
        String saved = Host.gallery() + "/photox_1234567.jpg";
        return Robolectric.buildActivity(Montreal.class,
                new Intent(Host.context(), Montreal.class).putExtra("FinalURI", saved)).setup().get();
    }

    @Test
    public void savedPictureIsShownAndSharedToWhatsApp() throws Exception {
        Edmonton menu = Robolectric.buildActivity(Edmonton.class).setup().get();
        menu.findViewById(R.id.menu_gallery).performClick();
        Activity editor = Host.pickAndCrop(menu, Host.picture("pick.png", 300, 300, Color.GREEN));
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.img_save).performClick();
        Intent[] started = new Intent[1];
        // Polls for up to 10000 for the save to start the next screen; the one-element array
        // carries the intent out of the lambda, which cannot assign to a local variable.
        assertTrue(Host.runUntil(() -> (started[0] = shadowOf(editor).getNextStartedActivity()) != null, 10000));
        Montreal result = (Montreal) Host.start(started[0]);
        // host() runs again once the result screen exists, so activity checks and the chooser are
        // in place for the share clicks.
        host();

        String saved = started[0].getStringExtra("FinalURI");
        assertTrue(new File(saved).isFile());
        ImageView picture = result.findViewById(R.id.profile_image);
        // assertSame shows the screen displays the object held in AppHelper.thumbnailBitmap
        // itself.
        assertSame(AppHelper.thumbnailBitmap, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        install("com.whatsapp", "com.whatsapp.ContactPicker", Intent.ACTION_SEND);
        result.findViewById(R.id.imgWhatsup).performClick();
        Intent share = next(result);
        assertEquals("com.whatsapp", share.getPackage());
        // The share carries the saved file as a file URI in EXTRA_STREAM.
        assertEquals(Uri.fromFile(new File(saved)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.imgButtonImage).performClick();
        assertTrue(result.isFinishing());
        // The home button both finishes the result screen and starts the menu.
        assertEquals(Edmonton.class.getName(), next(result).getComponent().getClassName());
    }

    /** Instagram and Snapchat missing: toast, then the chooser; WhatsApp missing: toast only; Facebook once. */
    @Test
    public void shareTargetsMissingOrInstalled() {
        Montreal result = result();
        // Each row is {button id as text, expected toast}; a null toast means the click must show
        // no toast at all.
        String[][] missing = {{"" + R.id.imgInsta, "Instagram have not been installed."},
                {"" + R.id.imgSnapchat, "Snapchat have not been installed."}, {"" + R.id.imgfacebook, null}};
        for (String[] target : missing) {
            // Toasts are reset per row, so a null latest toast proves this click showed none.
            ShadowToast.reset();
            result.findViewById(Integer.parseInt(target[0])).performClick();
            assertEquals(target[1], ShadowToast.getTextOfLatestToast());
            Intent chooser = next(result);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The wrapped share has no package, so the chooser lists every app that accepts it.
            assertNull(share.getPackage());
        }
        result.findViewById(R.id.imgWhatsup).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        // A click that only toasts starts nothing, so next returns null.
        assertNull(next(result));

        install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler", Intent.ACTION_SEND);
        result.findViewById(R.id.imgfacebook).performClick();
        assertEquals("com.facebook.katana", shadowOf(result).getNextStartedActivity().getPackage());
        // The second read being null shows the installed target gets one direct share and no
        // chooser besides.
        assertNull(shadowOf(result).getNextStartedActivity());

        result.findViewById(R.id.imgMoreApp).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(result).getAction());
    }

    @Test
    public void profileOpensGalleryAndBackGoesHome() {
        Montreal result = result();
        result.findViewById(R.id.profile_image).performClick();
        // The picture opens Ottawa; Back, like the home button, finishes the screen and starts the
        // menu.
        assertEquals(Ottawa.class.getName(), next(result).getComponent().getClassName());
        result.onBackPressed();
        assertTrue(result.isFinishing());
        assertEquals(Edmonton.class.getName(), next(result).getComponent().getClassName());
    }
}
