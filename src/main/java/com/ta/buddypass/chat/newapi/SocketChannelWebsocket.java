package com.ta.buddypass.chat.newapi;

import com.ta.buddypass.utility.Lg;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A socket on a non-blocking SocketChannel registered with a shared Selector. The selector's
 * owner calls onSelect with each selected key (the key's attachment is this socket). Writes are
 * queued and sent when the channel is writable; everything read is passed on as text.
 */
public abstract class SocketChannelWebsocket extends WebSocket {

    private final Selector selector;
    /**
     * Held while registering or changing interest ops, so the selector thread is not blocked
     * inside select() at that moment.
     */
    private final ReentrantLock reentrantLock;
    private final LinkedList<ByteBuffer> outgoing = new LinkedList<>();
    private final ByteBuffer readBuffer = ByteBuffer.allocate(8192);
    private SelectionKey selectionKey;

    protected SocketChannel socketChannel;

    protected SocketChannelWebsocket(final ReadyState initReadyState, final Selector selector, final ReentrantLock reentrantLock, final WebSocketListener listener) {
        super(initReadyState, listener);
        this.selector = selector;
        this.reentrantLock = reentrantLock;
    }

    protected void connect(final String host, final int port) throws IOException {
        socketChannel = SocketChannel.open();
        socketChannel.configureBlocking(false);
        reentrantLock.lock();
        try {
            selector.wakeup();
            selectionKey = socketChannel.register(selector, SelectionKey.OP_CONNECT, this);
        } finally {
            reentrantLock.unlock();
        }
        socketChannel.connect(new InetSocketAddress(host, port));
    }

    /**
     * Queues the bytes and asks the selector for a writable event.
     */
    protected void queue(final byte[] data) {
        synchronized (outgoing) {
            outgoing.add(ByteBuffer.wrap(data));
        }
        setInterestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
    }

    public void onSelect(final SelectionKey key) {
        try {
            if (key.isValid() && key.isReadable()) {
                readBuffer.clear();
                final int read = socketChannel.read(readBuffer);
                if (read == -1) {
                    readyState = ReadyState.CLOSED;
                    callOnClose();
                    return;
                }
                if (read > 0) {
                    callOnMessageReceived(new String(readBuffer.array(), 0, read, "UTF-8"));
                }
            }
            if (key.isValid() && key.isWritable()) {
                synchronized (outgoing) {
                    while (!outgoing.isEmpty()) {
                        final ByteBuffer buffer = outgoing.getFirst();
                        socketChannel.write(buffer);
                        if (buffer.hasRemaining()) {
                            return;
                        }
                        outgoing.removeFirst();
                    }
                }
                setInterestOps(SelectionKey.OP_READ);
            }
        } catch (final Exception e) {
            Lg.e(SocketChannelWebsocket.class.getSimpleName(), "onSelect " + e.getLocalizedMessage());
            error();
        }
    }

    /**
     * Marks the socket closed, tells the listener about the error and closes the channel.
     */
    protected void error() {
        readyState = ReadyState.CLOSED;
        callOnError();
        callOnClose();
    }

    private void setInterestOps(final int ops) {
        if (selectionKey == null || !selectionKey.isValid()) {
            return;
        }
        reentrantLock.lock();
        try {
            selector.wakeup();
            selectionKey.interestOps(ops);
        } finally {
            reentrantLock.unlock();
        }
    }
}
