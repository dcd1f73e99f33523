/*
 * Runs one non-blocking NIO connection to the chat server and reports its events to an Android
 * Handler. run() calls reconnect(), whose selector loop finishes the connect and then reacts to
 * each timer tick. On a tick it switches the channel to write interest, sends a connect JSON the
 * first time and an empty JSON ping afterwards, then switches back to read interest. The timer
 * thread and the selector thread share only the volatile pingPending flag plus a selector wakeup,
 * so interest ops are always changed on the selector thread. Errors clear isSocketStarted and end
 * the loop; stopClient() stops the timer and closes the channel and selector from any thread.
 */
package com.ta.buddypass.chat;

import android.os.Handler;
import android.text.TextUtils;

import com.ta.buddypass.utility.DeviceUuidFactory;
import com.ta.buddypass.utility.Lg;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChatClient extends Client {
    public static final String SERVER_URL = "messaging.example";
    private static final String CHAT_THREAD_NAME = "CHAT_THREAD";
    public static final int SERVER_PORT = 8080;

    private Selector selector;
    /**
     * Guards reconnect() against a second start and keeps the selector loop running;
     * sendErrorMessage() and stopClient() clear it.
     */
    private boolean isSocketStarted;
    private Handler handler;
    private SocketChannel channel;
    private Timer pingTimer;
    private int chatId;
    /**
     * write() sends the connect message while this is false and a ping once it is true; errors and
     * stopClient() reset it, so the next write logs in again.
     */
    private boolean wasLoggedInChat;//flag for ping request
    /**
     * Set by the timer thread and consumed by the selector thread; volatile so the selector thread
     * sees the change after wakeup() returns from select().
     */
    private volatile boolean pingPending;

    /**
     * Ping period in seconds; createTimer() multiplies it by 1000, giving a 60000 ms interval.
     */
    private static final int SECOND_PING_TIMER = 60;

    private ChatClient() {
        super(CHAT_THREAD_NAME);
    }

    public ChatClient(Handler handler, int chatId) {
        this();
        this.handler = handler;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        reconnect();
    }

    private void reconnect() {
        // Does nothing if a loop is already running, and nothing here retries after the loop ends.
        if (!isSocketStarted) {
            try {
                selector = Selector.open();

                channel = SocketChannel.open();
                channel.configureBlocking(false);
                channel.register(selector, SelectionKey.OP_CONNECT);

                // The system properties buddypass.chat_host and buddypass.chat_port override host
                // and port; Integer.getInteger falls back to SERVER_PORT when the property is
                // absent or not a number. The connect completes later, when the selector reports
                // OP_CONNECT.
                channel.connect(new InetSocketAddress(System.getProperty("buddypass.chat_host", SERVER_URL), Integer.getInteger("buddypass.chat_port", SERVER_PORT)));

                isSocketStarted = true;

                // Ends when an error or stopClient() clears isSocketStarted, or when the selector
                // is closed.
                while (isSocketStarted && selector.isOpen()) {
                    selector.select();

                    // Registering an already registered channel replaces its interest set, so read
                    // interest becomes write-only interest until write() sets OP_READ again.
                    if (pingPending) {
                        pingPending = false;
                        try {
                            channel.register(selector, SelectionKey.OP_WRITE);
                        } catch (ClosedChannelException e) {
                            e.printStackTrace();
                        }
                    }

                    Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                    while (keys.hasNext()) {
                        SelectionKey key = keys.next();
                        // The selector never clears its selected-key set itself, so a key left in
                        // it would be handled again on the next pass.
                        keys.remove();

                        // A key can become invalid between select() and here, for example after
                        // stopClient() closed the channel.
                        if (!key.isValid()) {
                            continue;
                        }

                        if (key.isConnectable()) {
                            connect(key);
                        }

                        if (key.isWritable()) {
                            write(key);
                        }

                        if (key.isReadable()) {
                            read(key);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends here, including a NullPointerException when write() gets a null
                // connect message; the error is reported once and the loop has already been left.
                Lg.e("Chat","reconnect " + e.getLocalizedMessage());
                sendErrorMessage();
            }
        }
    }

    /**
     * Posts code 1026 with no payload and resets both flags, so the loop stops and any later write
     * starts with the connect message.
     */
    private void sendErrorMessage() {
        Lg.e("Chat","sendErrorMessage");
        wasLoggedInChat = false;
        isSocketStarted = false; // ends the selector loop, which would otherwise keep reading EOF and reporting errors
        if (handler != null) {
            handler.obtainMessage(1026, 0, 0, null).sendToTarget();
        }
    }

    /**
     * Posts code 1028; unlike sendErrorMessage() it leaves isSocketStarted set, so the selector
     * loop keeps running.
     */
    private void sendSeverValidationErrorMessage() {
        Lg.e("Chat","sendSeverValidationErrorMessage");
        wasLoggedInChat = false;
        if (handler != null) {
            handler.obtainMessage(1028, 0, 0, null).sendToTarget();
        }
    }

    private void sendConnectedMessage() {
        Lg.e("Chat","sendConnectedMessage");
        if (handler != null) {
            handler.obtainMessage(1027, 0, 0, null).sendToTarget();
        }
    }

    /**
     * Drains whatever the socket has ready, one byte at a time, into request, and stops when
     * read() returns 0 (nothing more without blocking) or -1 (end of stream). If "{}\n" is
     * pending, three one-byte reads fill request and the fourth returns 0. Code 1025 is then
     * posted with arg1 3 and the string as obj.
     */
    private void read(SelectionKey key) throws IOException {
        SocketChannel channel = (SocketChannel) key.channel();
        ByteBuffer dst = ByteBuffer.allocate(1);
        dst.clear();

        int read;
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        try {
            while ((read = channel.read(dst)) > 0) {
                dst.flip();

                byte[] data = new byte[read];

                dst.get(data, 0, read);
                request.write(data, 0, read);

                dst.clear();
            }
        } catch (IOException ex) {
            Lg.e("Chat", "read Reading problem, closing connection");
            sendErrorMessage();
            return;
        }
        // End of stream reports an error and drops any bytes collected before it, so data arriving
        // together with the close is not posted.
        if (read == -1) {
            Lg.e("Chat","read Nothing was read from server");
            sendErrorMessage();
        } else {
            // Decodes with the platform default charset; arg1 below is the length in chars, which
            // differs from the byte count for non-ASCII text. Whitespace-only data is not posted.
            String requestString = request.toString();
            if (!TextUtils.isEmpty(requestString.trim())) {
                handler.obtainMessage(1025, requestString.length(), -1, requestString).sendToTarget();
            }
        }
    }

    /**
     * Runs after a timer tick has set write interest. The flag is set before writing, so only the
     * first write after a reset carries the connect message. Switching back to OP_READ matters
     * because a connected socket is nearly always writable; left on OP_WRITE, every select() would
     * send another ping.
     */
    private void write(SelectionKey key) throws IOException {
        SocketChannel ch = (SocketChannel) key.channel();
        String message;
        if (!wasLoggedInChat) {
            message = createBaseMessage();
        } else {
            message = createPingMessage();
        }
        wasLoggedInChat = true;
        ch.write(ByteBuffer.wrap(message.getBytes()));
        Lg.e("Chat", "write " + message);
        key.interestOps(SelectionKey.OP_READ);
    }

    /**
     * The first tick fires at once (delay 0), so the connect message goes out right after
     * connect(), and later ticks send a ping every 60 s. The task only flags and wakes the
     * selector, leaving the interest change to the selector thread.
     */
    private void createTimer() {
        pingTimer = new Timer();
        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                pingPending = true;
                selector.wakeup();
            }
        }, 0, SECOND_PING_TIMER * 1000);
    }

    /**
     * The ping is an empty JSON object, {}.
     */
    private String createPingMessage() {
        final JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    /**
     * Builds {"type":"connect","data":{"id","chatId","session"}} with the device UUID as session;
     * any exception is logged and null is returned.
     */
    private String createBaseMessage() {
        String response;
        try {
            final JSONObject json = new JSONObject();
            json.put("type", "connect");
            final JSONObject data = new JSONObject();
            data.put("id", UtilsBuddypass.getOwnUserId());
            data.put("chatId", chatId);
            data.put("session", new DeviceUuidFactory().getDeviceUuid().toString());
            json.put("data", data);
            response = json.toString();
        } catch (Exception e) {
            Lg.e("Chat", "createBaseMessage " + e);
            response = null;
        }
        return response;
    }

    /**
     * Completes the pending non-blocking connect, posts code 1027 whenever a connection was
     * pending, and starts the ping timer whose first tick triggers the connect message.
     */
    private void connect(SelectionKey key) throws IOException {
        SocketChannel ch = (SocketChannel) key.channel();
        boolean connEstabl = false;

        if (ch.isConnectionPending()) {
            connEstabl = ch.finishConnect();
            sendConnectedMessage();
        }

        Lg.e("Chat", "connect :" + connEstabl);

        ch.configureBlocking(false);
        createTimer();
    }

    /**
     * Cancelling stops future ticks, purge drops the cancelled tasks, and nulling the field makes
     * a second call a no-op.
     */
    private void stopTimer() {
        Lg.e("Chat", "ChatClient pingTimer stop");
        if (pingTimer != null) {
            pingTimer.cancel();
            if (pingTimer != null) {
                pingTimer.purge();
            }
            pingTimer = null;
        }
    }

    /**
     * Synchronized so concurrent stop calls do not interleave. The flags are cleared first so the
     * selector loop exits when it next wakes.
     */
    public synchronized void stopClient() {
        Lg.e("Chat", "ChatClient stopClient");
        try {
            isSocketStarted = false;
            wasLoggedInChat = false;
            stopTimer();
            if (channel != null) {
                channel.close();
                channel = null;
            }
            closeSelector();
        } catch (Exception e) {
            Lg.e("Chat", "ChatClient stopClient Exception " + e);
        }
    }

    /**
     * Closes the selector on a new thread, so stopClient() returns without waiting for it.
     * wakeup() releases a thread blocked in select(), which then sees isSocketStarted false and
     * leaves the loop; remaining ready keys are cancelled before close().
     */
    private void closeSelector() {
        if (selector != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        selector.wakeup();

                        selector.selectNow();
                        for (SelectionKey key : selector.selectedKeys()) {
                            key.cancel();
                        }

                        selector.close();
                    } catch (Exception e) {
                        Lg.e("Chat", "ChatClient stopClient selector Exception " + e);
                    }
                }
            }).start();
        }
    }

}
