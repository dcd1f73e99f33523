/*
 * Drives a blocking Socket chat connection on whichever thread runs it. run() fetches the streams,
 * sends one connect JSON, then reads until end of stream or error, posting each chunk to the
 * Handler as code 1025. Failures from reading, writing and the final cleanup all go through
 * connectionFailed(). That method tells the listener at most once, and only while the socket is
 * still open.
 */
package com.ta.buddypass.chat;

import android.os.Handler;
import android.text.TextUtils;

import com.ta.buddypass.chat.interfaces.OnSocketConnectionListener;
import com.ta.buddypass.chat.models.Chat;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

public class ChatManager implements Runnable {
    private Socket socket = null;
    private Handler handler;
    private OutputStream oStream;
    private OnSocketConnectionListener listener;
    private Chat chat;

    public ChatManager(final Socket socket, final Handler handler, final OnSocketConnectionListener listener, final Chat chat) {
        this.socket = socket;
        this.handler = handler;
        this.listener = listener;
        this.chat = chat;
    }

    @Override
    public void run() {
        try {

            final InputStream iStream = socket.getInputStream();
            // oStream is only set here, so write() called before run() reaches this line throws a
            // NullPointerException.
            oStream = socket.getOutputStream();

            pingTask();

            while (!isClosed()) {

                try {
                    int bytes = iStream.available();
                    // read bytes in data buffer, initialize the buffer to available bytes (at least 1024, so the read blocks until data or end of stream and takes more than the first byte)
                    final byte[] buffer = new byte[Math.max(bytes, 1024)];
                    // A new array per read keeps an already posted buffer from being overwritten.
                    // The receiver must use arg1, the byte count, because the array can be longer
                    // than the data.
                    bytes = iStream.read(buffer);
                    if (bytes < 0) {
                        break;
                    }
                    // send the bytes to Handler
                    handler.obtainMessage(1025, bytes, -1, buffer).sendToTarget();
                } catch (final IOException e) {
                    connectionFailed(e);
                    break;
                }
            }

        } catch (final IOException e) {
            connectionFailed(e);
            return;
        } finally {
            // Runs on every exit, including the return above; after an earlier report the listener
            // is already null, so this only notifies when nothing else did.
            connectionFailed(new Exception("finally ChatManager"));
        }
    }

    // Write to OutputStream
    public void write(final byte[] buffer) {
        try {
            oStream.write(buffer);
        } catch (final IOException e) {
            connectionFailed(e);
        }
    }

    /**
     * Same connect shape as in ChatClient but without a session entry; chatId comes from the
     * chat's info.
     */
    private String createBaseMessage() {
        String responce;
        try {
            final JSONObject json = new JSONObject();
            json.put("type", "connect");
            final JSONObject data = new JSONObject();
            data.put("id", UtilsBuddypass.getOwnUserId());
            data.put("chatId", chat.getChatInfo().getId());
            json.put("data", data);
            responce = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            responce = null;
        }
        return responce;
    }

    private void sendMessage(final String message) {
        // Skips null or empty messages, so a failed createBaseMessage() sends nothing.
        // Socket.isConnected() stays true after close, so a closed socket still reaches write()
        // and fails there.
        if (!isConnected() || TextUtils.isEmpty(message)) {
            return;
        }
        write(message.getBytes());
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public boolean isClosed() {
        return socket != null && socket.isClosed();
    }

    /**
     * Nulling the listener makes later calls no-ops; if the socket is already closed, the listener
     * is never told.
     */
    public void connectionFailed(final Exception e) {
        if (listener != null && !isClosed()) {
            listener.onClosed(e);
            listener = null;
        }
    }

    /**
     * Sends the connect message once, at the start of run(); nothing here repeats it.
     */
    private void pingTask() {
        sendMessage(createBaseMessage());
    }

}
