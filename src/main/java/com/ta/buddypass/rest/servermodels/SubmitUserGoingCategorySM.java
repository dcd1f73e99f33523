/*
 * Request body that adds a target user id and a submit value to the category and user ids held by
 * UserCategorySM.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class SubmitUserGoingCategorySM extends UserCategorySM {

    @SerializedName("target_id")
    public String targetId;

    @SerializedName("submit")
    public String submit;

    /**
     * userId comes first here, but it is passed to the superclass second, after categoryId.
     */
    public SubmitUserGoingCategorySM(String userId, String categoryId, String targetId, String submit) {
        super(categoryId, userId);

        this.userId = userId;
        this.targetId = targetId;
        this.submit = submit;
    }
}
