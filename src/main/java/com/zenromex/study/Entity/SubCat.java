/*
 * Value for one item of a category list. DBHandler fills it from the items table, with desc taken
 * from description, shortDesc from short_desc, and fav built as the fav column plus ".jpg". Only
 * fav can change later, through setFav.
 */
package com.zenromex.study.Entity;

/**
 * One item of a category. fav holds the icon name: "0.jpg" not a favourite, "1.jpg" a favourite.
 */
public class SubCat {
    private int id;
    private String title;
    private String desc;
    private String shortDesc;
    private String image;
    private String fav;

    /**
     * Leaves every string null and id 0.
     */
    public SubCat() {
    }

    public SubCat(int id, String title, String desc, String shortDesc, String image, String fav) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.shortDesc = shortDesc;
        this.image = image;
        this.fav = fav;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getImage() {
        return image;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
