package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * One entry of def1.json. The "Effect" value is the blend mode, read back with getBlendMode().
 */
public class LensMaskItem {

    private String maskName;
    private String grayScale;
    private String blendMode;
    private String opacity;
    private String lens;
    private String lensEffect;
    private String lensOpacity;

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

    public String getLens() {
        return lens;
    }

    public void setLens(String lens) {
        this.lens = lens;
    }

    public void setLensEffect(String lensEffect) {
        this.lensEffect = lensEffect;
    }

    public void setLensOpacity(String lensOpacity) {
        this.lensOpacity = lensOpacity;
    }
}
