/*
 * Keeps one mask entry as plain strings, each set on its own through a setter. Nothing here checks
 * or converts the values, and LensMaskItem inherits these fields and adds its lens keys.
 */
package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * One entry of def.json. The "Effect" value is the blend mode, read back with getBlendMode().
 */
public class ColorMaskItem {

    private String maskName;
    private String grayScale;
    private String blendMode;
    /**
     * Kept as text exactly as given; nothing here parses it or checks its range.
     */
    private String opacity;

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    public String getGrayScale() {
        return grayScale;
    }

    public void setGrayScale(String grayScale) {
        this.grayScale = grayScale;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public void setEffect(String effect) {
        this.blendMode = effect;
    }

    public String getOpacity() {
        return opacity;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }
}
