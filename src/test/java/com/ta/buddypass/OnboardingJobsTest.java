/*
 * Walks the onboarding screens: the splash version and account check, resuming an unfinished
 * sign-up step, picking interests, joining a suggested group, inviting phone contacts, and the
 * tour. Sign-up screens are opened with the from extra set to isFromSignUP through signUpStep.
 * Each test checks that the next screen gets the same marker. Sign-up progress is kept through
 * UtilsBuddypass.setSignUpScreen and getSignUpScreen; the tests check it moves from one step name
 * to the next and is empty once sign-up ends. Dialog, start and user helpers come from
 * AuthJobsTest, and server state is read under the store's lock.
 */
package com.ta.buddypass;

import static com.ta.buddypass.AuthJobsTest.dialogButton;
import static com.ta.buddypass.AuthJobsTest.dialogText;
import static com.ta.buddypass.AuthJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.NewCustomCategorySM;
import com.ta.buddypass.utility.UtilsBuddypass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.Store;

/** Version gate, resuming sign-up, interests, suggested groups, phone contacts, tour. */
public class OnboardingJobsTest extends AppTest {

    /**
     * Delegates to AuthJobsTest.user; callers hold the store's lock around its use.
     */
    private static Store.User user(String id) {
        return AuthJobsTest.user(id);
    }

    /**
     * Intent for a sign-up screen carrying from=isFromSignUP, the marker the screens pass on to
     * the next step.
     */
    private static Intent signUpStep(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("from", "isFromSignUP");
    }

    @Test
    public void rejectedVersionAsksForUpdateAndDeletedAccountLogsOut() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Setting versionName in the mutable package info makes the app report 2.5, which this
        // test expects the server to reject.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "2.5";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialogText() != null);
        assertEquals("A new version of the app is available. Please update.", dialogText());
        // Confirming the update dialog should open the store page for this package and finish the
        // splash.
        dialogButton(R.id.alert_dialog_done_button);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=" + pkg, store.getDataString());
        assertTrue(splash.isFinishing());

        // Raised to 2.6 before the second half so the version check passes and the account check
        // is reached.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "2.6";
        String id = signedInUser("Gone");
        // The account is flagged deleted under the store's lock, so the next splash start should
        // log out.
        synchronized (server.store()) {
            server.store().users.get(Integer.parseInt(id)).deleted = true;
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(LoginActivity.class);
        // After the logout the saved own user id is "-1".
        assertEquals("-1", UtilsBuddypass.getOwnUserId());
    }

    @Test
    public void splashResumesUnfinishedSignUpStep() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(LoginActivity.class); // the first launch of an install always goes to log-in
        signedInUser("Resumer");
        // Records CustomCategoryActivity as the unfinished step, so the next splash start should
        // open that screen in sign-up mode.
        UtilsBuddypass.setSignUpScreen("CustomCategoryActivity");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("isFromSignUP", started(CustomCategoryActivity.class).getStringExtra("from"));
    }

    @Test
    public void interestsNeedFourAtSignUpAndAreSaved() {
        String id = signedInUser("Picker");
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, signUpStep(CategoryActivity.class)).setup().get();
        GridView grid = screen.findViewById(R.id.grid_category);
        // Waits until at least four category cells are laid out, since the test clicks grid
        // children 0 to 3.
        waitFor(() -> grid.getChildCount() >= 4);
        // Three picks are one short of the minimum of four, so pressing continue must show the
        // alert instead of moving on.
        for (int i = 0; i < 3; i++) grid.performItemClick(grid.getChildAt(i), i, i);
        screen.findViewById(R.id.tv_selectAll).performClick();
        assertEquals(screen.getString(R.string.please_choose_at_least_4_categories_to_continue), dialogText());
        dialogButton(R.id.alert_dialog_done_button);

        // The fourth pick meets the minimum, so continue now saves the choices and opens
        // EditProfileActivity.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        screen.findViewById(R.id.tv_selectAll).performClick();
        assertEquals("isFromSignUP", started(EditProfileActivity.class).getStringExtra("from"));
        synchronized (server.store()) {
            // Four interests are stored for the user, and the catSelected flag is 1.
            assertEquals(4, server.store().homes.get(Integer.parseInt(id)).size());
            assertEquals(1, user(id).catSelected);
        }
        assertEquals("EditProfileActivity", UtilsBuddypass.getSignUpScreen());
    }

    @Test
    public void signUpJoinsSuggestedGroupThenMovesToContacts() throws Exception {
        String owner = signedInUser("Owner");
        // newEmail() makes the group name unique, so the row found below belongs to this test.
        String name = "Hikers " + newEmail();
        // The group is created directly through the REST service by another user, so it is offered
        // as a suggestion to the joiner.
        String groupId = RESTClient.getInstance().getCustomCategoryService().createCustomCategory(new NewCustomCategorySM(owner, name, "",
                "", "Weekend hikes", "0", "", "", "0", "", "", "")).execute().body().getData().getCategory_id();
        String id = signedInUser("Joiner");
        CustomCategoryActivity.isWeShowFirstDialogOnSignUp = false; // as in a fresh app process

        CustomCategoryActivity screen = Robolectric.buildActivity(CustomCategoryActivity.class, signUpStep(CustomCategoryActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.irv_CustomCategoryActivity);
        // row returns null until the adapter has bound the group's row, so the test waits for it.
        waitFor(() -> row(list, name) != null);
        row(list, name).findViewById(R.id.ll_join_button).performClick();
        waitFor(() -> ("You joined " + name).equals(dialogText()));
        synchronized (server.store()) {
            // Joining must add the joiner as a member of the group on the server.
            assertTrue(server.store().categories.get(Integer.parseInt(groupId)).members.containsKey(Integer.parseInt(id)));
        }
        dialogButton(R.id.alert_dialog_done_button);

        // The header's right icon moves sign-up on to the contacts step.
        screen.findViewById(R.id.invitation_header_right_icon).performClick();
        assertEquals("isFromSignUP", started(ContactsActivity.class).getStringExtra("from"));
        assertEquals("ContactsActivity", UtilsBuddypass.getSignUpScreen());
    }

    /**
     * Searches only the children currently attached to the RecyclerView and matches the name
     * exactly. It returns null for a row that is not laid out or not bound yet.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView t = v.findViewById(R.id.tv_custom_category_name);
            if (t != null && name.equals(t.getText().toString())) return v;
        }
        return null;
    }

    /** The phone's contacts, as the contacts provider answers them. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection and sort and always returns two rows, Zoe before Adam. The
         * projection becomes the columns, so it must have exactly three, or MatrixCursor rejects
         * the rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Zoe Phone", "zoe@phone.example", null});
            c.addRow(new Object[]{"Adam Phone", "adam@phone.example", null});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void signUpInvitesChosenPhoneContactsAndGoesHome() {
        String id = signedInUser("Inviter");
        UtilsBuddypass.setSignUpScreen("ContactsActivity");
        // Registering on ContactsContract.AUTHORITY routes the screen's contact queries to the
        // Contacts provider above.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class, signUpStep(ContactsActivity.class)).setup().get();
        ListView contacts = screen.findViewById(R.id.lv_contacts);
        waitFor(() -> contacts.getChildCount() == 2);
        // Adam is shown first although the provider returns Zoe first, so the screen orders the
        // list itself.
        assertEquals("Adam Phone", ((TextView) contacts.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.contact_edittext)).setText("zo");
        // Typing "zo" filters the two contacts down to Zoe alone, whose checkbox is then ticked.
        waitFor(() -> contacts.getChildCount() == 1);
        ((CheckBox) contacts.getChildAt(0).findViewById(R.id.check)).setChecked(true);
        screen.findViewById(R.id.tv_done).performClick();

        started(HomeNavigationActivity.class);
        // Done sends the invitations, opens the home screen and shows the success toast.
        assertEquals(screen.getString(R.string.invitation_success), ShadowToast.getTextOfLatestToast());
        List<String> invited = new ArrayList<>();
        synchronized (server.store()) {
            // The second field of each stored invite is the email address, so only Zoe's address
            // is expected.
            for (String[] invite : user(id).emailInvites) invited.add(invite[1]);
        }
        assertEquals(List.of("zoe@phone.example"), invited);
        // The sign-up step is cleared once contacts are done.
        assertEquals("", UtilsBuddypass.getSignUpScreen());
    }

    @Test
    public void tourPagesThroughPicturesWithIndicator() {
        signedInUser("Tourist");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_take_a_tour).performClick();
        // The tour is built from the intent that the About screen started.
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, started(TourActivity.class)).setup().get();
        ViewPager pager = tour.findViewById(R.id.viewpager);
        // The tour has ten pages and shows its page indicator.
        assertEquals(10, pager.getAdapter().getCount());
        assertTrue(tour.findViewById(R.id.activity_tour_viewPagerIndicator).getVisibility() == View.VISIBLE);
        // The move to page 1 is not animated; the test then waits until the pager has created that
        // page's view.
        pager.setCurrentItem(1, false);
        waitFor(() -> pager.getChildCount() > 1);
        ImageView second = (ImageView) pager.getChildAt(1);
        assertEquals(R.drawable.s2, shadowOf(second.getDrawable()).getCreatedFromResId());
        // Skip closes the tour.
        tour.findViewById(R.id.skip_imageview_btn).performClick();
        assertTrue(tour.isFinishing());
    }
}
