/*
 * Hosts two tabs that share the frame R.id.ll_frame: a posts list and a group events list.
 * Switching tabs replaces the fragment in that frame and toggles the selected state of the tab
 * views. Other methods (the add button, toolbar setup, popup dismissal) read whether mTabPost is
 * selected to decide which tab is active. On creation the UI is built and the first tab is chosen
 * from the "isGroup" extra, then friend-request extras are handled with yes/no dialogs. Some
 * returning activity results refresh the group events list.
 */
package com.ta.buddypass.announcement;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.ActionBarSuperActivity;
import com.ta.buddypass.AppRater;
import com.ta.buddypass.InvitationCreateActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.dialogs.CreatePostDialog;
import com.ta.buddypass.fragments.GroupEventFragment;
import com.ta.buddypass.fragments.PostsFragment;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

public class AnnouncementActivity extends ActionBarSuperActivity implements View.OnClickListener {
    public static String isCommented = "0";
    private TextView mTabPost, mTabInvitation, mAddMoreInvitation;
    private LinearLayout mInvitationLL;
    private FragmentManager fragmentManager;
    private PostsFragment postFragment;
    private GroupEventFragment groupEventFragment;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initUi();
        showDialogFromExtra();
    }

    /**
     * Each flag extra is checked on its own, so both dialogs can appear if both flags are present.
     * Both read the same message and friend id keys. Removing the flag afterwards means it is no
     * longer present on this Intent object.
     */
    private void showDialogFromExtra() {
        if (getIntent().hasExtra("createFriend")) {
            String message = getIntent().getExtras().getString("addFriend_message");
            String friend_id = getIntent().getExtras().getString("addFriend_friend_id");
            showMessage("Add Friend", message, friend_id);
            getIntent().removeExtra("createFriend");
        }
        if (getIntent().hasExtra("createFriendchat")) {
            String message = getIntent().getExtras().getString("addFriend_message");
            String friend_id = getIntent().getExtras().getString("addFriend_friend_id");
            showAddFriendDialog("Add Friend", message, friend_id);
            getIntent().removeExtra("createFriendchat");
        }
    }

    /**
     * Yes sends the add-friend call and No sends the cancel call. Both use the own user id, which
     * is read once before the dialog opens.
     */
    void showMessage(String title, String message, final String friend_id) {
        final String userId = UtilsBuddypass.getOwnUserId();
        DialogUtils.showOkCancelWithCallback(this, title, message, getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                callAddFriendWebService(userId, friend_id);
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                callCancelFriendRequest(userId, friend_id);  //reject
                dialog.dismiss();
            }

        });
    }

    /**
     * Differs from showMessage only in the Yes path, which dismisses first and then confirms the
     * request with "1".
     */
    void showAddFriendDialog(String title, String message, final String friend_id) {
        final String userId = UtilsBuddypass.getOwnUserId();
        DialogUtils.showOkCancelWithCallback(this, title, message, getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                callConfirmWebservice(userId, friend_id, "1");      // for accept the request
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                callCancelFriendRequest(userId, friend_id);
                dialog.dismiss();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInstance(this);
    }

    private void initUi() {
        mTabPost = (TextView) findViewById(R.id.announce_tab_post);
        mTabInvitation = (TextView) findViewById(R.id.announce_tab_invitation);
        mInvitationLL = (LinearLayout) findViewById(R.id.announce_tab_invitation_ll);
        mAddMoreInvitation = (TextView) findViewById(R.id.activity_announcement_addmore_public_invitation);

        mTabPost.setOnClickListener(this);
        mTabInvitation.setOnClickListener(this);
        mAddMoreInvitation.setOnClickListener(this);

        postFragment = new PostsFragment();
        groupEventFragment = GroupEventFragment.getInstance();

        // The extra defaults to false, so without it the posts tab opens and the app rater is
        // notified; it is not notified on the group path.
        boolean isGroupInvites = false;
        if (getIntent().hasExtra("isGroup")) {
            isGroupInvites = getIntent().getBooleanExtra("isGroup", false);
        }
        if (isGroupInvites) {
            setEventFragment();
        } else {
            setPostFragment();
            AppRater.appLaunched(this);
        }
    }

    public PostsFragment getPostFragment() {
        return postFragment;
    }

    public GroupEventFragment getGroupEventFragment() {
        return groupEventFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        initChatMenuItem(this, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Invalidating the menu makes onCreateOptionsMenu run again, so the chat menu item is rebuilt
     * when the user comes back to this screen.
     */
    @Override
    protected void onRestart() {
        invalidateOptionsMenu();
        super.onRestart();
    }

    public boolean isPostTabSelected() {
        return mTabPost.isSelected();
    }

    /**
     * Unlike setEventFragment, this replaces the fragment even when posts is already the selected
     * tab. mInvitationLL's selected state mirrors mTabInvitation.
     */
    public void setPostFragment() {
        mTabPost.setSelected(true);
        mTabInvitation.setSelected(false);
        mInvitationLL.setSelected(false);
        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ll_frame, postFragment);
        fragmentTransaction.commit();
        setViewActive(mAnnouncement);
    }

    public void setEventFragment() {
        // When the events tab is already showing, the fragment is not replaced again; it is
        // refreshed with pullToRefresh(false) instead.
        if (!mTabInvitation.isSelected()) {
            mTabInvitation.setSelected(true);
            mInvitationLL.setSelected(true);
            mTabPost.setSelected(false);
            fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.ll_frame, groupEventFragment);
            fragmentTransaction.commit();
        } else {
            groupEventFragment.pullToRefresh(false);
        }
        setViewActive(llGroups);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.announce_tab_post:
                setPostFragment();
                UtilsBuddypass.setEventInLocalytics("Now Posts screen visited");
                break;
            case R.id.announce_tab_invitation:
                setEventFragment();
                UtilsBuddypass.setEventInLocalytics("Now Groups screen visited");
                break;
            case R.id.activity_announcement_addmore_public_invitation:
                // The same add button does different things per tab: it opens a post dialog bound
                // to postFragment, or starts invitation creation under request code 500.
                if (mTabPost.isSelected()) {
                    CreatePostDialog createPostDialog = CreatePostDialog.newInstance(postFragment);
                    createPostDialog.show(getFragmentManager(), "");
                } else {
                    Intent intent = new Intent(this, InvitationCreateActivity.class);
                    intent.putExtra("isCreate", true);
                    intent.putExtra("type", InvitationCreateActivity.InvitationType.BOTH);
                    startActivityForResult(intent, 500);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only for request 500 with result 101 or 501, or request 5000 with
        // result 5001. 5001 is the code CommentListActivity sets on back. Any other pair, such as
        // 500 with 0 after a plain cancel, leaves the list as it is.
        if ((requestCode == 500 && (resultCode == 101 || resultCode == 501)) || (requestCode == 5000 && resultCode == 5001))
            groupEventFragment.pullToRefresh(true);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {

        // A null toolbar returns before it is stored, so getToolbar keeps returning the previous
        // value.
        if (toolbar == null)
            return;
        this.toolbar = toolbar;
        // Reads the tab state that initUi sets up, so the highlighted toolbar view matches the
        // visible tab.
        if (isPostTabSelected()) {
            setViewActive(mAnnouncement);
        } else {
            setViewActive(llGroups);
        }
        setSupportActionBar(toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        setViewLeftPadding(tvTitle, ConstantsBuddypass.ToolbarPadding.OnRightTwoIconsAtLeft.getValue());
        tvTitle.setText(R.string.lbl_announcement);
    }

    public void update() {
        // Only acts while the events tab is selected. groupEventFragment is assigned in initUi, so
        // the else branch runs only if that assignment produced null.
        if (mTabInvitation.isSelected()) {
            if (groupEventFragment != null) {
                groupEventFragment.pullToRefresh(true);
            } else {
                setEventFragment();
            }
        }
    }

    /**
     * Sends the dismiss to whichever fragment belongs to the selected tab. Anything other than
     * posts counts as the events tab.
     */
    public void dismissSortPopup() {
        if (mTabPost.isSelected()) {
            getPostFragment().dismissPopup();
        } else {
            getGroupEventFragment().dismissPopup();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
