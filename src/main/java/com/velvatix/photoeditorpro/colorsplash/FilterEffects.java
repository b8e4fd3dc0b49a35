/*
 * Builds GPUImage filters for the filter list and maps slider positions onto the adjustment
 * filters. createFilter turns a FilterType into a new filter: a pass-through for NORMAL, or a tone
 * curve read from the type's raw resource. FilterWrapper holds one filter, and each adjust call
 * converts a percent into that filter's own range and sets it. The two parts share no state.
 */
package com.velvatix.photoeditorpro.colorsplash;

import android.content.Context;

import com.velvatix.photoeditorpro.R;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The filter list's effects (a pass-through or a Photoshop curve from res/raw) and the slider
 * wrapper of the adjustment filters.
 */
public class FilterEffects {

    /**
     * NORMAL, then one tone curve per raw .acv file.
     */
    public enum FilterType {
        /**
         * The 0 is never used as a resource id, because createFilter returns before reading
         * rawResId for NORMAL.
         */
        NORMAL(0),
        ACV_afterglow(R.raw.afterglow),
        ACV_alice_in_wonderland(R.raw.alice_in_wonderland),
        ACV_ambers(R.raw.ambers),
        ACV_august_march(R.raw.august_march),
        ACV_aurora(R.raw.aurora),
        ACV_blood_orange(R.raw.blood_orange),
        ACV_blue_poppies(R.raw.blue_poppies),
        ACV_carousel(R.raw.carousel),
        ACV_cold_desert(R.raw.cold_desert),
        ACV_cold_heart(R.raw.cold_heart),
        ACV_digital_film(R.raw.digital_film),
        ACV_documentary(R.raw.documentary),
        ACV_electric(R.raw.electric),
        ACV_ghosts_in_your_head(R.raw.ghosts_in_your_head),
        ACV_good_luck_charm(R.raw.good_luck_charm),
        ACV_green_envy(R.raw.green_envy),
        ACV_humming_bees(R.raw.humming_bees),
        ACV_hummingbirds(R.raw.hummingbirds),
        ACV_kiss_kiss(R.raw.kiss_kiss),
        ACV_left_hand_blues(R.raw.left_hand_blues),
        ACV_light_parades(R.raw.light_parades),
        ACV_lullabye(R.raw.lullabye),
        ACV_midnight_hour(R.raw.midnight_hour),
        ACV_moth_wings(R.raw.moth_wings),
        ACV_old_postcards(R.raw.old_postcards),
        ACV_old_postcards_ii(R.raw.old_postcards_ii),
        ACV_peacock_feathers(R.raw.peacock_feathers),
        ACV_pistol(R.raw.pistol),
        ACV_ragdoll(R.raw.ragdoll),
        ACV_rivers_and_rain(R.raw.rivers_and_rain),
        ACV_rose_thorns_one(R.raw.rose_thorns_one),
        ACV_rose_thorns_two(R.raw.rose_thorns_two),
        ACV_set_you_free(R.raw.set_you_free),
        ACV_snow_white(R.raw.snow_white),
        ACV_sparks(R.raw.sparks),
        ACV_toes_in_the_ocean(R.raw.toes_in_the_ocean),
        ACV_twin_lungs(R.raw.twin_lungs),
        ACV_tz_curves_s(R.raw.tz_curves_s),
        ACV_wild_at_heart(R.raw.wild_at_heart),
        ACV_window_warmth(R.raw.window_warmth),
        ACV_daisyspell(R.raw.daisyspell),
        ACV_goldvase(R.raw.goldvase),
        ACV_lemonpell(R.raw.lemonpell),
        ACV_oldpoppy(R.raw.oldpoppy),
        ACV_ivorybow(R.raw.ivorybow);

        /**
         * The raw .acv resource that createFilter opens; it is private, so only this file reads
         * it.
         */
        private final int rawResId;

        FilterType(int rawResId) {
            this.rawResId = rawResId;
        }
    }

    /**
     * A new filter for the type: NORMAL passes the image through, ACV_x loads the curve R.raw.x.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // Each call returns a new instance, so two callers never share one filter's settings.
        if (type == FilterType.NORMAL) {
            return new GPUImageFilter();
        }
        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
        // The curve is read from the raw resource when the filter is created, not when it is first
        // drawn.
        curveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(type.rawResId));
        return curveFilter;
    }

    /**
     * Maps a slider percent (0..100) linearly onto the wrapped filter's setting, so that 50 (75
     * for the vignette start) is the neutral value. Other filters are left as they are.
     */
    public static class FilterWrapper {

        /**
         * Set once in the constructor; adjust only changes settings on this same filter.
         */
        private final GPUImageFilter filter;

        public FilterWrapper(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * The class checks run in order and set one value. A filter of any other class is ignored.
         * Nothing clamps the percent, so 120 on brightness gives -1 + 2 * 120 / 100 = 1.4.
         */
        public void adjust(int percent) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
            }
        }

        private float range(int percent, float start, float end) {
            // Linear map from start to end. Brightness at 25 gives -1 + 2 * 25 / 100 = -0.5.
            // Sharpen at 50 gives -4 + 8 * 50 / 100 = 0. Contrast at 0 gives 0.
            return start + (end - start) * percent / 100.0f;
        }
    }
}
