/*
 * Exercises the posts feed in AnnouncementActivity and the comment and likers list against the
 * server running in the test: paging, distance sorting, refresh, creating text and photo posts,
 * answering, liking, commenting, reporting, deleting, and public group events. Fixtures are
 * created through the app's REST services, run synchronously by call, or by editing server.store()
 * under its lock. Results are read back the same way through stored and lastPostOf. Row lookups
 * first force a fixed-size layout of the feed's RecyclerView so the requested position has a bound
 * view. Dialog lookups take the newest showing dialog that uses the app's message layout. Because
 * posts from earlier tests stay on the server, many tests move the user with locate to a spot
 * where only their own posts are near.
 */
package com.ta.buddypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.announcement.CommentListActivity;
import com.ta.buddypass.bean.InvitationCreateUpdateBean;
import com.ta.buddypass.dialogs.CreatePostDialog;
import com.ta.buddypass.dialogs.OptionsDialogFragment;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.servermodels.PostCommentSM;
import com.ta.buddypass.rest.servermodels.PostStatusSM;
import com.ta.buddypass.rest.servermodels.UserPostSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import replacement.Store;

public class PostJobsTest extends AppTest {

    /**
     * The fifth UserPostSM argument is the message type: 0 here for plain text, while tests below
     * pass 1 or 2 with an image or video file and its thumbnail.
     */
    private static void post(String userId, String text, double lat, double lon) {
        call(RESTClient.getInstance().getEventService().createPost(new UserPostSM(userId, text, lat, lon, 0, "", "", "Town")));
    }

    /** Moves the user on the server; the feed lists posts by their distance from there. */
    private static void locate(String userId, String lat, String lon) {
        // Edits the user's stored coordinates directly, as strings, under the store's lock, so
        // later feed requests use the new position.
        synchronized (server.store()) {
            Store.User u = server.store().users.get(Integer.parseInt(userId));
            u.lat = lat;
            u.lon = lon;
        }
    }

    /**
     * Runs a Retrofit call synchronously and turns an IOException into an unchecked exception. The
     * response is ignored, so a server-side error status does not fail here.
     */
    private static void call(retrofit2.Call<?> c) {
        try {
            c.execute();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the last post by the user in the posts map's iteration order, or null if the user
     * has none. Callers use it to reach the post just created.
     */
    private static Store.Post lastPostOf(String userId) {
        synchronized (server.store()) {
            Store.Post last = null;
            for (Store.Post p : server.store().posts.values()) if (String.valueOf(p.userId).equals(userId)) last = p;
            return last;
        }
    }

    /** Reads the server's state under its lock. */
    private static boolean stored(java.util.function.BooleanSupplier check) {
        synchronized (server.store()) {
            return check.getAsBoolean();
        }
    }

    /**
     * Builds the feed and waits until the list has an adapter with at least one item. It then
     * waits for pending replies, so callers see a settled first page.
     */
    private static AnnouncementActivity open(Intent intent) {
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
        waitFor(() -> rv(a).getAdapter() != null && rv(a).getAdapter().getItemCount() > 0);
        waitForReplies();
        return a;
    }

    /**
     * Posts feed list first, else the group events list used when the screen is opened with
     * isGroup; null if neither exists.
     */
    private static RecyclerView rv(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView_PostsFragment);
        return rv != null ? rv : (RecyclerView) a.findViewById(R.id.irv_GroupEventFragment);
    }

    /**
     * Scrolls to the position and lays the list out at 1000x2000 px, so the holder for that
     * position is bound. If it still is not bound, findViewHolderForAdapterPosition returns null
     * and the .itemView access throws.
     */
    private static View row(Activity a, int position) {
        RecyclerView rv = rv(a);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The app's newest message dialog still showing. */
    private static Dialog messageDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.alert_dialog_description) != null) return shown.get(i);
        return null;
    }

    private static String dialogText() {
        Dialog d = messageDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.alert_dialog_description)).getText().toString();
    }

    /**
     * Presses the done button of the newest message dialog; it throws if none is showing.
     */
    private static void dialogOk() {
        messageDialog().findViewById(R.id.alert_dialog_done_button).performClick();
        waitFor(() -> true);
    }

    /**
     * Grants location and storage permissions, enables GPS and feeds a fix with the current time.
     * This gives the create-post flow a position to read.
     */
    private static void grantLocation(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void browsePostsPagesAndSortsByDistanceKeptInPrefs() {
        // One near post, 52 far ones about a third of a degree north, and one video post: 54 in
        // all, more than the first page of 50.
        String other = signedInUser("Olga");
        post(other, "near", 10.0, 10.0);
        for (int i = 0; i < 52; i++) post(other, "far" + i, 10.3, 10.0);
        call(RESTClient.getInstance().getEventService().createPost(new UserPostSM(other, "clip", 10.3, 10.0, 2, "v.mp4", "v_t.png", "Town")));
        String me = signedInUser("Me");
        locate(me, "10.0", "10.0");
        AnnouncementActivity a = open(new Intent());
        // By default the newest post comes first: the video post "clip" is row 0 and far51, the
        // last far post, is row 1.
        assertEquals("far51", text(row(a, 1), R.id.announce_row_body_text));
        assertEquals("Olga Tester", text(row(a, 0), R.id.announcement_row_header_username));
        // The play button opens the video with ACTION_VIEW on the URL under
        // buddypassstatic/PostsAttachments.
        row(a, 0).findViewById(R.id.announce_row_body_imageview_play_video).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/buddypassstatic/PostsAttachments/v.mp4"));
        int first = rv(a).getAdapter().getItemCount();
        assertEquals(50, first);
        // Scrolling far past the end makes the feed load the next page, so the item count grows
        // beyond 50.
        rv(a).scrollBy(0, 100000);
        waitFor(() -> rv(a).getAdapter().getItemCount() > first);

        // The filter menu item is a custom action view, so its inner button is clicked. The option
        // is then picked from the popup it opens.
        a.getToolbar().getMenu().findItem(R.id.menu_local_events_check).getActionView().findViewById(R.id.iv_filter_action).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_filter_by_distance).performClick();
        // Sorted by distance, the single near post comes first, and the chosen filter is saved in
        // preferences.
        waitFor(() -> rv(a).getAdapter().getItemCount() > 0 && "near".equals(text(row(a, 0), R.id.announce_row_body_text)));
        assertEquals(ConstantsBuddypass.LocalEventsFilter.Distance.getValue(), UtilsBuddypass.getNowPostsFilter());
    }

    // Scrolling to the end while a pull-to-refresh loads: the refreshed first page replaces the list.
    @Test
    public void scrollToEndDuringRefreshShowsEachPostOnce() {
        String other = signedInUser("Rita");
        // 55 posts fill a first page of 50 with five left for a second page.
        for (int i = 0; i < 55; i++) post(other, "p" + i, 1, 1);
        signedInUser("Reader");
        AnnouncementActivity a = open(new Intent());
        // Lays the list out once so later scrolling has rows to work with.
        row(a, 0);
        // Takes the SwipeRefreshLayout's private mListener by reflection so a refresh can be
        // started without a swipe gesture.
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refresh =
                org.robolectric.util.ReflectionHelpers.getField(a.findViewById(R.id.bsrl_PostsFragment), "mListener");
        refresh.onRefresh();
        // The scroll to the end comes right after the refresh starts, so the next-page request and
        // the refresh are in flight together.
        rv(a).scrollBy(0, 100000);
        waitForReplies();
        // Exactly 50 rows means the refreshed first page replaced the list and no post from the
        // next-page load was added twice.
        assertEquals(50, rv(a).getAdapter().getItemCount());
    }

    // A row that showed a video is reused for an image after a refresh, and the other way round.
    @Test
    public void refreshedRowsShowImageUprightAndVideoThumbnailOpensNoImage() {
        String other = signedInUser("Filmer");
        call(RESTClient.getInstance().getEventService().createPost(new UserPostSM(other, "clip", 50.0, -50.0, 2, "v.mp4", "v_t.png", "Town")));
        String me = signedInUser("Watcher");
        locate(me, "50.0", "-50.0"); // only this test's posts are near
        AnnouncementActivity a = open(new Intent());
        row(a, 0);
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener refresh =
                org.robolectric.util.ReflectionHelpers.getField(a.findViewById(R.id.bsrl_PostsFragment), "mListener");
        // Created after the first load, so the refresh puts this image post at row 0, in the row
        // that first showed the video.
        call(RESTClient.getInstance().getEventService().createPost(new UserPostSM(other, "pic", 50.0, -50.0, 1, "i.png", "i_t.png", "Town")));
        refresh.onRefresh();
        waitFor(() -> "pic".equals(text(row(a, 0), R.id.announce_row_body_text)));
        // The reused row's image must have rotation 0.
        assertEquals(0f, row(a, 0).findViewById(R.id.announce_row_body_imageview).getRotation(), 0f);

        call(RESTClient.getInstance().getEventService().createPost(new UserPostSM(other, "clip2", 50.0, -50.0, 2, "w.mp4", "w_t.png", "Town")));
        refresh.onRefresh();
        waitFor(() -> "clip2".equals(text(row(a, 0), R.id.announce_row_body_text)));
        // Counts shown dialogs before the click; the count must not change, so tapping a video
        // row's thumbnail opens no image viewer.
        int shown = ShadowDialog.getShownDialogs().size();
        row(a, 0).findViewById(R.id.announce_row_body_imageview).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Clicks the add-post button and waits for the CreatePostDialog fragment to be added, then
     * returns it.
     */
    private static CreatePostDialog openCreatePost(AnnouncementActivity a) {
        a.findViewById(R.id.activity_announcement_addmore_public_invitation).performClick();
        waitFor(() -> find(a, CreatePostDialog.class) != null);
        return find(a, CreatePostDialog.class);
    }

    @Test
    public void createTextPostAndRejectEmpty() {
        String me = signedInUser("Poster");
        // An existing post makes sure the feed has a row, since open waits for at least one item.
        post(me, "older", 1, 1);
        AnnouncementActivity a = open(new Intent());
        grantLocation(12.5, 13.5);
        Dialog d = openCreatePost(a).getDialog();
        // Submitting with no text shows the empty-post alert and sends nothing.
        d.findViewById(R.id.btn_create_post).performClick();
        assertEquals(a.getString(R.string.alert_empty_post), dialogText());

        ((EditText) d.findViewById(R.id.et_create_post)).setText("Hello town");
        d.findViewById(R.id.btn_create_post).performClick();
        waitFor(() -> "Hello town".equals(lastPostOf(me).message));
        // The stored post is text type 0 and carries the latitude from the simulated GPS fix.
        assertTrue(stored(() -> lastPostOf(me).msgType.equals("0") && Double.parseDouble(lastPostOf(me).lat) == 12.5));
        waitFor(() -> "Hello town".equals(text(row(a, 0), R.id.announce_row_body_text)));
    }

    @Test
    public void createPostAfterRotatingWithTheDialogOpen() {
        String me = signedInUser("Turner");
        post(me, "older", 1, 1);
        // The controller is kept so the activity can be recreated below with the dialog open.
        org.robolectric.android.controller.ActivityController<AnnouncementActivity> screen =
                Robolectric.buildActivity(AnnouncementActivity.class, new Intent()).setup();
        waitForReplies();
        grantLocation(12.5, 13.5);
        ((EditText) openCreatePost(screen.get()).getDialog().findViewById(R.id.et_create_post)).setText("Still here");
        // recreate destroys and rebuilds the activity as on a rotation. The dialog fragment and
        // its typed text must be restored in the new instance.
        screen.recreate();
        AnnouncementActivity a = screen.get();
        waitForReplies();
        Dialog d = find(a, CreatePostDialog.class).getDialog();
        assertEquals("Still here", ((EditText) d.findViewById(R.id.et_create_post)).getText().toString());
        d.findViewById(R.id.btn_create_post).performClick();
        waitFor(() -> "Still here".equals(lastPostOf(me).message));
    }

    @Test
    public void createPhotoPostUploadsToS3() throws Exception {
        String me = signedInUser("Shooter");
        post(me, "older", 1, 1);
        AnnouncementActivity a = open(new Intent());
        grantLocation(12.5, 13.5);
        CreatePostDialog d = openCreatePost(a);
        d.getDialog().findViewById(R.id.ll_add_attachment).performClick(); // asks for the location permission first
        d.getDialog().findViewById(R.id.ll_add_attachment).performClick();
        waitFor(() -> find(a, OptionsDialogFragment.class) != null);
        find(a, OptionsDialogFragment.class).getDialog()
                .findViewById(R.id.addphotoPopup_UseExistingphoto_TextView).performClick();
        // A 20x20 PNG in the cache directory acts as the gallery choice and is returned as a file
        // Uri for the picker intent.
        File img = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        ((EditText) d.getDialog().findViewById(R.id.et_create_post)).setText("Look");
        d.getDialog().findViewById(R.id.btn_create_post).performClick();
        waitFor(() -> "Look".equals(lastPostOf(me).message));
        Store.Post p = lastPostOf(me);
        // A photo post is stored as type 1 with names starting img_attachment_ and img_thumb_.
        assertTrue(stored(() -> p.msgType.equals("1") && p.attachment.startsWith("img_attachment_") && p.thumb.startsWith("img_thumb_")));
        // The object must be downloadable from the S3 endpoint set in the buddypass.s3_endpoint
        // system property, which shows the file was uploaded.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("buddypass.s3_endpoint")
                + "/buddypassstatic/PostsAttachments/" + p.attachment).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Returns the first fragment of the given type in the activity's framework FragmentManager, or
     * null if none is attached.
     */
    private static <T> T find(Activity a, Class<T> type) {
        for (Fragment f : a.getFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void answerPostYesAndNo() {
        String other = signedInUser("Asker");
        // Two posts, so the newer Tea? sits above Coffee? in the feed. Posts from other tests at
        // the same spot may also be listed, so counts are checked relative to the start.
        post(other, "Coffee?", 1, 1);
        post(other, "Tea?", 1, 1);
        String me = signedInUser("Answerer");
        AnnouncementActivity a = open(new Intent());
        int count = rv(a).getAdapter().getItemCount();
        // No thanks removes the row and records the user in the post's ignoredBy set.
        row(a, 0).findViewById(R.id.tv_two_buttons_no_thanks).performClick();
        waitFor(() -> rv(a).getAdapter().getItemCount() == count - 1);
        assertTrue(stored(() -> lastPostOf(other).ignoredBy.contains(Integer.parseInt(me))));
        // Yes on the next row also removes it and shows the message-sent alert.
        row(a, 0).findViewById(R.id.tv_two_buttons_yes).performClick();
        waitFor(() -> rv(a).getAdapter().getItemCount() == count - 2);
        assertEquals(a.getString(R.string.your_message_has_been_sent), dialogText());
    }

    @Test
    public void likePostBelowAnIgnoredOne() {
        String other = signedInUser("Asker");
        post(other, "Coffee?", 40.0, -40.0);
        String coffee = String.valueOf(lastPostOf(other).id);
        post(other, "Tea?", 40.0, -40.0);
        String me = signedInUser("Answerer");
        // Moving the user to these posts' spot leaves only these two near, so after Tea? is
        // ignored Coffee? is row 0.
        locate(me, "40.0", "-40.0"); // only these two posts are near
        AnnouncementActivity a = open(new Intent());
        int count = rv(a).getAdapter().getItemCount();
        row(a, 0).findViewById(R.id.tv_two_buttons_no_thanks).performClick();
        waitFor(() -> rv(a).getAdapter().getItemCount() == count - 1);
        assertEquals("Coffee?", text(row(a, 0), R.id.announce_row_body_text));
        row(a, 0).findViewById(R.id.announcement_row_footer_like_image).performClick();
        waitFor(() -> text(row(a, 0), R.id.announcement_row_footer_like_text).startsWith("1 "));
        // The like is checked on Coffee? by its saved id, because lastPostOf would return Tea?.
        assertTrue(stored(() -> server.store().posts.get(Integer.parseInt(coffee)).likes.contains(Integer.parseInt(me))));
    }

    @Test
    public void likePostAndListLikers() {
        String fan = signedInUser("Fan");
        String me = signedInUser("Owner");
        post(me, "Like me", 1, 1);
        // Another user likes the post first, so the owner's own like brings the count to 2.
        call(RESTClient.getInstance().getEventService().postLikeDislike(new PostStatusSM(fan, String.valueOf(lastPostOf(me).id), "1")));
        AnnouncementActivity a = open(new Intent());
        row(a, 0).findViewById(R.id.announcement_row_footer_like_image).performClick();
        waitFor(() -> text(row(a, 0), R.id.announcement_row_footer_like_text).startsWith("2 "));
        assertTrue(stored(() -> lastPostOf(me).likes.contains(Integer.parseInt(me))));

        // Tapping the like count opens the likers list with the People Interested header; the
        // first liker listed is Fan.
        row(a, 0).findViewById(R.id.announcement_row_footer_like_text).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        CommentListActivity c = Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
        ListView list = (ListView) c.findViewById(R.id.announcement_comment_list_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("People Interested", text(c.getWindow().getDecorView(), R.id.invitation_header_title));
        assertEquals("Fan Tester", text(listRow(list, 0), R.id.announcement_comment_list_row_username));
    }

    /**
     * Asks the adapter for a new row view without a recycled view. Rows can then be read even if
     * the ListView has not laid them out.
     */
    private static View listRow(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void commentOnPostRejectEmptyAndReportComment() {
        String other = signedInUser("Author");
        post(other, "Talk", 1, 1);
        String postId = String.valueOf(lastPostOf(other).id);
        // The author's comment is stored first, so the comment list opens with one row.
        call(RESTClient.getInstance().getEventService().postPostComment(new PostCommentSM(other, postId, "Rude words", "0")));
        String me = signedInUser("Talker");
        AnnouncementActivity a = open(new Intent());
        row(a, 0).findViewById(R.id.ll_comment).performClick();
        // The comment screen is opened for a result, and this intent is used again below to
        // deliver that result to the feed.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        CommentListActivity c = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        ListView list = (ListView) c.findViewById(R.id.announcement_comment_list_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);

        EditText box = (EditText) c.findViewById(R.id.announcement_comment_list_edittext);
        // Sending an empty box shows the empty-comment alert.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(c.getString(R.string.alert_empty_comment), dialogText());

        box.setText("Nice one");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The new comment is added at the end, and the box is cleared after sending.
        assertEquals("Nice one", text(listRow(list, 1), R.id.announcement_comment_list_row_comment));
        assertEquals("", box.getText().toString());

        // Reporting the first comment and confirming hides it for the reporter and records the
        // report on the server.
        listRow(list, 0).findViewById(R.id.announcement_row_reportabouse_text).performClick();
        dialogOk();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(stored(() -> lastPostOf(other).comments.get(0).reports.contains(Integer.parseInt(me))));
        // Back press sets the comment screen's result, which the test delivers to the feed by
        // hand. The footer then shows 2 Comments, counting both stored comments.
        c.onBackPressed();
        shadowOf(a).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        waitFor(() -> text(row(a, 0), R.id.announcement_row_footer_comments_text).equals("2 Comments"));
    }

    @Test
    public void commentOfOnlySpacesIsNotSent() {
        String me = signedInUser("Talker");
        post(me, "Talk", 1, 1);
        // Opened directly with the post id, isEvent 0 and list_of COMMENTS, without going through
        // the feed.
        CommentListActivity c = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("post_id",
                String.valueOf(lastPostOf(me).id)).putExtra("isEvent", "0").putExtra("list_of", CommentListActivity.COMMENTS)).setup().get();
        waitForReplies();
        EditText box = (EditText) c.findViewById(R.id.announcement_comment_list_edittext);
        // A comment of only spaces counts as empty and gets the same alert.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForReplies();
        assertEquals(c.getString(R.string.alert_empty_comment), dialogText());
    }

    @Test
    public void reportOthersPostAndDeleteOwnPost() {
        String other = signedInUser("Spammer");
        post(other, "Spam", 1, 1);
        String me = signedInUser("Cleaner");
        post(me, "Mine", 1, 1);
        AnnouncementActivity a = open(new Intent());
        int count = rv(a).getAdapter().getItemCount();
        // The user's own newest post is row 0, so the other user's post is row 1. Reporting it
        // takes two message dialogs, dismissed in turn.
        row(a, 1).findViewById(R.id.announcement_row_footer_report_abuse_ll).performClick();
        dialogOk();
        dialogOk();
        waitFor(() -> rv(a).getAdapter().getItemCount() == count - 1);
        assertTrue(stored(() -> lastPostOf(other).reports.contains(Integer.parseInt(me))));

        // The user's own post offers delete instead of report; after confirming, the post is kept
        // on the server flagged deleted.
        row(a, 0).findViewById(R.id.announcement_row_footer_report_delete_ll).performClick();
        dialogOk();
        waitFor(() -> rv(a).getAdapter().getItemCount() == count - 2);
        assertTrue(stored(() -> lastPostOf(me).deleted));
    }

    @Test
    public void browsePublicGroupEventsJoinAndShowInterest() {
        String host = signedInUser("Host");
        // A public event by the host, for the guest to find in the group events list.
        call(RESTClient.getInstance().getEventService().createInvitation(new InvitationCreateUpdateBean(host, "Picnic", "0", "0", "Park",
                1, 1, "Bring food", "1", new ArrayList<>(), new ArrayList<>(), 10)));
        String me = signedInUser("Guest");
        // With isGroup the screen shows events, and rv falls back to the irv_GroupEventFragment
        // list.
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class, new Intent().putExtra("isGroup", true)).setup().get();
        waitFor(() -> rv(a) != null && rv(a).getAdapter().getItemCount() > 0);
        int at = 0; // other tests' public events may come first
        while (!"Picnic".equals(text(row(a, at), R.id.invitation_received_list_row_username_text))) at++;
        // Copied into a final local because the lambdas below cannot capture at, which changes in
        // the loop.
        int picnic = at;
        // Before joining, the row reads You + 0 attending.
        assertEquals("You + 0 attending", text(row(a, picnic), R.id.invitation_received_list_row_dtls_line1_text));
        row(a, picnic).findViewById(R.id.ll_like).performClick();
        waitFor(() -> text(row(a, picnic), R.id.announcement_row_footer_like_text).startsWith("1 "));
        // Yes marks the invite accepted and raises the attending line to You + 1 attending.
        row(a, picnic).findViewById(R.id.tv_two_buttons_yes).performClick();
        waitFor(() -> a.getString(R.string.accepted).equals(text(row(a, picnic), R.id.invitation_received_list_row_status_text)));
        assertEquals("You + 1 attending", text(row(a, picnic), R.id.invitation_received_list_row_dtls_line1_text));
        synchronized (server.store()) {
            Store.Event e = null;
            for (Store.Event x : server.store().events.values()) if (String.valueOf(x.ownerId).equals(host)) e = x;
            // e is the host's last event in iteration order. The guest's invite status 1 and the
            // like must both be stored on it.
            assertEquals(1, e.invites.get(Integer.parseInt(me)).status);
            assertTrue(e.likes.contains(Integer.parseInt(me)));
        }
    }
}
