/*
 * Asks for one of the user's counters to be reset, named by a single string.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.SerializedName;

public class UserResetCounterSM extends BaseUserSM {

    /**
     * The Java name countersName maps to the JSON key field, so the accessor names differ from the
     * wire name.
     */
    @SerializedName("field")
    private String countersName;

    public UserResetCounterSM(String userId, String countersName) {
        super(userId);
        this.countersName = countersName;
    }

    public String getCountersName() {
        return countersName;
    }

    public void setCountersName(String countersName) {
        this.countersName = countersName;
    }


}
