/*
 * Robolectric tests that drive the shapes editor from a cold launch: editor() follows started
 * activities from Winnipeg to the Edmonton menu, runs a picture through Host's picker and crop
 * results, and each test then taps through panels and asserts on the static fields of
 * FilterFragment and AppHelper. One ContentServer serves the whole class, and
 * Host.transferDownloads performs the DownloadManager transfers that the sticker and ABC screens
 * request. click and back each advance the main looper by a second, so posted work and animations
 * settle before an assertion reads state. Static state carried between tests in the same JVM is
 * reset in freshProcess before each test.
 */
package com.velvatix.photoeditorpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Clarington.Kamloops;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.FilterFragment;
import com.velvatix.photoeditorpro.colorsplash.Lethbridge.Pickering.Peterborough;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Winnipeg;
import com.velvatix.photoeditorpro.colorsplash.util.AppHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import server.ContentServer;

/** The shapes editor (Kamloops), its filter screen (FilterFragment2), sticker and ABC downloads. */
@RunWith(RobolectricTestRunner.class)
public class KamloopsTest {

    /**
     * Shared by every test in the class: started once in up and stopped once in down, so downloads
     * and preview images in all tests come from the same server.
     */
    static ContentServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Host.server();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /**
     * Runs before each test because FilterFragment.mode and Peterborough's storage path are
     * statics that keep the previous test's values within one JVM. The path is private, so
     * reflection writes it, and it must match this test's external storage folder or files would
     * land in the last test's folder.
     */
    @Before
    public void freshProcess() throws Exception {
        // statics start at their initial values in a new process; Robolectric's storage folder
        // changes with every test
        FilterFragment.mode = 0;
        java.lang.reflect.Field storage = Peterborough.class.getDeclaredField("storageDirectory");
        storage.setAccessible(true);
        storage.set(null, Environment.getExternalStorageDirectory().toString());
    }

    /** First launch with the server up, the menu's shapes button, pick and crop. */
    static Activity editor() throws Exception {
        // Each step waits up to 20 seconds for the current activity to start another app activity,
        // and the loop ends once the started one is the Edmonton menu.
        Activity screen = Robolectric.buildActivity(Winnipeg.class).setup().get();
        while (!(screen instanceof Edmonton)) {
            screen = Host.follow(screen, 20000);
        }
        // The shapes button opens the picker first, and pickAndCrop then hands back a 300×200
        // solid red PNG and the crop result, returning the editor the menu opens.
        screen.findViewById(R.id.menu_shapes).performClick();
        Activity editor = Host.pickAndCrop((Edmonton) screen, Host.picture("p.png", 300, 200, Color.RED));
        assertTrue(editor instanceof Kamloops);
        return editor;
    }

    /**
     * Host.run(1000) idles the main looper in 50 ms steps, 20 of them, then drains what is left,
     * so each tap's delayed work has finished.
     */
    static void click(View view) {
        view.performClick();
        Host.run(1000);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void back(Activity a) {
        a.onBackPressed();
        Host.run(1000);
    }

    /**
     * Depth-first and parent before children, so the list follows layout order and the tests'
     * get(0), get(1) match on-screen positions. The root itself is checked, and with View.NO_ID
     * every view without an id is collected.
     */
    static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    static List<View> all(View v, int id) {
        return all(v, id, new ArrayList<View>());
    }

    /** The button of the latest dialog with that text. */
    static void answer(String text) {
        // The first matching view is clicked; get(0) throws IndexOutOfBoundsException if the
        // latest dialog has no view with that text.
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** How many icons of a download screen's sticker grid show a downloaded file (each must show it). */
    static int downloadedIcons(View grid) {
        // Icons and badges are paired by index, so each grid cell must hold one of each in the
        // same order. A cell whose badge is GONE counts as downloaded and must also show a
        // drawable.
        List<View> icons = all(grid, R.id.imgStickerIcon), badges = all(grid, R.id.download_icon);
        int downloaded = 0;
        for (int i = 0; i < icons.size(); i++) {
            if (badges.get(i).getVisibility() == View.GONE) {
                assertNotNull(((ImageView) icons.get(i)).getDrawable());
                downloaded++;
            }
        }
        return downloaded;
    }

    /**
     * Returns the bitmap object itself, so assertSame can compare identity with AppHelper's cached
     * bitmaps.
     */
    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * The parts are joined by plain string concatenation, with no separator added between them.
     */
    static File appFolder(String sub) {
        return new File(Environment.getExternalStorageDirectory() + AppHelper.rootFolder + sub);
    }

    @Test
    public void blurShapesAndSwap() throws Exception {
        Activity k = editor();
        // Taken before any edit, so the swap checks later can test that the original object is
        // back.
        Bitmap colour = AppHelper.previewBitmap;
        click(k, R.id.LL_Blur);
        SeekBar bar = k.findViewById(R.id.seekbar);
        TextView label = k.findViewById(R.id.txtProgressValue);
        assertEquals(View.VISIBLE, FilterFragment.blurLayout.getVisibility());
        // The blur panel opens at 10, and ic_clear returns both AppHelper.blurProgress and the bar
        // to that value.
        assertEquals(10, bar.getProgress());
        bar.setProgress(70);
        // blurred from the half-size grayscale copy, radius 70 / 7
        assertSame(AppHelper.cachedBitmap2, shown(FilterFragment.blurImage));
        assertEquals(colour.getWidth() / 2, AppHelper.cachedBitmap2.getWidth());
        assertEquals(70, AppHelper.blurProgress);
        assertEquals("70", label.getText().toString());
        click(k, R.id.ic_clear);
        assertEquals(10, AppHelper.blurProgress);
        assertEquals(10, bar.getProgress());
        click(k, R.id.imgButtonImage);
        assertEquals(0, FilterFragment.mode);

        click(k, R.id.LL_Shape);
        List<View> shapes = all(FilterFragment.shapesRecycler, R.id.imageView);
        // The shape list has three items; tapping the second must set the frame's mask to
        // Kamloops.placeholderDrawable itself.
        assertEquals(3, shapes.size());
        click(shapes.get(1));
        Drawable mask = FilterFragment.maskableFrameLayout.getMask();
        assertSame(Kamloops.placeholderDrawable, mask);
        assertNotNull(shown(FilterFragment.frameImage));
        back(k);

        // The first swap puts the colour picture behind and the gray copy in front; the second
        // swap puts the colour picture back in front.
        click(k, R.id.LL_Swipe);
        assertSame(colour, shown(FilterFragment.blurImage));
        // the gray copy (its pixels need the host's drawing, which Robolectric leaves out)
        assertSame(AppHelper.cachedBitmap2, shown(FilterFragment.imageView));
        // cachedBitmap1 is half size, so its pixel (2,2) corresponds to about (4..5, 4..5) in the
        // full picture; the picture is a single solid colour, so the two pixels must be equal.
        assertEquals(colour.getPixel(5, 5), AppHelper.cachedBitmap1.getPixel(2, 2));
        click(k, R.id.LL_Swipe);
        assertSame(colour, shown(FilterFragment.imageView));
    }

    @Test
    public void text() throws Exception {
        Activity k = editor();
        click(k, R.id.LL_Text);
        assertEquals(4, FilterFragment.mode);
        click(k, R.id.LL_AddText);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) all(input.getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v instanceof android.widget.EditText).findFirst().get()).setText("Hi there");
        answer("OK");
        View frame = k.findViewById(R.id.FrameLayoutText);
        assertEquals("Hi there", FilterFragment.textBubble.getText().toString());
        assertEquals(View.VISIBLE, frame.getVisibility());
        float x = frame.getX();
        // The finger goes down at (10,10) and moves to (60,40), a 50 px step in x, so the frame
        // must move from x to x + 50.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertEquals(x + 50, frame.getX(), 0.01);

        click(k, R.id.LL_FontStyle);
        List<View> fonts = all(FilterFragment.fontsRecycler, R.id.txtfonts);
        click(fonts.get(1));
        assertEquals(((TextView) fonts.get(1)).getTypeface(), FilterFragment.textBubble.getTypeface());
        back(k);

        click(k, R.id.LL_TextColor);
        // The colour swatches are told apart by their tag, so the blue one is the view whose tag
        // is Integer Color.BLUE. The test dismisses the dialog itself before checking the colour.
        View swatch = all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> Integer.valueOf(Color.BLUE).equals(v.getTag())).findFirst().get();
        click(swatch);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Color.BLUE, FilterFragment.textBubble.getCurrentTextColor());

        click(k, R.id.LL_TextOpacity);
        SeekBar bar = k.findViewById(R.id.seekbar);
        // Progress 128 of 255 gives alpha 128/255 ≈ 0.502. The label reads 50% because 128 × 100 /
        // 255 = 50.2 shows as a whole number.
        assertEquals(255, bar.getMax());
        bar.setProgress(128);
        assertEquals(128 / 255f, FilterFragment.textBubble.getAlpha(), 0.001);
        assertEquals("50%", ((TextView) k.findViewById(R.id.txtProgressValue)).getText().toString());
        back(k);

        // After closing, adding text again shows the frame with "Hello World", not the earlier "Hi
        // there".
        click(k, R.id.imgTextClose);
        assertEquals(View.GONE, frame.getVisibility());
        click(k, R.id.LL_AddText);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("Hello World", FilterFragment.textBubble.getText().toString());
    }

    @Test
    public void stickerDownload() throws Exception {
        Activity k = editor();
        click(k, R.id.LL_Sticker);
        List<View> categories = all(FilterFragment.stickerCategoryRecycler, R.id.imgPIPFramePreview);
        assertEquals(2, categories.size());
        click(categories.get(0));
        // Mode 9 is the download screen for a category that has no files yet.
        assertEquals(9, FilterFragment.mode);
        assertEquals(View.VISIBLE, FilterFragment.downloadFragment.getVisibility());
        TextView name = FilterFragment.downloadFragment.findViewById(R.id.txtCategoryName);
        assertEquals("Love Birds", name.getText().toString());
        ImageView promo = k.findViewById(R.id.PreviewIcon);
        // The preview image arrives from the server on a background thread, so the test waits for
        // it. The container's background must equal the dominant Palette swatch of that same
        // bitmap.
        assertTrue(Host.runUntil(() -> promo.getDrawable() != null, 10000));
        int rgb = android.support.v7.graphics.Palette.from(((BitmapDrawable) promo.getDrawable()).getBitmap()).generate().getDominantSwatch().getRgb();
        assertEquals(rgb, ((ColorDrawable) k.findViewById(R.id.PaletteContainer).getBackground()).getColor());
        assertEquals(5, all(k.findViewById(R.id.Sticker_Detail_Recycler_View), R.id.imgStickerIcon).size());

        TextView download = k.findViewById(R.id.btnDownload);
        click(download);
        // The button must lead to exactly one request. After the transfer the category folder
        // holds favicon.png, the archive under Stickers/temp is gone, and the first category's
        // badge in the list is hidden.
        assertEquals(1, Host.transferDownloads());
        assertEquals("Complete", download.getText().toString());
        assertTrue(new File(appFolder("Stickers/Love Birds"), "favicon.png").exists());
        assertFalse(new File(appFolder("Stickers/temp"), "Love Birds").exists());
        assertEquals(View.GONE, all(FilterFragment.stickerCategoryRecycler, R.id.download_icon).get(0).getVisibility());
        // filled again (as on opening the category), the grid shows the unpacked files
        Peterborough.loadStickers("Love Birds");
        // After the reload, the grid shows 3 cells whose badge is hidden and whose icon has a
        // drawable.
        assertEquals(3, downloadedIcons(k.findViewById(R.id.Sticker_Detail_Recycler_View)));

        // Back from the download screen returns to the category list (mode 7). The same category,
        // now downloaded, opens its sticker list (mode 8) instead.
        back(k);
        assertEquals(7, FilterFragment.mode);
        click(all(FilterFragment.stickerCategoryRecycler, R.id.imgPIPFramePreview).get(0));
        assertEquals(8, FilterFragment.mode);
        List<View> stickers = all(FilterFragment.stickerRecycler, R.id.imgPIPFramePreview);
        assertEquals(3, stickers.size());
        click(stickers.get(0));
        // Tapping a sticker in the list adds exactly one sticker to stickerView.
        assertEquals(1, FilterFragment.stickerView.getStickers().size());
        back(k);
        assertEquals(7, FilterFragment.mode);
        assertEquals(View.VISIBLE, FilterFragment.stickerCategoryRecycler.getVisibility());
    }

    @Test
    public void abcDownload() throws Exception {
        Activity k = editor();
        click(k, R.id.LL_ABCs);
        click(all(FilterFragment.abcsCategoryRecycler, R.id.imgCategoryPreview).get(0));
        // The first ABC category opens its letter list in mode 11, with three letters; the second
        // and third are tapped one after another.
        assertEquals(11, FilterFragment.mode);
        List<View> letters = all(FilterFragment.abcsRecycler, R.id.imgPIPFramePreview);
        assertEquals(3, letters.size());
        click(letters.get(1));
        click(letters.get(2));
        // one download at a time, the second queued
        assertEquals(1, shadowOf((DownloadManager) Host.context().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(View.VISIBLE, all(FilterFragment.abcsRecycler, R.id.LL_Progress).get(2).getVisibility());
        assertEquals(1, Host.transferDownloads());
        assertEquals(1, Host.transferDownloads());
        assertTrue(new File(appFolder("ABCs/Alphabet"), "B.png").exists());
        assertTrue(new File(appFolder("ABCs/Alphabet"), "C.png").exists());
        // The first letter was never requested and keeps its badge; B's badge is hidden and C's
        // progress is gone. Tapping B then places it as a sticker.
        List<View> icons = all(FilterFragment.abcsRecycler, R.id.download_icon);
        assertEquals(View.VISIBLE, icons.get(0).getVisibility());
        assertEquals(View.GONE, icons.get(1).getVisibility());
        assertEquals(View.GONE, all(FilterFragment.abcsRecycler, R.id.LL_Progress).get(2).getVisibility());
        click(all(FilterFragment.abcsRecycler, R.id.imgPIPFramePreview).get(1));
        assertEquals(1, FilterFragment.stickerView.getStickers().size());
    }

    /** A failed download leaves the queue, and the next one starts. */
    @Test
    public void failedAbcDownloadStartsTheNext() throws Exception {
        Activity k = editor();
        click(k, R.id.LL_ABCs);
        click(all(FilterFragment.abcsCategoryRecycler, R.id.imgCategoryPreview).get(0));
        List<View> letters = all(FilterFragment.abcsRecycler, R.id.imgPIPFramePreview);
        click(letters.get(1));
        click(letters.get(2));
        // Request 0 is B's. Marking it failed must still lead to C's request being made, and C is
        // the only transfer left. B then drops its progress and shows its download badge again.
        Host.failDownload(0);
        assertEquals(1, Host.transferDownloads());
        assertTrue(new File(appFolder("ABCs/Alphabet"), "C.png").exists());
        assertEquals(View.GONE, all(FilterFragment.abcsRecycler, R.id.LL_Progress).get(1).getVisibility());
        assertEquals(View.VISIBLE, all(FilterFragment.abcsRecycler, R.id.download_icon).get(1).getVisibility());
    }

    /** A second tap before a panel change ends still ends on the panel that it asked for. */
    @Test
    public void tapDuringPanelChange() throws Exception {
        // An empty favicon.png, the file a finished download leaves, makes the first category
        // count as downloaded, so its tap alone would open the sticker list (mode 8). The second
        // category's tap opens the download screen (mode 9).
        File favicon = new File(appFolder("Stickers/Love Birds"), "favicon.png");
        favicon.getParentFile().mkdirs();
        favicon.createNewFile();
        Activity k = editor();
        click(k, R.id.LL_Sticker);
        List<View> categories = all(FilterFragment.stickerCategoryRecycler, R.id.imgPIPFramePreview);
        // Both taps land without running the looper, so the second comes before the first change
        // finishes. Ending in mode 9 with mainContainer GONE shows that the second tap decided the
        // panel.
        categories.get(0).performClick();
        categories.get(1).performClick();
        Host.run(1000);
        assertEquals(9, FilterFragment.mode);
        assertEquals(View.VISIBLE, FilterFragment.downloadFragment.getVisibility());
        assertEquals(View.GONE, FilterFragment.mainContainer.getVisibility());
    }

    @Test
    public void resetAndBackThroughEveryPanel() throws Exception {
        Activity k = editor();
        click(k, R.id.imgReset);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Answering No closes the reset dialog and leaves the editor open.
        answer("No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Each path is opened with clicks and then closed with the same number of back presses,
        // and each must end in mode 0 with the main menu visible.
        int[][] panels = {{R.id.LL_Blur}, {R.id.LL_Shape}, {R.id.LL_Text, R.id.LL_FontStyle},
                {R.id.LL_Text, R.id.LL_TextOpacity}, {R.id.LL_Sticker}, {R.id.LL_ABCs}};
        for (int[] path : panels) {
            for (int id : path) click(k, id);
            for (int id : path) back(k);
            assertEquals(0, FilterFragment.mode);
            assertEquals(View.VISIBLE, FilterFragment.mainMenuLayout.getVisibility());
        }
        click(k, R.id.LL_Sticker);
        // The second category has no files, so it opens the download screen. Back must return to
        // the category list (mode 7) with mainContainer visible again.
        click(all(FilterFragment.stickerCategoryRecycler, R.id.imgPIPFramePreview).get(1));
        back(k);
        assertEquals(7, FilterFragment.mode);
        assertEquals(View.GONE, FilterFragment.downloadFragment.getVisibility());
        assertEquals(View.VISIBLE, FilterFragment.mainContainer.getVisibility());
        back(k);
        click(k, R.id.LL_ABCs);
        click(all(FilterFragment.abcsCategoryRecycler, R.id.imgCategoryPreview).get(0));
        back(k);
        // Back from an ABC letter list returns to the ABC category list, mode 10.
        assertEquals(10, FilterFragment.mode);
        back(k);
        assertEquals(View.VISIBLE, FilterFragment.mainMenuLayout.getVisibility());

        // Back on the main menu asks to leave; Yes finishes the editor and starts the Edmonton
        // menu.
        back(k);
        answer("Yes");
        assertTrue(k.isFinishing());
        assertEquals(Edmonton.class.getName(), shadowOf(k).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersAndSave() throws Exception {
        // Installed before the editor opens, so the media row the save writes can be read back
        // from media.row.
        Device.MediaStoreProvider media = Device.MediaStoreProvider.install();
        Activity k = editor();
        click(k, R.id.imgButtonImage);
        // The filter screen is added as MainContainer's second child, and its views are searched
        // there.
        View screen = ((ViewGroup) k.findViewById(R.id.MainContainer)).getChildAt(1);
        GPUImageView gpu = screen.findViewById(R.id.MainGPUImageView);
        assertSame(AppHelper.thumbnailBitmap, gpu.getImage());
        // The filter image is the thumbnail bitmap, scaled to the drawing container's width.
        assertEquals(k.findViewById(R.id.drawing_view_container).getWidth(), AppHelper.thumbnailBitmap.getWidth());
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) gpu.getFilter()).getFilters();
        // The group holds six filters; the tests use index 0 (tone curve), 2 (brightness), 4
        // (vignette) and 5 (sharpen).
        assertEquals(6, chain.size());

        click(screen.findViewById(R.id.LL_Curve));
        it.sephiroth.android.library.widget.HListView curves = screen.findViewById(R.id.curve_List);
        assertEquals(46, curves.getAdapter().getCount());
        android.graphics.PointF[] before = ((GPUImageToneCurveFilter) chain.get(0)).getRgbCompositeControlPoints();
        click(((ViewGroup) curves.getChildAt(0)).getChildAt(5));
        // Choosing a curve must replace the tone curve's control-point array, checked by identity.
        assertNotSame(before, ((GPUImageToneCurveFilter) chain.get(0)).getRgbCompositeControlPoints());
        click(screen.findViewById(R.id.imgButtonImage));

        // All slider panels share one SeekBar.
        SeekBar bar = screen.findViewById(R.id.seekbar);
        click(screen.findViewById(R.id.LL_Brightness));
        bar.setProgress(80);
        // Progress 80 must give brightness 0.6, and a later test expects 90 to give 0.8, so each
        // 10 steps move brightness by 0.2. ic_clear brings it back to 0.
        assertEquals(0.6f, ((GPUImageBrightnessFilter) chain.get(2)).getBrightness(), 0.001);
        click(screen.findViewById(R.id.ic_clear));
        assertEquals(0f, ((GPUImageBrightnessFilter) chain.get(2)).getBrightness(), 0.001);
        click(screen.findViewById(R.id.imgButtonImage));
        click(screen.findViewById(R.id.LL_Sharpness));
        bar.setProgress(10);
        // On the sharpness panel, progress 10 must give −3.2.
        assertEquals(-3.2f, ((GPUImageSharpenFilter) chain.get(5)).getSharpness(), 0.001);
        back(k);

        click(screen.findViewById(R.id.imgReset));
        answer("Yes");
        List<GPUImageFilter> fresh = ((GPUImageFilterGroup) gpu.getFilter()).getFilters();
        // Answering Yes to reset builds a new filter list, and sharpness is back to 0 in it.
        assertNotSame(chain, fresh);
        assertEquals(0f, ((GPUImageSharpenFilter) fresh.get(5)).getSharpness(), 0.001);

        click(screen.findViewById(R.id.imgButtonImage));
        // Saving finishes the editor only after background work, so the test waits. The gallery
        // must then hold exactly one file named photox_ plus seven digits and .jpg. The next
        // started activity must carry that path as FinalURI, and the media row its absolute path
        // with image/jpeg.
        assertTrue(Host.runUntil(k::isFinishing, 10000));
        File[] saved = Host.gallery().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("photox_\\d{7}\\.jpg"));
        Intent share = shadowOf(k).getNextStartedActivity();
        assertEquals("com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal", share.getComponent().getClassName());
        assertEquals(saved[0].getPath(), share.getStringExtra("FinalURI"));
        assertEquals(saved[0].getAbsolutePath(), media.row.getAsString("_data"));
        assertEquals("image/jpeg", media.row.getAsString("mime_type"));
    }

    /** A picture that can't be written is not shown as saved, and the user is told. */
    @Test
    public void saveFailureIsTold() throws Exception {
        Activity k = editor();
        // A file now sits where the gallery folder goes, so the save cannot succeed. It must show
        // "Cannot save image", keep the editor open and start nothing.
        Host.blockGallery();
        click(k, R.id.imgButtonImage);
        View screen = ((ViewGroup) k.findViewById(R.id.MainContainer)).getChildAt(1);
        click(screen.findViewById(R.id.imgButtonImage));
        assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Cannot save image", ShadowToast.getTextOfLatestToast());
        assertFalse(k.isFinishing());
        assertNull(shadowOf(k).getNextStartedActivity());
    }

    /** Opening a slider panel keeps every stored value, whatever the previous panel's maximum. */
    @Test
    public void filterSlidersKeepTheirValues() throws Exception {
        Activity k = editor();
        click(k, R.id.imgButtonImage);
        View screen = ((ViewGroup) k.findViewById(R.id.MainContainer)).getChildAt(1);
        GPUImageView gpu = screen.findViewById(R.id.MainGPUImageView);
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) gpu.getFilter()).getFilters();
        SeekBar bar = screen.findViewById(R.id.seekbar);
        click(screen.findViewById(R.id.LL_Brightness));
        bar.setProgress(90);
        back(k);
        // Opening Sharpness between them changes the shared bar's maximum before Vignette and
        // Brightness are reopened. Vignette must still show its 75 (start 0.75), and Brightness
        // its 90 (0.8).
        click(screen.findViewById(R.id.LL_Sharpness));
        back(k);
        click(screen.findViewById(R.id.LL_Vignette));
        assertEquals(75, bar.getProgress());
        assertEquals(0.75f, ((GPUImageVignetteFilter) chain.get(4)).getVignetteStart(), 0.001);
        back(k);
        click(screen.findViewById(R.id.LL_Brightness));
        assertEquals(90, bar.getProgress());
        assertEquals(0.8f, ((GPUImageBrightnessFilter) chain.get(2)).getBrightness(), 0.001);
        back(k);
    }

    /** Each category downloaded in one visit of the editor ends "Complete" and is unpacked once. */
    @Test
    public void secondStickerDownloadCompletes() throws Exception {
        Activity k = editor();
        click(k, R.id.LL_Sticker);
        TextView download = k.findViewById(R.id.btnDownload);
        // Both categories are downloaded in one editor visit through the same button view. Each
        // must make exactly one new request and show "Complete", and the second unpacks into
        // Stickers/Smileys.
        for (int category = 0; category < 2; category++) {
            click(all(FilterFragment.stickerCategoryRecycler, R.id.imgPIPFramePreview).get(category));
            click(download);
            assertEquals(1, Host.transferDownloads());
            assertEquals("Complete", download.getText().toString());
            back(k);
        }
        assertTrue(new File(appFolder("Stickers/Smileys"), "favicon.png").exists());
    }
}
