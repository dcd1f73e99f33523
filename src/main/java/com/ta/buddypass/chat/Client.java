package com.ta.buddypass.chat;

/**
 * Base of the chat socket client: a named thread whose run() holds the connection loop.
 */
public abstract class Client extends Thread {

    public Client(String threadName) {
        super(threadName);
    }

    @Override
    public abstract void run();
}
