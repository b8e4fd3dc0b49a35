package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * A drawable resource id. Callers read it under two names, getResourceId() and getResId().
 */
public class FilterResourceItem {

    private int resourceId;

    public FilterResourceItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getResId() {
        return resourceId;
    }
}
