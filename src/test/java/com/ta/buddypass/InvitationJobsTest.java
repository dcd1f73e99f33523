/*
 * Robolectric tests that drive the invitation and event screens against a test server. The screens
 * covered are the invitation list tabs, event creation and editing, the invitee picker, replies,
 * comments, interest, reports, sharing and the unanswered-invitation reminder. Static helpers seed
 * data through the app's own REST client and switch the signed-in account by rewriting the stored
 * user id. Other helpers find shown views by their text, click inside list rows, and read or click
 * the latest dialog. Each test signs users in, seeds events with createEvent, clicks through real
 * activities, and then checks dialog text and the server's Store, always reading the Store inside
 * synchronized(server.store()). UtilsBuddypass.SELECTED_USER_LIST is a static list that carries
 * invitee picks across screens, which several tests depend on.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.bean.EmailBean;
import com.ta.buddypass.bean.IdBean;
import com.ta.buddypass.bean.InvitationCreateUpdateBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.EventStatusSM;
import com.ta.buddypass.rest.servermodels.UserFriendSM;

import org.junit.Test;
import com.ta.buddypass.utility.UtilsBuddypass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import replacement.Store;

/**
 * Uses server, signedInUser, waitFor and waitForReplies inherited from AppTest; none of them is
 * declared here.
 */
public class InvitationJobsTest extends AppTest {

    /** Stores another existing account as the signed-in one, as the app does. */
    static void actAs(String userId) {
        // commit() writes synchronously, so the new user id is in place before the next activity
        // is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_KEY_USER_ID), userId).commit();
    }

    /** An event made through the app's own create route; returns its id. */
    static String createEvent(String owner, String title, String type, long date, String... invitees) {
        // Each invitee id becomes an IdBean; calling with no invitees gives an empty list, as the
        // Debate event in the comment test does.
        List<IdBean> ids = new ArrayList<>();
        for (String i : invitees) ids.add(new IdBean(i));
        try {
            // Start and end are both set to the same date, and the date is sent as a string of
            // milliseconds; a date of 0 is later read back as "0".
            RESTClient.getInstance().getEventService().createInvitation(new InvitationCreateUpdateBean(owner, title,
                    String.valueOf(date), String.valueOf(date), "Park", 1.0, 2.0, "Bring food", type, ids,
                    new ArrayList<EmailBean>(), 10)).execute();
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so that test methods using this helper need
            // not declare it.
            throw new RuntimeException(e);
        }
        // The new event's id is taken as the largest key in the store, which assumes ids grow. For
        // example, keys {1, 2, 3} give "3", and an empty store gives "0". The lock keeps the key
        // set from changing during the loop.
        synchronized (server.store()) {
            int max = 0;
            for (int id : server.store().events.keySet()) max = Math.max(max, id);
            return String.valueOf(max);
        }
    }

    /** The latest event of that title on the server (read under the store's lock). */
    static Store.Event event(String title) {
        Store.Event found = null;
        // Every match overwrites found, so the last match in the map's iteration order is
        // returned; with no match the result is null, which the time-conflict test relies on.
        for (Store.Event e : server.store().events.values()) if (e.title.equals(title)) found = e;
        return found;
    }

    /**
     * One friend request is sent each way, a to b and then b to a, before the picker test looks
     * for the friend in its Friends tab.
     */
    static void befriend(String a, String b) {
        try {
            RESTClient.getInstance().getUserService().sendFriendRequest(new UserFriendSM(a, b)).execute();
            RESTClient.getInstance().getUserService().sendFriendRequest(new UserFriendSM(b, a)).execute();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The shown view holding that text, or null. */
    static View viewWithText(View v, String text) {
        // The search is depth-first in child order, matches on substring, and skips views that are
        // not shown, so text hidden on a closed swipe layer or an unselected tab is ignored.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the view of that id in the list row that shows the text. */
    static void clickInRow(View list, String text, int id) {
        // Precondition: the text must be shown in the list, and some ancestor of it must contain
        // the id; otherwise row becomes null and the walk throws.
        View row = viewWithText(list, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        // findViewById searches the row and all its descendants, so the view clicked is the one
        // inside the nearest ancestor holding the id. This keeps the click in the same row as the
        // text.
        row.findViewById(id).performClick();
    }

    /** Taps my event's card on the Sent tab, as the owner does; returns the screen it starts. */
    static Intent tapSentCard(String title) {
        // setup() runs create, start, resume and visible, so the list has laid out and begun
        // loading before the waits below.
        InvitationLIstActivity list = Robolectric.buildActivity(InvitationLIstActivity.class).setup().get();
        // The Sent click is held back until the screen has selected its starting tab, either Group
        // or Received.
        waitFor(() -> list.findViewById(R.id.activity_invitation_list_tab_groupInvite).isSelected()
                || list.findViewById(R.id.activity_invitation_list_tab_revieved).isSelected());
        list.findViewById(R.id.activity_invitation_list_tab_sent).performClick();
        waitFor(() -> hasText(list, title));
        clickInRow(list.findViewById(R.id.activity_invitation_list_frame_for_fragment), title, R.id.invitation_list_sent_front_InvitationSentItem);
        // The shadow returns the next recorded started intent and removes it from its queue; the
        // result is null if the click started nothing.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Taps the card on the Received tab as an invitee does; returns the screen it starts. */
    static Intent tapReceivedCard(String title) {
        // No tab is clicked here, because for an invitee the list opens on the Received tab, as
        // listOpensReceivedOrGroupTabAndShowsSent asserts.
        InvitationLIstActivity list = Robolectric.buildActivity(InvitationLIstActivity.class).setup().get();
        waitFor(() -> hasText(list, title));
        clickInRow(list.findViewById(R.id.activity_invitation_list_frame_for_fragment), title, R.id.invitation_received_list_front_InvitationListReceivedRow);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Clicks a view on my card in the Sent tab; returns the screen it starts. */
    static Intent tapSentCardView(String title, int id) {
        // The steps match tapSentCard, but the caller picks which view on the card receives the
        // click, such as the like text or the Facebook icon.
        InvitationLIstActivity list = Robolectric.buildActivity(InvitationLIstActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.activity_invitation_list_tab_groupInvite).isSelected()
                || list.findViewById(R.id.activity_invitation_list_tab_revieved).isSelected());
        list.findViewById(R.id.activity_invitation_list_tab_sent).performClick();
        waitFor(() -> hasText(list, title));
        clickInRow(list.findViewById(R.id.activity_invitation_list_frame_for_fragment), title, id);
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * The details screen up to resume. Under the host its spinner reports a selection during create
     * and again at the first layout; the second one sends "maybe" and closes the screen.
     */
    static InvitationReceivedDetailsActivity openDetails(Intent details) {
        // Tests that need the spinner's automatic selection to pass first use this helper.
        // answerYesMarksReadAndOffersTheCalendar builds its own controller instead, so it can
        // choose Yes before visible().
        return Robolectric.buildActivity(InvitationReceivedDetailsActivity.class, details).create().start().resume().get();
    }

    static long nextYear() {
        // Adds 365 days in milliseconds: 365 × 24 × 3600 × 1000 = 31,536,000,000. The 365L literal
        // keeps the product in long, because this value is larger than the int maximum of about
        // 2.1 billion.
        return System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
    }

    static boolean hasText(View v, String text) {
        // Uses the same match rule as viewWithText: a shown TextView whose text contains the
        // string. The result is only whether such a view exists.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean hasText(Activity a, String text) {
        // Searching from the decor view covers the whole window, not just the content frame.
        return hasText(a.getWindow().getDecorView(), text);
    }

    static String str(int id) {
        // Expected texts come from the app's string resources, so assertions keep matching when
        // the wording changes.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Text of the app's latest OK/cancel dialog. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The result is "" when there is no dialog, when the latest dialog has been dismissed, or
        // when it has no description view. A waitFor on equality therefore stays false until the
        // expected dialog is showing.
        TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.alert_dialog_description);
        return t == null ? "" : t.getText().toString();
    }

    static void clickDialog(int id) {
        // Clicks on the latest dialog even if it is no longer showing, and throws if no dialog has
        // ever been created.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Picks a place as the Map screen returns it. */
    static void pickPlace(Activity a, int mapViewId) {
        // The location permission is granted and a GPS fix is supplied before the map view is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.0);
        here.setLongitude(-70.0);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulated fix (40.0, -70.0) differs from the place returned below (40.7, -73.9), so
        // the stored location comes from the map result and not from the device fix.
        shadowOf(lm).simulateLocation(here);
        a.findViewById(mapViewId).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        // This check makes sure the tap opened the map screen before a result is fed back.
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // receiveResult delivers result code 400 and the place extras to onActivityResult under
        // the request code the map intent was started with. The create test then finds "Central
        // Park" stored as the event location.
        shadowOf(a).receiveResult(map, 400, new Intent().putExtra("place_name", "Central Park")
                .putExtra("latitude", 40.7).putExtra("longitude", -73.9));
    }

    @Test
    public void listOpensReceivedOrGroupTabAndShowsSent() {
        // The list is viewed as Guest, the later of the two sign-ins, until actAs switches to the
        // host further down.
        String host = signedInUser("Host");
        String guest = signedInUser("Guest");
        createEvent(host, "Picnic", "0", 0, guest);
        InvitationLIstActivity list = Robolectric.buildActivity(InvitationLIstActivity.class).setup().get();
        waitFor(() -> hasText(list, "Picnic"));
        assertTrue(list.findViewById(R.id.activity_invitation_list_tab_revieved).isSelected());
        // swipe the card open: Delete shows, Yes removes the card
        SwipeLayout swipe = list.findViewById(R.id.sl_InvitationListReceivedRow);
        swipe.open(SwipeLayout.DragEdge.Right);
        // A negative X translation means the front surface has slid left, uncovering the delete
        // layer on the right edge.
        assertTrue(swipe.getSurfaceView().getTranslationX() < 0);
        View delete = swipe.findViewById(R.id.delete_LinearLayout_InvitationListReceivedRow);
        assertTrue(delete.isShown());
        delete.performClick();
        assertEquals(str(R.string.alert_confirm_delete), dialogText());
        clickDialog(R.id.alert_dialog_done_button);
        waitFor(() -> !hasText(list, "Picnic"));
        synchronized (server.store()) {
            // Deleting from the invitee's side does not remove the event. It sets hidden on that
            // guest's entry in the invites map, which is keyed by integer user id.
            assertTrue(event("Picnic").invites.get(Integer.parseInt(guest)).hidden);
        }

        actAs(host);
        InvitationLIstActivity mine = Robolectric.buildActivity(InvitationLIstActivity.class).setup().get();
        // For the host, the list starts on the Group tab instead of Received; the Sent tab must be
        // clicked to see the event they own.
        waitFor(() -> mine.findViewById(R.id.activity_invitation_list_tab_groupInvite).isSelected());
        mine.findViewById(R.id.activity_invitation_list_tab_sent).performClick();
        waitFor(() -> hasText(mine, "Picnic"));
    }

    @Test
    public void createPublicEventWithACountChecksTheTitle() {
        String me = signedInUser("Maker");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InvitationCreateActivity.class).putExtra("isCreate", true);
        InvitationCreateActivity a = Robolectric.buildActivity(InvitationCreateActivity.class, start).setup().get();
        // Create with an empty title stops at the title error dialog.
        a.findViewById(R.id.activity_invitation_create_create_text).performClick();
        assertEquals(str(R.string.event_err_title_empty), dialogText());

        ((EditText) a.findViewById(R.id.activity_invitation_create_title_text)).setText("Hike");
        ((EditText) a.findViewById(R.id.activity_invitation_create_note_text)).setText("Boots");
        pickPlace(a, R.id.activity_invitation_create_map_text);
        // Choosing invite-any opens the range dialog. Done with the seek bar left alone stores
        // range 50 and type "1", as asserted below.
        a.findViewById(R.id.activity_invitation_create_invite_any_text).performClick();
        clickDialog(R.id.alert_range_done_button);
        a.findViewById(R.id.activity_invitation_create_create_text).performClick();
        waitFor(() -> dialogText().equals("Invitation sent"));
        clickDialog(R.id.alert_dialog_done_button);
        assertTrue(a.isFinishing());
        // Result code 101 is what the create screen hands back after a successful create.
        assertEquals(101, shadowOf(a).getResultCode());
        synchronized (server.store()) {
            Store.Event e = event("Hike");
            assertEquals("Hike", e.title);
            assertEquals("1", e.type);
            assertEquals(50, e.range);
            // No date was picked on the screen, and the stored date is "0".
            assertEquals("0", e.date);
            assertEquals("Central Park", e.location);
        }
    }

    @Test
    public void cancelInTheRangeDialogKeepsTheMaximum() {
        signedInUser("Ranger");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InvitationCreateActivity.class).putExtra("isCreate", true);
        InvitationCreateActivity a = Robolectric.buildActivity(InvitationCreateActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.activity_invitation_create_title_text)).setText("Ride");
        ((EditText) a.findViewById(R.id.activity_invitation_create_note_text)).setText("Bikes");
        pickPlace(a, R.id.activity_invitation_create_map_text);
        a.findViewById(R.id.activity_invitation_create_invite_any_text).performClick();
        ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_seekbar)).setProgress(30);
        clickDialog(R.id.alert_range_cancel_button);
        a.findViewById(R.id.activity_invitation_create_create_text).performClick();
        waitFor(() -> dialogText().equals("Invitation sent"));
        synchronized (server.store()) {
            assertEquals(50, event("Ride").range);
        }
    }

    @Test
    public void backOnAnUntouchedNewEventLeavesWithoutAsking() {
        signedInUser("Quitter");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InvitationCreateActivity.class).putExtra("isCreate", true);
        InvitationCreateActivity a = Robolectric.buildActivity(InvitationCreateActivity.class, start).setup().get();
        // Nothing on the new-event form was changed, so back finishes the screen directly.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void privateEventAtABusyTimeShowsTimeConflict() throws Exception {
        String guest = signedInUser("Pal");
        String me = signedInUser("Busy");
        // The pattern reads day before month, so the first event falls on the fifth of January
        // next year at 19:30. The picker calls below pass month 0 (Calendar months start at zero),
        // day 5, hour 19 and minute 30 to hit the same moment.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        long when = new java.text.SimpleDateFormat("d-M-yyyy h:mm a").parse("5-1-" + year + " 7:30 PM").getTime();
        createEvent(me, "First", "0", when, guest);
        UtilsBuddypass.addSelectedUser(guest); // as a swipe on a friend pre-fills it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InvitationCreateActivity.class).putExtra("isCreate", true);
        InvitationCreateActivity a = Robolectric.buildActivity(InvitationCreateActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.activity_invitation_create_title_text)).setText("Second");
        ((EditText) a.findViewById(R.id.activity_invitation_create_note_text)).setText("Same time");
        pickPlace(a, R.id.activity_invitation_create_map_text);
        // The pickers' Done (the host's legacy CalendarView rejects the picker's minimum date)
        a.onDateChanged(null, year, 0, 5, false, true);
        a.onTimeChanged(null, 19, 30, false, true);
        a.findViewById(R.id.activity_invitation_create_create_text).performClick();
        // The reply's deserializer keeps only result and msg on failure, so no names arrive: the
        // create screen's fallback shows the server's message under the conflict title.
        waitFor(() -> dialogText().equals("error same date and time"));
        assertEquals(str(R.string.err_same_time_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_title)).getText().toString());
        synchronized (server.store()) {
            // The clashing event was refused, so no event titled "Second" exists on the server.
            assertEquals(null, event("Second"));
        }
        clickDialog(R.id.alert_dialog_done_button);
        // Closing the conflict dialog leaves the create screen open and keeps the pre-filled
        // invitee.
        assertTrue(!a.isFinishing() && UtilsBuddypass.SELECTED_USER_LIST.contains(guest));
    }

    @Test
    public void pickInviteesFromFriendsAndFromSearch() {
        String friend = signedInUser("Amigo");
        String stranger = signedInUser("Zebulon");
        String me = signedInUser("Picker");
        befriend(me, friend);
        // The event extra is null, and the header's right icon pressed with no picks yet shows the
        // event-details error dialog.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InviteFriendOrOtherActivity.class)
                .putExtra("event", (android.os.Parcelable) null).putExtra("isCreate", true);
        InviteFriendOrOtherActivity a = Robolectric.buildActivity(InviteFriendOrOtherActivity.class, start).setup().get();
        a.findViewById(R.id.invitation_header_right_icon).performClick();
        assertEquals(str(R.string.alert_event_details_error), dialogText());
        clickDialog(R.id.alert_dialog_done_button);

        View friends = a.findViewById(R.id.activity_invite_friend_friends_container);
        waitFor(() -> hasText(friends, "Amigo Tester"));
        // Ticks the check box in the friend's row; later clicks add to the same selection.
        clickInRow(friends, "Amigo Tester", R.id.check);
        a.findViewById(R.id.activity_invite_friend_tab_other).performClick();
        View others = a.findViewById(R.id.activity_invite_friend_other_container);
        EditText search = others.findViewById(R.id.search_edittext);
        search.setText("Zebulon");
        // The search request is started by the IME search action, not by the text change alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> hasText(others, "Zebulon Tester"));
        clickInRow(others, "Zebulon Tester", R.id.check);
        a.findViewById(R.id.invitation_header_right_icon).performClick();
        // The header icon confirms the picks with result 1001, and the static list keeps them in
        // pick order: friend first, then the stranger.
        assertEquals(1001, shadowOf(a).getResultCode());
        assertEquals(java.util.Arrays.asList(friend, stranger), UtilsBuddypass.SELECTED_USER_LIST);
    }

    @Test
    public void deviceBackInThePickerDropsThePicks() {
        String friend = signedInUser("Amigo");
        befriend(signedInUser("Picker"), friend);
        InviteFriendOrOtherActivity a = Robolectric.buildActivity(InviteFriendOrOtherActivity.class, new Intent().putExtra("isCreate", true)).setup().get();
        View friends = a.findViewById(R.id.activity_invite_friend_friends_container);
        waitFor(() -> hasText(friends, "Amigo Tester"));
        clickInRow(friends, "Amigo Tester", R.id.check);
        a.onBackPressed();
        // Leaving with the device back key empties the static selection list, dropping the friend
        // ticked above.
        assertTrue(UtilsBuddypass.SELECTED_USER_LIST.isEmpty());
    }

    @Test
    public void searchTextKeepsALateFullListOut() {
        signedInUser("Otto");
        signedInUser("Typer");
        View others;
        synchronized (server.store()) { // the user list answers only after the typing
            others = Robolectric.buildActivity(InviteFriendOrOtherActivity.class, new Intent().putExtra("isCreate", true)).setup().get()
                    .findViewById(R.id.activity_invite_friend_other_container);
            ((EditText) others.findViewById(R.id.search_edittext)).setText("Ot");
        }
        // Once the lock is released the delayed full list can arrive. An adapter count of 0 shows
        // it was not put into the results while search text was present.
        waitForReplies();
        assertEquals(0, ((android.support.v7.widget.RecyclerView) others.findViewById(R.id.irv_invite_other_friends)).getAdapter().getItemCount());
    }

    @Test
    public void editMyEvent() {
        String guest = signedInUser("Guest");
        String other = signedInUser("Other");
        String me = signedInUser("Editor");
        createEvent(me, "Brunch", "0", 0, guest, other);
        // The Sent card opens InvitationCreateActivity in edit mode; waitForReplies lets the
        // event's fields load before the title is read.
        InvitationCreateActivity a = Robolectric.buildActivity(InvitationCreateActivity.class, tapSentCard("Brunch")).setup().get();
        waitForReplies();
        EditText title = a.findViewById(R.id.activity_invitation_create_title_text);
        assertEquals("Brunch", title.getText().toString());
        title.setText("Late brunch");
        a.findViewById(R.id.tv_update).performClick();
        waitFor(() -> dialogText().equals("Invitation updated"));
        clickDialog(R.id.alert_dialog_done_button);
        assertEquals(101, shadowOf(a).getResultCode());
        synchronized (server.store()) {
            assertEquals("Late brunch", event("Late brunch").title);
            // Updating only the title keeps both original invitees on the server.
            assertEquals(2, event("Late brunch").invites.size());
        }
    }

    @Test
    public void deleteMyEvent() {
        String guest = signedInUser("Guest");
        String me = signedInUser("Deleter");
        createEvent(me, "Gone soon", "0", 0, guest);
        InvitationCreateActivity a = Robolectric.buildActivity(InvitationCreateActivity.class, tapSentCard("Gone soon")).setup().get();
        // On an owned event, the header's right icon asks the owner to confirm deletion before the
        // request is sent.
        a.findViewById(R.id.invitation_header_right_icon).performClick();
        assertEquals(str(R.string.warning_delete_invitation_owner), dialogText());
        clickDialog(R.id.alert_dialog_done_button);
        waitFor(() -> dialogText().equals("Invitation deleted"));
        clickDialog(R.id.alert_dialog_done_button);
        assertTrue(a.isFinishing());
        synchronized (server.store()) {
            // A deleted event stays in the store with its deleted flag set, so event() can still
            // find it.
            assertTrue(event("Gone soon").deleted);
        }
    }

    @Test
    public void inviteeStatusList() {
        String guest = signedInUser("Invitee");
        String me = signedInUser("Counter");
        String id = createEvent(me, "Quiz", "0", 0, guest);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InvitationInvitedPeopleList.class)
                .putExtra("event_id", id).putExtra("invitation_type", "0");
        InvitationInvitedPeopleList a = Robolectric.buildActivity(InvitationInvitedPeopleList.class, start).setup().get();
        waitFor(() -> hasText(a, "Invitee Tester"));
        // An invitee who has not answered is listed with the pending label.
        assertTrue(hasText(a, str(R.string.btn_lbl_pending)));
    }

    @Test
    public void answerYesMarksReadAndOffersTheCalendar() {
        String host = signedInUser("Hostess");
        String me = signedInUser("Answerer");
        String id = createEvent(host, "Gala", "0", nextYear(), me);
        Intent details = tapReceivedCard("Gala");
        assertEquals(InvitationReceivedDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Opening the card marks the invite as read on the server by setting checked to "1",
        // before any answer is given.
        waitFor(() -> { synchronized (server.store()) { return event("Gala").invites.get(Integer.parseInt(me)).checked.equals("1"); } });
        // Under the host the spinner reports its first selection during create and again at the first
        // layout, so Yes is picked before that layout (a later pick would follow an automatic "maybe").
        ActivityController<InvitationReceivedDetailsActivity> c = Robolectric.buildActivity(InvitationReceivedDetailsActivity.class, details).create().start().resume();
        InvitationReceivedDetailsActivity a = c.get();
        ((android.widget.Spinner) a.findViewById(R.id.spinner_invitation_details_selected)).setSelection(InvitationReceivedDetailsActivity.SPINNER_YES);
        // visible() runs the first layout after Yes has been chosen, so the answer sent is Yes.
        // The server then records status 1 below.
        c.visible();
        waitFor(() -> dialogText().equals(str(R.string.this_event_has_been_added_to_my_events_do_you_want_to_add_to_calendar)));
        clickDialog(R.id.alert_dialog_done_button);
        Intent calendar = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Gala", calendar.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        // Result code 501 is set when the Yes answer is saved, and the calendar insert intent
        // carries the event title.
        assertEquals(501, shadowOf(a).getResultCode());
        synchronized (server.store()) {
            // The invite is looked up by event id here, which cross-checks the id that createEvent
            // returned.
            assertEquals(1, server.store().events.get(Integer.parseInt(id)).invites.get(Integer.parseInt(me)).status);
        }
    }

    @Test
    public void commentOnAnEventChecksEmptyText() {
        String host = signedInUser("Talker");
        // A type "1" event with no invitees; its comment list is opened with isEvent "1" and
        // list_of "comments".
        String id = createEvent(host, "Debate", "1", 0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.ta.buddypass.announcement.CommentListActivity.class)
                .putExtra("post_id", id).putExtra("isEvent", "1").putExtra("list_of", "comments");
        Activity a = Robolectric.buildActivity(com.ta.buddypass.announcement.CommentListActivity.class, start).setup().get();
        EditText box = a.findViewById(R.id.announcement_comment_list_edittext);
        // Sending an empty comment shows the empty-comment alert and posts nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(str(R.string.alert_empty_comment), dialogText());
        clickDialog(R.id.alert_dialog_done_button);
        box.setText("I disagree");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A posted comment clears the box and appears in the list, and it is stored as the event's
        // first comment.
        waitFor(() -> box.getText().length() == 0 && hasText(a, "I disagree"));
        synchronized (server.store()) {
            assertEquals("I disagree", event("Debate").comments.get(0).text);
        }
    }

    @Test
    public void interestOnACardAndTheOwnersList() throws Exception {
        String host = signedInUser("Owner");
        String me = signedInUser("Fan");
        String id = createEvent(host, "Concert", "0", 0, me);
        // The invitee's status is set to "1" through the REST client before the list is opened.
        RESTClient.getInstance().getEventService().updateInviteStatus(new EventStatusSM(me, id, "1")).execute();
        InvitationLIstActivity list = Robolectric.buildActivity(InvitationLIstActivity.class).setup().get();
        waitFor(() -> hasText(list, "Concert"));
        clickInRow(list.findViewById(R.id.activity_invitation_list_frame_for_fragment), "Concert", R.id.ll_like);
        waitFor(() -> { synchronized (server.store()) { return event("Concert").likes.contains(Integer.parseInt(me)); } });
        // The card's count text reads "1 " followed by the interested label after the like reaches
        // the server.
        waitFor(() -> hasText(list, "1 " + str(R.string.interested)));

        actAs(host);
        // The owner's tap on the like text opens the comment list screen, which shows who is
        // interested.
        Intent likes = tapSentCardView("Concert", R.id.announcement_row_footer_like_text);
        Activity a = Robolectric.buildActivity(com.ta.buddypass.announcement.CommentListActivity.class, likes).setup().get();
        waitFor(() -> hasText(a, "Fan Tester"));
    }

    @Test
    public void reportAnEventAfterTwoConfirms() {
        String host = signedInUser("Spammer");
        String me = signedInUser("Reporter");
        createEvent(host, "Scam", "0", 0, me);
        InvitationReceivedDetailsActivity a = openDetails(tapReceivedCard("Scam"));
        // Reporting asks for two confirmations, first the open-invite warning and then the report
        // content, before the report is sent and the screen finishes.
        a.findViewById(R.id.activity_invitation_details_abouse_flag).performClick();
        assertEquals(str(R.string.alert_report_abuse_open_invite), dialogText());
        clickDialog(R.id.alert_dialog_done_button);
        assertEquals(str(R.string.alert_report_abuse_content), dialogText());
        clickDialog(R.id.alert_dialog_done_button);
        waitFor(() -> { synchronized (server.store()) { return event("Scam").reports.contains(Integer.parseInt(me)); } });
        waitFor(a::isFinishing);
    }

    @Test
    public void shareOnFacebookFromACardOrAsTextFromDetails() {
        String host = signedInUser("Sharer");
        String me = signedInUser("Viewer");
        createEvent(host, "Fair", "0", 0, me);
        Intent details = tapReceivedCard("Fair");
        InvitationReceivedDetailsActivity d = openDetails(details);
        d.findViewById(R.id.activity_invitation_details_share_text).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        // The share chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its text contains
        // the event title.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Event: Fair"));

        actAs(host);
        // The started intent is not checked; the test only waits for the server to add the host to
        // the event's shared set.
        tapSentCardView("Fair", R.id.invitation_received_list_row_facebook_InvitationSentItem);
        waitFor(() -> { synchronized (server.store()) { return event("Fair").shared.contains(Integer.parseInt(host)); } });
    }

    @Test
    public void dailyReminderOfUnansweredInvitationsCanBeTurnedOff() {
        String host = signedInUser("Planner");
        String me = signedInUser("Forgetful");
        createEvent(host, "Reunion", "0", nextYear(), me);
        HomeNavigationActivity home = Robolectric.buildActivity(HomeNavigationActivity.class).setup().get();
        // The wait ends only when a dialog with the don't-show-again box is showing, so other
        // dialogs shown by the home screen do not end it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_dont_show_again) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.text_unanswered_invitations), ((TextView) popup.findViewById(R.id.tv_text)).getText().toString());
        popup.findViewById(R.id.cb_dont_show_again).performClick();
        popup.findViewById(R.id.alert_dialog_done_button).performClick();
        // Ticking don't-show-again and pressing Done stores "1" under show_unanswered in the
        // invitee's settings on the server.
        waitFor(() -> { synchronized (server.store()) { return "1".equals(server.store().users.get(Integer.parseInt(me)).set.get("show_unanswered")); } });
    }
}
