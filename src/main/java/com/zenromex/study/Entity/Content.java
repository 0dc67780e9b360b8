/*
 * Plain data holder for one content entry: its category and sub-category ids, an int fav value, a
 * top image name, a title and body text. It has no logic, and each field stays 0 or null until its
 * setter is called.
 */
package com.zenromex.study.Entity;

public class Content {
    private int CatId;
    /**
     * Held as an int here, while SubCat keeps its favourite as an asset file name string.
     */
    private int fav ;
    private int subCatId;
    private String topImage ;
    private String titleOfContent ;
    private String textOfContent ;


    public int getCatId() {
        return CatId;
    }

    public void setCatId(int catId) {
        CatId = catId;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getTopImage() {
        return topImage;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public String getTitleOfContent() {
        return titleOfContent;
    }

    public void setTitleOfContent(String titleOfContent) {
        this.titleOfContent = titleOfContent;
    }

    public String getTextOfContent() {
        return textOfContent;
    }

    public void setTextOfContent(String textOfContent) {
        this.textOfContent = textOfContent;
    }


}
