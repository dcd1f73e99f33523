/*
 * Callbacks through which a WebSocket reports open, error, close and each received text message.
 */
package com.ta.buddypass.chat.newapi;

public interface WebSocketListener {

    void onSocketOpen(final WebSocket socket);

    void onSocketError(final WebSocket socket);

    void onSocketClose(final WebSocket socket);

    void onSocketMessageReceived(final WebSocket socket, final String message);
}
