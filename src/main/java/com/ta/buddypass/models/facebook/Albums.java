package com.ta.buddypass.models.facebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson binding of the "albums" block: the albums and the paging.
 */
public class Albums {

    @SerializedName("data")
    @Expose
    private List<Datum_> data = new ArrayList<>();

    @SerializedName("paging")
    @Expose
    private Paging_ paging;

    public List<Datum_> getData() {
        return data;
    }
}
