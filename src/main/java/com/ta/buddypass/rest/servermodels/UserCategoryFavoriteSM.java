/*
 * Uses the same JSON key, favourite_categories, as UserCategoryArraySM, but the entries here are
 * AddCategoryBean objects held in a List. The constructor and getter pass that list by reference
 * and do not copy it.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;
import com.ta.buddypass.bean.AddCategoryBean;

import java.util.List;

public class UserCategoryFavoriteSM extends BaseUserSM {

    @SerializedName("favourite_categories")
    List<AddCategoryBean> addCategoryBeen;

    public UserCategoryFavoriteSM(String userId, List<AddCategoryBean> addCategoryBeen) {
        super(userId);
        this.addCategoryBeen = addCategoryBeen;
    }

    public List<AddCategoryBean> getAddCategoryBeen() {
        return addCategoryBeen;
    }

    public void setAddCategoryBeen(List<AddCategoryBean> addCategoryBeen) {
        this.addCategoryBeen = addCategoryBeen;
    }
}
