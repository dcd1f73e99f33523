/*
 * Robolectric tests that drive the Add friends screen (ContactsActivity) and the screens it leads
 * to, then check the results in the test server's store. Each test creates users through the
 * inherited signedInUser, with the user called Me created last. It seeds friend requests through
 * the app's own REST client, opens the activity, clicks views and waits with waitFor until the UI
 * and the store agree. Helpers read the store's friends and requests maps under its monitor, find
 * the app's message dialogs by their exact text, and find visible list rows by name. A fake
 * contacts provider and a push-message builder feed the contacts and notification paths.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.bean.PushMsg;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.UserFriendSM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FriendsJobsTest extends AppTest {

    /**
     * signedInUser hands back ids as strings while the store keys users by int, so this parses
     * them; a non-numeric id throws NumberFormatException.
     */
    private static int id(String s) {
        return Integer.parseInt(s);
    }

    private static void request(String from, String to) throws Exception {
        // Sends the request synchronously with execute on the calling thread and fails the test
        // unless the server reports success; a null body would throw before the assert.
        assertTrue(RESTClient.getInstance().getUserService().sendFriendRequest(new UserFriendSM(from, to)).execute().body().isResult());
    }

    private static boolean friends(String a, String b) {
        synchronized (server.store()) {
            // The empty default makes a user with no friends read as false instead of throwing;
            // the map is keyed by one user's id and holds the other user's id.
            return server.store().friends.getOrDefault(id(a), new java.util.HashSet<>()).contains(id(b));
        }
    }

    private static boolean requested(String from, String to) {
        synchronized (server.store()) {
            // Requests are stored under the recipient's id as a set of requester ids, so the
            // lookup swaps the arguments: requested(ann, me) looks in requests[me] for ann.
            return server.store().requests.getOrDefault(id(to), new java.util.LinkedHashSet<>()).contains(id(from));
        }
    }

    /** The app's message dialog (DialogUtils) showing this text, or null. */
    private static Dialog dialog(String text) {
        // Only dialogs still showing count, and the description must equal the whole text, so a
        // dismissed dialog with the same text is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.alert_dialog_description);
            if (d.isShowing() && t != null && text.equals(t.getText().toString())) return d;
        }
        return null;
    }

    private static void answer(String text, boolean yes) {
        // Yes clicks the done button and no clicks the cancel button; if no showing dialog has
        // this text, dialog returns null and this throws NullPointerException.
        dialog(text).findViewById(yes ? R.id.alert_dialog_done_button : R.id.alert_dialog_cancel_button).performClick();
    }

    /** The shown row of the list holding a TextView (id nameId) with this text. */
    private static View row(RecyclerView list, int nameId, String name) {
        // Only laid-out children are searched, not the whole adapter, so a row scrolled off screen
        // reads as missing; callers wait for it to appear.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(nameId);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static ContactsActivity openAddFriends() {
        // The count extra is passed as the string "0"; setup takes the activity through create,
        // start and resume so its views exist and its first loads begin.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class).putExtra("count", "0");
        return Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
    }

    @Test
    public void friendRequestsAcceptDeclineAndSuggestionPaging() throws Exception {
        String ann = signedInUser("Ann"), bob = signedInUser("Bob"), cy = signedInUser("Cy");
        // Fifty-five extra users give more suggestions than a page of 50, so the wait below can
        // see more than 50 items and the later scroll has another page to fetch.
        for (int i = 0; i < 55; i++) signedInUser("Extra" + i);
        String me = signedInUser("Me");
        request(ann, me);
        request(bob, me);
        request(cy, me);
        ContactsActivity activity = openAddFriends();
        RecyclerView list = activity.findViewById(R.id.irv_ContactsFragment);
        // Both conditions matter: Bob's row comes from the seeded requests, and a count above 50
        // shows the first suggestion page has loaded too.
        waitFor(() -> row(list, R.id.userName_PendingFriendVH, "Bob Tester") != null && list.getAdapter().getItemCount() > 50);

        // accept: the row's Accept button
        row(list, R.id.userName_PendingFriendVH, "Ann Tester").findViewById(R.id.state_PendingFreindVH).performClick();
        // Accepting must both record the friendship on the server and drop Ann's row from the
        // pending list.
        waitFor(() -> friends(me, ann) && row(list, R.id.userName_PendingFriendVH, "Ann Tester") == null);

        // a requester's profile, opened from the row, offers Add friend, which makes us friends
        row(list, R.id.userName_PendingFriendVH, "Cy Tester").findViewById(R.id.userImage_PendingFriendVH).performClick();
        // Robolectric only records the intent the click started, so the test builds the profile
        // activity from that intent itself.
        FriendProfileActivity profile = Robolectric.buildActivity(FriendProfileActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView action = profile.findViewById(R.id.tv_friend_action_FriendProfileActivity);
        // The label stays empty until the profile data arrives, so the test waits for any text
        // before comparing it.
        waitFor(() -> action.getText().length() > 0);
        assertEquals(profile.getString(R.string.lbl_add_friend), action.getText().toString());
        action.performClick();
        waitFor(() -> friends(me, cy));

        // decline: swipe the row open, tap Decline
        SwipeLayout swipe = row(list, R.id.userName_PendingFriendVH, "Bob Tester").findViewById(R.id.sl_PendingFriendVH);
        swipe.open(SwipeLayout.DragEdge.Right);
        // A negative offset shows the surface slid left, uncovering the Decline action behind it.
        assertTrue(swipe.getSurfaceView().getTranslationX() < 0);
        swipe.findViewById(R.id.decline_PendingFriendVH).performClick();
        // Declining must clear Bob's request on the server and show the confirmation; the next
        // line checks that it did not make them friends.
        waitFor(() -> !requested(bob, me) && dialog("Friend request declined") != null);
        assertFalse(friends(me, bob));

        // paging: the suggestions hold 50, scrolling to the end asks for 100
        int first = list.getAdapter().getItemCount();
        // A scroll far larger than the content reaches the end; the wait passes once the item
        // count grows past the count taken before scrolling.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() > first);
    }

    @Test
    public void searchUserAndSendFriendRequest() {
        String zed = signedInUser("Zedekiah"), me = signedInUser("Me");
        ContactsActivity activity = openAddFriends();
        EditText box = activity.findViewById(R.id.friend_request_fragment_search_edittext);
        View search = activity.findViewById(R.id.search_button_friend_request_fragment);

        // Searching with an empty box must show a prompt instead of searching; answering it
        // dismisses that dialog before the real search.
        search.performClick();
        answer("Please, enter a text for search", true);

        // The query is lower case while the listed name is capitalised.
        box.setText("zedekiah");
        search.performClick();
        RecyclerView list = activity.findViewById(R.id.irv_ContactsFragment);
        waitFor(() -> row(list, R.id.userName_SuggestedFriendVH, "Zedekiah Tester") != null);
        row(list, R.id.userName_SuggestedFriendVH, "Zedekiah Tester").findViewById(R.id.state_SuggestedFriendVH).performClick();
        waitFor(() -> dialog("Your Friend Request to Zedekiah Tester has been sent") != null);
        assertTrue(requested(me, zed));
    }

    /** The device's contacts: one row per e-mail. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and every row has three values, so a query
            // asking for another number of columns makes addRow throw IllegalArgumentException;
            // uri, selection, args and order are ignored, so both rows come back for every query.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Carla Contact", "carla@contacts.example", null});
            c.addRow(new Object[]{"Dan Contact", "dan@contacts.example", null});
            return c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void invitePhoneContactsByEmail() {
        String me = signedInUser("Me");
        // Contacts can be read only once READ_CONTACTS is granted; registering the provider under
        // the contacts authority routes the app's contact queries to Contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal("com.android.contacts", Robolectric.setupContentProvider(Contacts.class));
        ContactsActivity activity = openAddFriends();
        activity.findViewById(R.id.contact_text).performClick();
        ListView contacts = activity.findViewById(R.id.lv_contacts);
        // Both fake rows must be listed before filtering; typing dan then leaves only Dan's row.
        waitFor(() -> contacts.getChildCount() == 2);
        ((EditText) activity.findViewById(R.id.contact_edittext)).setText("dan");
        waitFor(() -> contacts.getChildCount() == 1);
        ((CheckBox) contacts.getChildAt(0).findViewById(R.id.check)).setChecked(true);
        // Done with Dan checked should finish the activity; the toast and the stored invite are
        // checked afterwards.
        activity.findViewById(R.id.tv_done).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.invitation_success), ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            // Each invite is stored as the sender's display name followed by the e-mail address,
            // so exactly one entry shows that Carla, filtered out and unchecked, was not invited.
            List<String[]> sent = server.store().users.get(id(me)).emailInvites;
            assertEquals(1, sent.size());
            assertEquals("Me Tester", sent.get(0)[0]);
            assertEquals("dan@contacts.example", sent.get(0)[1]);
        }
    }

    @Test
    public void inviteFacebookFriends() {
        signedInUser("Me");
        // Clears any current Facebook token before the tap, so the test starts with no Facebook
        // session.
        com.facebook.AccessToken.setCurrentAccessToken(null);
        ContactsActivity activity = openAddFriends();
        activity.findViewById(R.id.friends_fb_tv).performClick();
        waitFor(() -> dialog("Your invitation has successfully sent") != null);
    }

    private static PushMsg push(String type, String friendId, String message) {
        // Fills the three fields these tests vary: the type, the sender's id, and the text that
        // the dialog must show.
        PushMsg msg = new PushMsg();
        msg.setType(type);
        msg.setFriend_id(friendId);
        msg.setMessage(message);
        return msg;
    }

    @Test
    public void answerFriendPushes() throws Exception {
        String ann = signedInUser("Ann"), bob = signedInUser("Bob"), cid = signedInUser("Cid"), me = signedInUser("Me");
        request(ann, me);
        request(bob, me);
        request(cid, me);
        ContactsActivity activity = openAddFriends();

        // createFriend: Yes accepts
        activity.showSlidingNotificationFromTop(push("createFriend", ann, "Ann wants to be your friend"));
        // The push shows a dialog with its message; Yes must make Ann a friend.
        answer("Ann wants to be your friend", true);
        waitFor(() -> friends(me, ann));

        // createFriendchat: No declines
        activity.showSlidingNotificationFromTop(push("createFriendchat", bob, "Bob wants to be your friend"));
        // No on a createFriendchat push must drop Bob's request without making them friends.
        answer("Bob wants to be your friend", false);
        waitFor(() -> !requested(bob, me));
        assertFalse(friends(me, bob));

        // the notification opens Announcement, whose dialog confirms
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class)
                .putExtra("createFriendchat", "createFriendchat").putExtra("isFromNotification", true)
                .putExtra("addFriend_message", "Cid wants to be your friend").putExtra("addFriend_friend_id", cid);
        // The activity is built with the extras a friend notification would carry; it must then
        // show Cid's request dialog, and Yes must make them friends.
        Robolectric.buildActivity(AnnouncementActivity.class, intent).setup();
        waitFor(() -> dialog("Cid wants to be your friend") != null);
        answer("Cid wants to be your friend", true);
        waitFor(() -> friends(me, cid));
    }

    @Test
    public void shareAppOpensChooser() {
        signedInUser("Me");
        ContactsActivity activity = openAddFriends();
        activity.findViewById(R.id.ll_share).performClick();
        // The share view starts a chooser wrapping an ACTION_SEND intent whose text must contain
        // the app's share link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("http://www.share.example"));
    }
}
