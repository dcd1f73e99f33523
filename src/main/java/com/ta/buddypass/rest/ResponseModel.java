/*
 * Generic reply envelope: a success flag, the server's message text and a payload whose type the
 * caller chooses.
 */
package com.ta.buddypass.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every reply: {"result": bool, "msg": text, "data": T}.
 */
public class ResponseModel<T> {

    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("msg")
    private String message;

    @Expose
    @SerializedName("data")
    private T data;

    /**
     * No-argument constructor lets RESTClient.getErrorMessage build an envelope by hand and set
     * only its message.
     */
    public ResponseModel() {
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
