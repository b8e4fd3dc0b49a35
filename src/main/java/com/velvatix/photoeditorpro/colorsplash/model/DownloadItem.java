package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * One ABC item: its category and its file name. getName() is the category as well.
 */
public class DownloadItem {

    private String category;
    private String fileName;

    public DownloadItem(String category, String fileName) {
        this.category = category;
        this.fileName = fileName;
    }

    public String getName() {
        return category;
    }

    public String getCategory() {
        return category;
    }

    public String getFileName() {
        return fileName;
    }
}
