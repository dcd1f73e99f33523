/*
 * Robolectric tests that drive the app's privacy, notification, about, contact, rating and map
 * screens, then check the result in the views, in the intents the screens start, or in the
 * server's store. A user is signed in before every test, and each read of the store is made while
 * holding the store's own lock. The map tests use reflection through field to reach MapActivity's
 * map object, its marker list and its click listener. OneAddressGeocoder shadows Geocoder with
 * fixed answers, so the place names and postal codes those tests expect are known in advance.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ta.buddypass.announcement.AnnouncementActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.function.Supplier;

import replacement.Store;

/**
 * Extends AppTest, which supplies server, signedInUser, waitFor and waitForReplies used
 * throughout.
 */
public class SettingsJobsTest extends AppTest {

    /**
     * Id of the user signed in for the current test; it is the key into server.store().users.
     */
    private int userId;

    @Before
    public void signIn() {
        // signedInUser hands the id back as a String, so it is parsed once here for the store
        // lookups.
        userId = Integer.parseInt(signedInUser("Sam"));
    }

    /**
     * Reads one named setting of the signed-in user from the server; the tests compare it against
     * the strings "0" and "1".
     */
    private String flag(String name) {
        synchronized (server.store()) {
            return server.store().users.get(userId).set.get(name);
        }
    }

    /**
     * Runs read while holding the store's lock, so a check inside waitFor never reads the store at
     * the same moment as other code that locks it.
     */
    private <T> T onServer(Supplier<T> read) {
        synchronized (server.store()) {
            return read.get();
        }
    }

    /** A view's text in the app's latest dialog (DialogUtils builds a plain Dialog). */
    static String dialogText(int id) {
        // Casts the view to TextView, so the id must name a text view in the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Takes no lock itself; the tests call it only inside onServer.
     */
    private Store.User me() {
        return server.store().users.get(userId);
    }

    // Privacy boxes load the server flags (checked = "0") and each tap posts its flag.
    @Test
    public void privacyTogglesReachTheServer() {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CheckBox friendsOnly = a.findViewById(R.id.cb_Friends_only);
        CheckBox others = a.findViewById(R.id.cb_Others);
        CheckBox notifyOther = a.findViewById(R.id.cb_notify_other);
        // The box turns checked only once the screen's settings load has arrived, so taps made
        // before that could be overwritten by the load.
        waitFor(friendsOnly::isChecked);
        // Each tap turns a checked box off, and the wait below expects that to post "1".
        friendsOnly.performClick();
        others.performClick();
        notifyOther.performClick();
        waitFor(() -> "1".equals(flag("friends_only")) && "1".equals(flag("others")) && "1".equals(flag("notify_other")));
        // A flag this screen never tapped stays "0", which shows that each tap posts only its own
        // flag.
        assertEquals("0", flag("friends_nearby"));
    }

    // Push and e-mail boxes post to notification / notify_setting / unanswered.
    @Test
    public void notificationTogglesReachTheServer() {
        NotificationDrawerActivity a = Robolectric.buildActivity(NotificationDrawerActivity.class).setup().get();
        CheckBox chat = a.findViewById(R.id.cb_chat);
        // Waiting for the chat box to be checked marks the end of the settings load, as on the
        // privacy screen.
        waitFor(chat::isChecked);
        chat.performClick();
        ((CheckBox) a.findViewById(R.id.comments_emails)).performClick();
        ((CheckBox) a.findViewById(R.id.cb_friends_near_by)).performClick();
        ((CheckBox) a.findViewById(R.id.show_invitation_reminders)).performClick();
        // The boxes map to chat_push, comment_email, friends_nearby and show_unanswered, in the
        // order they were tapped.
        waitFor(() -> "1".equals(flag("chat_push")) && "1".equals(flag("comment_email"))
                && "1".equals(flag("friends_nearby")) && "1".equals(flag("show_unanswered")));
        // The untouched invitation box leaves invitation_push at "0".
        assertEquals("0", flag("invitation_push"));
    }

    // With the phone's notifications off, a push box stays off and the dialog asks to enable them.
    @Test
    public void notificationsOffOnPhoneAskToEnable() {
        NotificationDrawerActivity a = Robolectric.buildActivity(NotificationDrawerActivity.class).setup().get();
        CheckBox invitation = a.findViewById(R.id.cb_invitation);
        waitFor(invitation::isChecked);
        // Notifications are switched off only after the load, so the load itself runs with them
        // on.
        shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        invitation.performClick();
        // The tap unchecks the box, yet the assert below shows that no "1" reaches the server.
        assertFalse(invitation.isChecked());
        assertEquals(a.getString(R.string.please_enable_notifications_on_phone), dialogText(R.id.alert_dialog_description));
        assertEquals("0", flag("invitation_push"));
    }

    // The drawer slider snaps to 5 and posts on release; the unit box switches to km.
    @Test
    public void distanceSliderAndUnit() {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        SeekBar bar = a.findViewById(R.id.seekbar_distance);
        TextView count = a.findViewById(R.id.textView_Distance_count);
        CheckBox unit = a.findViewById(R.id.cb_distance);
        waitFor(unit::isChecked);
        // setProgress 237 shows 235, a multiple of 5.
        bar.setProgress(237);
        assertEquals("235 mi", count.getText().toString());
        // setProgress alone fires no touch callbacks, so the release is delivered by hand; that
        // release is what posts the distance.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> onServer(() -> me().distance) == 235);
        waitForReplies(); // the screen's own settings load may still be answering
        unit.performClick();
        // Switching the unit keeps the number and changes only its label.
        assertEquals("235 km", count.getText().toString());
        waitForReplies();
        assertEquals("km", onServer(() -> me().distanceUnit));
        // The unit is also saved locally in the default preferences under "dis_unit".
        assertEquals("km", android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("dis_unit", ""));
    }

    // The GPS switch posts gps_setting; switched on, it posts the host's location at once.
    @Test
    public void gpsSwitchPostsSettingAndLocation() {
        // The permission is granted before the screen is built, so the screen can read the
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CheckBox gps = a.findViewById(R.id.cb_gps_onoff);
        waitFor(gps::isChecked);
        gps.performClick();
        // The wait also requires the box to be enabled again before the next tap.
        waitFor(() -> "1".equals(flag("gps_location")) && gps.isEnabled());
        assertFalse(gps.isChecked());
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8566);
        here.setLongitude(2.3522);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and given a fix before the switch is turned back on, so a
        // location is ready to post.
        shadowOf(lm).simulateLocation(here);
        gps.performClick();
        // Latitude is matched only on its leading "48.85", while longitude below must equal
        // "2.3522" exactly.
        waitFor(() -> "0".equals(flag("gps_location")) && onServer(() -> me().lat).startsWith("48.85"));
        assertTrue(gps.isChecked());
        assertEquals("2.3522", onServer(() -> me().lon));
    }

    // About opens the legal pages in the app's WebView and the tour, which Skip closes.
    @Test
    public void aboutOpensLegalPagesAndTour() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_privacy_policy).performClick();
        // Robolectric records the started intent without opening the activity, so the test builds
        // the page from that intent.
        Intent page = shadowOf(about).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, page).setup().get();
        assertEquals(about.getString(R.string.lbl_privacy_policy), ((TextView) policy.findViewById(R.id.invitation_header_title)).getText().toString());
        assertEquals(about.getString(R.string.lbl_link_privacy_policy), shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
        about.findViewById(R.id.ll_take_a_tour).performClick();
        Intent tourIntent = shadowOf(about).getNextStartedActivity();
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, tourIntent).setup().get();
        // A tour with more than one page proves the pager got its pages.
        assertTrue(((ViewPager) tour.findViewById(R.id.viewpager)).getAdapter().getCount() > 1);
        tour.findViewById(R.id.skip_imageview_btn).performClick();
        assertTrue(tour.isFinishing());
    }

    // Contact us rows open the e-mail chooser addressed to the matching mailbox.
    @Test
    public void contactUsOpensEmail() {
        ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        a.findViewById(R.id.ll_abuse).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(a.getString(R.string.mailto_abuse), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(a.getString(R.string.subject_report_abuse), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // After enough launches and days, the posts screen asks for a rating; "Rate now" opens the store.
    @Test
    public void ratingPromptOpensStore() {
        Context app = RuntimeEnvironment.getApplication();
        // Seven launches, with the first launch 4 × 24 × 3600 × 1000 = 345,600,000 ms ago (4L
        // keeps this in long arithmetic). commit writes the values before the screen is built.
        app.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 7)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        // Picks, among all shown dialogs, the one titled "Rate " plus the app name;
        // findFirst().get() fails with NoSuchElementException if there is none.
        android.app.Dialog rate = ShadowDialog.getShownDialogs().stream().filter(d -> ("Rate " + a.getString(R.string.buddypass))
                .equals(((TextView) d.findViewById(R.id.alert_dialog_title)).getText().toString())).findFirst().get();
        rate.findViewById(R.id.alert_dialog_done_button).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only in the object's own class, not in its superclasses.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so a wrong type shows up as ClassCastException where the
            // caller uses the value.
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection errors are wrapped in an unchecked exception so the helper can be called
            // inside waitFor lambdas.
            throw new RuntimeException(e);
        }
    }

    /** The map stand-in of a MapActivity, once its fragment has handed it over. */
    private static GoogleMap mapOf(MapActivity a) {
        // mMap stays null until the map is handed over, so the field is polled before it is
        // returned.
        waitFor(() -> field(a, "mMap") != null);
        return field(a, "mMap");
    }

    /** A tap on the map: the stand-in calls the listener the screen registered. */
    private static void tapMap(GoogleMap map, double lat, double lng) {
        // If the screen registered no listener, l is null and the call throws
        // NullPointerException.
        GoogleMap.OnMapClickListener l = field(map, "onMapClickListener");
        l.onMapClick(new LatLng(lat, lng));
    }

    // A place opened read-only shows its address and a marker on it.
    @Test
    public void viewPlaceShowsMarker() {
        // is_update false opens the map for viewing only, with the point and address passed as
        // extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("is_update", false).putExtra("LAT", 40.7128).putExtra("LONG", -74.006).putExtra("adress", "New York");
        MapActivity a = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        GoogleMap map = mapOf(a);
        java.util.List<Marker> markers = field(map, "markers");
        assertEquals(40.7128, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("New York", ((TextView) a.findViewById(R.id.activity_map_adress)).getText().toString());
        // The search box is hidden in view mode.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.activity_map_edit_text).getVisibility());
        // With no click listener set, taps on the map do nothing.
        assertTrue(field(map, "onMapClickListener") == null);
    }

    /** The host's Geocoder, answering one address for every point and a suggestion of the name asked. */
    @Implements(android.location.Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected java.util.List<android.location.Address> getFromLocationName(String name, int max) {
            android.location.Address a = new android.location.Address(java.util.Locale.US);
            a.setFeatureName(name);
            return java.util.Collections.singletonList(a);
        }

        @Implementation
        protected java.util.List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            android.location.Address a = new android.location.Address(java.util.Locale.US);
            a.setFeatureName("10");
            a.setThoroughfare("Main St");
            a.setAdminArea("Oregon");
            a.setCountryName("United States");
            a.setPostalCode("97201");
            return java.util.Collections.singletonList(a);
        }
    }

    // Picking a place (map tap, Done) returns its geocoded name, point, country and zip.
    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void pickPlaceReturnsIt() {
        // is_update true opens the map for picking a place.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("is_update", true);
        MapActivity a = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        // The tap is reverse-geocoded by getFromLocation, so the place name is built from the
        // fixed Oregon address.
        tapMap(mapOf(a), 45.52, -122.68);
        a.findViewById(R.id.activity_map_done).performClick();
        // The result intent is read only once the screen is finishing.
        waitFor(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        // The joined order is feature name, street, admin area, country, postal code.
        assertEquals("10, Main St, Oregon, United States, 97201", result.getStringExtra("place_name"));
        assertEquals(45.52, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("United States", result.getStringExtra("country"));
        assertEquals("97201", result.getStringExtra("zip"));
    }

    /** Types into the map's search and picks the suggestion the host's Geocoder gives for it. */
    private static void pickSuggestion(MapActivity map, String text) {
        android.widget.AutoCompleteTextView search = map.findViewById(R.id.activity_map_edit_text);
        search.setText(text);
        // The search must offer more than one suggestion, because the second row is the one
        // picked.
        waitFor(() -> search.getAdapter().getCount() > 1);
        search.showDropDown();
        // The dropdown popup is a private field of AutoCompleteTextView, so it is read by
        // reflection.
        android.widget.ListPopupWindow list = org.robolectric.util.ReflectionHelpers.getField(search, "mPopup");
        // The list must have laid out its rows before a row can be clicked.
        waitFor(() -> list.getListView().getChildCount() > 1);
        // Position 1 picks the second suggestion.
        list.performItemClick(1);
    }

    // A searched place without a street number is asked about first: No keeps the map as it was,
    // Yes puts the place on it.
    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void placeWithoutStreetNumberIsTakenOnlyOnYes() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("is_update", true);
        MapActivity a = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        // The marker list is held by reference, so the asserts below see markers added after this
        // line.
        java.util.List<Marker> markers = field(mapOf(a), "markers");
        String ask = a.getString(R.string.dialog_empty_street_address);
        pickSuggestion(a, "Trafalgar Square");
        waitFor(() -> ask.equals(AuthJobsTest.dialogText()));
        // Cancel leaves the map as it was, so the list is still empty.
        AuthJobsTest.dialogButton(R.id.alert_dialog_cancel_button);
        assertTrue(markers.isEmpty());
        pickSuggestion(a, "Trafalgar Square");
        waitFor(() -> ask.equals(AuthJobsTest.dialogText()));
        AuthJobsTest.dialogButton(R.id.alert_dialog_done_button);
        // Done puts a marker on the searched point, 51.5080.
        assertEquals(51.5080, markers.get(0).getPosition().latitude, 1e-9);
    }

    // The drawer's location row opens the map; the place picked from the search becomes my location on the
    // server, with the address the geocoding stand-in gives; a name it doesn't know shows the app's message.
    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void setMyLocationFromDrawer() {
        PrivacyActivity drawer = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        CheckBox gps = drawer.findViewById(R.id.cb_gps_onoff);
        // The drawer is built and its settings load awaited before the location row is tapped.
        waitFor(gps::isChecked);
        drawer.findViewById(R.id.home_drawer_location_ll).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(drawer).getNextStartedActivityForResult();
        // The drawer may start other activities for a result first, so those are skipped until
        // MapActivity.
        while (!open.intent.getComponent().getClassName().equals(MapActivity.class.getName()))
            open = shadowOf(drawer).getNextStartedActivityForResult();
        // Request code 210 is the one the drawer checks when the result comes back.
        assertEquals(210, open.requestCode);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open.intent).setup().get();
        java.util.List<Marker> markers = field(mapOf(map), "markers");
        pickSuggestion(map, "Atlantis");
        // A name the search cannot place brings up the "Invalid Address" dialog instead of a
        // marker.
        waitFor(() -> "Invalid Address".equals(AuthJobsTest.dialogText()));
        pickSuggestion(map, "Ferry Building");
        waitFor(() -> !markers.isEmpty() && markers.get(0).getPosition().latitude == 37.7955);
        map.findViewById(R.id.activity_map_done).performClick();
        waitFor(map::isFinishing);
        // Robolectric does not hand results back between activities, so the map's result is passed
        // to the drawer by hand.
        shadowOf(drawer).receiveResult(open.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The server stores coordinates as strings, so they are compared as text.
        waitFor(() -> onServer(() -> me().lat).equals("37.7955"));
        assertEquals("-122.3937", onServer(() -> me().lon));
        assertEquals("San Francisco, US", onServer(() -> me().address));
        assertEquals("94111", onServer(() -> me().zip));
    }
}
