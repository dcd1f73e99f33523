/*
 * Receives the exception ending a ChatManager connection, at most once.
 */
package com.ta.buddypass.chat.interfaces;

public interface OnSocketConnectionListener {
    void onClosed(Exception e);
}
