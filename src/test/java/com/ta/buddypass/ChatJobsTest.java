/*
 * Robolectric tests that drive the chat screens and the ChatService against the in-process fake
 * server reached as server.store() and through RESTClient. Each test builds its data with REST
 * calls (account, chat, say, post, groupWithPosts) or by editing the store under its lock. It then
 * builds an activity, runs any service that activity asked to start through runChatService, and
 * uses waitFor until the UI or the store reaches the expected state. Services started this way go
 * into a shared list and are destroyed after each test. openSockets reads the server's socket
 * clients by reflection, so tests can wait for a live connection before pushing a message, or
 * close those connections to force a reconnect.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.buddypass.chat.service.ChatService;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.ChatMember;
import com.ta.buddypass.rest.servermodels.ChatMessageSM;
import com.ta.buddypass.rest.servermodels.ChatModel;
import com.ta.buddypass.rest.servermodels.NewCustomCategorySM;
import com.ta.buddypass.rest.servermodels.SignUpUserCategorySM;
import com.ta.buddypass.rest.servermodels.SignUpUserSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.rest.servermodels.UserChatMessageSM;
import com.ta.buddypass.rest.servermodels.UserChatSM;
import com.ta.buddypass.rest.servermodels.UserMembersSM;
import com.ta.buddypass.rest.servermodels.UserNewChatMessageSM;
import com.ta.buddypass.utility.ConstantsBuddypass;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.Store;

/**
 * The tall screen lets many rows be laid out as RecyclerView children at once, which matters
 * because row(), getChildAt and getChildCount only see laid-out children, not every adapter item.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class ChatJobsTest extends AppTest {

    private final List<ServiceController<ChatService>> services = new ArrayList<>();

    @After
    public void stopServices() {
        // Destroying each service after a test stops its connections and work from running on into
        // the next test.
        for (ServiceController<ChatService> s : services) s.destroy();
    }

    /** Runs the chat service the app asked for last, as the system would. */
    private void runChatService() {
        // Robolectric records service starts but never runs them, so this pops the last requested
        // start intent. It fails with a NullPointerException if none was requested.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatService.class.getName(), intent.getComponent().getClassName());
        // The service is created and then started with flags 0 and start id 1, mirroring the
        // onCreate then onStartCommand order the system uses.
        services.add(Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1));
    }

    /**
     * Signs up a new user with a fresh email from newEmail, so repeated names never collide, and
     * returns the server's user id. Every account gets the last name "Tester", which is why
     * displayed names read like "Pal7 Tester".
     */
    private static String account(String name) throws IOException {
        return RESTClient.getInstance().getUserService().signUp(new SignUpUserSM(name, "Tester", "01/15/1990", "male", newEmail(), "secret1", ""))
                .execute().body().getData().getId();
    }

    /**
     * Writes the friendship in both directions straight into the store. The store lock is held
     * because server threads read the same maps. The sets drop duplicates, so befriending twice is
     * harmless. Non-numeric ids throw NumberFormatException.
     */
    static void befriend(String a, String b) {
        synchronized (server.store()) {
            server.store().friends.computeIfAbsent(Integer.valueOf(a), k -> new java.util.LinkedHashSet<>()).add(Integer.valueOf(b));
            server.store().friends.computeIfAbsent(Integer.valueOf(b), k -> new java.util.LinkedHashSet<>()).add(Integer.valueOf(a));
        }
    }

    /** A custom group of the owner that the others joined, each of them having posted "<name> here" in its chat. */
    private static String groupWithPosts(String owner, String... posters) throws IOException {
        // Creates the custom category as the owner and keeps its category id. The owner joins no
        // chat and posts nothing here.
        String group = RESTClient.getInstance().getCustomCategoryService().createCustomCategory(new NewCustomCategorySM(owner, "Hikers", "",
                "", "About hiking", "0", "", "", "0", "Park", "40.0", "-74.0")).execute().body().getData().getCategory_id();
        // For each poster, in order: join the group, fetch the group's chat as that user (taking
        // the first chat in the reply), then post. The posted text uses the poster's id, so id
        // "42" posts "42 here".
        for (String user : posters) {
            RESTClient.getInstance().getCustomCategoryService().joinCategory(new SignUpUserCategorySM(group, user, "0")).execute();
            String chatId = RESTClient.getInstance().getChatRestService().getChatInfoByCategory(new UserCategorySM(group, user)).execute().body().getData().get(0).getId();
            post(user, chatId, user + " here");
        }
        return group;
    }

    /**
     * Sends through the category chat endpoint with type "text". Private chats use say() instead,
     * which calls a different endpoint with type "0".
     */
    private static void post(String userId, String chatId, String text) throws IOException {
        RESTClient.getInstance().getChatRestService().chatCreateMessage(new UserChatMessageSM(userId, chatId, text, null, null, "text")).execute();
    }

    /** The shown row whose text view has this text. */
    private static View row(RecyclerView list, int id, String text) {
        // Only laid-out children are scanned, so a row scrolled out of view yields null. Each
        // child must contain a view with this id.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Rows can hold the view but keep it hidden, so the visibility check limits matches to
            // rows that actually show the text in that role (incoming or outgoing). The first
            // match wins.
            if (view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Clicks a button of the chat dialog fragment now shown. */
    private static void clickInDialog(android.app.Activity activity, int id) {
        // Looks in the framework fragment manager, not the support one, and waits until a
        // DialogFragment is attached before picking the first one found.
        waitFor(() -> activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof android.app.DialogFragment));
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof android.app.DialogFragment).findFirst().get();
        dialog.getDialog().findViewById(id).performClick();
        // Waiting until the dialog is removed means the next step sees the result of the click
        // rather than the dialog still open.
        waitFor(() -> !dialog.isAdded());
    }

    /**
     * Creates a private chat between userId and the others, copying them into a mutable list, and
     * returns the server's chat model.
     */
    private static ChatModel chat(String userId, String... others) throws IOException {
        return RESTClient.getInstance().getChatRestService()
                .createNewPrivateChat(new UserMembersSM(userId, new ArrayList<>(Arrays.asList(others)))).execute().body().getData();
    }

    private static void say(String userId, String chatId, String text) throws IOException {
        RESTClient.getInstance().getChatRestService()
                .createNewPrivateChatMessage(new UserNewChatMessageSM(userId, chatId, text, null, null, "0")).execute();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the app's message dialog shown last. */
    private static String dialogText() {
        // Yields null both when no dialog was shown yet and when the latest dialog lacks the
        // description view. Callers compare with a constant's equals, so null simply reads as not
        // yet.
        TextView text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_description);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Presses the confirm button of the latest dialog, so a dialog must already be shown.
     */
    private static void clickYes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_done_button).performClick();
    }

    @Test
    public void conversationsPageSearchAndLeaveBySwipe() throws IOException {
        List<String> others = new ArrayList<>();
        // 51 partners is one more than the first page of 50, so a second page must be loaded to
        // see all chats.
        for (int i = 0; i < 51; i++) others.add(account("Pal" + i));
        String me = signedInUser("Ann");
        // Each chat gets one message, "hi", which becomes the preview line of its row.
        for (String other : others) say(me, chat(me, other).getId(), "hi");

        ConversationsActivity activity = Robolectric.buildActivity(ConversationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.irv_ConversationsActivity);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // Scrolling far past the end triggers loading the next page, taking the count from 50 to
        // 51.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 51);

        ((EditText) activity.findViewById(R.id.contact_edittext)).setText("Pal7");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The adapter count changes before layout, so the test also waits for the single child
        // view before reading it.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Pal7 Tester", text(row, R.id.user_name_AdapterRowSwipeConversation));
        assertEquals("hi", text(row, R.id.user_location_AdapterRowSwipeConversation));

        // Deleting through the swipe row asks for confirmation. After clickYes the list empties
        // and the server marks this user as having left.
        row.findViewById(R.id.delete_AdapterRowSwipeConversation).performClick();
        clickYes();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        synchronized (server.store()) {
            // others.get(7) is Pal7's id, so this finds the chat that was just left.
            Store.Chat left = server.store().chats.values().stream()
                    .filter(c -> c.members.containsKey(Integer.valueOf(others.get(7)))).findFirst().get();
            assertTrue(left.members.get(Integer.valueOf(me)).left);
        }
    }

    // A chat whose other side left shows my own picture, and a new account has none yet.
    @Test
    public void conversationLeftByTheOtherSideShowsWithoutOwnPicture() throws IOException {
        String pal = account("Pal");
        String me = signedInUser("Ann");
        String chatId = chat(me, pal).getId();
        say(me, chatId, "hi");
        synchronized (server.store()) {
            // Marks the partner's membership as left directly in the store, without any REST call.
            server.store().chats.get(Integer.valueOf(chatId)).members.get(Integer.valueOf(pal)).left = true;
        }

        ConversationsActivity activity = Robolectric.buildActivity(ConversationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.irv_ConversationsActivity);
        // The conversation must still be listed, with its last message, although the other side
        // left.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("hi", text(list.getChildAt(0), R.id.user_location_AdapterRowSwipeConversation));
    }

    @Test
    public void privateChatLoadsHistoryPagesAndSendsOverTheSocket() throws IOException {
        String bob = signedInUser("Bob");
        String me = signedInUser("Ann");
        String chatId = chat(me, bob).getId();
        // Bob writes 25 messages, "old 0" to "old 24", which is 5 more than the first page of 20.
        for (int i = 0; i < 25; i++) say(bob, chatId, "old " + i);

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getChatActivityInstance(RuntimeEnvironment.getApplication(), bob)).setup().get();
        // Opening the chat asks for the ChatService, which is then run by hand.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runChatService();
        RecyclerView list = activity.findViewById(R.id.irrv_ChatActivity);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Position 0 shows the newest message, so the list runs from newest to oldest.
        assertEquals("old 24", text(list.getChildAt(0), R.id.msgTextView));
        // Scrolling far toward the oldest end loads the remaining 5 older messages, taking the
        // count from 20 to 25.
        list.scrollBy(0, -100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        ((EditText) activity.findViewById(R.id.chatEditText)).setText("Hello Bob");
        activity.findViewById(R.id.sendButton_ChatFragment).performClick();
        // The sent message is added to the same list, taking it to 26. It is then brought into
        // view at position 0 as an outgoing row.
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        list.scrollToPosition(0);
        waitFor(() -> "Hello Bob".equals(text(list.getChildAt(0), R.id.ToMsgTextView)));
        synchronized (server.store()) {
            List<Store.Msg> messages = server.store().chats.get(Integer.valueOf(chatId)).messages;
            // The store's last message must be the one sent from the screen, proving it reached
            // the server.
            assertEquals("Hello Bob", messages.get(messages.size() - 1).text);
        }
    }

    @Test
    public void twoQuickSendsGoOutOnceEach() throws IOException {
        String bob = account("Bob");
        String me = signedInUser("Ann");
        ChatModel chat = chat(me, bob);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getChatActivityInstance(RuntimeEnvironment.getApplication(), chat)).setup().get();
        // Waits for the activity's startup requests to be answered before sending.
        waitForReplies();
        for (String text : new String[]{"One", "Two"}) { // the second before the first is answered
            ((EditText) activity.findViewById(R.id.chatEditText)).setText(text);
            activity.findViewById(R.id.sendButton_ChatFragment).performClick();
        }
        waitForReplies();
        synchronized (server.store()) {
            List<Store.Msg> messages = server.store().chats.get(Integer.valueOf(chat.getId())).messages;
            // Exactly two stored messages in send order proves each quick send went out once, none
            // lost and none repeated.
            assertEquals(Arrays.asList("One", "Two"), messages.stream().map(m -> m.text).collect(java.util.stream.Collectors.toList()));
        }
    }

    @Test
    public void avatarOpensItsAuthorAfterANewMessageComesIn() throws IOException {
        String bob = signedInUser("Bob");
        String me = signedInUser("Ann");
        String chatId = chat(me, bob).getId();
        say(bob, chatId, "Hi Ann");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getChatActivityInstance(RuntimeEnvironment.getApplication(), bob)).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runChatService();
        RecyclerView list = activity.findViewById(R.id.irrv_ChatActivity);
        // Waits both for a live socket on this chat and for Bob's message to be shown, so the next
        // message arrives live rather than through the history load.
        waitFor(() -> !openSockets(Integer.parseInt(chatId)).isEmpty() && row(list, R.id.msgTextView, "Hi Ann") != null);
        waitForReplies();

        // Sent through REST as this user, the message comes back over the socket and is added as
        // an outgoing row.
        say(me, chatId, "Hello Bob");
        waitFor(() -> row(list, R.id.ToMsgTextView, "Hello Bob") != null);
        // The row is looked up again after the new message arrived, so this checks that the avatar
        // still opens Bob after the list changed.
        row(list, R.id.msgTextView, "Hi Ann").findViewById(R.id.FromImageView).performClick();
        assertEquals(bob, shadowOf(activity).getNextStartedActivity().getStringExtra("friend_id"));
    }

    @Test
    public void chatServiceConnectsReconnectsAndRebroadcasts() throws Exception {
        String bob = signedInUser("Bob");
        String me = signedInUser("Ann");
        String chatId = chat(me, bob).getId();
        List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        // The receiver listens for the three actions the service broadcasts: chat loaded, new
        // message and member removed.
        for (String action : new String[]{"get_chat", "add_message", "delete_member"}) filter.addAction(action);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);

        // Starts the service directly with START_CHAT, the chat id and the PRIVATE type, without
        // any activity.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatService.class).setAction(ChatService.START_CHAT)
                .putExtra(ChatService.BUNDLE_CHAT, chatId).putExtra(ChatService.BUNDLE_CHAT_SERVICE_TYPE, ChatService.ChatServiceType.PRIVATE);
        services.add(Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1));
        // The first broadcast is the loaded chat. The socket must be open before a message is
        // pushed, or the push would be missed.
        waitFor(() -> received.size() == 1);
        assertEquals("get_chat", received.get(0).getAction());
        waitFor(() -> !openSockets(Integer.parseInt(chatId)).isEmpty());

        say(bob, chatId, "ping");
        waitFor(() -> received.size() == 2);
        // A pushed message arrives as add_message, carrying a ChatMessageSM under the "MESSAGE"
        // extra with the text and its author.
        ChatMessageSM message = received.get(1).getParcelableExtra("MESSAGE");
        assertEquals("ping", message.getText());
        assertEquals(bob, message.getUser().getId());

        // Closing the server side makes the client see a dropped connection. Its reconnect
        // broadcasts get_chat again as the third intent.
        dropSocketClients(Integer.parseInt(chatId));
        waitFor(() -> received.size() > 2);
        assertEquals("get_chat", received.get(2).getAction());
        waitFor(() -> !openSockets(Integer.parseInt(chatId)).isEmpty()); // the new connection has sent its connect

        // When Bob leaves, the last broadcast becomes delete_member, carrying Bob as a ChatMember
        // under "MESSAGE".
        RESTClient.getInstance().getChatRestService().leavePrivateChat(new UserChatSM(bob, chatId)).execute();
        waitFor(() -> received.get(received.size() - 1).getAction().equals("delete_member"));
        assertEquals(bob, ((ChatMember) received.get(received.size() - 1).getParcelableExtra("MESSAGE")).getId());
    }

    @Test
    public void liveMessageKeepsAccentedLettersAndEmoji() throws Exception {
        String bob = signedInUser("Bob");
        String me = signedInUser("Ann");
        String chatId = chat(me, bob).getId();
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("add_message"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChatService.class).setAction(ChatService.START_CHAT)
                .putExtra(ChatService.BUNDLE_CHAT, chatId).putExtra(ChatService.BUNDLE_CHAT_SERVICE_TYPE, ChatService.ChatServiceType.PRIVATE);
        services.add(Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1));
        waitFor(() -> !openSockets(Integer.parseInt(chatId)).isEmpty());

        // The text mixes non-ASCII letters with a character outside the Basic Multilingual Plane,
        // so it checks that the socket and the broadcast carry multi-byte UTF-8 and surrogate
        // pairs unchanged.
        say(bob, chatId, "Grüße aus Köln 😀");
        waitFor(() -> received.size() == 1);
        assertEquals("Grüße aus Köln 😀", ((ChatMessageSM) received.get(0).getParcelableExtra("MESSAGE")).getText());
    }

    @Test
    public void categoryChatShowsMembersAndSends() throws IOException {
        String bob = signedInUser("Bob");
        String me = signedInUser("Ann");
        String nightlife = "13";
        // Fetches, as Bob, the id of the chat for this category so Bob can post into it before the
        // screen opens.
        String chatId = RESTClient.getInstance().getChatRestService().getChatByCategoryAndCountry(new UserCategorySM(nightlife, bob)).execute().body().getData().getChatInfo().getId();
        post(bob, chatId, "Party tonight?");

        FriendsOthersActivity activity = Robolectric.buildActivity(FriendsOthersActivity.class,
                new Intent().putExtra("CATEGORY_CHAT_ID", nightlife).putExtra("CATEGORY_CHAT_IS_LOCAL", "0")).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runChatService();
        RecyclerView list = activity.findViewById(R.id.irr_ChatFragment);
        waitFor(() -> row(list, R.id.msgTextView, "Party tonight?") != null);
        waitForReplies();
        assertEquals("Talk Nightlife", ((TextView) activity.findViewById(R.id.header_buddypas)).getText().toString());
        RecyclerView members = activity.findViewById(R.id.members_RecyclerView);
        // The two members are Bob and the signed-in user.
        assertEquals(2, members.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.chatEditText)).setText("  ");
        activity.findViewById(R.id.sendButton_ChatFragment).performClick();
        assertEquals(activity.getString(R.string.error_empty_message), dialogText());
        // The error dialog is closed before the real send.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) activity.findViewById(R.id.chatEditText)).setText("Count me in");
        activity.findViewById(R.id.sendButton_ChatFragment).performClick();
        waitFor(() -> row(list, R.id.ToMsgTextView, "Count me in") != null);
    }

    @Test
    public void groupMemberMutesAndReportsInGroupChat() throws IOException {
        String owner = account("Olga");
        String bob = account("Bob");
        String dan = account("Dan");
        String me = signedInUser("Carl");
        // The owner is another user, so the signed-in user is a plain member who still gets the
        // mute and report choices.
        String group = groupWithPosts(owner, bob, dan, me);

        CustomCategoryDetailActivity activity = Robolectric.buildActivity(CustomCategoryDetailActivity.class,
                new Intent().putExtra("CATEGORY_CHAT_ID", group).putExtra("isFromHome", true)).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runChatService();
        RecyclerView list = activity.findViewById(R.id.irr_ChatFragment);
        waitFor(() -> row(list, R.id.msgTextView, bob + " here") != null && row(list, R.id.ToMsgTextView, me + " here") != null);
        waitForReplies();

        // The mute button on a message row opens the options dialog. Choosing mute and confirming
        // hides every row of that author.
        row(list, R.id.msgTextView, bob + " here").findViewById(R.id.muteUser).performClick();
        clickInDialog(activity, R.id.muteUser_dialog);
        clickYes();
        waitFor(() -> row(list, R.id.msgTextView, bob + " here") == null);

        row(list, R.id.msgTextView, dan + " here").findViewById(R.id.muteUser).performClick();
        clickInDialog(activity, R.id.report_dialog);
        clickYes();
        // A report ends with this confirmation text, and the store then lists the reporter in the
        // reported user's reportedBy set.
        waitFor(() -> "User has been reported".equals(dialogText()));
        synchronized (server.store()) {
            assertTrue(server.store().users.get(Integer.valueOf(dan)).reportedBy.contains(Integer.valueOf(me)));
        }
    }

    @Test
    public void groupOwnerKicksBlocksAndOpensPrivateChatFromAvatar() throws IOException {
        String bob = account("Bob");
        String dan = account("Dan");
        String carl = account("Carl");
        String me = signedInUser("Olga");
        // Here the signed-in user owns the group, so the options dialog offers kick and block.
        String group = groupWithPosts(me, bob, dan, carl);

        CustomCategoryDetailActivity activity = Robolectric.buildActivity(CustomCategoryDetailActivity.class,
                new Intent().putExtra("CATEGORY_CHAT_ID", group).putExtra("isFromHome", true)).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runChatService();
        RecyclerView list = activity.findViewById(R.id.irr_ChatFragment);
        waitFor(() -> row(list, R.id.msgTextView, bob + " here") != null && row(list, R.id.msgTextView, carl + " here") != null);
        waitForReplies();

        row(list, R.id.msgTextView, bob + " here").findViewById(R.id.muteUser).performClick();
        clickInDialog(activity, R.id.kickout_dialog);
        clickYes();
        // The removal notice uses the display name, first name plus "Tester".
        waitFor(() -> "Bob Tester was removed from the group".equals(dialogText()));
        // Waits for the kick's requests to finish before opening the next dialog.
        waitForReplies();

        row(list, R.id.msgTextView, dan + " here").findViewById(R.id.muteUser).performClick();
        clickInDialog(activity, R.id.block_dialog);
        clickYes();
        // Blocking removes the blocked author's rows from the list.
        waitFor(() -> row(list, R.id.msgTextView, dan + " here") == null);
        synchronized (server.store()) {
            assertTrue(!server.store().categories.get(Integer.valueOf(group)).members.containsKey(Integer.valueOf(bob)));
            assertTrue(server.store().users.get(Integer.valueOf(me)).blocked.contains(Integer.valueOf(dan)));
        }

        // Tapping an avatar opens a dialog whose private chat choice starts ChatActivity with that
        // author as receiver.
        row(list, R.id.msgTextView, carl + " here").findViewById(R.id.FromImageView).performClick();
        clickInDialog(activity, R.id.open_private_chat_dialog);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(carl, next.getStringExtra(ChatActivity.RECEIVER_USER_ID));
    }

    @Test
    public void newGroupConversationAfterAddingPeople() throws IOException {
        String bob = account("Bob");
        String dan = account("Dan");
        String me = signedInUser("Ann");
        befriend(me, bob);
        befriend(me, dan);

        org.robolectric.android.controller.ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getEmptyChatActivityInstance(RuntimeEnvironment.getApplication())).setup();
        ChatActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.chatEditText)).setText("Hello all");
        chat.findViewById(R.id.sendButton_ChatFragment).performClick();
        assertEquals(chat.getString(R.string.alert_add_people), dialogText());
        clickYes();
        // Confirming starts CreateGroupActivity for a result, and its intent is reused to build
        // the picker.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(CreateGroupActivity.class.getName(), pick.getComponent().getClassName());

        // The chat is paused while the picker is in front, matching the lifecycle of a real
        // activity switch.
        controller.pause();
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, pick).setup().get();
        android.widget.ListView friends = create.findViewById(R.id.lv_contacts);
        // Only the two befriended users are listed. populateItems lays out the ListView rows so
        // their checkboxes can be clicked.
        waitFor(() -> friends.getAdapter().getCount() == 2);
        shadowOf(friends).populateItems();
        for (int i = 0; i < 2; i++) friends.getChildAt(i).findViewById(R.id.check).performClick();
        // Clicking this view makes the picker finish, which the test waits for.
        create.findViewById(R.id.tv_selectAll).performClick();
        waitFor(create::isFinishing);

        // The two activities run on separate controllers, so the picker's result is handed to the
        // chat by hand before it resumes.
        shadowOf(chat).receiveResult(pick, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        controller.resume();
        runChatService();
        ((EditText) chat.findViewById(R.id.chatEditText)).setText("Hello all");
        chat.findViewById(R.id.sendButton_ChatFragment).performClick();
        RecyclerView list = chat.findViewById(R.id.irrv_ChatActivity);
        waitFor(() -> row(list, R.id.ToMsgTextView, "Hello all") != null);
        synchronized (server.store()) {
            // Finds the group chat holding all three users. Its first message must be the text
            // sent after the members were picked.
            Store.Chat group = server.store().chats.values().stream().filter(c -> c.kind.equals("group") && c.members.containsKey(Integer.valueOf(me))
                    && c.members.containsKey(Integer.valueOf(bob)) && c.members.containsKey(Integer.valueOf(dan))).findFirst().get();
            assertEquals("Hello all", group.messages.get(0).text);
        }
    }

    @Test
    public void photoInPrivateChatIsUploadedThenSent() throws Exception {
        String bob = account("Bob");
        String me = signedInUser("Ann");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getChatActivityInstance(RuntimeEnvironment.getApplication(), bob)).setup().get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runChatService();
        // The photo is only picked once this flag is set.
        waitFor(() -> com.ta.buddypass.s3.S3Async.checked);

        java.io.File photo = new java.io.File(activity.getCacheDir(), "picked.jpg");
        // Writes a real 64x48 JPEG into the cache so the app can read it through a file Uri.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Calls onActivityResult directly, as if the gallery had returned this photo.
        activity.onActivityResult(ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        RecyclerView list = activity.findViewById(R.id.irrv_ChatActivity);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitFor(() -> list.getChildCount() == 1);
        // The single outgoing row must show its image view.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ToMsgImageView).getVisibility());
        Store.Msg sent;
        synchronized (server.store()) {
            sent = server.store().chats.values().stream().filter(c -> c.members.containsKey(Integer.valueOf(bob)))
                    .findFirst().get().messages.get(0);
        }
        assertEquals("1", sent.type);
        // The stored message has type "1" and refers to an uploaded attachment and thumbnail by
        // their name prefixes.
        assertTrue(sent.attachment.startsWith("img_attachment_") && sent.thumb.startsWith("img_thumb_"));
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.s3Port() + "/buddypassstatic/ChatAttachments/" + sent.attachment).openConnection();
        assertEquals(200, get.getResponseCode());
    }

    /** The server side of the chat's socket connections that are still open. */
    private static List<java.net.Socket> openSockets(int chatId) {
        try {
            // Reads the store's private "socket" field, then that object's "clients" map from chat
            // id to connections, then each connection's own "socket" field.
            java.lang.reflect.Field socketField = Store.class.getDeclaredField("socket");
            socketField.setAccessible(true);
            Object socket = socketField.get(server.store());
            java.lang.reflect.Field clients = socket.getClass().getDeclaredField("clients");
            clients.setAccessible(true);
            List<java.net.Socket> open = new ArrayList<>();
            // Iterates a copy of the set, since server threads may change it meanwhile. A chat
            // with no clients gives an empty list.
            for (Object conn : new ArrayList<>(((java.util.Map<Integer, java.util.Set<?>>) clients.get(socket)).getOrDefault(chatId, java.util.Collections.emptySet()))) {
                java.lang.reflect.Field connSocket = conn.getClass().getDeclaredField("socket");
                connSocket.setAccessible(true);
                java.net.Socket s = (java.net.Socket) connSocket.get(conn);
                if (!s.isClosed()) open.add(s);
            }
            return open;
        } catch (ReflectiveOperationException e) {
            // Wraps reflection failures unchecked so the method can be called inside waitFor
            // lambdas.
            throw new RuntimeException(e);
        }
    }

    /** Closes the server side of the chat's socket connections, as a dropped connection would. */
    private static void dropSocketClients(int chatId) throws Exception {
        // Only connections still open are returned, so each is closed once.
        for (java.net.Socket s : openSockets(chatId)) s.close();
    }
}
