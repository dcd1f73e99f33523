/*
 * Request body that pairs a page name with a category name, written as page_name and
 * category_name. Both are plain strings set in the constructor and can be replaced through
 * setters.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

/**
 * request model class
 */
public class FacebookLikeSM {

    @SerializedName("page_name")
    private String pageName;

    @SerializedName("category_name")
    private String categoryName;

    public FacebookLikeSM(String pageName, String categoryName) {
        super();
        this.pageName = pageName;
        this.categoryName = categoryName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
