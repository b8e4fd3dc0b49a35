package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * One shape: an assets folder with its mask image and its frame image.
 */
public class PhotoItem {

    private String folder;
    private String maskName;
    private String frameName;

    public PhotoItem(String folder, String maskName, String frameName) {
        this.folder = folder;
        this.maskName = maskName;
        this.frameName = frameName;
    }

    public String getFolder() {
        return folder;
    }

    public String getMaskName() {
        return maskName;
    }

    public String getFrameName() {
        return frameName;
    }
}
