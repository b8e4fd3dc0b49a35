/*
 * Robolectric tests that open the Burlington editor from the Edmonton menu with a generated
 * two-colour picture. They press its views, move its bars and send touches, then check the bitmaps
 * shown, the strokes in DrawingView.items, the zoom values, the saved file and media row, the
 * dialogs and the next screen. Picking, cropping, the gallery folder and the media store go
 * through Host and Device. DrawingView.items is read through the class, so one list is shared
 * across editors, and the tests expect it to be empty after a save and after leaving.
 */
package com.velvatix.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatix.photoeditorpro.colorsplash.MaskableFrameLayout.MaskableFrameLayout;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Burlington;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Regina.DrawingView;
import com.velvatix.photoeditorpro.colorsplash.Saskatoon.Regina.Oakville;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** The colour-splash editor (menu "gallery" button, after pick and crop), driven through its views. */
@RunWith(RobolectricTestRunner.class)
public class BurlingtonTest {

    /**
     * Red and blue channels differ enough for the blurred check: RED has blue 40 and BLUE has red
     * 30, both under its threshold of 60.
     */
    static final int RED = Color.rgb(200, 40, 40), BLUE = Color.rgb(30, 60, 220);

    /** From the menu: gallery button, a 300x200 picture red on the left and blue on the right, crop. */
    static Burlington open(Edmonton menu) throws Exception {
        menu.findViewById(R.id.menu_gallery).performClick();
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, x < 150 ? RED : BLUE);
            }
        }
        // Written as lossless PNG, so the decoded picture keeps the exact RED and BLUE values the
        // assertions compare against.
        File file = new File(Host.context().getCacheDir(), "splash.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return (Burlington) Host.pickAndCrop(menu, Uri.fromFile(file));
    }

    static Burlington open() throws Exception {
        return open(Robolectric.buildActivity(Edmonton.class).setup().get());
    }

    /**
     * Casting fails with an exception if the view does not hold a BitmapDrawable, so the test
     * fails instead of comparing the wrong image.
     */
    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static DrawingView drawingView(Activity a) {
        // Depends on the DrawingView being the first child of fl_Editor.
        return (DrawingView) ((ViewGroup) a.findViewById(R.id.fl_Editor)).getChildAt(0);
    }

    static boolean gray(Bitmap b) {
        // Spots a gray copy through the Robolectric shadow's description, which records a
        // ColorMatrixColorFilter used when drawing; pixel values are not examined.
        return shadowOf(b).getDescription().contains("ColorMatrixColorFilter");
    }

    /** Red with blue mixed in, 10 pixels left of the edge in the middle: the blur has run. */
    static boolean blurred(Bitmap b) {
        // On a 320-square image this samples (150, 160). Unblurred, that pixel would be RED with
        // blue 40 and fail; the corner (2, 2) must still equal RED exactly.
        int p = b.getPixel(b.getWidth() / 2 - 10, b.getHeight() / 2);
        return Color.red(p) > 60 && Color.blue(p) > 60 && b.getPixel(2, 2) == RED;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time 0, meta state 0; dispatching it lets the view's touch handling
        // and its children receive it as a real touch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * One straight horizontal stroke: down at (x, y), a single move to (toX, y), then up at the
     * same point.
     */
    static void stroke(View v, float x, float y, float toX) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, toX, y);
        touch(v, MotionEvent.ACTION_UP, toX, y);
    }

    static void twoFingers(View v, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer needs id 1 so the pointer-down, the move and the pointer-up all refer
        // to the same two fingers.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[1].x = x1;
        at[0].y = at[1].y = y;
        // Two pointers, precision 1 on both axes, and no buttons, edge flags or source.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void slide(Activity a, int id, int progress) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        // setProgress calls onProgressChanged but never onStopTrackingTouch, so this calls it on
        // the listener the shadow recorded, as a finger lifting off the bar would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static void press(Dialog dialog, String text) {
        press(dialog.getWindow().getDecorView(), text);
    }

    static void press(View v, String text) {
        // Clicks every Button whose text matches, not only the first one found in the tree.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                press(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void startShowsColourOverBlurredGray() throws Exception {
        Burlington b = open();
        Bitmap colour = ((BitmapDrawable) drawingView(b).getDrawable()).getBitmap();
        assertEquals(RED, colour.getPixel(10, 100));
        assertEquals(BLUE, colour.getPixel(190, 100));
        // Read by reflection, so renaming that field breaks this test only at run time.
        Bitmap gray = ReflectionHelpers.getField(b, "grayBitmap");
        assertTrue(gray(gray));
        assertTrue(gray.sameAs(shown(b, R.id.bw_img1)));
        // The editor works 320 pixels wide, although the picked picture is 300x200.
        assertEquals(320, gray.getWidth());
        assertEquals(80, ((ImageView) b.findViewById(R.id.smooth)).getImageAlpha());
        assertTrue(blurred(shown(b, R.id.smooth)));
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_brush_size).getVisibility());
    }

    @Test
    public void drawErasesUnderTheFingerZoomsUndoesAndRedoes() throws Exception {
        Burlington b = open();
        Oakville zoomble = b.findViewById(R.id.zoomble);
        List<DrawingView.Stroke> strokes = DrawingView.items;
        slide(b, R.id.sk_brush_move, 20);
        assertEquals("20", ((TextView) b.findViewById(R.id.tv_brush_move)).getText().toString());
        b.findViewById(R.id.erase).performClick();
        stroke(zoomble, 100, 150, 140);
        assertEquals(1, strokes.size());
        // Brush move 20 puts the recorded point 20 above the finger: y 150 becomes 130, while x
        // stays 140.
        assertEquals(30f, strokes.get(0).width, 0f);
        assertEquals(130f, strokes.get(0).points.get(1).y, 0f);
        assertEquals(140f, strokes.get(0).points.get(1).x, 0f);
        slide(b, R.id.sk_brush_size, 55);
        stroke(zoomble, 50, 60, 80);
        // After the size bar moves to 55, the second stroke gets width 55 and the first keeps 30.
        assertEquals(55f, strokes.get(1).width, 0f);

        // Undo takes the last stroke off items, and redo puts the same stroke back with its width
        // of 55.
        b.findViewById(R.id.undo).performClick();
        assertEquals(1, strokes.size());
        b.findViewById(R.id.redo).performClick();
        assertEquals(2, strokes.size());
        assertEquals(55f, strokes.get(1).width, 0f);

        // In zoom mode the brush bar is hidden and touches on zoomble add no stroke.
        b.findViewById(R.id.zoom).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.ll_brush_size).getVisibility());
        touch(zoomble, MotionEvent.ACTION_DOWN, 100, 100);
        touch(zoomble, MotionEvent.ACTION_MOVE, 130, 110);
        // The second finger lands 40 pixels from the first (130 and 170); spreading to 110 and 190
        // makes the gap 80, twice as wide, so zoom 2 is expected. The single-finger move from x
        // 100 to 130 accounts for translateX 30.
        twoFingers(zoomble, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 170, 110);
        twoFingers(zoomble, MotionEvent.ACTION_MOVE, 110, 190, 110);
        twoFingers(zoomble, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 190, 110);
        touch(zoomble, MotionEvent.ACTION_UP, 110, 110);
        assertEquals(2, strokes.size());
        assertEquals(2f, zoomble.zoom, 0.01f);
        assertEquals(2f, zoomble.getChildAt(1).getScaleX(), 0.01f);
        assertEquals(30f, zoomble.translateX, 0.01f);

        // A second click leaves zoom mode, so the next stroke is recorded again.
        b.findViewById(R.id.zoom).performClick();
        stroke(zoomble, 200, 200, 220);
        assertEquals(3, strokes.size());
    }

    @Test
    public void shapeMasksInvertSwapsBlurAndSmoothToggle() throws Exception {
        Burlington b = open();
        b.findViewById(R.id.llshape).performClick();
        // Shape mode hides the drawing area and shows mask_layout, with the colour picture behind
        // and the gray copy in front.
        assertEquals(View.GONE, b.findViewById(R.id.zoomble).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.mask_layout).getVisibility());
        assertEquals(RED, shown(b, R.id.bw_imgback).getPixel(2, 2));
        assertTrue(gray(shown(b, R.id.bw_imgfront)));
        // Cell index 1 is expected to map to mask_2 and frame_2, since the shape files are
        // numbered from 1.
        cell(b.findViewById(R.id.recyclerView), 1).performClick();
        MaskableFrameLayout mask = b.findViewById(R.id.maskble);
        assertTrue(((BitmapDrawable) mask.getMask()).getBitmap().sameAs(asset(b, "shapes/mask_2.png")));
        assertTrue(shown(b, R.id.bw_imgframe).sameAs(asset(b, "shapes/frame_2.png")));

        // Invert swaps the two layers: colour moves to the front and gray to the back.
        b.findViewById(R.id.llinvert).performClick();
        assertFalse(gray(shown(b, R.id.bw_imgfront)));
        assertEquals(RED, shown(b, R.id.bw_imgfront).getPixel(2, 2));
        assertTrue(gray(shown(b, R.id.bw_imgback)));

        // Blur works as a toggle on the back layer; a second click removes it.
        b.findViewById(R.id.llblur).performClick();
        assertTrue(blurred(shown(b, R.id.bw_imgback)));
        b.findViewById(R.id.llblur).performClick();
        assertFalse(blurred(shown(b, R.id.bw_imgback)));

        b.findViewById(R.id.llsmoothness).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.smooth).getVisibility());
        b.findViewById(R.id.llsmoothness).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.smooth).getVisibility());
    }

    /**
     * Cells are counted in the depth-first order of the view tree, so n follows the child order,
     * not adapter positions.
     */
    static ImageView cell(View strip, int n) {
        List<ImageView> found = new java.util.ArrayList<>();
        collect(strip, found);
        return found.get(n);
    }

    static void collect(View v, List<ImageView> found) {
        if (v instanceof ImageView && v.getId() == R.id.imageView) {
            found.add((ImageView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    static Bitmap asset(Activity a, String path) throws IOException {
        try (InputStream in = a.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void saveWritesThePictureAndARowAndOpensTheResult() throws Exception {
        // Installed before the editor opens so the row written on save ends up in media.row.
        Device.MediaStoreProvider media = Device.MediaStoreProvider.install();
        Burlington b = open();
        stroke(b.findViewById(R.id.zoomble), 100, 150, 140);
        b.findViewById(R.id.img_save).performClick();
        // The save finishes asynchronously; runUntil polls, with a limit of 10000, until the
        // editor is finishing.
        assertTrue(Host.runUntil(b::isFinishing, 10000));
        File[] saved = Host.gallery().listFiles();
        assertEquals(1, saved.length);
        // The name must be photox_ followed by seven digits, the first of them 1 to 5.
        assertTrue(saved[0].getName().matches("photox_[1-5][0-9]{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the editor's 320x320 size, not the 300x200 of the source.
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(Montreal.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("FinalURI"));
        assertEquals(saved[0].getAbsolutePath(), media.row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals(saved[0].length(), (long) media.row.getAsLong(MediaStore.Images.ImageColumns.SIZE));
        // DATE_ADDED is in seconds; a tolerance of 60 covers slow runs.
        assertEquals(System.currentTimeMillis() / 1000, media.row.getAsLong(MediaStore.Images.ImageColumns.DATE_ADDED), 60);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Saving empties the shared stroke list.
        assertEquals(0, DrawingView.items.size());
    }

    /** A picture that can't be written is not shown as saved, and the user is told. */
    @Test
    public void saveFailureIsTold() throws Exception {
        Burlington b = open();
        // Blocked after opening, so only the save is affected.
        Host.blockGallery();
        b.findViewById(R.id.img_save).performClick();
        // Waits for any toast to appear, then checks its text.
        assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Cannot save image", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The editor stays open after the failed save.
        assertFalse(b.isFinishing());
    }

    @Test
    public void backAsksNoStaysYesReturnsToAFreshMenu() throws Exception {
        Burlington b = open();
        stroke(b.findViewById(R.id.zoomble), 100, 150, 140);
        stroke(b.findViewById(R.id.zoomble), 100, 200, 140);
        // Two strokes and one undo leave one stroke drawn and one to redo, which the new editor
        // must not bring back.
        b.findViewById(R.id.undo).performClick();
        b.findViewById(R.id.back_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(dialog, "No");
        assertFalse(dialog.isShowing());
        assertFalse(b.isFinishing());

        // The system Back goes through the same confirm dialog as back_btn.
        b.onBackPressed();
        press(ShadowDialog.getLatestDialog(), "Yes");
        assertTrue(b.isFinishing());
        Activity menu = Host.follow(b, 1000);
        assertTrue(menu instanceof Edmonton);
        // the next picture starts without the last one's strokes, and has none to redo
        Burlington next = open((Edmonton) menu);
        assertEquals(0, DrawingView.items.size());
        // Redo in the new editor must not restore the stroke undone in the previous one.
        next.findViewById(R.id.redo).performClick();
        assertEquals(0, DrawingView.items.size());
    }

    @Test
    public void invertWithoutMaskSwapsLayersAndBlurFollowsTheBackground() throws Exception {
        Burlington b = open();
        b.findViewById(R.id.llinvert).performClick();
        Bitmap top = ((BitmapDrawable) drawingView(b).getDrawable()).getBitmap();
        // the gray copy, back from its round trip through the file with every pixel in place
        assertEquals(320, top.getWidth());
        assertEquals(RED, top.getPixel(2, 2));
        assertEquals(BLUE, top.getPixel(317, 317));
        // The round trip through temp.PNG must not leave that file in external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "temp.PNG").exists());
        assertFalse(gray(shown(b, R.id.bw_img1)));
        // The switch icon is identified by resource id: ic_on after one invert, ic_off after the
        // second.
        assertEquals(R.drawable.ic_on, shadowOf(((ImageView) b.findViewById(R.id.switch_invert)).getDrawable()).getCreatedFromResId());

        b.findViewById(R.id.llblur).performClick();
        assertTrue(blurred(shown(b, R.id.bw_img1)));
        assertFalse(gray(shown(b, R.id.bw_img1)));
        b.findViewById(R.id.llinvert).performClick();
        // The blur stays on bw_img1 through the second invert, because it follows the background
        // layer.
        assertTrue(blurred(shown(b, R.id.bw_img1)));
        assertEquals(R.drawable.ic_off, shadowOf(((ImageView) b.findViewById(R.id.switch_invert)).getDrawable()).getCreatedFromResId());
    }
}
