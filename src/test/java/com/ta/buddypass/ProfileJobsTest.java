/*
 * Robolectric tests for the own-profile, edit-profile, user-posts and friend-profile screens. Each
 * test seeds data one of two ways: by writing straight into the server store's user records under
 * the store's lock, or by running REST calls synchronously. It then builds a screen, polls until
 * its asynchronous loads have filled the views, and drives it with clicks, dialog answers, fake
 * gallery results or synthetic drag events. Outcomes are checked in three places: on views, on the
 * intents the screen started, and on the store records the screen's requests changed.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.buddypass.bean.InvitationCreateUpdateBean;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.profile.UserAnnouncementActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.NewCustomCategorySM;
import com.ta.buddypass.rest.servermodels.UserAddInterestSM;
import com.ta.buddypass.rest.servermodels.UserFriendSM;
import com.ta.buddypass.rest.servermodels.UserPostSM;
import com.ta.buddypass.rest.servermodels.UserProfileSM;
import com.ta.buddypass.s3.S3Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import replacement.Store;

public class ProfileJobsTest extends AppTest {

    /**
     * Runs a Retrofit call on the test thread and wraps IOException as unchecked so tests need no
     * throws clause; the response and its status are discarded, so a rejected request only shows
     * up later as missing data.
     */
    private static void call(retrofit2.Call<?> c) {
        try {
            c.execute();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds the store's monitor for the whole read so the function sees one user record
     * consistently; the id string is parsed as a decimal int, so a non-numeric id throws
     * NumberFormatException.
     */
    private static <T> T user(String id, Function<Store.User, T> read) {
        synchronized (server.store()) {
            return read.apply(server.store().users.get(Integer.parseInt(id)));
        }
    }

    private static void change(String id, Consumer<Store.User> write) {
        // Reuses the locked read path for mutations; the lambda returns null only to satisfy
        // Function.
        user(id, u -> { write.accept(u); return null; });
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the OK button of the app's latest confirm/message dialog. */
    private static String answerDialog() {
        // The message is read before clicking so the caller can assert which dialog was answered;
        // a dialog without these two views gives a NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.alert_dialog_description)).getText().toString();
        d.findViewById(R.id.alert_dialog_done_button).performClick();
        return message;
    }

    /** Opens EditProfile as the drawer's edit row does and waits for the profile to load. */
    private static EditProfileActivity openEdit() {
        // The "Screen"="Home" extra mirrors the drawer's launch. The interests title gains its
        // "Other Interests (" prefix only once the profile has been bound, so polling it marks the
        // end of loading, and waitForReplies then lets remaining responses land before the test
        // touches the form.
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class, new Intent().putExtra("Screen", "Home")).setup().get();
        waitFor(() -> text(a, R.id.profile_facebook_interest_title_textview).startsWith("Other Interests ("));
        waitForReplies();
        return a;
    }

    @Test
    public void myProfileShowsDetailsAndOpensPostsAndGroup() {
        String other = signedInUser("Bea");
        // Ann is created last, and the assertions below show her as the profile owner while Bea
        // stays a separate user to befriend.
        String me = signedInUser("Ann");
        // The birth date is written straight into the store; the age check below only needs digits
        // followed by the gender.
        change(me, u -> u.dob = "1990-01-15");
        call(RESTClient.getInstance().getUserService().updateProfile(new UserProfileSM(me, "I like hiking", "female", "", "", "", "", "", "")));
        // Creates one custom category owned by Ann, which is what fills the group strip polled
        // below.
        call(RESTClient.getInstance().getCustomCategoryService().createCustomCategory(new NewCustomCategorySM(me, "Hikers", "", "", "Walks", "0", "", "", "0", "", "", "")));

        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class, new Intent()).setup();
        MyProfileActivity a = screen.get();
        ViewGroup groups = a.findViewById(R.id.mHlvCustomListCustomCategory);
        // Name and groups arrive through separate loads, so both are polled before asserting.
        waitFor(() -> text(a, R.id.profile_name_textview).length() > 0 && groups.getChildCount() > 0);
        assertEquals("Ann Tester", text(a, R.id.profile_name_textview));
        assertEquals("I like hiking", text(a, R.id.profile_aboutme_value_textview));
        assertTrue(text(a, R.id.profile_age_textview).matches("\\d+, FEMALE"));
        waitForReplies();
        // With no friends yet, the friends strip is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.hlvCustomList).getVisibility());
        // A request from Bea followed by Ann's acceptance produces one friendship.
        call(RESTClient.getInstance().getUserService().sendFriendRequest(new UserFriendSM(other, me)));
        call(RESTClient.getInstance().getUserService().createFriend(new UserFriendSM(me, other)));
        // Pausing and resuming makes the screen reload, which is the only way the already-open
        // screen picks up the new friend count.
        screen.pause().resume(); // back from making a friend
        waitFor(() -> text(a, R.id.profile_friends_title_textview).endsWith("(1)"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.hlvCustomList).getVisibility());
        // Counts the single category created above.
        assertTrue(text(a, R.id.profile_buddyPass_custom_interest_title_textview).endsWith("(1)"));

        a.findViewById(R.id.profile_announcement_linearLyt).performClick();
        Intent posts = shadowOf(a).getNextStartedActivity();
        assertEquals(UserAnnouncementActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(me, posts.getStringExtra("userid"));
        // The first child of the group strip is the category created above.
        groups.getChildAt(0).performClick();
        assertEquals(CustomCategoryDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myProfileShowsTheFullAgeOnTheBirthday() {
        String me = signedInUser("Ada");
        java.time.LocalDate today = java.time.LocalDate.now();
        // LocalDate.toString is ISO yyyy-MM-dd, so substring(4) keeps "-MM-dd" and the birthday
        // falls on today in 2000; a leap year keeps a February 29 run valid.
        change(me, u -> u.dob = "2000" + today.toString().substring(4)); // born in a leap year
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class, new Intent()).setup().get();
        waitFor(() -> text(a, R.id.profile_name_textview).length() > 0);
        // On the birthday itself the full year difference is expected, not one less; gender was
        // never set, so the line reads MALE.
        assertEquals((today.getYear() - 2000) + ", MALE", text(a, R.id.profile_age_textview));
    }

    @Test
    public void editProfileSavesAboutGenderTitleAndAge() {
        String me = signedInUser("Cid");
        // A profile picture lets Done pass the photo check, and the achievement gives the
        // reward-title chooser an entry.
        change(me, u -> { u.img.put("profile_pic", "p.png"); u.achievements.add("Explorer"); });
        AboutUsActivity drawer = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        drawer.findViewById(R.id.edit_profile).performClick(); // the "Edit profile" label has no listener of its own
        ShadowActivity.IntentForResult edit = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals(EditProfileActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The drawer launches with request code 42, and the edit screen is later expected to
        // return 42 as its result code.
        assertEquals(42, edit.requestCode);
        EditProfileActivity a = openEdit();

        ((EditText) a.findViewById(R.id.profile_aboutme_value_edittext)).setText("Board games");
        a.findViewById(R.id.edit_profle_check_female).performClick();
        // Toggles age display off; the status label is polled because it updates after the change
        // is handled.
        a.findViewById(R.id.edit_profle_display_age_checkbox).performClick();
        waitFor(() -> text(a, R.id.edit_profle_display_age_status).equals(a.getString(R.string.off)));
        a.findViewById(R.id.llachievements).performClick();
        // Position 1 is the row that the saved rewardTitle below shows maps to Explorer.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        a.findViewById(R.id.edit_profle_done_textview).performClick();
        // Saving is asynchronous and the screen finishes only after it completes, so the store is
        // read only after that.
        waitFor(a::isFinishing);

        assertEquals(42, shadowOf(a).getResultCode());
        assertEquals("Board games", user(me, u -> u.about));
        assertEquals("female", user(me, u -> u.gender));
        assertEquals("Explorer", user(me, u -> u.rewardTitle));
        // Turning age display off is stored as "0".
        assertEquals("0", user(me, u -> u.showAge));
    }

    @Test
    public void backClosesTheScreenEditProfileWasOpenedFrom() {
        signedInUser("Eve");
        // The drawer is created first so its back handling can be observed after the edit screen
        // closes.
        AboutUsActivity drawer = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        openEdit().finish();
        drawer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void editProfileAsksForPhotoAndInterestName() {
        signedInUser("Dan");
        EditProfileActivity a = openEdit();
        // With no profile picture in the store, Done shows the add-photo prompt and the screen
        // stays open.
        a.findViewById(R.id.edit_profle_done_textview).performClick();
        assertEquals(a.getString(R.string.please_add_photo), answerDialog());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.profile_facebook_interest_addmore).performClick();
        // Pressing done with the name field left empty must be refused with the add-interest
        // error.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_more_other_interest_dialog_done_button).performClick();
        assertEquals(a.getString(R.string.error_add_interest), answerDialog());
    }

    /** Taps a slot's "+" icon, chooses the gallery and returns a picked PNG as the gallery would. */
    private static void pickPhoto(EditProfileActivity a, int optionId) throws Exception {
        a.findViewById(optionId).performClick();
        // The chooser dialog is polled until it is showing rather than assumed to be open right
        // after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.addphotoPopup_UseExistingphoto_TextView).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file name includes the slot id so picks for different slots do not overwrite each
        // other.
        File photo = new File(a.getCacheDir(), "picked" + optionId + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file Uri as a RESULT_OK reply to the exact pick intent, which is how the
        // screen receives a gallery choice.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void uploadMainAndExtraPhotoToS3AndProfile() throws Exception {
        String me = signedInUser("Eva");
        EditProfileActivity a = openEdit();
        // Granted up front so permission checks in the photo flow pass without a prompt.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        pickPhoto(a, R.id.edit_zero_option_imageview);
        // A main photo is stored under three size keys, which are polled together.
        waitFor(() -> user(me, u -> u.img.containsKey("profile_pic_thumb") && u.img.containsKey("profile_pic_mid") && u.img.containsKey("profile_pic_large")));
        // The slot's "+" icon is hidden once the slot holds a photo.
        waitFor(() -> a.findViewById(R.id.edit_zero_option_imageview).getVisibility() == View.GONE);
        String avatar = PreferenceManager.getDefaultSharedPreferences(a).getString(a.getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "");
        // The cached avatar preference must point at the thumbnail name the store recorded.
        assertTrue(avatar.endsWith(user(me, u -> u.img.get("profile_pic_thumb"))));

        pickPhoto(a, R.id.edit_two_option_imageview);
        waitFor(() -> user(me, u -> u.img.containsKey("user_image2") && u.img.containsKey("user_image2_mid") && u.img.containsKey("user_image2_large")));
        // Confirms the large rendition was really uploaded by fetching it from the S3 attachments
        // path and expecting HTTP 200.
        HttpURLConnection c = (HttpURLConnection) new URL(S3Utils.getS3BaseUrl() + "app-static-bucket/ProfileAttachments/" + user(me, u -> u.img.get("user_image2_large"))).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void deletePhotoAfterConfirm() {
        String me = signedInUser("Fin");
        change(me, u -> { u.img.put("profile_pic", "p.png"); u.img.put("user_image3", "three.png"); });
        EditProfileActivity a = openEdit();
        // Tapping the option icon of a filled slot asks to delete rather than to add.
        a.findViewById(R.id.edit_three_option_imageview).performClick();
        assertEquals(a.getString(R.string.alert_delete_photo), answerDialog());
        waitFor(() -> !user(me, u -> u.img.containsKey("user_image3")));
    }

    private static void drop(View target) {
        // DragEvent has no public constructor, so one is built by reflection and only its action
        // is set to a drop before dispatching it to the target view.
        DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        target.dispatchDragEvent(drop);
    }

    @Test
    public void dragPhotosToReorderAndSetMain() {
        String me = signedInUser("Gil");
        change(me, u -> { u.img.put("profile_pic", "p.png"); u.img.put("user_image1", "one.png"); u.img.put("user_image3", "three.png"); });
        EditProfileActivity a = openEdit();

        // Long-pressing starts the drag; dropping on slot one swaps the two slots, so image1
        // becomes three.png and image3 becomes one.png.
        a.findViewById(R.id.edit_three_profile_imageview).performLongClick();
        drop(a.findViewById(R.id.edit_one_profile_imageview));
        waitFor(() -> "three.png".equals(user(me, u -> u.img.get("user_image1"))));
        assertEquals("one.png", user(me, u -> u.img.get("user_image3")));

        a.findViewById(R.id.edit_one_profile_imageview).performLongClick();
        // Slot one now holds three.png, so dropping it on the main slot swaps it with p.png.
        drop(a.findViewById(R.id.edit_main_profile_imageview));
        waitFor(() -> "three.png".equals(user(me, u -> u.img.get("profile_pic"))));
        assertEquals("p.png", user(me, u -> u.img.get("user_image1")));
    }

    @Test
    public void deleteAndAddOtherInterests() {
        String me = signedInUser("Hal");
        // Seeds exactly one interest so the list below has a single row.
        call(RESTClient.getInstance().getUserService().addMoreInterest(new UserAddInterestSM(me, "Chess", "Games")));
        EditProfileActivity a = openEdit();
        RecyclerView list = a.findViewById(R.id.rv_EditProfile);
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.delete_AdapterRowDeleteFB).performClick();
        // Confirms the delete prompt; the store is then polled until the interest is gone, and
        // pending replies are drained before the next step.
        answerDialog();
        waitFor(() -> user(me, u -> u.interests.isEmpty()));
        waitForReplies();

        a.findViewById(R.id.profile_facebook_interest_addmore).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_more_other_interest_dialog_editText)).setText("Sailing");
        add.findViewById(R.id.add_more_other_interest_dialog_done_button).performClick();
        waitFor(() -> text(a, R.id.profile_facebook_interest_title_textview).equals("Other Interests (1)"));
        // Each stored interest is an array whose index 1 holds the name typed in the dialog.
        assertEquals("Sailing", user(me, u -> u.interests.get(0)[1]));
    }

    @Test
    public void userPostsAndInvitesListThatUsersOwn() {
        String other = signedInUser("Ivy");
        // Ivy owns one post and one invitation, and Jon owns one invitation, so each list below
        // has a known size.
        call(RESTClient.getInstance().getEventService().createPost(new UserPostSM(other, "Sunset walk", 0, 0, 0, "", "", "")));
        call(RESTClient.getInstance().getEventService().createInvitation(new InvitationCreateUpdateBean(other, "Picnic", "0", "0", "Park", 0, 0, "",
                "1", new ArrayList<>(), new ArrayList<>(), 5)));
        String me = signedInUser("Jon");
        call(RESTClient.getInstance().getEventService().createInvitation(new InvitationCreateUpdateBean(me, "Jam", "0", "0", "Hall", 0, 0, "",
                "1", new ArrayList<>(), new ArrayList<>(), 5)));
        UserAnnouncementActivity a = Robolectric.buildActivity(UserAnnouncementActivity.class,
                UserAnnouncementActivity.getInstance(org.robolectric.RuntimeEnvironment.getApplication(), other, "Ivy Tester")).setup().get();
        assertEquals("Ivy Tester's posts", text(a, R.id.invitation_header_title));
        RecyclerView posts = a.findViewById(R.id.recyclerView_PostsFragment);
        waitFor(() -> posts.getAdapter().getItemCount() == 1);

        a.findViewById(R.id.user_annoucement_activity_tab_invitation).performClick();
        // The invitation list is created only after the tab is chosen, so its view is polled until
        // it exists.
        waitFor(() -> a.findViewById(R.id.irv_GroupEventFragment) != null);
        RecyclerView invites = a.findViewById(R.id.irv_GroupEventFragment);
        waitFor(() -> invites.getAdapter().getItemCount() == 1);

        UserAnnouncementActivity mine = Robolectric.buildActivity(UserAnnouncementActivity.class,
                UserAnnouncementActivity.getInstance(org.robolectric.RuntimeEnvironment.getApplication(), me, "Jon Tester")).setup().get();
        mine.findViewById(R.id.user_annoucement_activity_tab_invitation).performClick();
        waitFor(() -> mine.findViewById(R.id.irv_GroupEventFragment) != null);
        RecyclerView own = mine.findViewById(R.id.irv_GroupEventFragment);
        // The count is checked again after waitForReplies so a late reply that added Ivy's
        // invitation would fail the test instead of passing early.
        waitFor(() -> own.getAdapter().getItemCount() > 0);
        waitForReplies();
        assertEquals(1, own.getAdapter().getItemCount());
    }

    @Test
    public void friendProfileShowsUserAndSendsRequestAndBlocks() {
        String other = signedInUser("Kim");
        // Kim is created and filled in first; Lou, created second, is the viewer.
        change(other, u -> u.dob = "1990-01-15");
        call(RESTClient.getInstance().getUserService().updateProfile(new UserProfileSM(other, "Jazz fan", "female", "", "", "", "", "", "")));
        String me = signedInUser("Lou");
        FriendProfileActivity a = Robolectric.buildActivity(FriendProfileActivity.class,
                new Intent().putExtra("friend_id", other).putExtra("friend_name", "Kim Tester")).setup().get();
        waitFor(() -> text(a, R.id.tv_name_FriendProfileActivity).length() > 0);
        assertEquals("Kim Tester", text(a, R.id.tv_name_FriendProfileActivity));
        assertEquals("Jazz fan", text(a, R.id.tv_about_FriendProfileActivity));
        assertTrue(text(a, R.id.tv_age_FriendProfileActivity).matches("\\d+, FEMALE"));

        a.findViewById(R.id.tv_friend_action_FriendProfileActivity).performClick();
        waitFor(() -> text(a, R.id.tv_friend_action_FriendProfileActivity).equals(a.getString(R.string.cancel_friend_request)));
        synchronized (server.store()) {
            // The pending request is recorded under Kim's id and lists Lou's id; the store is read
            // under its lock.
            assertTrue(server.store().requests.get(Integer.parseInt(other)).contains(Integer.parseInt(me)));
        }

        a.findViewById(R.id.tv_block_FriendProfileActivity).performClick();
        assertEquals(a.getString(R.string.alert_block_user), answerDialog());
        waitFor(() -> text(a, R.id.tv_block_FriendProfileActivity).equals(a.getString(R.string.unblock_user)));
        // Blocking is recorded on the viewer, Lou, not on Kim.
        assertTrue(user(me, u -> u.blocked.contains(Integer.parseInt(other))));

        a.findViewById(R.id.tv_chat_FriendProfileActivity).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
