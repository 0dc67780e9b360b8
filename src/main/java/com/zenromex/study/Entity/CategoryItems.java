/*
 * Read-only value for one category. DBHandler.getArrayOfCat fills it from the id, title,
 * description and image columns in constructor order, and nothing changes it afterwards.
 */
package com.zenromex.study.Entity;

/**
 * One row of the categories table.
 */
public class CategoryItems {
    private int id;
    private String title;
    private String description;
    private String imageOfCategory;

    public CategoryItems(int id, String title, String description, String imageOfCategory) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.imageOfCategory = imageOfCategory;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The image column's text exactly as stored in the database.
     */
    public String getImageOfCategory() {
        return imageOfCategory;
    }
}
