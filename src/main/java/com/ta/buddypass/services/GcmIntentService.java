/*
 * Handles GCM pushes handed over by the wakeful broadcast receiver. Each push's extras are turned
 * into a PushMsg, which is posted to a main-thread handler for an in-app sliding banner; the
 * launcher badge is updated, and a system notification may be posted. Control runs onHandleIntent,
 * then sendNotification, which calls getMsgObject, getPendingIntent and initPushNotification in
 * that order. The tap target depends on the push type and on the APP_ON_PAUSE preference. State
 * shared across calls is the static NotificationManager and a notification id counter kept in
 * default SharedPreferences, read and incremented for each posted notification.
 */
package com.ta.buddypass.services;

import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.ChatActivity;
import com.ta.buddypass.ChatFragment;
import com.ta.buddypass.HomeNavigationActivity;
import com.ta.buddypass.InvitationLIstActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.bean.Badges;
import com.ta.buddypass.bean.PushMsg;
import com.ta.buddypass.broadcastreceivers.GcmBroadcastReceiver;
import com.ta.buddypass.newapi.APIParser;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;

public class GcmIntentService extends IntentService {
    public static int NOTIFICATION_ID = 1;
    public static final String TAG = "GCM Demo";
    /**
     * Assigned in sendNotification for every processed push and read through
     * getNotificationManager, so it stays null until the first push reaches that point in this
     * process.
     */
    private static NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    /**
     * onHandleIntent runs on the IntentService worker thread, while this Handler is bound to the
     * thread that builds the service, which is the main thread. Passing the PushMsg in msg.obj
     * moves the banner onto the UI thread; nothing is shown if no BaseActivity instance exists.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (BaseActivity.getInstance() != null)
                BaseActivity.getInstance().showSlidingNotificationFromTop((PushMsg) msg.obj);
        }
    };

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Pushes are processed only while the own user id string is non-empty; otherwise the
        // intent is ignored entirely.
        if (UtilsBuddypass.getOwnUserId().length() > 0) {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you
            // received in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);

            // A push with empty extras or no message type skips notification but still falls
            // through to the wake-lock release below.
            if (!extras.isEmpty() && !TextUtils.isEmpty(messageType)) {
                /*
                 * Filter messages based on message type and ignore any message types
                 * that are not handled here.
                 */
                switch (messageType) {
                    case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR:
                    case GoogleCloudMessaging.MESSAGE_TYPE_DELETED:
                    case GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE:
                        // Send errors, deleted-message notices and regular messages all get a notification.
                        sendNotification(extras);
                        break;
                }
            }
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }

    }

    /**
     * Returns the activity to open on tap, or null to suppress the system notification; the banner
     * from sendNotification is unaffected. When the app is not paused, only "category_chat" gets
     * an intent, by recursing with appOnPause true into its case. Every other type then returns
     * null, so foreground users see only the banner.
     */
    private Intent getPendingIntent(PushMsg push, boolean appOnPause) {
        Intent intent = null;

        if (!appOnPause && "category_chat".equalsIgnoreCase(push.getType())) {
            intent = getPendingIntent(push, true);
        } else if (appOnPause) {
            // A null push type throws here; sendNotification's catch then drops the notification.
            switch (push.getType()) {
                case "invitation":
                    intent = new Intent(this, InvitationLIstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The "RECIEVED" key is spelled as the receiving activity expects it and must
                    // stay that way.
                    intent.putExtra("RECIEVED", true);
                    intent.putExtra("isFromNotification", true);
                    break;
                case "delete_invitation":

                    intent = new Intent(this, InvitationLIstActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("RECIEVED", true);
                    intent.putExtra("isFromNotification", true);
                    break;
                case "comment":

                    intent = new Intent(this, AnnouncementActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFromNotification", true);
                    break;
                case "createFriend":

                    intent = new Intent(this, AnnouncementActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("createFriend", "createFriend");
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("addFriend_message", push.getMessage());
                    intent.putExtra("addFriend_friend_id", push.getFriend_id());
                    break;
                case "createFriendchat":
                    intent = new Intent(this, AnnouncementActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("createFriendchat", "createFriendchat");
                    intent.putExtra("addFriend_message", push.getMessage());
                    intent.putExtra("addFriend_friend_id", push.getFriend_id());
                    break;
                case "chat":
                    String source = "";
                    source += push.getId();
                    // Stays -1 when chat_id is missing or not numeric, because
                    // Long.parseLong(null) also throws NumberFormatException.
                    long chatId = -1;

                    try {
                        chatId = Long.parseLong(push.getChatId());
                    } catch (NumberFormatException e) {
                    }

                    // If the chat for this group is already on screen, break leaves intent null
                    // and no notification is posted.
                    if (ChatActivity.getInstance() != null) {
                        if (ChatActivity.getInstance() != null
                                && ChatActivity.getInstance().isChatIsCurrent(push.getGroupId())) {
                            break;
                        }
                    }

                    // With no ChatActivity instance, home is opened with CHAT_ID; otherwise
                    // ChatActivity builds its own intent from the sender's user id.
                    if (ChatActivity.getInstance() == null) {
                        intent = new Intent(this, HomeNavigationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("CHAT_ID", chatId);
                        intent.putExtra("isFromNotification", true);
                    } else {
                        intent = ChatActivity.getChatActivityInstance(this, push.getId());
                    }

                    break;

                case "category_updated": {

                    intent = new Intent(this, HomeNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("CATEGORY_SETTINGS_ID", push.getCategoryId());
                    intent.putExtra("CATEGORY_CHAT_IS_LOCAL", push.getIsLocal());
                    intent.putExtra("CATEGORY_CHAT_TYPE", ConstantsBuddypass.CategoryType.custom.getName());

                    break;
                }
                // Suppressed only when all three hold: the stored current category chat equals
                // this category, a ChatFragment instance exists, and it is connected. For example,
                // the same category with a disconnected fragment still gets a notification.
                case "category_chat":
                    // No notification while this category chat is open and connected.
                    if (Storage.getInstance().getCurrentCategoryChat().equals(push.getCategoryId())
                            && (ChatFragment.getInstance() == null || ChatFragment.getInstance().isConnected())
                            && ChatFragment.getInstance() != null) {
                        break;
                    }

                    intent = new Intent(this, HomeNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("CATEGORY_CHAT_ID", push.getCategoryId());
                    intent.putExtra("CATEGORY_CHAT_IS_LOCAL", push.getIsLocal());
                    intent.putExtra("CATEGORY_CHAT_TYPE", push.getCategoryType());
                    break;

                // Any other push type opens the home screen.
                default:
                    intent = new Intent(this, HomeNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFromNotification", true);
                    break;
                // Leaves intent null, so this type never gets a system notification.
                case "changed_user_payed_status_in_category":
                    break;
                // All of these status and membership changes open the category settings screen for
                // a custom category.
                case "become_regular_user_in_category":
                case "someone_change_his_submit_status_in_category":
                case "admin_change_someones_submit_status_in_category":
                case "changed_your_submit_status_in_category":
                case "changed_your_submit_status_in_category_by_admin":
                case "become_admin_in_category":
                case "new_user_in_custom_category": {
                    intent = new Intent(this, HomeNavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("CATEGORY_SETTINGS_ID", push.getCategoryId());
                    intent.putExtra("CATEGORY_CHAT_IS_LOCAL", push.getIsLocal());
                    intent.putExtra("CATEGORY_CHAT_TYPE", ConstantsBuddypass.CategoryType.custom.getName());
                    break;
                }
            }
        }

        return intent;
    }

    /**
     * Order matters: parse, send the banner, set the badge, then decide on the system
     * notification. Any exception is printed and swallowed, so a malformed push can still have
     * produced the banner.
     */
    private void sendNotification(Bundle extras) {
        try {

            PushMsg push = getMsgObject(extras);

            if (handler != null) {
                Message message = new Message();
                message.obj = push;
                handler.sendMessage(message);
            }

            // The badge is set only when a "badges" extra was parsed into a Badges model.
            if (push.getBadgeModel() != null)
                BadgeUtils.setBadge(this, push.getBadgeModel().getBadge());
            // "1" means the app is paused; a missing value defaults to "0", which is treated as in
            // foreground.
            String appOnPause = PreferenceManager.getDefaultSharedPreferences(BuddyPassApplication.getContext()).getString("APP_ON_PAUSE", "0");
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);


            // For example, with APP_ON_PAUSE "1" an "invitation" push opens
            // InvitationLIstActivity; with "0" it returns null and nothing is posted.
            Intent intent = getPendingIntent(push, "1".equals(appOnPause));

            if (intent != null) {
                initPushNotification(push.getMessage(), intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPushNotification(String message, Intent intent) {

        // A null or empty message posts nothing, even when an intent was built.
        if (TextUtils.isEmpty(message)) return;

        // notification_text is empty, so the title is just the app name and the content text
        // equals the message.
        String notification_text = "";
        String notification_text2 = message;

        String full_notification_text = notification_text + notification_text2;
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        // KitKat and older use the launcher icon with color 0; newer versions use the white push
        // icon tinted saffron.
        int smallIconRes = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? R.mipmap.ic_launcher : R.drawable.push_icon_white;
        int smallIconColor = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? 0 : ContextCompat.getColor(this, R.color.saffron);
        String notificationTitle = getString(R.string.app_name) + notification_text;
        mBuilder.setSmallIcon(smallIconRes).setColor(smallIconColor)
                .setContentTitle(notificationTitle)
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notification_text2))
                .setContentText(full_notification_text);
        // Priority and category are set only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        if (intent != null) {

            // The request code comes from the current time cast to int, so successive
            // notifications usually get distinct PendingIntents. With a shared request code,
            // FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's intent.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    this, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
        }


        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The counter starts at 0. Each post uses the stored value as its id under the app-name
        // tag and then stores id + 1, so notifications stack instead of replacing each other. The
        // long is cast to int for notify.
        long id = sPrefs.getLong(getString(R.string.PREF_NOTIFICATION_ID), 0);
        Notification notification = mBuilder.build();

        // The default vibration and sound are added on top of the explicit sound. The LED blinks
        // green, 300 ms on and 1000 ms off.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        String tag = UtilsBuddypass.getAppName(this);
        mNotificationManager.notify(tag, (int) id, notification);

        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the next push on this worker thread reads the incremented id.
        id++;
        SharedPreferences mPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putLong(getResources().getString(R.string.PREF_NOTIFICATION_ID), id);
        ed.apply();

    }

    /**
     * Maps GCM extras keys onto a PushMsg; the "annoucement" key is spelled as in the payload.
     * Chat-only fields are read only when pushType is "chat". A missing pushType makes trim()
     * throw. The catch then returns the object with the fields set so far, and without category,
     * options and badges.
     */
    private PushMsg getMsgObject(Bundle extras) {
        PushMsg message = new PushMsg();
        if (extras != null) {

            try {
                message.setBadge(extras.getString("badge"));

                message.setId(extras.getString("user_id"));
                message.setType(extras.getString("pushType"));
                message.setFriend_id(extras.getString("friend_id"));
                if (extras.getString("title") != null) {
                    message.setTitle(extras.getString("title"));
                }
                if (extras.getString("message") != null) {
                    message.setMessage(extras.getString("message"));
                }
                if (extras.getString("invitation") != null) {
                    message.setInvitation(extras.getString("invitation"));
                }
                if (extras.getString("annoucement") != null) {
                    message.setAnnouncement(extras.getString("annoucement"));
                }

                if (message.getType().trim()
                        .equalsIgnoreCase("chat")) {
                    message.setIsGroup(extras.getString("is_group"));
                    message.setCount(extras.getString("messageCount"));
                    message.setText(extras.getString("text"));
                    message.setChatId(extras.getString("chat_id"));
                    message.setUnreadMessagesCount(extras.getString("unread_messages_count"));
                    message.setUnreadChatsCount(extras.getString("unread_chats_count"));
                }

                if (extras.getString("category_id") != null) {
                    message.setCategoryId(extras.getString("category_id"));
                }

                if (extras.getString("category_chat_type") != null) {

                    message.setCategoryType(extras.getString("category_chat_type"));
                }

                if (extras.getString("is_local") != null) {
                    message.setIsLocal(extras.getString("is_local"));
                }

                if (extras.getString("options") != null) {
                    // The raw "options" value goes through String.valueOf before being parsed as
                    // an Event.
                    Event event = APIParser.getInstanse().parseEvent(String.valueOf(extras.get("options")));
                    message.setEvent(event);
                }

                // Uses get rather than getString, so a non-String value is also converted with
                // String.valueOf and parsed.
                if (extras.get("badges") != null) {

                    Badges badges = APIParser.getInstanse().parseBadges(String.valueOf(extras.get("badges")));
                    message.setBadgeModel(badges);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Shows a non-cancelable info dialog titled with the app name, with a single OK button that
     * dismisses it. The context must be able to host a window, such as an Activity, for show() to
     * succeed.
     */
    void showMessageForeground(Context context, String message) {
        String title = context.getResources().getString(R.string.app_name);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * Returns null until sendNotification has run at least once in this process.
     */
    public static NotificationManager getNotificationManager() {
        return mNotificationManager;
    }
}
