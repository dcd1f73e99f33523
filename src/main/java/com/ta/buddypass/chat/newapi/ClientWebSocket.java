/*
 * A client socket built on a non-blocking channel. The constructor starts in CONNECTING and calls
 * connect with the URI path and port. onSelect finishes the connection when the key becomes
 * connectable, switches to OPEN, notifies the listener and queues a JSON "connect" message
 * carrying the user's own id and the chat id. Other selection events go to the superclass.
 * callOnClose is overridden to close the channel rather than notify the listener.
 */
package com.ta.buddypass.chat.newapi;

import com.ta.buddypass.chat.models.Chat;
import com.ta.buddypass.utility.Lg;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.io.IOException;
import java.net.URI;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class ClientWebSocket extends SocketChannelWebsocket {

    private Chat chat;

    public ClientWebSocket(final URI uri, final int port, final Selector selector, final ReentrantLock reentrantLock, final Chat chat, final WebSocketListener listener) throws IOException {
        super(ReadyState.CONNECTING, selector, reentrantLock, listener);
        this.chat = chat;
        connect(uri.getPath(), port);
    }

    /**
     * A connectable key is handled here only while CONNECTING. If finishConnect returns false, the
     * state stays CONNECTING and the method returns without delegating, so a later connectable
     * selection completes the connection.
     */
    public synchronized void onSelect(SelectionKey key) {
        if (key.isConnectable() && this.readyState == ReadyState.CONNECTING) {
            Lg.e(ClientWebSocket.class.getSimpleName(), "connected (client)");
            final boolean finished;
            try {
                finished = socketChannel.finishConnect();
            } catch (Exception e) {
                Lg.e(ClientWebSocket.class.getSimpleName(), "error handling connect " + e.getLocalizedMessage());
                error();
                return;
            }
            if (finished) {
                // The state is set to OPEN before the listener callback and the queued message, so
                // the listener already sees OPEN.
                readyState = ReadyState.OPEN;
                callOnOpen();
                queueHttpRequest();
            } else {
                Lg.e(ClientWebSocket.class.getSimpleName(), "is  still connecting");
            }
            return;
        }
        super.onSelect(key);
    }

    /**
     * Builds {"type":"connect","data":{"id":<own user id>,"chatId":<chat id>}}. If any step
     * throws, for example when chat info is absent, it returns null.
     */
    private String createBaseMessage() {
        String result = null;
        try {
            JSONObject baseMessage = new JSONObject();
            baseMessage.put("type", "connect");
            JSONObject data = new JSONObject();
            data.put("id", UtilsBuddypass.getOwnUserId());
            data.put("chatId", chat.getChatInfo().getId());
            baseMessage.put("data", data);
            result = baseMessage.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private void queueHttpRequest() {
        try {
            String s = createBaseMessage();
            // A null from createBaseMessage makes getBytes throw here, and that ends in error().
            // getBytes uses the platform default charset.
            queue(s.getBytes());
        } catch (Exception ex) {
            Lg.e(ClientWebSocket.class.getSimpleName(), "Error sending request header: " + ex);
            error();
        }
    }

    /**
     * This does not call super, so listener.onSocketClose is not reached through this path. It
     * only closes the channel and logs any failure.
     */
    public void callOnClose() {
        try {
            if (socketChannel != null) {
                socketChannel.close();
            }
        } catch (Exception e) {
            Lg.e(ClientWebSocket.class.getSimpleName(), "callOnClose " + e);
        }
    }


}
