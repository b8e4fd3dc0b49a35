package com.velvatix.photoeditorpro.colorsplash.model;

/**
 * One background image: its title (Backgrounds, Textures, Patterns or Gradiants) and its file name.
 */
public class CategoryItem {

    private String title;
    private String fileName;

    public CategoryItem(String title, String fileName) {
        this.title = title;
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }
}
