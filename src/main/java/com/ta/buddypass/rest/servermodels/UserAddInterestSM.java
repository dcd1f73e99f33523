/*
 * Request body that adds an interest for a user, giving a page name and a category name alongside
 * the userId held by BaseUserSM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserAddInterestSM extends BaseUserSM {

    @SerializedName("page_name")
    private String pageName;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * Both names are stored as given; under Gson's default of skipping nulls, a null name is left
     * out of the JSON entirely.
     */
    public UserAddInterestSM(String userId, String pageName, String categoryName) {
        super(userId);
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
