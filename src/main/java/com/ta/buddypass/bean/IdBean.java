/*
 * Request body that Gson serializes to a JSON object holding one "id" key.
 */
package com.ta.buddypass.bean;

import com.google.gson.annotations.SerializedName;

public class IdBean {

    @SerializedName("id")
    private String id;

    public IdBean(String id) {
        this.id = id;
    }
}
