/*
 * Adds three lens strings to the colour mask entry. Like the inherited fields, they are filled one
 * at a time through setters and kept unconverted.
 */
package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * One entry of def1.json: the keys of def.json plus the lens.
 */
public class LensMaskItem extends ColorMaskItem {

    private String lens;
    private String lensEffect;
    private String lensOpacity;

    public String getLens() {
        return lens;
    }

    public void setLens(String lens) {
        this.lens = lens;
    }

    public void setLensEffect(String lensEffect) {
        this.lensEffect = lensEffect;
    }

    /**
     * Returns the text exactly as stored, or null if setLensOpacity has not run.
     */
    public String getLensOpacity() {
        return lensOpacity;
    }

    public void setLensOpacity(String lensOpacity) {
        this.lensOpacity = lensOpacity;
    }
}
