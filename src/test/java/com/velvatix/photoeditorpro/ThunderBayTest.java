/*
 * Robolectric tests drive the effects editor as a user would. Each test opens the Edmonton menu,
 * taps its effect button and gets a ThunderBay editor from Host.pickAndCrop, using a 300×200
 * picture of one colour. The tests tap panels and cards, then inspect the filter on the
 * GPUImageView preview. That filter is mostly a GPUImageFilterGroup, which assertLayers checks
 * layer by layer against expected class names and the drawables their second inputs were decoded
 * from. Other tests cover saving, a failed save, and the Back and reset-dialog flow.
 */
package com.velvatix.photoeditorpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.velvatix.photoeditorpro.colorsplash.Ontario.Edmonton;
import com.velvatix.photoeditorpro.colorsplash.Ontario.Montreal;
import com.velvatix.photoeditorpro.colorsplash.StJohns.GradientFragment;
import com.velvatix.photoeditorpro.colorsplash.StJohns.ThunderBay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** The effects editor (menu "effect" button → ThunderBay with GradientFragment). */
@RunWith(RobolectricTestRunner.class)
public class ThunderBayTest {

    /** Blend names of def.json / def1.json → the GPUImage blend the editor should build. */
    private static final Map<String, String> BLEND = new HashMap<>();

    static {
        // Keys and values alternate in one flat array that the loop reads two at a time, so its
        // length must stay even. Keys must match the JSON "Effect" strings exactly, spaces and
        // case included (for example "Soft light"). A missing key makes BLEND.get return null, and
        // the class-name check fails.
        String[] pairs = {"Color", "GPUImageColorBlendFilter", "Difference", "GPUImageDifferenceBlendFilter",
                "ColorBurn", "GPUImageColorBurnBlendFilter", "Color Dodge", "GPUImageColorDodgeBlendFilter",
                "Darken", "GPUImageDarkenBlendFilter", "Dissolve", "GPUImageDissolveBlendFilter",
                "Exclusion", "GPUImageExclusionBlendFilter", "Hard Light", "GPUImageHardLightBlendFilter",
                "Lighten", "GPUImageLightenBlendFilter", "Add", "GPUImageAddBlendFilter",
                "Divide", "GPUImageDivideBlendFilter", "Multiply", "GPUImageMultiplyBlendFilter",
                "Overlay", "GPUImageOverlayBlendFilter", "Hue", "GPUImageHueBlendFilter",
                "Saturation", "GPUImageSaturationBlendFilter", "Luminosity", "GPUImageLuminosityBlendFilter",
                "Linear Burn", "GPUImageLinearBurnBlendFilter", "Soft light", "GPUImageSoftLightBlendFilter",
                "Subtract", "GPUImageSubtractBlendFilter", "Screen", "GPUImageScreenBlendFilter"};
        for (int i = 0; i < pairs.length; i += 2) {
            BLEND.put(pairs[i], pairs[i + 1]);
        }
    }

    @Test
    public void curveTapAppliesThatFiltersToneCurve() throws Exception {
        ThunderBay editor = open();
        editor.findViewById(R.id.LL_Curve).performClick();
        Host.run(1000);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.curve_List).getVisibility());
        // The curve list holds a single row with 46 children. The loop starts at 1, so only
        // children 1 to 45 are tapped.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.curve_List)).getChildAt(0);
        assertEquals(46, row.getChildCount());
        for (int i = 1; i < 46; i++) {
            row.getChildAt(i).performClick();
            // After each tap, the preview must carry a tone curve equal to the tapped thumbnail's
            // own filter. Only the composite and blue control points are compared.
            GPUImageToneCurveFilter shown = (GPUImageToneCurveFilter) preview(editor).getFilter();
            GPUImageToneCurveFilter thumb = (GPUImageToneCurveFilter)
                    ((GPUImageView) row.getChildAt(i).findViewById(R.id.small_filter)).getFilter();
            assertArrayEquals("curve " + i, thumb.getRgbCompositeControlPoints(), shown.getRgbCompositeControlPoints());
            assertArrayEquals("curve " + i, thumb.getBlueControlPoints(), shown.getBlueControlPoints());
        }
    }

    @Test
    public void gradientAndLightMaskTapBuildTheirFilterGroup() throws Exception {
        ThunderBay editor = open();
        editor.findViewById(R.id.LL_Gradient).performClick();
        Host.run(1000);
        List<View> masks = icons(editor.findViewById(R.id.recycler_view));
        assertEquals(19, masks.size());
        masks.get(1).performClick(); // "Mask 2": Difference, 70 %
        // The dialog is shown while the mask is built. It must be closed again once the new filter
        // is on the preview.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitNewFilter(editor);
        Host.run(1100);
        // Icon index 1 maps to file number 2, so the single Difference layer must hold
        // color_mask_02.
        assertLayers(preview(editor).getFilter(), "GPUImageDifferenceBlendFilter", R.drawable.color_mask_02);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        editor.findViewById(R.id.imgButtonImage).performClick();
        Host.run(1000);
        editor.findViewById(R.id.LL_Light).performClick();
        Host.run(1000);
        icons(editor.findViewById(R.id.recycler_view)).get(3).performClick(); // "Lens 4": Normal, grey, Color Dodge
        awaitNewFilter(editor);
        // Grey comes first as a saturation layer at 0, then the blend. A "Normal" lens adds no
        // lens layer, so exactly two layers are expected.
        assertLayers(preview(editor).getFilter(), "GPUImageSaturationFilter", 0,
                "GPUImageColorDodgeBlendFilter", R.drawable.color_mask_04);
    }

    @Test
    public void lightAndOverlayCardsSetTheirImagesAndRebuildThePreview() throws Exception {
        ThunderBay editor = open();
        editor.findViewById(R.id.LL_Ies).performClick();
        Host.run(1000);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.LL_IES).getVisibility());
        icons(editor.findViewById(R.id.recyclerView)).get(1).performClick();
        GPUImageFilter first = preview(editor).getFilter();
        // Light card 1 in recyclerView must put gradient_2 into the group's first layer.
        assertSameImage(R.drawable.gradient_2, layers(first).get(0));
        icons(editor.findViewById(R.id.recyclerView2)).get(2).performClick();
        GPUImageFilter second = preview(editor).getFilter();
        // The overlay tap must install a new group object, not change the old one. The light layer
        // stays first, and overlay index 2 adds curve_3 as a Color blend.
        assertNotSame(first, second);
        assertLayers(second, "GPUImageScreenBlendFilter", R.drawable.gradient_2,
                "GPUImageColorBlendFilter", R.drawable.curve_3);
    }

    @Before
    public void freshProcess() throws Exception {
        // statics start at their initial values in a new process
        java.lang.reflect.Field state = GradientFragment.class.getDeclaredField("menuState");
        state.setAccessible(true);
        state.setInt(null, 0);
    }

    @Test
    public void saveWritesThePreviewAndOpensMontreal() throws Exception {
        // The provider is installed before the editor opens, so the insert made on save can be
        // read from media.row afterwards.
        Device.MediaStoreProvider media = Device.MediaStoreProvider.install();
        ThunderBay editor = open();
        Bitmap shown = preview(editor).getImage();
        editor.findViewById(R.id.imgButtonImage).performClick();
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        // Polls for up to 10000 until a Montreal activity is started. getNextStartedActivity takes
        // each started intent off the queue, so any other activity started first is skipped.
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(editor).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(Montreal.class.getName()), 10000));
        File file = new File(next[0].getStringExtra("FinalURI"));
        assertEquals(Host.gallery(), file.getParentFile());
        // The name must be photox_ followed by exactly seven digits, for example
        // photox_1234567.jpg.
        assertTrue(file.getName(), file.getName().matches("photox_\\d{7}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(shown.getWidth(), saved.getWidth());
        assertEquals(shown.getHeight(), saved.getHeight());
        assertTrue(Host.runUntil(editor::isFinishing, 5000));
        assertEquals(file.getAbsolutePath(), media.row.getAsString("_data"));
        assertEquals(file.length(), (long) media.row.getAsLong(MediaStore.Images.Media.SIZE));
        // DATE_ADDED is in seconds, so the current milliseconds are divided by 1000. The long
        // arguments resolve to the double overload, and any value within 60 seconds passes.
        assertEquals(System.currentTimeMillis() / 1000, media.row.getAsLong(MediaStore.Images.Media.DATE_ADDED), 60);
    }

    /** A picture that can't be written is not shown as saved, and the user is told. */
    @Test
    public void saveFailureIsTold() throws Exception {
        ThunderBay editor = open();
        // The gallery is blocked only after the editor has opened, so only the save itself runs
        // into it.
        Host.blockGallery();
        editor.findViewById(R.id.imgButtonImage).performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Cannot save image", ShadowToast.getTextOfLatestToast());
        // After the toast and a short wait, the progress dialog must be closed and the editor must
        // still be open.
        Host.run(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backClosesThePanelThenResetDialogYesReturnsToMenu() throws Exception {
        ThunderBay editor = open();
        editor.findViewById(R.id.LL_Light).performClick();
        Host.run(1000);
        // The first Back only closes the light panel and brings the main menu back.
        editor.onBackPressed();
        Host.run(1000);
        assertEquals(View.GONE, editor.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.LL_Main_Menu).getVisibility());
        // The second Back asks for confirmation. "No" keeps the editor; "Yes" finishes it and
        // starts Edmonton.
        editor.onBackPressed();
        press(ShadowDialog.getLatestDialog(), "No");
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        press(ShadowDialog.getLatestDialog(), "Yes");
        assertTrue(editor.isFinishing());
        assertEquals(Edmonton.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Every def.json / def1.json entry: grey first if "ON", a lens layer unless "Normal", then its blend. */
    @Test
    public void everyMaskEntryBuildsItsLayersInOrder() throws Exception {
        ThunderBay editor = open();
        editor.findViewById(R.id.LL_Gradient).performClick(); // the lists build FilterHelper's images
        // Entry i of def.json is applied by index and pairs with color_mask_(i+1), so entry 0
        // expects color_mask_01.
        JSONArray colors = masks("def.json");
        for (int i = 0; i < colors.length(); i++) {
            JSONObject mask = colors.getJSONObject(i);
            GradientFragment.applyFilterDelayed(i);
            awaitNewFilter(editor);
            List<Object> want = new ArrayList<>();
            if (mask.getString("GrayScale").equals("ON")) {
                want.add("GPUImageSaturationFilter");
                // 0 marks a saturation layer, which assertLayers checks is set to saturation 0.
                want.add(0);
            }
            want.add(BLEND.get(mask.getString("Effect")));
            want.add(drawable("color_mask_%02d", i));
            assertLayers(preview(editor).getFilter(), want.toArray());
        }
        JSONArray lenses = masks("def1.json");
        for (int i = 0; i < lenses.length(); i++) {
            JSONObject mask = lenses.getJSONObject(i);
            GradientFragment.applyMaskDelayed(i);
            awaitNewFilter(editor);
            List<Object> want = new ArrayList<>();
            // Layer order is lens, grey, blend. For example, an entry with a non-Normal lens and
            // GrayScale ON at index 0 expects Screen/lens_01, Saturation/0, then its blend with
            // color_mask_01: three layers.
            if (!mask.getString("Lens").equals("Normal")) {
                want.add("GPUImageScreenBlendFilter");
                want.add(drawable("lens_%02d", i));
            }
            if (mask.getString("GrayScale").equals("ON")) {
                want.add("GPUImageSaturationFilter");
                want.add(0);
            }
            want.add(BLEND.get(mask.getString("Effect")));
            want.add(drawable("color_mask_%02d", i));
            assertLayers(preview(editor).getFilter(), want.toArray());
        }
    }

    /** The selection of a card is per visit: on a new visit the same card applies again. */
    @Test
    public void cardChosenOnAnEarlierVisitAppliesAgain() throws Exception {
        // Each pass opens a fresh editor and taps the same first overlay card. Both passes must
        // produce the same two layers.
        for (int visit = 0; visit < 2; visit++) {
            ThunderBay editor = open();
            icons(editor.findViewById(R.id.recyclerView2)).get(0).performClick();
            // -1 skips the image check for the first layer, so only its class is compared.
            assertLayers(preview(editor).getFilter(), "GPUImageScreenBlendFilter", -1,
                    "GPUImageColorBlendFilter", R.drawable.curve_1);
            editor.finish();
        }
    }

    private static ThunderBay open() throws Exception {
        Edmonton menu = Robolectric.buildActivity(Edmonton.class).setup().get();
        menu.findViewById(R.id.menu_effect).performClick();
        // The editor comes back from pickAndCrop, so it is cast to ThunderBay here.
        ThunderBay editor = (ThunderBay) Host.pickAndCrop(menu, Host.picture("effect.png", 300, 200, Color.rgb(30, 120, 200)));
        Host.run(600); // the light and overlay strips get their adapters 500 ms later
        return editor;
    }

    private static GPUImageView preview(ThunderBay editor) {
        return (GPUImageView) editor.findViewById(R.id.GPUImageViewCroppedImage);
    }

    /** The mask tasks set their group on the main looper after a worker thread has run. */
    private static void awaitNewFilter(ThunderBay editor) {
        // The comparison is by reference. A task that changed the existing group in place instead
        // of setting a new one would time out after 5000.
        GPUImageFilter before = preview(editor).getFilter();
        assertTrue(Host.runUntil(() -> preview(editor).getFilter() != before, 5000));
    }

    private static List<GPUImageFilter> layers(GPUImageFilter group) {
        // Throws ClassCastException when the preview's filter is not a group.
        return ((GPUImageFilterGroup) group).getFilters();
    }

    /** Pairs of (filter class simple name, drawable its second input was decoded from; 0 none, -1 any). */
    private static void assertLayers(GPUImageFilter group, Object... want) {
        // want holds two values per layer, so four values mean two layers. A count mismatch prints
        // the actual layers.
        List<GPUImageFilter> layers = layers(group);
        assertEquals(layers.toString(), want.length / 2, layers.size());
        for (int i = 0; i < layers.size(); i++) {
            assertEquals(want[2 * i], layers.get(i).getClass().getSimpleName());
            // Odd positions must be Integers, or the cast throws. A positive value is a drawable
            // id to compare with the layer's second input.
            int image = (Integer) want[2 * i + 1];
            if (image == 0) {
                assertEquals(0.0f, ((GPUImageSaturationFilter) layers.get(i)).getSaturation(), 0.0f);
            } else if (image > 0) {
                assertSameImage(image, layers.get(i));
            }
        }
    }

    private static void assertSameImage(int drawable, GPUImageFilter layer) {
        Bitmap want = BitmapFactory.decodeResource(Host.context().getResources(), drawable);
        Bitmap got = ((GPUImageTwoInputFilter) layer).getBitmap();
        // Only pixel (4, 4) is compared, with alpha masked off, so both bitmaps must be at least
        // 5×5.
        assertEquals(want.getPixel(4, 4) & 0xFFFFFF, got.getPixel(4, 4) & 0xFFFFFF);
    }

    private static List<View> icons(View list) {
        List<View> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    /**
     * Depth-first, in child order, so list positions follow screen order. The search does not look
     * inside a view that is itself an icon.
     */
    private static void collect(View view, List<View> out) {
        if (view.getId() == R.id.imgStickerIcon) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void press(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text matches. found.get(0) throws if no button carries the
        // text.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Host.run(100);
    }

    private static int drawable(String name, int index) {
        // index is zero-based while file numbers start at 1, so index 1 with color_mask_%02d looks
        // up color_mask_02. getIdentifier returns 0 for an unknown name, which assertLayers would
        // read as the saturation marker.
        return Host.context().getResources().getIdentifier(String.format(name, index + 1), "drawable", Host.context().getPackageName());
    }

    private static JSONArray masks(String asset) throws Exception {
        try (InputStream in = Host.context().getAssets().open(asset)) {
            // The \A delimiter makes next() return the whole stream as one token. Only the
            // top-level object's "Masks" array is returned.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("Masks");
        }
    }
}
