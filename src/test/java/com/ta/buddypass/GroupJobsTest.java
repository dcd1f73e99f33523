/*
 * Robolectric tests of the group features: the Home grid of groups, browsing and joining, the
 * group detail screen for members and owners, and creating a group with a photo upload. Most
 * groups are made through the app's REST client by group, and users join through join. Each test
 * then opens the activity under test, acts on its views, and waits until both the screen and the
 * test server's store show the result. Store reads go through stored or the store's maps and
 * always hold the store's monitor. Dialog helpers pick the latest showing app message or a dialog
 * fragment by tag or by class, and hostLocation puts the device at the point where groups are
 * created.
 */
package com.ta.buddypass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.NewCustomCategorySM;
import com.ta.buddypass.rest.servermodels.UserLocationSM;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import java.util.List;
import replacement.Store;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GroupJobsTest extends AppTest {

    /** Creates a custom group owned by the user through the app's own route. */
    static CategoryBean group(String ownerId, String name, String date, String cost) throws Exception {
        // Creates the group synchronously and returns the server's copy; the location 40.0, -74.0
        // is the point hostLocation gives the device, so distances read 0.0 mi. Tests pass "0" as
        // the date for groups with no meeting and NEXT_WEEK for dated ones, and the cost as a
        // dollar amount or empty.
        return RESTClient.getInstance().getCustomCategoryService().createCustomCategory(new NewCustomCategorySM(ownerId, name, "g.jpg",
                "", "About " + name, "0", cost, "", date, "Park", "40.0", "-74.0")).execute().body().getData();
    }

    static void hostLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted first; both GPS and network providers are enabled with
        // the same last-known location, so either provider the app asks gives 40.0, -74.0.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(p);
            l.setLatitude(40.0);
            l.setLongitude(-74.0);
            shadowOf(lm).setProviderEnabled(p, true);
            shadowOf(lm).setLastKnownLocation(p, l);
        }
    }

    static String text(RecyclerView rv, int pos, int id) {
        // Throws NullPointerException when the position has no laid-out holder, so callers first
        // wait for findViewHolderForAdapterPosition to be non-null.
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeGridShowsMyGroups() throws Exception {
        String me = signedInUser("Ann");
        group(me, "Hikers", "0", "");
        group(me, "Readers", "0", "");
        hostLocation();
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.rv_category);
        // Two groups give three tiles: position 0 holds another tile, the one
        // friendsTabOfFirstTile opens, so Hikers is at 1 and Readers at 2.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Hikers", text(rv, 1, R.id.tv_category_name));
        // The group and the device share coordinates, which gives zero distance.
        assertEquals("0.0 mi away", text(rv, 1, R.id.tv_category_distance));
        // Measured from where the phone is, not from the position the server last stored (here set elsewhere)
        RESTClient.getInstance().getUserService().changeUserLocation(new UserLocationSM(me, "Elsewhere", "", "0.0", "0.0", "")).execute();
        home.findViewById(R.id.tv_personalize).performClick();
        // Returning a result with code 0 and no data brings the test back to Home; waitForReplies
        // lets any pending reload finish before the distance is read again.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), 0, null);
        waitForReplies();
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("0.0 mi away", text(rv, 1, R.id.tv_category_distance));
    }

    /** The latest shown app message dialog (DialogUtils), or null. */
    static Dialog message() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searches newest first, so when dialogs stack, as in confirm-then-result flows, the
        // latest one still showing is returned; dialogs without the description view are skipped.
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).isShowing() && all.get(i).findViewById(R.id.alert_dialog_description) != null) return all.get(i);
        return null;
    }

    static String messageText() {
        Dialog d = message();
        return d == null ? null : ((TextView) d.findViewById(R.id.alert_dialog_description)).getText().toString();
    }

    static void messageOk() {
        // Throws NullPointerException if no message dialog is showing, which fails the test at the
        // step that expected one.
        message().findViewById(R.id.alert_dialog_done_button).performClick();
    }

    static void touch(View v, int action, float x, float y, long down) {
        // Every event in one gesture carries the ACTION_DOWN time as its downTime; the event is
        // recycled after dispatch so it returns to MotionEvent's pool.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggingATileSavesTheNewOrder() throws Exception {
        String me = signedInUser("Ann");
        // Category ids come back as strings, while the store's home order lists them as ints.
        int a = Integer.parseInt(group(me, "Hikers", "0", "").getCategory_id());
        int b = Integer.parseInt(group(me, "Readers", "0", "").getCategory_id());
        hostLocation();
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.rv_category);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        waitForReplies();
        View from = rv.findViewHolderForAdapterPosition(1).itemView, to = rv.findViewHolderForAdapterPosition(2).itemView;
        // The press starts at the centre of the Hikers tile, in RecyclerView coordinates.
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(rv, MotionEvent.ACTION_DOWN, x, y, down);
        // Holding the pointer still for a second passes the long-press timeout before any move is
        // sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // The target is 1.3 times the gap between the two tiles' left edges, so it overshoots the
        // Readers tile; for tiles with left edges 0 and 300, the finger ends 390 px right of where
        // it started.
        float tx = x + (to.getLeft() - from.getLeft()) * 1.3f;
        for (int i = 1; i <= 10; i++) {
            // Ten steps, each followed by a 20 ms idle, give a gradual drag instead of a jump.
            touch(rv, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y, down);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        touch(rv, MotionEvent.ACTION_UP, tx, y, down);
        // The new order is saved to the server; Readers' id at index 0 shows the save has arrived.
        waitFor(() -> { synchronized (server.store()) { return server.store().homes.get(Integer.parseInt(me)).indexOf(b) == 0; } });
        synchronized (server.store()) {
            // The home list holds only the two custom groups, not the tile at position 0, so it
            // reads [Readers, Hikers] and Hikers now shows at position 2.
            assertEquals(List.of(b, a), server.store().homes.get(Integer.parseInt(me)));
        }
        assertEquals("Hikers", text(rv, 2, R.id.tv_category_name));
    }

    @Test
    public void browseSearchAndJoinAGroup() throws Exception {
        String owner = signedInUser("Olga");
        group(owner, "Chess club", "0", "");
        String me = signedInUser("Ann");
        CustomCategoryActivity browse = Robolectric.buildActivity(CustomCategoryActivity.class,
                new Intent().putExtra("from", "isFromHome")).setup().get();
        RecyclerView rv = browse.findViewById(R.id.irv_CustomCategoryActivity);
        EditText search = browse.findViewById(R.id.et_search_CustomCategoryActivity);
        // Letting the unfiltered page load first keeps it from being mistaken for the search
        // result.
        waitFor(() -> rv.getAdapter().getItemCount() > 0); // the first page, before searching
        search.setText("Chess club");
        // The search is run from the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Chess club", text(rv, 0, R.id.tv_custom_category_name));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_join_button).performClick();
        waitFor(() -> message() != null);
        assertEquals("You joined Chess club", messageText());
        synchronized (server.store()) {
            // reduce keeps the last match the values stream yields, so if several categories share
            // the name, only that last one is checked.
            Store.Category c = server.store().categories.values().stream().filter(x -> x.name.equals("Chess club")).reduce((p, q) -> q).get();
            assertTrue(c.members.containsKey(Integer.parseInt(me)));
        }
        waitForReplies(); // the list again, now as a member
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the joined group starts the detail activity; as a member, Ann should see the tab
        // host, the chat tab and an enabled members tab.
        CustomCategoryDetailActivity a = Robolectric.buildActivity(CustomCategoryDetailActivity.class, shadowOf(browse).getNextStartedActivity()).setup().get();
        waitFor(() -> a.findViewById(R.id.ll_tab_host).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_tab).getVisibility());
        assertTrue(a.findViewById(R.id.member_tab).isEnabled());
    }

    // Opens the first Home tile, waits for its chat and switches to its Friends tab.
    private static FriendsOthersActivity friendsTabOfFirstTile() {
        hostLocation();
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rv_category);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Tile 0 opens FriendsOthersActivity, which is built from the recorded intent; chat is its
        // first fragment, and the Friends tab is chosen only after pending replies settle.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        FriendsOthersActivity screen = Robolectric.buildActivity(FriendsOthersActivity.class, next).setup().get();
        waitFor(() -> screen.getFragmentManager().findFragmentById(R.id.main_content) instanceof ChatFragment);
        waitForReplies();
        screen.findViewById(R.id.friend_tab).performClick();
        waitFor(() -> screen.findViewById(R.id.rv_FriendFragmentTab) != null);
        return screen;
    }

    @Test
    public void systemTileShowsFriendsInItAndItsChat() throws Exception {
        String friend = signedInUser("Fred");
        String me = signedInUser("Ann");
        // ChatJobsTest.befriend makes Ann and Fred friends before the screen opens, so the friends
        // tab should list only Fred.
        ChatJobsTest.befriend(me, friend);
        RecyclerView rv = friendsTabOfFirstTile().findViewById(R.id.rv_FriendFragmentTab);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertTrue(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_name_AdapterRowOtherFriend)).getText().toString().startsWith("Fred"));
    }

    @Test
    public void chatFromAFilteredFriendRowOpensThatFriend() throws Exception {
        String fred = signedInUser("Fred");
        String gus = signedInUser("Gus");
        String me = signedInUser("Ann");
        ChatJobsTest.befriend(me, fred);
        ChatJobsTest.befriend(me, gus);
        FriendsOthersActivity screen = friendsTabOfFirstTile();
        RecyclerView rv = screen.findViewById(R.id.rv_FriendFragmentTab);
        // The order of the two friends is not fixed here, so the test reads which name comes first
        // and filters to the other.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(0) != null);
        // filter to the friend shown second, then tap chat on the one row left
        boolean fredFirst = text(rv, 0, R.id.user_name_AdapterRowOtherFriend).startsWith("Fred");
        ((EditText) screen.findViewById(R.id.search_edittext)).setText(fredFirst ? "Gus" : "Fred");
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // The row left after filtering sits at position 0; the chat intent must carry that row's
        // friend, not the friend who was first in the unfiltered list.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_AdapterRowOtherFriend).performClick();
        assertEquals(fredFirst ? gus : fred, shadowOf(screen).getNextStartedActivity().getStringExtra(ChatActivity.RECEIVER_USER_ID));
    }

    /**
     * Set once from the host clock when the class loads: now plus 604,800,000 ms (seven days), so
     * groups using it have a future meeting.
     */
    static final long NEXT_WEEK = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;

    static void join(String userId, CategoryBean g) throws Exception {
        // Joins synchronously; the response is not checked.
        RESTClient.getInstance().getCustomCategoryService().joinCategory(
                new com.ta.buddypass.rest.servermodels.SignUpUserCategorySM(g.getCategory_id(), userId, "0")).execute();
    }

    static Store.Category stored(CategoryBean g) {
        // Returns null for an unknown id; callers read the result while holding the store's
        // monitor.
        return server.store().categories.get(Integer.parseInt(g.getCategory_id()));
    }

    /** Opens the group as Home (fromHome) or the group list does. */
    static CustomCategoryDetailActivity open(CategoryBean g, boolean fromHome) {
        Intent i = new Intent().putExtra("CATEGORY", g);
        // isFromHome is added only for the Home route; the group-list route sends just the
        // CATEGORY extra.
        if (fromHome) i.putExtra("isFromHome", true);
        CustomCategoryDetailActivity a = Robolectric.buildActivity(CustomCategoryDetailActivity.class, i).setup().get();
        // The screen counts as ready once the tab host is visible and a fragment fills
        // main_content.
        waitFor(() -> a.findViewById(R.id.ll_tab_host).getVisibility() == View.VISIBLE && a.getFragmentManager().findFragmentById(R.id.main_content) != null);
        return a;
    }

    static String label(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void memberOpensGroupWhichIsMarkedCheckedAndSwitchesItsNotifications() throws Exception {
        String owner = signedInUser("Olga");
        CategoryBean g = group(owner, "Runners", String.valueOf(NEXT_WEEK), "");
        String me = signedInUser("Ann");
        join(me, g);
        CustomCategoryDetailActivity a = open(g, true);
        assertEquals("Runners", label(a, R.id.header_buddypas));
        // Two members: the owner and Ann.
        assertEquals("Members (2)", label(a, R.id.member_tab));
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_tab).getVisibility());
        // Opening the group must mark it as checked for Ann, which the store records as unchecked
        // "0".
        waitFor(() -> { synchronized (server.store()) { return "0".equals(stored(g).members.get(Integer.parseInt(me)).unchecked); } });
        android.widget.CheckBox box = a.findViewById(R.id.cb_notification_status);
        // Notifications start on; one tap turns them off, changes the label, and sets the stored
        // notify to "0".
        assertTrue(box.isChecked());
        box.performClick();
        waitFor(() -> label(a, R.id.tv_group_notification_status).equals("Notifications off"));
        synchronized (server.store()) {
            assertEquals("0", stored(g).members.get(Integer.parseInt(me)).notify);
        }
    }

    @Test
    public void memberRsvpsYesSeesGoingDialogThenChangesToNo() throws Exception {
        String owner = signedInUser("Olga");
        CategoryBean g = group(owner, "Runners", String.valueOf(NEXT_WEEK), "");
        String me = signedInUser("Ann");
        join(me, g);
        CustomCategoryDetailActivity a = open(g, true);
        // Waits for the RSVP prompt and then for pending replies before tapping Yes.
        waitFor(() -> label(a, R.id.tv_user_going_title).equals("Are you going?"));
        waitForReplies();
        a.findViewById(R.id.iv_user_going_yes).performClick();
        // Yes adds the going dialog under its tag, shows the group title in it, and changes the
        // header to You are going.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("user_is_going_dialog") != null);
        UserIsGoingDialog going = (UserIsGoingDialog) a.getFragmentManager().findFragmentByTag("user_is_going_dialog");
        assertEquals("Runners", ((TextView) going.getDialog().findViewById(R.id.tv_group_title)).getText().toString());
        assertEquals("You are going", label(a, R.id.tv_user_going_title));
        going.getDialog().findViewById(R.id.iv_close_dialog).performClick();
        // After the dialog closes, changing state flips the answer to Can't make it.
        a.findViewById(R.id.tv_user_going_change_state).performClick();
        waitFor(() -> label(a, R.id.tv_user_going_title).equals("Can't make it"));
        synchronized (server.store()) {
            // The store keeps this answer as submit 2; in the owner test, a Yes is stored as 1.
            assertEquals(2, stored(g).members.get(Integer.parseInt(me)).submit);
        }
    }

    @Test
    public void nonMemberJoinsMemberLeavesAndReports() throws Exception {
        String owner = signedInUser("Olga");
        CategoryBean g = group(owner, "Runners", "0", "");
        String me = signedInUser("Ann");
        // Opened as from the group list, the screen shows a non-member the Join button.
        CustomCategoryDetailActivity a = open(g, false);
        a.findViewById(R.id.fragment_custom_groups_join_button).performClick();
        waitFor(() -> message() != null);
        assertEquals("You joined Runners", messageText());
        // Dismissing the joined message finishes the screen.
        messageOk();
        assertTrue(a.isFinishing());
        // Reopened as from Home, the screen offers the member Leave; its confirmation is accepted,
        // and the screen closes.
        CustomCategoryDetailActivity b = open(g, true);
        b.findViewById(R.id.fragment_custom_groups_leave_button).performClick();
        messageOk();
        waitFor(b::isFinishing);
        CustomCategoryDetailActivity c = open(g, false);
        // The report flag also asks for confirmation; afterwards Ann is no longer a member and
        // appears in the group's reports.
        c.findViewById(R.id.tv_custom_category_details_abouse_flag).performClick();
        messageOk();
        waitFor(c::isFinishing);
        synchronized (server.store()) {
            assertFalse(stored(g).members.containsKey(Integer.parseInt(me)));
            assertTrue(stored(g).reports.contains(Integer.parseInt(me)));
        }
    }

    @Test
    public void ownerDeletesGroup() throws Exception {
        String me = signedInUser("Olga");
        CategoryBean g = group(me, "Runners", "0", "");
        CustomCategoryDetailActivity a = open(g, true);
        View delete = a.findViewById(R.id.tv_header_right_icon);
        // The owner sees the delete icon.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The first OK confirms the delete; the second dismisses the Group deleted message, after
        // which the screen is finishing.
        messageOk();
        waitFor(() -> "Group deleted".equals(messageText()));
        messageOk();
        assertTrue(a.isFinishing());
        synchronized (server.store()) {
            assertTrue(stored(g).deleted);
        }
    }

    @Test
    public void ownerEditsGroupAndMakesItPrivate() throws Exception {
        String me = signedInUser("Olga");
        CategoryBean g = group(me, "Runners", String.valueOf(NEXT_WEEK), "");
        CustomCategoryDetailActivity a = open(g, true);
        // For the owner, the settings tab reads Manage group.
        assertEquals("Manage group", label(a, R.id.setting_tab));
        ((EditText) a.findViewById(R.id.fragment_custom_category_create_title_text)).setText("Trail runners");
        a.findViewById(R.id.fragment_custom_category_update_button).performClick();
        waitFor(() -> "Group updated".equals(messageText()));
        messageOk();
        assertEquals("Trail runners", label(a, R.id.header_buddypas));
        // Tapping cb_status makes the group private, which the store records as isClosed "1".
        a.findViewById(R.id.cb_status).performClick();
        waitFor(() -> { synchronized (server.store()) { return "1".equals(stored(g).isClosed); } });
        synchronized (server.store()) {
            assertEquals("Trail runners", stored(g).name);
        }
    }

    @Test
    public void ownerUpdatesGroupWithNoMeetingSet() throws Exception {
        String me = signedInUser("Olga");
        CategoryBean g = group(me, "Readers", "0", "");
        CustomCategoryDetailActivity a = open(g, true);
        ((EditText) a.findViewById(R.id.fragment_custom_category_create_title_text)).setText("Book club");
        a.findViewById(R.id.fragment_custom_category_update_button).performClick();
        // Waits for all replies and then reads the message directly, showing that an update
        // succeeds for a group with no meeting date.
        waitForReplies();
        assertEquals("Group updated", messageText());
        synchronized (server.store()) {
            assertEquals("Book club", stored(g).name);
        }
    }

    static android.app.Dialog dialogOf(android.app.Activity a, String tag) {
        // Throws if no fragment has the tag or if the fragment is not a DialogFragment.
        return ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Opens the members tab of the group as its owner; row 1 is the other member. */
    static RecyclerView members(CustomCategoryDetailActivity a) {
        a.findViewById(R.id.member_tab).performClick();
        waitFor(() -> a.findViewById(R.id.rv_OthersFragmentTab) != null);
        RecyclerView rv = a.findViewById(R.id.rv_OthersFragmentTab);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        // The hint may or may not appear, so it is dismissed only when present.
        if (message() != null) messageOk(); // the one-time swipe hint
        return rv;
    }

    @Test
    public void ownerSetsGoingAndPaymentMarksAndResetsPayments() throws Exception {
        String ben = signedInUser("Ben");
        String me = signedInUser("Olga");
        // A cost of 10 makes the paid counter a dollar sum: one paying member gives $10.
        CategoryBean g = group(me, "Runners", String.valueOf(NEXT_WEEK), "10");
        join(ben, g);
        CustomCategoryDetailActivity a = open(g, true);
        RecyclerView rv = members(a);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.fl_user_going_status).performClick();
        waitFor(() -> a.getFragmentManager().findFragmentByTag("status_diaolg") != null);
        dialogOf(a, "status_diaolg").findViewById(R.id.tv_status_yes).performClick();
        // After Yes, the attending count reads 2.
        waitFor(() -> label(a, R.id.tv_attending_count).equals("2"));
        // the status stays on the row when the list is shown again after a search
        ((EditText) a.findViewById(R.id.search_edittext)).setText("Ben");
        // Searching and then clearing rebuilds the list; the going icon on Ben's row must survive
        // that rebuild.
        a.findViewById(R.id.search_button).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        a.findViewById(R.id.iv_cross_search).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_user_going_status).getVisibility());
        row.findViewById(R.id.fl_paid_status).performClick();
        // Payment needs confirmation; afterwards the counter reads 1 member paid: $10, one member
        // times the cost of 10.
        messageOk(); // mark this member as paid?
        waitFor(() -> label(a, R.id.tv_members_paid_counter_title).equals("1 member paid: $10"));
        synchronized (server.store()) {
            // submit 1 is Ben's Yes, and payed 1 is the payment.
            assertEquals(1, stored(g).members.get(Integer.parseInt(ben)).submit);
            assertEquals(1, stored(g).members.get(Integer.parseInt(ben)).payed);
        }
        // After confirmation, the reset clears Ben's payment to 0 and sets the counter to $0.
        a.findViewById(R.id.tv_reset_payments).performClick();
        messageOk();
        waitFor(() -> label(a, R.id.tv_members_paid_counter_title).equals("0 members paid: $0"));
        synchronized (server.store()) {
            assertEquals(0, stored(g).members.get(Integer.parseInt(ben)).payed);
        }
    }

    @Test
    public void ownerSearchesPromotesAndKicksMembers() throws Exception {
        String ben = signedInUser("Ben");
        String me = signedInUser("Olga");
        CategoryBean g = group(me, "Runners", "0", "");
        join(ben, g);
        CustomCategoryDetailActivity a = open(g, true);
        RecyclerView rv = members(a);
        // Ben's row swipes open, my own row does not
        SwipeLayout his = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sl_AdapterRowOtherFriend);
        // A member's row swipes open, but the owner's own row at position 0 stays closed with
        // translation 0.
        his.open(SwipeLayout.DragEdge.Right);
        assertTrue(his.getSurfaceView().getTranslationX() < 0);
        assertEquals("Olga Tester", text(rv, 0, R.id.user_name_AdapterRowOtherFriend));
        SwipeLayout mine = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sl_AdapterRowOtherFriend);
        mine.open(SwipeLayout.DragEdge.Right);
        assertEquals(0, mine.getSurfaceView().getTranslationX(), 0);
        ((EditText) a.findViewById(R.id.search_edittext)).setText("Ben");
        a.findViewById(R.id.search_button).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ben Tester", text(rv, 0, R.id.user_name_AdapterRowOtherFriend));
        // Tapping the single filtered row opens the member dialog for Ben.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentView_AdapterRowOtherFriend).performClick();
        waitFor(() -> a.getFragmentManager().findFragmentByTag("member_dialog") != null);
        dialogOf(a, "member_dialog").findViewById(R.id.tv_promote).performClick();
        // The promotion is confirmed; the store must then mark Ben as admin, and the list returns
        // to both rows.
        messageOk();
        waitFor(() -> { synchronized (server.store()) { return stored(g).members.get(Integer.parseInt(ben)).admin; } });
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null); // the full list again
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parentView_AdapterRowOtherFriend).performClick();
        // Checks isShowing too, not only that a fragment holds the tag.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("member_dialog") != null && dialogOf(a, "member_dialog").isShowing());
        dialogOf(a, "member_dialog").findViewById(R.id.kick_out).performClick();
        // The kick is confirmed, and Ben's entry must leave the members map.
        messageOk();
        waitFor(() -> { synchronized (server.store()) { return !stored(g).members.containsKey(Integer.parseInt(ben)); } });
    }

    /** The shown dialog fragment of the given type (the pickers are shown without a tag). */
    static Dialog shown(android.app.Activity a, Class<? extends android.app.DialogFragment> type) {
        // Returns the dialog of the first fragment of that type, whether or not it is showing;
        // returns null when there is none.
        for (android.app.Fragment f : a.getFragmentManager().getFragments())
            if (type.isInstance(f)) return ((android.app.DialogFragment) f).getDialog();
        return null;
    }

    // A photo chooser the system brings back after a rotation has nothing to report to, so it closes.
    @Test
    public void photoChooserClosesWhenTheScreenIsRecreated() throws Exception {
        signedInUser("Olga");
        // The controller is kept so the activity can be recreated; afterwards c.get() returns the
        // new instance.
        org.robolectric.android.controller.ActivityController<CustomCategoryCreateActivity> c = Robolectric.buildActivity(CustomCategoryCreateActivity.class).setup();
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        waitFor(() -> c.get().findViewById(R.id.fragment_custom_category_create_user_image) != null);
        c.get().findViewById(R.id.fragment_custom_category_create_user_image).performClick();
        waitFor(() -> shown(c.get(), com.ta.buddypass.dialogs.OptionsDialogFragment.class) != null);
        // recreate destroys and rebuilds the activity as a configuration change would.
        c.recreate();
        waitForReplies();
        Dialog chooser = shown(c.get(), com.ta.buddypass.dialogs.OptionsDialogFragment.class);
        // After the rebuild, the chooser must be gone or not showing.
        assertTrue(chooser == null || !chooser.isShowing());
    }

    @Test
    public void createPrivateGroupWithDateAndTimeThenShare() throws Exception {
        String me = signedInUser("Olga");
        // Waits until S3Async.checked is set before the screen is built.
        waitFor(() -> com.ta.buddypass.s3.S3Async.checked);
        CustomCategoryCreateActivity a = Robolectric.buildActivity(CustomCategoryCreateActivity.class).setup().get();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        waitFor(() -> a.findViewById(R.id.fragment_custom_category_create_create_button) != null);
        // Create with no title must first show Please add a title.
        a.findViewById(R.id.fragment_custom_category_create_create_button).performClick();
        assertEquals("Please add a title.", messageText());
        messageOk();
        ((EditText) a.findViewById(R.id.fragment_custom_category_create_title_text)).setText("Hikers");
        ((EditText) a.findViewById(R.id.fragment_custom_category_create_note_text)).setText("Weekend walks");
        a.findViewById(R.id.fragment_custom_category_create_user_image).performClick();
        waitFor(() -> shown(a, com.ta.buddypass.dialogs.OptionsDialogFragment.class) != null);
        // Picking an existing photo starts an activity for a result; the test answers it with a
        // 40x40 PNG written to the cache and passed as a file Uri.
        shown(a, com.ta.buddypass.dialogs.OptionsDialogFragment.class).findViewById(R.id.addphotoPopup_UseExistingphoto_TextView).performClick();
        java.io.File photo = new java.io.File(a.getCacheDir(), "group.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // Robolectric's android clock starts near 1970, so the DatePicker takes a time of day near
        // midnight while the app's minimum date is the host's now; a device has one clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 10000);
        a.findViewById(R.id.fragment_custom_group_create_date_text).performClick();
        waitFor(() -> shown(a, com.ta.buddypass.dialogs.TBADatePickerDialogFragment.class) != null);
        Dialog date = shown(a, com.ta.buddypass.dialogs.TBADatePickerDialogFragment.class);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 7);
        ((android.widget.DatePicker) date.findViewById(R.id.dialog_date_picker)).updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.tv_dialog_done).performClick();
        a.findViewById(R.id.fragment_custom_group_create_time_text).performClick();
        waitFor(() -> shown(a, com.ta.buddypass.dialogs.TBATimePickerDialogFragment.class) != null);
        Dialog time = shown(a, com.ta.buddypass.dialogs.TBATimePickerDialogFragment.class);
        ((android.widget.TimePicker) time.findViewById(R.id.dialog_time_picker)).setHour(10);
        ((android.widget.TimePicker) time.findViewById(R.id.dialog_time_picker)).setMinute(30);
        time.findViewById(R.id.tv_dialog_done).performClick();
        a.findViewById(R.id.cb_status).performClick(); // open -> private
        a.findViewById(R.id.fragment_custom_category_create_create_button).performClick();
        waitFor(() -> "Group \"Hikers\" created".equals(messageText()));
        // The first OK dismisses the created message; the second accepts the invite prompt, which
        // starts the share chooser.
        messageOk();
        messageOk(); // invite people to your group? yes
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Rebuilds the expected meeting time as the chosen day at 10:30:00; this set leaves the
        // milliseconds from getInstance, so they are zeroed next.
        day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH), 10, 30, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        String image;
        synchronized (server.store()) {
            // This owner has only this group, so findFirst finds the one just created.
            Store.Category c = server.store().categories.values().stream().filter(x -> x.ownerId == Integer.parseInt(me)).findFirst().get();
            assertEquals("Hikers", c.name);
            assertEquals("1", c.isClosed);
            assertEquals(day.getTimeInMillis(), c.date);
            image = c.image;
        }
        // The stored image name carries the upload prefix; fetching it under the CategoryImage
        // path on the test server's S3 port must answer 200, which shows the upload arrived.
        assertTrue(image.startsWith("img_attachment_"));
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.s3Port() + "/buddypassstatic/CategoryImage/" + image).openConnection();
        assertEquals(200, get.getResponseCode());
    }
}
