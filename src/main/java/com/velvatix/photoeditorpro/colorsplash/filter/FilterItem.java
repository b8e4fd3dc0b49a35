/*
 * Value object for one filter choice: a key, a FilterEffects type, a strength and a raw curve
 * resource id, of which only the type and resource id have getters.
 */
package com.velvatix.photoeditorpro.colorsplash.filter;

import com.velvatix.photoeditorpro.colorsplash.FilterEffects;

public class FilterItem {

    private String key;
    private FilterEffects.FilterType type;
    private int rawResId;
    private int strength;

    public FilterItem(String key, FilterEffects.FilterType type, int strength, int rawResId) {
        this.type = type;
        this.strength = strength;
        this.key = key;
        this.rawResId = rawResId;
    }

    public int getRawResId() {
        return rawResId;
    }

    public FilterEffects.FilterType getType() {
        return type;
    }
}
