/*
 * Holds one photo-and-quantity record that Gson maps to and from JSON, each field bound by its
 * @SerializedName key such as "LevelPhoto" or "EnteredQty". Gson reads and writes the fields
 * directly, so the getters and setters serve only the app's own code. Every value, quantities
 * included, stays as text.
 */
package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

public class CPMRoofPhotos {

    /**
     * The annotation sets the JSON key, not the Java name. Renaming a field keeps the wire format,
     * while editing the quoted key changes it.
     */
    @SerializedName("CategoryCode")
    private String categoryCode;

    /**
     * A numeric JSON value such as 12 arrives here as the string "12". No parsing or range check
     * happens in this class.
     */
    @SerializedName("EnteredQty")
    private String enteredQty;

    @SerializedName("ImageName")
    private String imageName;

    @SerializedName("LevelID")
    private String levelId;

    @SerializedName("LevelPhoto")
    private String levelPhoto;


    @SerializedName("Status")
    private String status;

    @SerializedName("SubCategoryCode")
    private String subcategoryCode;

    public CPMRoofPhotos() {
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getEnteredQty() {
        return enteredQty;
    }

    public String getImageName() {
        return imageName;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLevelPhoto() {
        return levelPhoto;
    }

    public String getStatus() {
        return status;
    }

    public String getSubcategoryCode() {
        return subcategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setEnteredQty(String enteredQty) {
        this.enteredQty = enteredQty;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setLevelPhoto(String levelPhoto) {
        this.levelPhoto = levelPhoto;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubcategoryCode(String subcategoryCode) {
        this.subcategoryCode = subcategoryCode;
    }
}
