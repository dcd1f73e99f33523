/*
 * Paged search request: the user id, limit and offset from UserLimitOffsetSM, plus the search text
 * under the key search.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class SearchGroupChatSM extends UserLimitOffsetSM {

    @SerializedName("search")
    private String search;

    public SearchGroupChatSM(String userId, String limit, String offset, String search) {
        super(userId, limit, offset);
        this.search = search;
    }

}
