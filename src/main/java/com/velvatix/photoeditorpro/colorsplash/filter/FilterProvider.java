/*
 * Builds the fixed catalogue of filter choices behind a lazily created single instance.
 * getInstance creates the instance on first use and checks for null again under a class lock, so
 * concurrent first calls create one object. getFilters then returns a freshly built list of 46
 * FilterItems. Each item pairs a sequential key with a FilterType and a raw curve resource, so
 * each position equals its key minus one.
 */
package com.velvatix.photoeditorpro.colorsplash.filter;

import com.velvatix.photoeditorpro.R;
import com.velvatix.photoeditorpro.colorsplash.FilterEffects.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterProvider {
    /**
     * Null until the first getInstance call and never reset afterwards.
     */
    private static FilterProvider instance;

    private FilterProvider() {
        // Prevents Initialization
    }

    /**
     * Gets Instance of The Class
     */
    public static FilterProvider getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from creating a second one.
        if (instance == null) {
            synchronized (FilterProvider.class) {
                if (instance == null)
                    instance = new FilterProvider();
            }
        }

        return instance;
    }

    /**
     * <p>
     * Gets all the filters with their raw curve resources.
     * </p>
     *
     * @return All filters
     */
    public List<FilterItem> getFilters() {
        // A new list is built on every call, so one caller may reorder or trim it without
        // affecting others; each call allocates all 46 items again.
        List<FilterItem> filterItems = new ArrayList<>();
        // Position 0 is the unfiltered NORMAL choice, so an adapter built on this list with its
        // default index 0 starts on it. It carries the same raw resource id as the next entry, so
        // the type, not the resource, tells the two apart.
        filterItems.add(new FilterItem("1", FilterType.NORMAL, 0, R.raw.afterglow));
        // Every entry passes strength 0 and a key one higher than the last, from "1" at position 0
        // to "46" at position 45.
        filterItems.add(new FilterItem("2", FilterType.ACV_afterglow, 0, R.raw.afterglow));
        filterItems.add(new FilterItem("3", FilterType.ACV_alice_in_wonderland, 0, R.raw.alice_in_wonderland));
        filterItems.add(new FilterItem("4", FilterType.ACV_ambers, 0, R.raw.ambers));
        filterItems.add(new FilterItem("5", FilterType.ACV_august_march, 0, R.raw.august_march));
        filterItems.add(new FilterItem("6", FilterType.ACV_aurora, 0, R.raw.aurora));
        filterItems.add(new FilterItem("7", FilterType.ACV_blood_orange, 0, R.raw.blood_orange));
        filterItems.add(new FilterItem("8", FilterType.ACV_blue_poppies, 0, R.raw.blue_poppies));
        filterItems.add(new FilterItem("9", FilterType.ACV_carousel, 0, R.raw.carousel));
        filterItems.add(new FilterItem("10", FilterType.ACV_cold_desert, 0, R.raw.cold_desert));
        filterItems.add(new FilterItem("11", FilterType.ACV_cold_heart, 0, R.raw.cold_heart));
        filterItems.add(new FilterItem("12", FilterType.ACV_digital_film, 0, R.raw.digital_film));
        filterItems.add(new FilterItem("13", FilterType.ACV_documentary, 0, R.raw.documentary));
        filterItems.add(new FilterItem("14", FilterType.ACV_electric, 0, R.raw.electric));
        filterItems.add(new FilterItem("15", FilterType.ACV_ghosts_in_your_head, 0, R.raw.ghosts_in_your_head));
        filterItems.add(new FilterItem("16", FilterType.ACV_good_luck_charm, 0, R.raw.good_luck_charm));
        filterItems.add(new FilterItem("17", FilterType.ACV_green_envy, 0, R.raw.green_envy));
        filterItems.add(new FilterItem("18", FilterType.ACV_humming_bees, 0, R.raw.humming_bees));
        filterItems.add(new FilterItem("19", FilterType.ACV_hummingbirds, 0, R.raw.hummingbirds));
        filterItems.add(new FilterItem("20", FilterType.ACV_kiss_kiss, 0, R.raw.kiss_kiss));
        filterItems.add(new FilterItem("21", FilterType.ACV_left_hand_blues, 0, R.raw.left_hand_blues));
        filterItems.add(new FilterItem("22", FilterType.ACV_light_parades, 0, R.raw.light_parades));
        filterItems.add(new FilterItem("23", FilterType.ACV_lullabye, 0, R.raw.lullabye));
        filterItems.add(new FilterItem("24", FilterType.ACV_midnight_hour, 0, R.raw.midnight_hour));
        filterItems.add(new FilterItem("25", FilterType.ACV_moth_wings, 0, R.raw.moth_wings));
        filterItems.add(new FilterItem("26", FilterType.ACV_old_postcards, 0, R.raw.old_postcards));
        filterItems.add(new FilterItem("27", FilterType.ACV_old_postcards_ii, 0, R.raw.old_postcards_ii));
        filterItems.add(new FilterItem("28", FilterType.ACV_peacock_feathers, 0, R.raw.peacock_feathers));
        filterItems.add(new FilterItem("29", FilterType.ACV_pistol, 0, R.raw.pistol));
        filterItems.add(new FilterItem("30", FilterType.ACV_ragdoll, 0, R.raw.ragdoll));
        filterItems.add(new FilterItem("31", FilterType.ACV_rivers_and_rain, 0, R.raw.rivers_and_rain));
        filterItems.add(new FilterItem("32", FilterType.ACV_rose_thorns_one, 0, R.raw.rose_thorns_one));
        filterItems.add(new FilterItem("33", FilterType.ACV_rose_thorns_two, 0, R.raw.rose_thorns_two));
        filterItems.add(new FilterItem("34", FilterType.ACV_set_you_free, 0, R.raw.set_you_free));
        filterItems.add(new FilterItem("35", FilterType.ACV_snow_white, 0, R.raw.snow_white));
        filterItems.add(new FilterItem("36", FilterType.ACV_sparks, 0, R.raw.sparks));
        filterItems.add(new FilterItem("37", FilterType.ACV_toes_in_the_ocean, 0, R.raw.toes_in_the_ocean));
        filterItems.add(new FilterItem("38", FilterType.ACV_twin_lungs, 0, R.raw.twin_lungs));
        filterItems.add(new FilterItem("39", FilterType.ACV_tz_curves_s, 0, R.raw.tz_curves_s));
        filterItems.add(new FilterItem("40", FilterType.ACV_wild_at_heart, 0, R.raw.wild_at_heart));
        filterItems.add(new FilterItem("41", FilterType.ACV_window_warmth, 0, R.raw.window_warmth));
        // Entries from here on follow the same shape. Adding a filter means a new FilterType
        // constant, a raw resource and the next key, appended at the end so existing positions
        // stay put.
        filterItems.add(new FilterItem("42", FilterType.ACV_daisyspell, 0, R.raw.daisyspell));
        filterItems.add(new FilterItem("43", FilterType.ACV_goldvase, 0, R.raw.goldvase));
        filterItems.add(new FilterItem("44", FilterType.ACV_lemonpell, 0, R.raw.lemonpell));
        filterItems.add(new FilterItem("45", FilterType.ACV_oldpoppy, 0, R.raw.oldpoppy));
        filterItems.add(new FilterItem("46", FilterType.ACV_ivorybow, 0, R.raw.ivorybow));

        // Order here is display order; inserting in the middle shifts every later position away
        // from its key.
        return filterItems;
    }
}
