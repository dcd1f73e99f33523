/*
 * Gson-mapped row for one user's favourite category, with each field bound to its JSON key by the
 * annotations.
 */
package com.ta.buddypass.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One favourite category of the user, sent in "favourite_categories". favorite is "1" or "0".
 */
public class AddCategoryBean {

    /**
     * id can be set but has no getter here, so it is only written, never read back through this
     * class.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("user_id")
    private String userid;

    @SerializedName("category_id")
    private String categoryid;

    @SerializedName("is_favorite")
    private String favorite;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }
}
