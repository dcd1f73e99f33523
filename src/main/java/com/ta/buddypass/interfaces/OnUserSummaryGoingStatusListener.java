/*
 * Three answer callbacks for a going status: yes, no and no reply.
 */
package com.ta.buddypass.interfaces;

public interface OnUserSummaryGoingStatusListener {
    void onYesClick();

    void onNoClick();

    void onNoReplyClick();
}
