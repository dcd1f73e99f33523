/*
 * An abstract base that holds the connection state and one listener. Each protected callOn* helper
 * forwards one event to the listener. It does nothing when the listener is null, and it logs and
 * swallows any exception the listener throws, so listener failures never reach the code that
 * raised the event.
 */
package com.ta.buddypass.chat.newapi;

import com.ta.buddypass.utility.Lg;

public abstract class WebSocket {


    /**
     * Subclasses move through these states by assigning readyState directly.
     */
    public enum ReadyState {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private WebSocketListener listener;

    /**
     * Protected so subclasses can change it in place. The initial value comes from the
     * constructor, for example CONNECTING for a client that is still dialing.
     */
    protected ReadyState readyState;

    protected WebSocket(final ReadyState initReadyState, final WebSocketListener listener) {
        this.readyState = initReadyState;
        this.listener = listener;
    }

    protected void callOnClose() {
        try {
            if (listener != null) {
                listener.onSocketClose(this);
            }
        } catch (final Exception ex) {
            Lg.e(WebSocket.class.getSimpleName(), "exception in listener.callOnClose " + ex.getLocalizedMessage());
        }
    }


    protected void callOnMessageReceived(final String message) {
        try {
            if (listener != null) {
                listener.onSocketMessageReceived(this, message);
            }
        } catch (final Exception ex) {
            Lg.e(WebSocket.class.getSimpleName(), "exception in listener.callOnMessageReceived " + ex.getLocalizedMessage());
        }
    }


    protected void callOnOpen() {
        try {
            if (listener != null) {
                listener.onSocketOpen(this);
            }
        } catch (final Exception ex) {
            Lg.e(WebSocket.class.getSimpleName(), "exception in listener.callOnOpen " + ex.getLocalizedMessage());
        }
    }

    protected void callOnError() {
        try {
            if (listener != null) {
                listener.onSocketError(this);
            }
        } catch (final Exception ex) {
            Lg.e(WebSocket.class.getSimpleName(), "exception in listener.callOnError " + ex.getLocalizedMessage());
        }
    }

}
