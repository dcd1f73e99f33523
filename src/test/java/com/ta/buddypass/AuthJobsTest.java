/*
 * Drives the app's sign-in, sign-up, password reset, log-out, account deletion and deep-link
 * screens under Robolectric. Each test clicks real views, then checks both which screen the app
 * started and what the replacement server's store recorded. Small helpers read the text of the
 * latest showing dialog, press its buttons, drain started intents until one of a wanted class
 * shows up, register accounts straight through the REST client, and fetch store users by id. Most
 * direct reads and writes of the store hold the store's own monitor. Inherited waitFor keeps the
 * main looper running so server replies reach the screens before the assertions.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.SignUpUserSM;
import com.ta.buddypass.utility.UtilsBuddypass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import replacement.Store;

/** Facebook and e-mail sign-in, forgot password, sign-up, log-out, delete, links. */
public class AuthJobsTest extends AppTest {

    /**
     * Gives null when no dialog exists, the latest one is no longer showing, or it has no alert
     * description view. A waitFor condition that compares a constant with equals therefore keeps
     * polling rather than throwing.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.alert_dialog_description);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Clicks inside the most recent dialog; callers use it right after dialogText has matched, so
     * that dialog is the one on screen.
     */
    static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Waits until the app starts an activity of the given class; returns its intent. */
    static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // The lambda cannot assign a local, so the match is kept in an AtomicReference.
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            // Each poll empties the queue of started activities. Intents of other classes are
            // dropped, and if several match, the last one wins.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found.set(i);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Signs up synchronously through the REST client without touching the app's stored login. The
     * test therefore starts signed out, with an account that already exists on the server.
     */
    static String register(String email, String password) throws Exception {
        return RESTClient.getInstance().getUserService()
                .signUp(new SignUpUserSM("Ann", "Mail", "", "female", email, password, "")).execute().body().getData().getId();
    }

    static Store.User user(String id) {
        synchronized (server.store()) {
            // The store keys users by int while the app keeps ids as strings, so the id is parsed;
            // a non-numeric id throws NumberFormatException.
            return server.store().users.get(Integer.parseInt(id));
        }
    }

    @Test
    public void facebookRegistersNewUserThenLogsReturningUserIn() {
        synchronized (server.store()) {
            // The server is shared by every test in the process, so earlier accounts with this
            // Facebook id are marked deleted. The first login below then counts as a new
            // registration.
            for (Store.User u : server.store().users.values()) if ("100000000000001".equals(u.facebookId)) u.deleted = true;
        }
        // Drops any leftover tracker, so the next getInstance builds a fresh one against the
        // permission and fix set below.
        GPSTracker.getInstance().clearInstance();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.77);
        fix.setLongitude(-122.42);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // A fresh Facebook account is routed to the category screen.
        started(CategoryActivity.class);
        String id = UtilsBuddypass.getOwnUserId();
        Store.User u = user(id);
        assertEquals("100000000000001", u.facebookId);
        assertEquals("Test", u.firstname);
        assertEquals(2, u.interests.size());
        assertEquals("37.77", u.lat);

        synchronized (server.store()) {
            // With a category now marked selected, the same Facebook login is routed to
            // EditProfileActivity tagged isFromSignUP. The unchanged own id shows that no second
            // account was made.
            u.catSelected = 1;
        }
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.btn_login).performClick();
        assertEquals("isFromSignUP", started(EditProfileActivity.class).getStringExtra("from"));
        assertEquals(id, UtilsBuddypass.getOwnUserId());
    }

    @Test
    public void emailLoginShowsServerMessageOnWrongPasswordAndGoesOnWhenRight() throws Exception {
        String email = newEmail();
        String id = register(email, "right1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_text_login).performClick();
        // Robolectric does not launch started activities, so the intent LoginActivity started is
        // replayed to build the e-mail screen.
        EmailLoginActivity screen = Robolectric.buildActivity(EmailLoginActivity.class, started(EmailLoginActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edtemail)).setText(email);
        ((EditText) screen.findViewById(R.id.edtpassword)).setText("wrong1");
        screen.findViewById(R.id.btnlogin).performClick();
        // The reply arrives asynchronously, so the test polls for the server's message rather than
        // asserting at once.
        waitFor(() -> "Invalid email or password".equals(dialogText()));
        dialogButton(R.id.alert_dialog_done_button);

        ((EditText) screen.findViewById(R.id.edtpassword)).setText("right1");
        screen.findViewById(R.id.btnlogin).performClick();
        assertEquals("isFromSignUP", started(CategoryActivity.class).getStringExtra("from"));
        assertEquals(id, UtilsBuddypass.getOwnUserId());
    }

    @Test
    public void forgotPasswordAsksServerToSendReset() throws Exception {
        String email = newEmail();
        String id = register(email, "secret1");
        EmailLoginActivity screen = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        screen.findViewById(R.id.txtForgotpassword).performClick();
        // The prompt is an AlertDialog whose custom view is the EditText for the address.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(email);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.getString(R.string.reset_password_message).equals(dialogText()));
        // The account is new, so exactly one reset request is on record for it.
        assertEquals(1, user(id).resetRequests);

        screen.findViewById(R.id.txtForgotpassword).performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("not-an-email");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A malformed address ends in its own error dialog instead of a reset.
        waitFor(() -> "Invalid email address".equals(dialogText()));
    }

    @Test
    public void signUpWithEmailRefusesBadFormThenCreatesAccount() {
        EmailLoginActivity emailLogin = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        emailLogin.findViewById(R.id.txtaccount).performClick();
        SignupActivity screen = Robolectric.buildActivity(SignupActivity.class, started(SignupActivity.class)).setup().get();
        screen.findViewById(R.id.btnsignup).performClick();
        // The first failed check on an empty form is the first name, and its dialog is already
        // showing right after the click, so no waiting is needed.
        assertEquals("Enter firstName", dialogText());
        dialogButton(R.id.alert_dialog_done_button);

        String email = newEmail();
        ((EditText) screen.findViewById(R.id.edtFirstName)).setText("Sam");
        ((EditText) screen.findViewById(R.id.edtLastName)).setText("Signup");
        ((EditText) screen.findViewById(R.id.edtEmail)).setText(email);
        EditText password = screen.findViewById(R.id.edtPassword);
        EditText confirm = screen.findViewById(R.id.edtConfirmPassword);
        password.setText("secret1");
        confirm.setText("secret2");
        screen.findViewById(R.id.btnsignup).performClick();
        assertTrue(dialogText().startsWith("The passwords you entered do not match"));
        // A mismatch also clears the password field, so it is filled in again below.
        assertEquals("", password.getText().toString());
        dialogButton(R.id.alert_dialog_done_button);

        password.setText("secret1");
        confirm.setText("secret1");
        screen.findViewById(R.id.txtbirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) screen.findViewById(R.id.txtbirthday)).length() > 0);
        screen.findViewById(R.id.llgender).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.btnsignup).performClick();
        assertEquals("isFromSignUP", started(CategoryActivity.class).getStringExtra("from"));
        Store.User u = user(UtilsBuddypass.getOwnUserId());
        assertEquals(email, u.email);
        assertEquals("Sam", u.firstname);
        assertEquals("1990-01-15", u.dob);
        assertEquals("Female", u.gender);
        // A successful sign-up records the category screen as the sign-up step reached.
        assertEquals("CategoryActivity", UtilsBuddypass.getSignUpScreen());
    }

    @Test
    public void logoutFromDrawerSignsOutAndOpensLogin() {
        String id = signedInUser("Leo");
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        screen.findViewById(R.id.ll_Logout).performClick();
        assertEquals(screen.getString(R.string.alert_logout), dialogText());
        // Read before confirming; a counter that is still absent counts as 0, so after the first
        // log-out ever the expected value is 1.
        int before = server.store().counters.getOrDefault("logout", 0);
        dialogButton(R.id.alert_dialog_done_button);
        started(LoginActivity.class);
        // An own user id of "-1" means no one is signed in.
        assertEquals("-1", UtilsBuddypass.getOwnUserId());
        synchronized (server.store()) {
            assertEquals(before + 1, (int) server.store().counters.get("logout"));
        }
        // Logging out must leave the account itself in place.
        assertTrue(!user(id).deleted);
    }

    @Test
    public void deleteAccountRemovesUserAndThanksOnLogin() {
        String id = signedInUser("Dee");
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        screen.findViewById(R.id.ll_delete_account).performClick();
        assertEquals(screen.getString(R.string.alert_delete_account), dialogText());
        dialogButton(R.id.alert_dialog_done_button);
        waitFor(() -> screen.getString(R.string.alert_delete_suggestion).equals(dialogText()));
        // Cancelling the suggestion dialog skips the mail and goes straight to login, flagged with
        // is_from_delete.
        dialogButton(R.id.alert_dialog_cancel_button);
        Intent next = started(LoginActivity.class);
        assertTrue(next.getBooleanExtra("is_from_delete", false));
        assertTrue(user(id).deleted);
        assertEquals("-1", UtilsBuddypass.getOwnUserId());
        // Building LoginActivity from that flagged intent is what shows the after-delete thank-you
        // dialog.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_after_delete_account), dialogText());
    }

    @Test
    public void deleteAccountWithSuggestionMailOpensLoginWhenMailReturns() {
        signedInUser("Sue");
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        screen.findViewById(R.id.ll_delete_account).performClick();
        dialogButton(R.id.alert_dialog_done_button);
        waitFor(() -> screen.getString(R.string.alert_delete_suggestion).equals(dialogText()));
        dialogButton(R.id.alert_dialog_done_button);
        // Accepting the suggestion opens a mail intent for result with request code 0.
        ShadowActivity.IntentForResult mail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SENDTO, mail.intent.getAction());
        assertEquals(0, mail.requestCode);
        // Even a cancelled mail result sends the app on to the login screen.
        shadowOf(screen).receiveResult(mail.intent, Activity.RESULT_CANCELED, null);
        assertTrue(started(LoginActivity.class).getBooleanExtra("is_from_delete", false));
    }

    @Test
    public void linkOpensLoginAndThenHomeWhenSignedIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("buddypass://open")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // The link resolves through the manifest's intent filters to LoginActivity.
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);

        signedInUser("Lin");
        // Making the intent explicit lets Robolectric build LoginActivity from the same link. With
        // a signed-in user, the screen then moves on to home and finishes itself.
        link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        started(HomeNavigationActivity.class);
        assertTrue(login.isFinishing());
    }
}
