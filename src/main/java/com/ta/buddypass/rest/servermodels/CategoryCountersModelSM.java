/*
 * Gson model that groups two nested counter objects, submit_counters and payed_counters. Both
 * fields are marked @Expose, so they are still read when Gson is configured to handle only exposed
 * fields.
 */
package com.ta.buddypass.rest.servermodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryCountersModelSM {

    @Expose
    @SerializedName("submit_counters")
    private SubmitCountersModelSM submitCounters;

    @Expose
    @SerializedName("payed_counters")
    private PayedCountersModelSM payedCounters;

    public SubmitCountersModelSM getSubmitCounters() {
        return submitCounters;
    }

    public void setSubmitCounters(SubmitCountersModelSM submitCounters) {
        this.submitCounters = submitCounters;
    }

    public PayedCountersModelSM getPayedCounters() {
        return payedCounters;
    }

    public void setPayedCounters(PayedCountersModelSM payedCounters) {
        this.payedCounters = payedCounters;
    }
}
