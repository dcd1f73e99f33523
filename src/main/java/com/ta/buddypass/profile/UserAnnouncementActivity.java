/*
 * Shows a user's posts and public invitations on one screen, with two tabs that swap fragments in
 * a single container. The launching intent from getInstance supplies the user id and display name.
 * onCreate reads the id before initUi, because initUi uses it to pick the title and to build both
 * fragments' arguments. initUi creates the posts fragment and the GroupEventFragment once and
 * shows posts first; tab clicks then put one of those same instances back into the container.
 * onActivityResult reacts to result codes from screens opened from here by showing a new
 * InvitationSentFragment or reloading the posts fragment.
 */
package com.ta.buddypass.profile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.fragments.GroupEventFragment;
import com.ta.buddypass.fragments.PostsFragment;
import com.ta.buddypass.invitation.fragment.InvitationSentFragment;
import com.ta.buddypass.utility.UtilsBuddypass;

/**
 * user announcement tels <b>UserAnnouncementActivity</b>
 *
 */
public class UserAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by getInstance and the reads in onCreate and initUi; renaming one side
     * alone loses the value.
     */
    private static final String NAME_TAG = "NAME";
    private static final String USER_ID_TAG = "userid";
    /**
     * Only the pair of this request code with result code 101 switches the container to the
     * sent-invitations fragment in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_EVENT = 100;

    private FragmentManager mFragmentManager;
    private TextView mBackHeader;
    private TextView mTabPost;
    private TextView mTabInvitation;
    private FrameLayout mFragmentContainer;
    private PostsFragment mPostFragment;
    private GroupEventFragment mPublicReceivedInvitation;
    /**
     * Starts as an empty string so the equals comparison in initUi never runs on null.
     */
    private String mUserId = "";

    /**
     * Builds the launch intent; the name is only used for another user's title, while the id also
     * decides whether the own-posts title appears.
     */
    public static Intent getInstance(Context context, String userId, String userName) {
        Intent intent = new Intent(context, UserAnnouncementActivity.class);
        intent.putExtra(NAME_TAG, userName);
        intent.putExtra(USER_ID_TAG, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_announcement_activity);

        mUserId = getIntent().getStringExtra(USER_ID_TAG);
        // A missing id extra becomes an empty string, so initUi treats the screen as another
        // user's and passes an empty id to both fragments.
        if (mUserId == null) {
            mUserId = "";
        }
        initUi();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    private void initUi() {
        mBackHeader = (TextView) findViewById(R.id.invitation_header_left_icon);
        TextView mTitleHeader = (TextView) findViewById(R.id.invitation_header_title);
        TextView mRighTopIcon = (TextView) findViewById(R.id.invitation_header_right_icon);
        // Own profile gets the fixed my_posts title; for anyone else the NAME extra is formatted
        // into user_posts, and without that extra the layout's own title text stays.
        if (mUserId.equals(UtilsBuddypass.getOwnUserId())) {
            mTitleHeader.setText(R.string.my_posts);
        } else {
            if (getIntent() != null && getIntent().hasExtra(NAME_TAG)) {
                mTitleHeader.setText(String.format(getString(R.string.user_posts), getIntent().getExtras().getString(NAME_TAG)));
            }
        }
        mFragmentContainer = (FrameLayout) findViewById(R.id.user_annoucement_activity_caintener);
        mRighTopIcon.setVisibility(View.INVISIBLE);
        mTabPost = (TextView) findViewById(R.id.user_annoucement_activity_tab_post);
        mTabInvitation = (TextView) findViewById(R.id.user_annoucement_activity_tab_invitation);
        mTabPost.setOnClickListener(this);
        mTabInvitation.setOnClickListener(this);
        mBackHeader.setOnClickListener(this);
        mTabPost.setSelected(true);

        // Both fragments are built once here and reused on every tab switch, so replace
        // re-attaches the same instances instead of creating new ones.
        mPostFragment = PostsFragment.getInstance(true, mUserId);
        // GroupEventFragment receives its settings through these bundle keys, which it must read
        // under exactly these names.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPublic", true);
        bundle.putString("user_id", mUserId);
        mPublicReceivedInvitation = GroupEventFragment.getInstance();
        mPublicReceivedInvitation.setArguments(bundle);

        setPostFragment();
    }

    /**
     * Marks the post tab as selected and replaces the container with the cached posts fragment;
     * this runs on start and on every post-tab click, even when posts are already shown.
     */
    private void setPostFragment() {
        mTabPost.setSelected(true);
        mTabInvitation.setSelected(false);
        mFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(mFragmentContainer.getId(), mPostFragment);
        fragmentTransaction.commit();

    }

    /**
     * Switches only when the invitation tab is not yet selected; a repeat tap passes false, which
     * performs no transaction, so the current fragment stays.
     */
    public void setInviteTab() {
        if (!mTabInvitation.isSelected()) {
            mTabInvitation.setSelected(true);
            mTabPost.setSelected(false);
            setOpenInviteByOtherFragment(true);
        }else{
            setOpenInviteByOtherFragment(false);
        }
    }

    /**
     * Only true commits a replacement with the cached invitation fragment; tab selection is left
     * to the caller.
     */
    public void setOpenInviteByOtherFragment(boolean isSelected) {
        if (isSelected) {
            mFragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(mFragmentContainer.getId(), mPublicReceivedInvitation);
            fragmentTransaction.commit();
        }
    }

    /**
     * Creates a fresh InvitationSentFragment on each call, with type "1" and isFromProfile set;
     * tab highlight states are not changed here.
     */
    void setSentFragment(boolean isSelected) {
        if (isSelected) {
            mFragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            Fragment sentFragment = new InvitationSentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            bundle.putBoolean("isFromProfile", true);
            sentFragment.setArguments(bundle);
            fragmentTransaction.replace(mFragmentContainer.getId(), sentFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100/101 shows sent invitations and 1000/1001 asks the posts fragment to reload with
        // argument 0; any other pair of codes changes nothing on screen.
        if (requestCode == REQUEST_CODE_CREATE_EVENT && resultCode == 101)
            setSentFragment(true);

        else if (requestCode == 1000 && resultCode == 1001)
            mPostFragment.getPostsDataAndSetIntoList(0);
        else if (requestCode == 500 && resultCode == 501)
            setOpenInviteByOtherFragment(false);


    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the back header and the two tabs; other views are ignored.
        if (v.getId() == mBackHeader.getId()) {
            onBackPressed();
        } else if (v.getId() == mTabPost.getId()) setPostFragment();
        else if (v.getId() == mTabInvitation.getId()) setInviteTab();
    }
}
