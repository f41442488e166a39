package com.ap.mycollege.Beans;

import com.google.gson.annotations.SerializedName;

/**
 * One row of PaintingCategoriesList: a project, a category and a sub-category of painting work,
 * with the image already submitted for it ("" when none has been submitted yet).
 */
public class PaintingCategories {

    @SerializedName("ProjectName")
    private String projectName;

    @SerializedName("CategoryId")
    private String categoryId;

    @SerializedName("CategoryName")
    private String categoryName;

    @SerializedName("SubCategoryId")
    private String subCategoryId;

    @SerializedName("SubCategoryName")
    private String subCategoryName;

    @SerializedName("Image")
    private String image;

    public String getProjectName() {
        return projectName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getImage() {
        return image;
    }
}
