package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson binding of the "likes" block: the liked pages and the paging.
 */
public class Likes {

    @SerializedName("data")
    @Expose
    private List<Like> likeList = new ArrayList<>();

    @SerializedName("paging")
    @Expose
    private Paging paging;

    public List<Like> getLikeList() {
        return likeList;
    }
}
