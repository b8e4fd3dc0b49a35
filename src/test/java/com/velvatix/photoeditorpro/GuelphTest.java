/*
 * Exercises the square editor, Guelph, from a new user's start. open() runs the splash, the menu
 * and the insta pick-and-crop, and each test then taps through the panels with helpers that find
 * views by id or by walking the tree. Before each test, newUser() points external storage at the
 * folder already held in Milton's static storageDir, wipes that folder and resets the static panel
 * states. This is needed because those statics outlive a test while Robolectric gives each test a
 * new environment. The ContentServer is started once for the class; down() stops it and removes
 * the folder.
 */
package com.velvatix.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Winnipeg;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.StCatharines.Guelph;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.FilterFragment;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.Milton;
import com.velvatix.photoeditorpro.colorsplash.TroisRivieres.Terrebonne.PhotoEditorFragment;
import com.velvatix.photoeditorpro.colorsplash.filter.FilterAdapter;
import com.velvatix.photoeditorpro.colorsplash.stickerView.StickerView;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

import java.io.File;
import java.util.List;

/** The square ("insta") editor: Guelph with PhotoEditorFragment, its panels and downloads. */
@RunWith(RobolectricTestRunner.class)
public class GuelphTest {

    /**
     * Shared by every test in the class: started in up() and stopped in down().
     */
    static ContentServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Host.server();
    }

    /**
     * Set in newUser() from Milton's static. It is static so that down() can wipe it after the
     * last test.
     */
    static File storage;

    /**
     * One external storage folder for the process, as on a device: the one Milton read into its
     * static first (Robolectric gives each test a new one), emptied for each new user. A new
     * process also starts the editors' panel states at their first values.
     */
    @Before
    public void newUser() throws Exception {
        // Reflection reads the private static field; get(null) works because the field is static.
        java.lang.reflect.Field first = Milton.class.getDeclaredField("storageDir");
        first.setAccessible(true);
        storage = new File((String) first.get(null));
        // Wiping and then re-creating the folder means each test starts with no downloaded
        // stickers or patterns from an earlier test.
        wipe(storage);
        storage.mkdirs();
        // Robolectric then reports this same folder as external storage, so paths built from
        // Environment, as storage() builds them, agree with Milton's.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // These statics would otherwise keep the panel state left by the previous test.
        PhotoEditorFragment.editMode = 0;
        FilterFragment.menu = 0;
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a folder
     * that is not empty. listFiles gives null for a plain file or a missing path, which ends the
     * recursion.
     */
    static void wipe(File file) {
        File[] inside = file.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            wipe(inside[i]);
        }
        file.delete();
    }

    @AfterClass
    public static void down() {
        server.stop();
        wipe(storage);
    }

    /** A new user: splash with the server up (fills the database), menu, "insta", pick and crop. */
    static Guelph open() throws Exception {
        // The splash is followed with 20000 rather than the 2000 used elsewhere, and it must land
        // on the menu or the cast fails.
        Edmonton menu = (Edmonton) Host.follow(Robolectric.buildActivity(Winnipeg.class).setup().get(), 20000);
        menu.findViewById(R.id.menu_insta).performClick();
        // A 300x200 picture is not square, so the rotate check can tell width from height.
        Guelph editor = (Guelph) Host.pickAndCrop(menu, Host.picture("insta.png", 300, 200, Color.RED));
        Host.run(500);
        return editor;
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Host.run(600) follows every tap, so a panel change started by the click has run before
        // the caller checks visibility or text.
        Host.run(600);
    }

    static void slide(Activity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The rows of a one-line list. */
    static ViewGroup rows(Activity a, int listId) {
        // Goes three levels down: the list view, its first child, and that child's first child,
        // which holds one row per item. Every list id passed here is assumed to nest this way.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(listId)).getChildAt(0)).getChildAt(0);
    }

    /** Item i of a list: its picture, which takes the tap. */
    static View item(Activity a, int listId, int i) {
        // Each row's first child is the picture that takes the tap. In the sticker categories,
        // child 1 of the row is the badge.
        return ((ViewGroup) rows(a, listId).getChildAt(i)).getChildAt(0);
    }

    static void click(Dialog dialog, String label) {
        // Any TextView with exactly this text matches, buttons included, so dialogs are driven by
        // their visible labels such as "OK", "No" or "Yes".
        find(dialog.getWindow().getDecorView(), TextView.class, label).performClick();
        Host.run(300);
    }

    /** The first view of the type in the tree (with the text, unless null). */
    static <T extends View> T find(View view, Class<T> type, String label) {
        // The cast to TextView runs only when a label is given, so a label should only be used
        // with TextView types. With null, the first instance in pre-order wins, and that can be
        // the root itself.
        if (type.isInstance(view) && (label == null || label.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the colour into the open colour picker and presses "ok". */
    static void pick(String colour) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the picker takes the colour as text, for example "#FF00FF00" for
        // opaque green; the positive button then applies it.
        find(picker.getWindow().getDecorView(), EditText.class, null).setText(colour);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static File storage(String path) {
        // The path is simple string concatenation with no separator added, so the slashes in
        // rootFolder decide how the parts join.
        return new File(Environment.getExternalStorageDirectory() + AppHelper.rootFolder + path);
    }

    @Test
    public void flipRotatePaddingBorderShadow() throws Exception {
        Guelph g = open();
        ImageView crop = (ImageView) g.findViewById(R.id.CropImage);
        Bitmap photo = bitmap(crop);
        tap(g, R.id.LL_FLIP_HORIZONTAL);
        Matrix mirror = new Matrix();
        mirror.preScale(-1, 1);
        // A flip is checked through the matrix its new bitmap was created from. Each tap builds a
        // bitmap from only that flip's matrix, so the vertical flip is compared with setScale(1,
        // -1) alone.
        assertEquals(mirror, shadowOf(bitmap(crop)).getCreatedFromMatrix());
        tap(g, R.id.LL_FLIP_VERTICAL);
        mirror.setScale(1, -1);
        assertEquals(mirror, shadowOf(bitmap(crop)).getCreatedFromMatrix());
        tap(g, R.id.LL_Rotate);
        // A quarter turn swaps width and height.
        assertEquals(photo.getHeight(), bitmap(crop).getWidth());
        assertEquals(photo.getWidth(), bitmap(crop).getHeight());

        // padding starts at 20 % = 40 px; the slider doubles, clear goes back to the start
        View frame = g.findViewById(R.id.LL_ImageCrop);
        assertEquals(40, frame.getPaddingLeft());
        tap(g, R.id.LL_Padding);
        slide(g, R.id.seekBarMargin, 35);
        assertEquals(70, frame.getPaddingTop());
        assertEquals("35 %", text(g, R.id.txtMarginProgressValue));
        tap(g, R.id.ic_clear_margin);
        assertEquals(40, frame.getPaddingTop());
        assertEquals("20 %", text(g, R.id.txtMarginProgressValue));
        tap(g, R.id.LL_Done);

        tap(g, R.id.LL_Border);
        slide(g, R.id.seekBarBorder, 12);
        // The border is the crop view's own padding, one pixel per bar step, and the view's
        // background shows through as the border colour.
        assertEquals(12, crop.getPaddingLeft());
        tap(g, R.id.view_border_color);
        pick("#FF00FF00");
        // "#FF00FF00" equals Color.GREEN, read back from the background ColorDrawable.
        assertEquals(Color.GREEN, ((ColorDrawable) crop.getBackground()).getColor());
        tap(g, R.id.ic_clear_border);
        assertEquals(0, crop.getPaddingLeft());
        tap(g, R.id.LL_Done);

        tap(g, R.id.LL_Drop_Shadow);
        View card = g.findViewById(R.id.card_view_left);
        slide(g, R.id.seekBarDropShadow, 30);
        // The drop shadow is the card's elevation: bar 30 gives elevation 30, and clear sets it to
        // 0.
        assertEquals(30f, card.getElevation(), 0f);
        tap(g, R.id.ic_clear_drop_shadow);
        assertEquals(0f, card.getElevation(), 0f);
        tap(g, R.id.LL_Done);
        // Done on the last panel returns to the main menu.
        assertTrue(shown(g, R.id.LL_Main_Menu));
    }

    @Test
    public void backgroundBlurColourAndDownloads() throws Exception {
        Guelph g = open();
        ImageView background = (ImageView) g.findViewById(R.id.blurImage);
        tap(g, R.id.LL_BackGround);
        tap(g, R.id.LL_Background_Blur);
        Bitmap before = bitmap(background);
        slide(g, R.id.seekBarBlur, 70);
        // Bar 70 gives blurAmount 10, and clearing gives 5 shown as "40 %", so the amount is not
        // the bar value itself.
        assertEquals(10, PhotoEditorFragment.blurAmount);
        // A new bitmap object replaces the old one.
        assertNotSame(before, bitmap(background));
        tap(g, R.id.ic_clear_blur);
        assertEquals(5, PhotoEditorFragment.blurAmount);
        assertEquals("40 %", text(g, R.id.txtBlurProgressValue));
        tap(g, R.id.LL_Done);

        tap(g, R.id.LL_Background_Color);
        int first = g.getResources().getIntArray(R.array.BackColor)[0];
        item(g, R.id.color_recycler_view, 0).performClick();
        // Picking a colour drops the bitmap and shows the first BackColor entry as a ColorDrawable
        // background.
        assertNull(bitmap(background));
        assertEquals(first, ((ColorDrawable) background.getBackground()).getColor());
        tap(g, R.id.LL_Done);

        int[] buttons = {R.id.LL_Background_Background, R.id.LL_Background_Texture, R.id.LL_Background_Gradiant, R.id.LL_Background_Pattern};
        for (int button : buttons) {
            tap(g, button);
            // Each of the four kinds lists two items. Pattern is left open for the downloads
            // below.
            assertEquals(2, rows(g, R.id.background_recycler_view).getChildCount());
            if (button != R.id.LL_Background_Pattern) {
                tap(g, R.id.LL_Done);
            }
        }
        // Patterns, none on the device: two taps queue two downloads, fetched one after the other
        item(g, R.id.background_recycler_view, 0).performClick();
        item(g, R.id.background_recycler_view, 1).performClick();
        ShadowDownloadManager manager = shadowOf((DownloadManager) g.getSystemService(Guelph.DOWNLOAD_SERVICE));
        // Two taps have been made, but only one request is queued until the first transfer ends;
        // then the second appears.
        assertEquals(1, manager.getRequestCount());
        // The request URL is server_address followed by the folder and the file name.
        assertEquals(g.getString(R.string.server_address) + "Patterns/pattern_lime.png", shadowOf(manager.getRequest(0)).getUri().toString());
        // Each call moves exactly one download, so two calls are needed for the two patterns.
        assertEquals(1, Host.transferDownloads());
        assertEquals(2, manager.getRequestCount());
        assertEquals(1, Host.transferDownloads());
        assertTrue(storage("Patterns/pattern_lime.png").exists() && storage("Patterns/pattern_teal.png").exists());
        // With the file now on storage, the tap shows it straight away as a screenWidth square.
        item(g, R.id.background_recycler_view, 0).performClick();
        Bitmap shown = bitmap(background);
        assertEquals(Guelph.screenWidth, shown.getWidth());
        assertEquals(Guelph.screenWidth, shown.getHeight());
    }

    @Test
    public void text() throws Exception {
        Guelph g = open();
        tap(g, R.id.LL_Text);
        tap(g, R.id.LL_AddText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("Hello");
        click(dialog, "OK");
        TextView bubble = (TextView) g.findViewById(R.id.textbubble);
        View overlay = g.findViewById(R.id.FrameLayoutText);
        assertEquals("Hello", bubble.getText().toString());
        assertTrue(shown(g, R.id.FrameLayoutText));

        float x = overlay.getX(), y = overlay.getY();
        View.OnTouchListener drag = shadowOf(overlay).getOnTouchListener();
        // The listener is called directly. Down at (10, 10) and a move to (60, 40) should shift
        // the overlay by (50, 30) from where it started.
        drag.onTouch(overlay, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drag.onTouch(overlay, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertEquals(x + 50, overlay.getX(), 0.5f);
        assertEquals(y + 30, overlay.getY(), 0.5f);

        tap(g, R.id.LL_FontStyle);
        android.graphics.Typeface before = bubble.getTypeface();
        // Item 1 of the font list has a different typeface from the one in use.
        item(g, R.id.recycler_view, 1).performClick();
        assertNotSame(before, bubble.getTypeface());
        tap(g, R.id.LL_Done);

        tap(g, R.id.LL_TextColor);
        pick("#FF0000FF");
        assertEquals(Color.BLUE, bubble.getCurrentTextColor());

        tap(g, R.id.LL_TextOpacity);
        // 128 of 255 is 50.2 %, shown as "50%", and the bubble's alpha is set to 128/255.
        slide(g, R.id.seekBarTextOpacity, 128);
        assertEquals("50%", text(g, R.id.txtProgressValue));
        assertEquals(128 / 255f, bubble.getAlpha(), 0.001f);

        // Closing hides the overlay; adding again shows it with the placeholder text, not "Hello".
        tap(g, R.id.imgTextClose);
        assertFalse(shown(g, R.id.FrameLayoutText));
        tap(g, R.id.LL_AddText);
        assertTrue(shown(g, R.id.FrameLayoutText));
        assertEquals("Enter Text..", bubble.getText().toString());
    }

    @Test
    public void stickersDownloadThroughMiltonThenAdd() throws Exception {
        Guelph g = open();
        tap(g, R.id.LL_Sticker);
        assertTrue(shown(g, R.id.recycler_view_sticker_category));
        // The two categories are Love Birds and Smileys. The badge on Love Birds is visible while
        // that category is not on storage.
        assertEquals(2, rows(g, R.id.recycler_view_sticker_category).getChildCount());
        View loveBirds = item(g, R.id.recycler_view_sticker_category, 0);
        View badge = ((ViewGroup) loveBirds.getParent()).getChildAt(1);
        assertTrue(badge.getVisibility() == View.VISIBLE);
        loveBirds.performClick();
        Host.run(600);
        assertTrue(shown(g, R.id.DownloadFragment));
        assertEquals("Love Birds", text(g, R.id.txtCategoryName));
        // The download button is pressed only once the preview icon has loaded; runUntil is given
        // that condition and 10000.
        Host.runUntil(() -> ((ImageView) g.findViewById(R.id.PreviewIcon)).getDrawable() != null, 10000);
        tap(g, R.id.btnDownload);
        // One transfer brings the category in: its files end up under Stickers/Love Birds, and
        // nothing is left under Stickers/temp.
        assertEquals(1, Host.transferDownloads());
        assertEquals("Complete", text(g, R.id.btnDownload));
        assertTrue(storage("Stickers/Love Birds/favicon.png").exists());
        assertFalse(storage("Stickers/temp/Love Birds").exists());
        // filled again (as on opening the category), the grid shows the unpacked files
        Milton.loadStickers("Love Birds");
        // KamloopsTest's helper counts 3 downloaded icons in the detail grid.
        assertEquals(3, KamloopsTest.downloadedIcons(g.findViewById(R.id.Sticker_Detail_Recycler_View)));

        // "Done" steps back to the categories, which keep "Done"
        tap(g, R.id.LL_Done);
        assertEquals("Done", text(g, R.id.txtButtonText));
        assertTrue(shown(g, R.id.recycler_view_sticker_category));
        // The badge is hidden once the category is on storage.
        assertEquals(View.GONE, badge.getVisibility());
        item(g, R.id.recycler_view_sticker_category, 0).performClick();
        Host.run(600);
        assertTrue(shown(g, R.id.recycler_sticker));
        assertEquals(3, rows(g, R.id.recycler_sticker).getChildCount());
        ImageView sticker = (ImageView) item(g, R.id.recycler_sticker, 0);
        assertNotNull(sticker.getDrawable());
        sticker.performClick();
        StickerView stickers = (StickerView) g.findViewById(R.id.sticker_view);
        // Tapping a sticker adds exactly one to the StickerView.
        assertEquals(1, stickers.getStickers().size());
        tap(g, R.id.LL_Done);
        assertEquals("Done", text(g, R.id.txtButtonText));
        assertTrue(shown(g, R.id.recycler_view_sticker_category));
        tap(g, R.id.LL_Done);
        // Done from the categories leaves the sticker panel, and the button reads "Next" again.
        assertEquals("Next", text(g, R.id.txtButtonText));
        assertTrue(shown(g, R.id.LL_Main_Menu));
    }

    /** Each category downloaded in one visit of the editor ends "Complete". */
    @Test
    public void secondStickerDownloadCompletes() throws Exception {
        Guelph g = open();
        tap(g, R.id.LL_Sticker);
        for (int category = 0; category < 2; category++) {
            // Both categories are downloaded in one visit, and the second must also reach
            // "Complete".
            item(g, R.id.recycler_view_sticker_category, category).performClick();
            Host.run(600);
            tap(g, R.id.btnDownload);
            assertEquals(1, Host.transferDownloads());
            assertEquals("Complete", text(g, R.id.btnDownload));
            tap(g, R.id.LL_Done);
        }
        assertTrue(storage("Stickers/Smileys/favicon.png").exists());
    }

    /** A second tap before a panel change ends still ends on the panel that it asked for. */
    @Test
    public void tapDuringPanelChange() throws Exception {
        // With a favicon on storage, Love Birds counts as downloaded, so its tap asks for a
        // different panel from the second category, which still needs its download panel.
        storage("Stickers/Love Birds").mkdirs();
        storage("Stickers/Love Birds/favicon.png").createNewFile();
        Guelph g = open();
        tap(g, R.id.LL_Sticker);
        item(g, R.id.recycler_view_sticker_category, 0).performClick();
        // No run time passes between the two taps, so the second lands while the first change is
        // still pending.
        item(g, R.id.recycler_view_sticker_category, 1).performClick();
        Host.run(1000);
        assertTrue(shown(g, R.id.DownloadFragment));
        assertFalse(shown(g, R.id.MainContainer));
    }

    /** A failed download leaves the queue, and the next one starts. */
    @Test
    public void failedPatternDownloadStartsTheNext() throws Exception {
        Guelph g = open();
        tap(g, R.id.LL_BackGround);
        tap(g, R.id.LL_Background_Pattern);
        item(g, R.id.background_recycler_view, 0).performClick();
        item(g, R.id.background_recycler_view, 1).performClick();
        // The first queued download is failed, so only the second one transfers: teal is written
        // and lime is not.
        Host.failDownload(0);
        assertEquals(1, Host.transferDownloads());
        assertTrue(storage("Patterns/pattern_teal.png").exists());
        assertFalse(storage("Patterns/pattern_lime.png").exists());
    }

    /** A picture that can't be written is not shown as saved, and the user is told. */
    @Test
    public void saveFailureIsTold() throws Exception {
        Guelph g = open();
        // The gallery is blocked before saving, so the write fails.
        Host.blockGallery();
        tap(g, R.id.LL_Done);
        tap(g, R.id.imgButtonImage);
        assertEquals("Cannot save image", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed and the editor stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(g.isFinishing());
    }

    @Test
    public void nextFiltersAndSave() throws Exception {
        // Installed before open() so that the save inserts into this provider, which keeps the row
        // for the checks at the end.
        Device.MediaStoreProvider media = Device.MediaStoreProvider.install();
        Guelph g = open();
        tap(g, R.id.LL_Done);
        // Done renders a screenWidth square into AppHelper.thumbnailBitmap, and the GPU view is
        // given that same object.
        Bitmap square = AppHelper.thumbnailBitmap;
        assertEquals(Guelph.screenWidth, square.getWidth());
        assertEquals(Guelph.screenWidth, square.getHeight());
        GPUImageView picture = (GPUImageView) g.findViewById(R.id.MainGPUImageView);
        assertSame(square, picture.getImage());
        List<GPUImageFilter> layers = ((GPUImageFilterGroup) picture.getFilter()).getFilters();

        tap(g, R.id.LL_Curve);
        // Position 2 selects the third filter in the adapter.
        FilterFragment.lstFilters.performItemClick(null, 2, 2);
        assertEquals(2, ((FilterAdapter) FilterFragment.lstFilters.getAdapter()).getSelectedIndex());
        tap(g, R.id.imgButtonImage);

        TextView label = (TextView) FilterFragment.secondaryMenuView.findViewById(R.id.txtProgressValue);
        tap(g, R.id.LL_Brightness);
        slide(g, R.id.seekbar, 80);
        assertEquals("80", label.getText().toString());
        // Bar 80 gives brightness 0.6, and clearing ("50%") gives 0; both points fit (bar - 50) /
        // 50.
        assertEquals(0.6f, ((GPUImageBrightnessFilter) layers.get(2)).getBrightness(), 1e-6f);
        tap(g, R.id.ic_clear);
        assertEquals("50%", label.getText().toString());
        assertEquals(0f, ((GPUImageBrightnessFilter) layers.get(2)).getBrightness(), 1e-6f);
        // the margin slider leaves the adjustments as they are
        ((SeekBar) FilterFragment.llFragmentPadding.findViewById(R.id.seekBarMargin)).setProgress(100);
        assertEquals(0f, ((GPUImageBrightnessFilter) layers.get(2)).getBrightness(), 1e-6f);
        // The margin label shows the bar value as a bare number, here "100".
        assertEquals("100", ((TextView) FilterFragment.llFragmentPadding.findViewById(R.id.txtMarginProgressValue)).getText().toString());
        tap(g, R.id.imgButtonImage);
        // opening a panel keeps its stored value, whatever the panel before left on the bar
        tap(g, R.id.LL_Sharpness);
        tap(g, R.id.imgButtonImage);
        tap(g, R.id.LL_Vignette);
        // Vignette opens at its stored 75, and the filter's start is 75 / 100 = 0.75.
        assertEquals(75, ((SeekBar) g.findViewById(R.id.seekbar)).getProgress());
        assertEquals(0.75f, ((GPUImageVignetteFilter) layers.get(4)).getVignetteStart(), 1e-6f);
        tap(g, R.id.imgButtonImage);

        // The second tap saves: a file named photox_ plus seven digits and .jpg in the gallery
        // folder, passed to Montreal as FinalURI.
        tap(g, R.id.imgButtonImage);
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(Montreal.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("FinalURI"));
        assertEquals(Host.gallery(), file.getParentFile());
        assertTrue(file.getName(), file.getName().matches("photox_\\d{7}\\.jpg"));
        // The media row names the file in _data, with its size in bytes and an added time in
        // seconds within 60 of now.
        assertEquals(file.getAbsolutePath(), media.row.getAsString("_data"));
        assertEquals(file.length(), (long) media.row.getAsLong(MediaStore.Images.Media.SIZE));
        assertEquals(System.currentTimeMillis() / 1000, media.row.getAsLong(MediaStore.Images.Media.DATE_ADDED), 60);
        // The editor finishes after starting the next screen.
        assertTrue(g.isFinishing());
    }

    @Test
    public void backThroughPanelsAndDialogs() throws Exception {
        Guelph g = open();
        tap(g, R.id.LL_BackGround);
        tap(g, R.id.LL_Background_Color);
        // Back steps out one level at a time: from the colour panel to the background menu, then
        // to the main menu. A third back asks whether to leave.
        g.onBackPressed();
        Host.run(600);
        assertTrue(shown(g, R.id.LL_Background_MainMenu));
        g.onBackPressed();
        Host.run(600);
        assertTrue(shown(g, R.id.LL_Main_Menu));
        g.onBackPressed();
        // "No" closes the dialog and keeps the editor open.
        click(ShadowDialog.getLatestDialog(), "No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(g.isFinishing());

        tap(g, R.id.LL_Done);
        tap(g, R.id.LL_Brightness);
        g.onBackPressed();
        Host.run(600);
        // In the filter stage, back from Brightness sets FilterFragment.menu to 0 and shows the
        // filter main menu.
        assertEquals(0, FilterFragment.menu);
        assertTrue(FilterFragment.llMainMenu.getVisibility() == View.VISIBLE);
        g.onBackPressed();
        // "Yes" leaves for the menu and finishes the editor.
        click(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals(Edmonton.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }
}
