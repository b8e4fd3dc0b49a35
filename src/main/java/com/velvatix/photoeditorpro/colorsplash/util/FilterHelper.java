package com.velvatix.photoeditorpro.colorsplash.util;

import android.content.Context;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.model.FilterResourceItem;
import com.velvatix.photoeditorpro.colorsplash.model.PhotoItem;

import java.util.ArrayList;

/**
 * The app's built-in effect images. The arrays are fixed; the constructor refills the lists, so
 * building it again never duplicates entries.
 */
public class FilterHelper {

    // Effects screen (GradientFragment): images blended over the picture, and the icons its two
    // strips show for them, index for index (lightImages for gradientImages, frameImages for
    // curveImages).
    public static int[] curveImages = {R.drawable.curve_1, R.drawable.curve_2, R.drawable.curve_3};
    public static int[] gradientImages = {R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3};
    public static int[] lightImages = {R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3};
    public static int[] frameImages = {R.drawable.curve_1, R.drawable.curve_2, R.drawable.curve_3};

    // Shapes: mask and frame images in assets/shapes.
    public static ArrayList<PhotoItem> items = new ArrayList<>();

    // Colour masks, one per entry of assets/def.json "Masks", in that order.
    public static ArrayList<FilterResourceItem> colorThumbs = new ArrayList<>();
    public static ArrayList<FilterResourceItem> colorMaskImages = new ArrayList<>();

    // Lens masks, one per entry of assets/def1.json "Masks", in that order.
    public static ArrayList<FilterResourceItem> lensThumbs = new ArrayList<>();
    public static ArrayList<FilterResourceItem> lensImages = new ArrayList<>();
    public static ArrayList<FilterResourceItem> lensEffectImages = new ArrayList<>();

    static int[] colorMasks = {
            R.drawable.color_mask_01, R.drawable.color_mask_02, R.drawable.color_mask_03, R.drawable.color_mask_04,
            R.drawable.color_mask_05, R.drawable.color_mask_06, R.drawable.color_mask_07, R.drawable.color_mask_08,
            R.drawable.color_mask_09, R.drawable.color_mask_10, R.drawable.color_mask_11, R.drawable.color_mask_12,
            R.drawable.color_mask_13, R.drawable.color_mask_14, R.drawable.color_mask_15, R.drawable.color_mask_16,
            R.drawable.color_mask_17, R.drawable.color_mask_18, R.drawable.color_mask_19};
    static int[] lenses = {
            R.drawable.lens_01, R.drawable.lens_02, R.drawable.lens_03, R.drawable.lens_04,
            R.drawable.lens_05, R.drawable.lens_06, R.drawable.lens_07, R.drawable.lens_08,
            R.drawable.lens_09, R.drawable.lens_10, R.drawable.lens_11, R.drawable.lens_12,
            R.drawable.lens_13, R.drawable.lens_14, R.drawable.lens_15, R.drawable.lens_16,
            R.drawable.lens_17, R.drawable.lens_18, R.drawable.lens_19};

    public FilterHelper(Context context) {
        items.clear();
        for (int i = 1; i <= 3; i++) {
            items.add(new PhotoItem("shapes", "mask_" + i + ".png", "frame_" + i + ".png"));
        }

        colorThumbs.clear();
        colorMaskImages.clear();
        for (int id : colorMasks) {
            colorThumbs.add(new FilterResourceItem(id));
            colorMaskImages.add(new FilterResourceItem(id));
        }

        lensThumbs.clear();
        lensImages.clear();
        lensEffectImages.clear();
        for (int i = 0; i < lenses.length; i++) {
            lensThumbs.add(new FilterResourceItem(lenses[i]));
            lensImages.add(new FilterResourceItem(lenses[i]));
            // the blend layer of a lens mask uses the colour mask images
            lensEffectImages.add(new FilterResourceItem(colorMasks[i]));
        }
    }
}
