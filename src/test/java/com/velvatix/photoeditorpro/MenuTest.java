/*
 * Drives the menu activity (Edmonton) under Robolectric on a 320x470 mdpi screen. It checks what
 * each button starts, how the pick-then-crop flow lands in an editor with a preview fitted to the
 * display, and how the rating dialog on Back stores its flag. Most tests build a fresh menu
 * through menu(), whose drained intent queues let each check read only what its own click started.
 * Picture flows go through Host.picture and Host.pickAndCrop, and the fitted result is read from
 * the static AppHelper.previewBitmap, so each check reads it right after its own crop. Rating
 * tests read and reset the stored flag through ApiConfig.
 */
package com.velvatix.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Ottawa;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Burlington;
import com.velvatix.photoeditorpro.colorsplash.StJohns.ThunderBay;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines.Guelph;
import com.velvatix.photoeditorpro.colorsplash.util.ApiConfig;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The menu: its buttons, pick and crop into the editors, and the rating dialog on Back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class MenuTest {

    /** The menu, its storage permission request set aside. */
    private static Edmonton menu() {
        // setup() runs create, start and resume, which leave intents in the queues; the for-result
        // queue and the plain start queue are each popped once, so later getNext calls return only
        // intents started by clicks.
        Edmonton menu = Robolectric.buildActivity(Edmonton.class).setup().get();
        shadowOf(menu).getNextStartedActivityForResult();
        shadowOf(menu).getNextStartedActivity();
        return menu;
    }

    /**
     * Returns the activity the click started, or null when it starts none; only the next queued
     * intent is read, so each call handles one click.
     */
    private static Intent click(Edmonton menu, int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuButtonsOpenTheirTargets() {
        Edmonton menu = menu();
        // The first three buttons are judged by the data URI of the store page they open, the
        // fourth by the component class it starts.
        assertEquals("market://details?id=com.example.cardmaker", click(menu, R.id.menu_camera).getDataString());
        assertEquals("market://details?id=com.velvatix.photoeditorpro", click(menu, R.id.menu_rateus).getDataString());
        assertEquals("market://search?q=pub:Velvatix", click(menu, R.id.menu_moreapp).getDataString());
        assertEquals(Ottawa.class.getName(), click(menu, R.id.menu_pip).getComponent().getClassName());
        // Each row is {button id, expected Edmonton.destination, expected Edmonton.aspectMode};
        // the click sets both static fields and starts a picker for a result.
        int[][] pickers = {{R.id.menu_gallery, 1, 1}, {R.id.menu_shapes, 2, 1}, {R.id.menu_effect, 3, 1}, {R.id.menu_insta, 4, 4}};
        for (int[] button : pickers) {
            menu.findViewById(button[0]).performClick();
            assertEquals(button[1], Edmonton.destination);
            assertEquals(button[2], Edmonton.aspectMode);
            // The for-result intent is a chooser, and its EXTRA_INTENT carries the actual content
            // request, checked as action and MIME type joined in one string.
            Intent get = shadowOf(menu).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT + " image/*", get.getAction() + " " + get.getType());
        }
    }

    /** Each button and label is laid out at its own measured size. */
    @Test
    public void buttonsAndLabelsKeepTheirOwnSize() {
        // The logo's parent is taken as the screen's root layout, and every direct child of it is
        // checked.
        ViewGroup screen = (ViewGroup) menu().findViewById(R.id.menu_logo).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            // Measured and laid-out sizes differ when a parent stretches or squeezes a child after
            // measuring, so equality means each child got the size it asked for.
            assertEquals(view.getMeasuredWidth() + "x" + view.getMeasuredHeight(), view.getWidth() + "x" + view.getHeight());
        }
    }

    @Test
    public void pickAndCropOpensTheEditorWithTheFittedPicture() throws Exception {
        // One 600x900 blue picture serves all four buttons; each round builds a fresh menu so no
        // queued intent from an earlier round is read.
        Uri picture = Host.picture("pick.png", 600, 900, Color.BLUE);
        Object[][] buttons = {{R.id.menu_gallery, Burlington.class}, {R.id.menu_shapes, Kamloops.class},
                {R.id.menu_effect, ThunderBay.class}, {R.id.menu_insta, Guelph.class}};
        for (Object[] button : buttons) {
            Edmonton menu = menu();
            menu.findViewById((Integer) button[0]).performClick();
            Activity editor = Host.pickAndCrop(menu, picture);
            assertEquals(button[1], editor.getClass());
            // square crop 600x600 fits the 320x470 display by width; free style keeps 600x900, fitted by height
            assertEquals(button[1] == Guelph.class ? "313x470" : "320x320", size(AppHelper.previewBitmap));
            // A pixel near the corner must be mostly blue, showing the preview holds the picked
            // picture and not an empty bitmap.
            assertTrue(Color.blue(AppHelper.previewBitmap.getPixel(10, 10)) > 200);
            // Host.run(1100) comes before the finishing check, so the check allows for the menu
            // finishing some time after the editor opens.
            Host.run(1100);
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void pickWithoutDataAndCropErrorToast() throws Exception {
        Edmonton menu = menu();
        menu.findViewById(R.id.menu_gallery).performClick();
        // A result whose Intent has no data URI must be rejected with a toast and start no crop.
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot Retrieve Selected Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivityForResult());

        // gone.png is never written, so the crop activity cannot load it and already holds
        // UCrop.RESULT_ERROR after setup.
        File gone = new File(menu.getCacheDir(), "gone.png");
        menu.findViewById(R.id.menu_gallery).performClick();
        chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        Intent cropIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        assertEquals(UCrop.RESULT_ERROR, shadowOf(crop).getResultCode());
        // Feeding the crop's own result code and intent back to the menu checks that the toast
        // shows exactly the message UCrop reports.
        shadowOf(menu).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(UCrop.getError(shadowOf(crop).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());
    }

    /** handleCropResult: a tall picture is fitted by height, then by width if still too wide; a small one stays. */
    @Test
    public void displayFitRule() throws Exception {
        // Traced: 900x1000 scaled to height 470 is about 423 wide, still over 320, so it is scaled
        // to width 320 and height 1000*320/900, about 355; 200x100 already fits and keeps its
        // size.
        String[] expected = {"320x355", "200x100"};
        Uri[] pictures = {Host.picture("tall.png", 900, 1000, Color.RED), Host.picture("small.png", 200, 100, Color.RED)};
        for (int i = 0; i < pictures.length; i++) {
            Edmonton menu = menu();
            // The insta button is used because its free-style crop keeps the picture's
            // proportions, so the fit rule alone sets the size.
            menu.findViewById(R.id.menu_insta).performClick();
            Host.pickAndCrop(menu, pictures[i]);
            assertEquals(expected[i], size(AppHelper.previewBitmap));
        }
    }

    @Test
    public void ratingDialogOnBackThenBackLeaves() {
        Edmonton menu = menu();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Submitting with the rating the dialog starts with closes it, stores "false" and opens
        // the store page without finishing the menu.
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("false", new ApiConfig(menu).getRatingPromptFlag());
        assertEquals("market://details?id=com.velvatix.photoeditorpro", shadowOf(menu).getNextStartedActivity().getDataString());
        assertFalse(menu.isFinishing());
        // A second Back finishes the menu, and the latest dialog is still the first one, so no new
        // dialog was shown.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /** Cancel stores "true" and the dialog comes again; not now stores "false"; under 4 stars only a toast. */
    @Test
    public void ratingFlagRule() {
        Edmonton menu = menu();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(3);
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Your Rating Submitted Successfully...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The flag is reset before the next menu is built, so the following Back starts from a
        // cleared prompt state.
        new ApiConfig(menu).setRatingPromptFlag("");
        menu = menu();
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).performClick();
        assertEquals("true", new ApiConfig(menu).getRatingPromptFlag());
        assertTrue(menu.isFinishing());

        // After Cancel stored "true", a fresh menu still shows the dialog on Back.
        menu = menu();
        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not now stores "false" and, like Cancel, finishes the menu at once.
        dialog.findViewById(R.id.btnnaver).performClick();
        assertEquals("false", new ApiConfig(menu).getRatingPromptFlag());
        assertTrue(menu.isFinishing());
    }

    /**
     * Formats a bitmap size as "WxH" so expected sizes compare as one string and a failure shows
     * both sides.
     */
    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
