/*
 * Describes one user's action on another user's profile: friend_id names the target, and is_block
 * and is_like are separate strings, so one request can carry both flags. Values are stored exactly
 * as passed, with no check that one flag excludes the other.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserProfileLikeOrBlockSM extends BaseUserSM {

    @SerializedName("friend_id")
    private String friendId;
    @SerializedName("is_block")
    private String isBlock;
    @SerializedName("is_like")
    private String isLike;

    public UserProfileLikeOrBlockSM(String userId, String friendId, String isBlock, String isLike) {
        super(userId);
        this.friendId = friendId;
        this.isBlock = isBlock;
        this.isLike = isLike;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(String isBlock) {
        this.isBlock = isBlock;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }


}
