package com.zenromex.study.Entity;

/**
 * One row of the categories table.
 */
public class CategoryItems {
    private int id;
    private String title;
    private String describtion;
    private String imageOfCategory;

    public CategoryItems(int id, String title, String describtion, String imageOfCategory) {
        this.id = id;
        this.title = title;
        this.describtion = describtion;
        this.imageOfCategory = imageOfCategory;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribtion() {
        return describtion;
    }

    public String getImageOfCategory() {
        return imageOfCategory;
    }
}
