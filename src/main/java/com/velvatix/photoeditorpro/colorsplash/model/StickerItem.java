package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * One sticker: its category and its file name. Every category getter returns the same value.
 */
public class StickerItem {

    private String category;
    private String fileName;

    public StickerItem(String category, String fileName) {
        this.category = category;
        this.fileName = fileName;
    }

    public String getName() {
        return category;
    }

    public String getCategoryName() {
        return category;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return category;
    }

    public String getFileName() {
        return fileName;
    }
}
