package com.ta.buddypass.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the older routes (on_application_launch, get-req-count): {"Success": bool, "Result": T}.
 */
public class ResponseModelOld<T> {

    @Expose
    @SerializedName("Success")
    private boolean result;

    @Expose
    @SerializedName("Result")
    private T data;

    public boolean isResult() {
        return result;
    }

    public T getData() {
        return data;
    }
}
