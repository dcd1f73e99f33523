/*
 * An Android started service that keeps one ChatClient connected to a single chat. A START intent
 * stores the chat id and type, checks the network and starts a repeating timer whose ticks try to
 * create the client. The timer stops when the handler receives SOCKED_CONNECTED. Connectivity
 * broadcasts restart the timer when a network appears and drop the client when it goes away. Text
 * from the client arrives on the handler and is rebroadcast locally as typed intents.
 * startChatClient and stopChatClient are synchronized because the Timer thread and the handler's
 * thread both touch chatClient.
 */
package com.ta.buddypass.chat.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.chat.ChatClient;
import com.ta.buddypass.chat.models.Member;
import com.ta.buddypass.chat.models.SocketMessage;
import com.ta.buddypass.rest.servermodels.ChatMember;
import com.ta.buddypass.rest.servermodels.ChatMessageSM;
import com.ta.buddypass.utility.Lg;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Service to manage connection with websocket server
 */
public class ChatService extends Service implements Handler.Callback {

    /**
     * The gap between connect attempts. The first attempt runs immediately, with a delay of 0.
     */
    private static final int RECONNECT_PERIOD_MILLIS = 3000;

    public static final String START_CHAT = "START";
    public static final String STOP_CHAT = "STOP";
    public static final String BUNDLE_CHAT = "chat";
    public static final String BUNDLE_CHAT_SERVICE_TYPE = "ChatServiceType";

    /**
     * Message codes that handleMessage switches on. The handler is passed to each ChatClient.
     */
    public static final int ERROR_IN_SOCKET = 0x402;
    public static final int SOCKED_CONNECTED = 0x403;
    public static final int SERVER_VALIDATION_ERROR = 0x404;


    /**
     * Gates startChatClient. It is set on START and by connectivity broadcasts.
     */
    private boolean hasNetwork;
    /**
     * Non-null means the retry loop is running. createTimer relies on null to avoid starting a
     * second timer.
     */
    private Timer reconnectTimer;
    /**
     * Zero or negative blocks both timer creation and client start. A failed parse sets it to -1.
     */
    private int chatId;
    private Handler handler;
    private ChatClient chatClient;
    /**
     * Set only on SOCKED_CONNECTED and cleared by stopChatClient. While it is true, timer ticks do
     * nothing.
     */
    private boolean isConnected;
    private ChatServiceType chatServiceType;


    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the looper of the thread running onCreate, so handleMessage runs there and not on
        // the Timer thread.
        handler = new Handler(this);
        // Unregistered in onDestroy.
        registerReceiver(broadcastReceiver, setUpIntentFilter());
    }

    private IntentFilter setUpIntentFilter() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        return mIntentFilter;
    }

    private void createTimer() {
        // Each tick calls startChatClient, which does nothing while a client exists, so repeated
        // ticks never stack clients. The timer keeps running until stopTimer.
        if (reconnectTimer == null && chatId > 0) {
            Lg.e(ChatService.class.getSimpleName(), "ChatClient reconnectTimer start");
            reconnectTimer = new Timer();
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startChatClient();
                }
            }, 0, RECONNECT_PERIOD_MILLIS);
        }
    }

    private void stopTimer() {
        Lg.e(ChatService.class.getSimpleName(), "ChatClient reconnectTimer stop");
        if (reconnectTimer != null) {
            // The timer is cancelled and purged, then nulled so a later createTimer can build a
            // fresh one.
            reconnectTimer.cancel();
            if (reconnectTimer != null) {
                reconnectTimer.purge(); //used to purge all cancelled tasks from a timer's task queue
            }
            reconnectTimer = null;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connected active network marks hasNetwork and starts the timer, which does nothing
            // if it already runs. No active network with EXTRA_NO_CONNECTIVITY drops the client.
            // The timer keeps ticking, but startChatClient refuses while hasNetwork is false. An
            // active network that is not connected changes nothing.
            if (intent.getExtras() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        hasNetwork = true;
                        Lg.e(ChatService.class.getSimpleName(), "networkInfo createTimer");
                        createTimer();
                    }
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    hasNetwork = false;
                    Lg.e(ChatService.class.getSimpleName(), "stopChatClient hasNetwork = false");
                    stopChatClient();

                }
            }

        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer stops first so no further tick starts a client after shutdown begins.
        stopTimer();
        handler = null;
        stopChatClient();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private synchronized void startChatClient() {
        // While a client exists, even one still connecting, ticks are no-ops. A new client appears
        // only after stopChatClient clears the old one, for example on ERROR_IN_SOCKET.
        if (!isConnected && chatId > 0 && hasNetwork) {
            if (chatClient == null) {
                chatClient = new ChatClient(handler, chatId);
                chatClient.start();
                Lg.e(ChatService.class.getSimpleName(), " startChatClient");
            }
        }
    }

    private synchronized void stopChatClient() {
        // Clearing this lets the next tick create a client again. It does not stop the timer.
        isConnected = false;
        if (chatClient != null) {
            chatClient.stopClient();
            chatClient = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both actions require the BUNDLE_CHAT extra. Anything else is ignored and the service
        // keeps its state.
        if (intent != null && intent.hasExtra(BUNDLE_CHAT)) {
            String action = intent.getAction();
            switch (action) {
                case START_CHAT:
                    try {
                        // A non-numeric id such as "abc" becomes -1, so createTimer does nothing.
                        chatId = Integer.valueOf(intent.getStringExtra(ChatService.BUNDLE_CHAT));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        chatId = -1;
                    }
                    chatServiceType = (ChatServiceType) intent.getSerializableExtra(BUNDLE_CHAT_SERVICE_TYPE);
                    // The network state is read now instead of waiting for the next connectivity
                    // broadcast.
                    hasNetwork = hasNetwork();
                    createTimer();
                    Lg.e(ChatService.class.getSimpleName(), "onStartCommand createTimer");
                    break;
                case STOP_CHAT:
                    Lg.e(ChatService.class.getSimpleName(), "onStartCommand stopChatClient");
                    stopChatClient();
                    break;
            }
        }

        // The system does not recreate the service after killing it unless a new start intent
        // arrives.
        return Service.START_NOT_STICKY;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The Gson call is a shape check. If the text parses as one SocketMessage, it is
            // forwarded whole. If parsing throws, parseUsersInChat splits the text into parts and
            // each part is forwarded. sendChatDetails swallows its own exceptions, so this catch
            // is reached only from the cast, the logging or the check.
            case 1025: // message received from the chat client
                try {
                    String serverMessage = (String) msg.obj;
                    Lg.e(BaseActivity.class.getSimpleName(), "success serverMessage= " + serverMessage);
                    new Gson().fromJson(serverMessage, SocketMessage.class);
                    sendChatDetails(serverMessage);
                } catch (Exception e) {
                    String message = (String) msg.obj;
                    ArrayList<String> data = UtilsBuddypass.parseUsersInChat(message);
                    for (String additionalMessage : data) {
                        sendChatDetails(additionalMessage);
                    }
                    Lg.e(BaseActivity.class.getSimpleName(), "error = " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
                break;
            case ERROR_IN_SOCKET:
                Lg.e(ChatService.class.getSimpleName(), "ERROR_IN_SOCKET createTimer");
                // The failed client is dropped and isConnected cleared, so the restarted timer can
                // build a new client.
                stopChatClient();
                createTimer();
                break;
            case SOCKED_CONNECTED:
                // Stopping the timer here ends retries. Setting isConnected keeps any straggling
                // tick from acting.
                stopTimer();
                sendConnectedResponse();
                isConnected=true;
                break;
            case SERVER_VALIDATION_ERROR:
                // createTimer is not called, so this path does not restart the retry loop itself.
                stopChatClient();
                sendIntentServerValidationErrorMessage();
                break;
            default:
                break;
        }
        return true;
    }

    private void sendConnectedResponse() {
        Intent intent = new Intent();
        intent.setAction("get_chat");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * kicked, add_member and delete_member go to sendIntentUser, and the action equals the type.
     * add_message goes to sendIntentMessage. Other types, or a message without data, are ignored.
     * The data is turned back into a string and parsed into a concrete model. Any exception is
     * caught here, so nothing is broadcast for that message.
     */
    public void sendChatDetails(String message) {
        try {
            SocketMessage socketMessage = new Gson().fromJson(message, SocketMessage.class);
            if (socketMessage != null && socketMessage.getData() != null) {
                switch (socketMessage.getType()) {
                    case "kicked":
                        sendIntentUser(socketMessage.getData().toString(), "kicked");
                        break;
                    case "add_member":
                        sendIntentUser(socketMessage.getData().toString(), "add_member");
                        break;
                    case "add_message":
                        sendIntentMessage(socketMessage.getData().toString());
                        break;
                    case "delete_member":
                        sendIntentUser(socketMessage.getData().toString(), "delete_member");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void sendIntentServerValidationErrorMessage() {
        Intent intent = new Intent();
        intent.setAction("server_error");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendIntentMessage(String message) throws Exception {
        Intent intent = new Intent();
        intent.setAction("add_message");

        // PRIVATE parses a ChatMessageSM and CATEGORY parses a chat Message, both stored under
        // "MESSAGE". A null chatServiceType throws, and sendChatDetails swallows it.
        switch (chatServiceType) {
            case PRIVATE:
                ChatMessageSM messageSocket = new Gson().fromJson(message, ChatMessageSM.class);
                intent.putExtra("MESSAGE", messageSocket);
                break;
            case CATEGORY:
                com.ta.buddypass.chat.models.Message messageGroupSocket = new Gson().fromJson(message, com.ta.buddypass.chat.models.Message.class);
                intent.putExtra("MESSAGE", messageGroupSocket);
                break;

        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendIntentUser(String message, String intentName) throws Exception {
        Intent intent = new Intent();
        intent.setAction(intentName);
        // The same pattern as sendIntentMessage, but with member models: ChatMember for PRIVATE
        // and Member for CATEGORY.
        switch (chatServiceType) {
            case PRIVATE:
                ChatMember response = new Gson().fromJson(message, ChatMember.class);
                intent.putExtra("MESSAGE", response);
                break;
            case CATEGORY:
                Member responseMember = new Gson().fromJson(message, Member.class);
                intent.putExtra("MESSAGE", responseMember);
                break;

        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    public static void stopChatService(@NonNull Activity activity) {
        Intent intent = new Intent(activity, ChatService.class);
        intent.setAction(STOP_CHAT);
        // stopService does not deliver this intent to onStartCommand. Shutdown runs through
        // onDestroy.
        activity.stopService(intent);
    }

    public static void startChatService(@NonNull Activity activity, @NonNull String chatId, ChatServiceType chatServiceType) {
        Intent intent = new Intent(activity, ChatService.class);
        intent.setAction(START_CHAT);
        // The id is sent as a string and parsed to an int in onStartCommand.
        intent.putExtra(BUNDLE_CHAT, chatId);
        intent.putExtra(BUNDLE_CHAT_SERVICE_TYPE, chatServiceType);
        activity.startService(intent);
    }

    private boolean hasNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // True only when an active network exists and is connected.
        return networkInfo != null && networkInfo.isConnected();

    }

    public enum ChatServiceType {
        PRIVATE, CATEGORY
    }
}
