package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;
import com.ta.buddypass.broadcastreceivers.GcmBroadcastReceiver;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.UserFriendSM;
import com.ta.buddypass.services.GcmIntentService;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.s3.S3Async;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

public class PushJobsTest extends AppTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** A GCM push: the broadcast goes to GcmBroadcastReceiver, whose service then handles it. */
    private void deliver(String... keyValues) throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GcmBroadcastReceiver.class);
        for (int i = 0; i < keyValues.length; i += 2) push.putExtra(keyValues[i], keyValues[i + 1]);
        app.sendOrderedBroadcast(push, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, work).create().get();
        Method handle = GcmIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, work);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String dialogText(int id) {
        return SettingsJobsTest.dialogText(id);
    }

    /** Signs Alex up, then me (stored as signed in); Alex asks me to be friends. Returns {me, Alex}. */
    private String[] meWithRequestFromAlex() throws Exception {
        String other = signedInUser("Alex");
        String me = signedInUser("Sam");
        RESTClient.getInstance().getUserService().sendFriendRequest(new UserFriendSM(other, me)).execute();
        return new String[]{me, other};
    }

    // The drawer reads get-req-count into its counters and sets the app icon badge.
    @Test
    public void badgesShowPendingRequests() throws Exception {
        meWithRequestFromAlex();
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView friends = a.findViewById(R.id.textView_addfriend_count);
        waitFor(() -> "1".equals(friends.getText().toString()));
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((x, y) -> y).get();
        assertEquals(1, badge.getIntExtra("badge_count", -1));
    }

    // A push while a screen is open shows its dialog and no system notification;
    // "Yes" on a friend push makes the two friends on the server.
    @Test
    public void pushWhileOpenShowsDialogAndAddsFriend() throws Exception {
        String[] ids = meWithRequestFromAlex();
        String me = ids[0], other = ids[1];
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        deliver("pushType", "createFriend", "message", "Alex wants to be your friend", "friend_id", other, "user_id", other);
        assertEquals("Alex wants to be your friend", dialogText(R.id.alert_dialog_description));
        assertTrue(notifications().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_done_button).performClick();
        waitFor(() -> {
            synchronized (server.store()) {
                return server.store().friends.getOrDefault(Integer.parseInt(me), java.util.Collections.emptySet()).contains(Integer.parseInt(other));
            }
        });
    }

    // While the app is paused each push type posts a notification that opens its screen.
    @Test
    public void pausedPushPostsNotificationOpeningItsScreen() throws Exception {
        signedInUser("Sam");
        Robolectric.buildActivity(PrivacyActivity.class).setup().pause();
        String[][] cases = {
                {"invitation", InvitationLIstActivity.class.getName()},
                {"comment", com.ta.buddypass.announcement.AnnouncementActivity.class.getName()},
                {"category_updated", HomeNavigationActivity.class.getName()},
                {"someone_new", HomeNavigationActivity.class.getName()},
        };
        for (String[] c : cases) {
            deliver("pushType", c[0], "message", "About " + c[0], "category_id", "7");
            Notification n = notifications().stream()
                    .filter(x -> ("About " + c[0]).equals(String.valueOf(x.extras.get(Notification.EXTRA_TEXT)))).findFirst().get();
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(c[1], open.getComponent().getClassName());
        }
        int before = notifications().size();
        deliver("pushType", "changed_user_payed_status_in_category", "message", "Paid", "category_id", "7");
        assertEquals(before, notifications().size());
    }

    // Home opened from a chat notification goes on to that chat; from a group update, to the group.
    @Test
    public void homeFromNotificationRoutesOn() {
        signedInUser("Sam");
        Intent chat = new Intent(app, HomeNavigationActivity.class).putExtra("isFromNotification", true).putExtra("CHAT_ID", 12L);
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class, chat).setup().get();
        Intent next = started(home, ChatActivity.class);
        assertEquals(12L, next.getLongExtra(ChatActivity.CHAT_ID_BUNDLE, -1));
        Intent group = new Intent(app, HomeNavigationActivity.class).putExtra("isFromNotification", true)
                .putExtra("CATEGORY_SETTINGS_ID", "7").putExtra("CATEGORY_CHAT_TYPE", "custom");
        home = Robolectric.buildActivity(HomeNavigationActivity.class, group).setup().get();
        next = started(home, CustomCategoryDetailActivity.class);
        assertEquals("7", next.getStringExtra("CATEGORY_SETTINGS_ID"));
    }

    /** The first activity of that class the screen started (it may start others, e.g. a permission prompt). */
    static Intent started(android.app.Activity from, Class<?> target) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError("not started: " + target.getSimpleName());
    }

    // Home after login takes the GCM stand-in's token and sends it with update_device_token.
    @Test
    public void tokenReachesServerAfterLogin() throws Exception {
        int me = Integer.parseInt(signedInUser("Sam"));
        String token = InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM");
        Robolectric.buildActivity(HomeNavigationActivity.class, new Intent(app, HomeNavigationActivity.class).putExtra("from", "login")).setup();
        waitFor(() -> {
            synchronized (server.store()) {
                return token.equals(server.store().users.get(me).deviceToken);
            }
        });
    }

    // The Application's bucket check finds the replacement's bucket, which opens the upload gate.
    @Test
    public void s3CheckAtStartOpensUploadGate() {
        waitFor(() -> S3Async.checked);
        assertTrue(S3Async.exists);
        assertTrue(S3Async.isInitialized(app));
    }

    // A photo slot of the profile editor offers camera or gallery; once storage access is
    // granted, "use existing photo" opens the gallery picker.
    @Test
    public void photoSlotOpensGallery() {
        signedInUser("Sam");
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class).putExtra("Screen", "Home")).setup().get();
        waitForReplies();
        a.findViewById(R.id.edit_one_option_imageview).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.addphotoPopup_UseExistingphoto_TextView).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        while (!Intent.ACTION_PICK.equals(pick.getAction())) pick = shadowOf(a).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }
}
