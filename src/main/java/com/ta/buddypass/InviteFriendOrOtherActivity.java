/*
 * Hosts three invitation lists (friends, others, search), each added once to its own FrameLayout
 * and switched by toggling visibility, so every fragment keeps its state across tab changes. Picks
 * from any tab go into the static UtilsBuddypass.SELECTED_USER_LIST, which Done leaves filled for
 * the caller and back clears. onCreate must run initUi before initFragments, because the fragments
 * are added to the frames' ids, and initFragments before setInitalViewVisibility, because the
 * first tab switch reads the friends fragment. UtilsBuddypass.isEmail is set to "0" on the friends
 * and others tabs and "1" on the search tab.
 */
package com.ta.buddypass;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.buddypass.invitation.fragment.InviteFriendsFragmentTab;
import com.ta.buddypass.invitation.fragment.InviteOthersFragmentTab;
import com.ta.buddypass.invitation.fragment.InviteSearchFragmentTab;
import com.ta.buddypass.utility.UtilsBuddypass;

/**
 * This activity is used to navigate between the Friends, Others and Search lists.
 */
public class InviteFriendOrOtherActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String EVENT = "event";
    private TextView mTabFriend, mTabOther, mRightTopIcon, mTabSearch;
    private InputMethodManager mInputMethodManager;
    private TextView mBackHeader;
    private InviteFriendsFragmentTab mFiendsFragmentTab;
    private InviteOthersFragmentTab mOthersFragmentTab;
    private FrameLayout mFriendFrame, mOtherFriendFrame, mSearchFrame;
    private LinearLayout mFriendsLayout;
    /**
     * Read from the "isCreate" extra, defaulting to true; when true, Done refuses to close with an
     * empty selection list.
     */
    private boolean isCreate = true;

    /**
     * The intent extras, passed unchanged as arguments to all three fragments; null when the
     * intent carries no extras.
     */
    private Bundle mEventBundleForUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        mEventBundleForUpdate = getIntent().getExtras();
        isCreate = intent.getBooleanExtra("isCreate", true);
        initUi();
        initFragments();
        setInitalViewVisibility();
    }

    @Override
    protected void onResume() {
        // setInstance runs on every resume, not only on creation, so the instance is registered
        // again whenever this screen comes back to the front.
        setInstance(this);
        super.onResume();
    }

    /**
     * init ui controls
     */
    private void initUi() {
        mBackHeader = (TextView) findViewById(R.id.invitation_header_left_icon);
        mRightTopIcon = (TextView) findViewById(R.id.invitation_header_right_icon);
        // Removes any compound drawables so the header button shows only the "Done" text set
        // below.
        mRightTopIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mFriendsLayout = (LinearLayout) findViewById(R.id.activity_invite_friend_friends_layout);

        mTabFriend = (TextView) findViewById(R.id.activity_invite_friend_tab_friend);
        mTabOther = (TextView) findViewById(R.id.activity_invite_friend_tab_other);
        mTabSearch = (TextView) findViewById(R.id.activity_invite_friend_tab_search);

        mFriendFrame = (FrameLayout) findViewById(R.id.activity_invite_friend_friends_container);
        mOtherFriendFrame = (FrameLayout)findViewById(R.id.activity_invite_friend_other_container);
        mSearchFrame = (FrameLayout) findViewById(R.id.activity_invite_friend_search_container);

        mBackHeader.setOnClickListener(this);
        mTabFriend.setOnClickListener(this);
        mTabOther.setOnClickListener(this);
        mTabSearch.setOnClickListener(this);
        mRightTopIcon.setOnClickListener(this);

        mRightTopIcon.setBackgroundResource(R.drawable.btn_select_all_contact_active);
        // New params replace those from the layout XML, pinning the button to the right and
        // vertical centre of its RelativeLayout parent; margins and padding are in pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 6, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mRightTopIcon.setLayoutParams(layoutParams);
        mRightTopIcon.setPadding(10, 5, 10, 5);
        mRightTopIcon.setText(getResources().getString(R.string.lbl_done));
        mRightTopIcon.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBackPressed() {
        // The selection list is shared through UtilsBuddypass, so it is emptied before leaving,
        // by either back button; otherwise picks would carry into the next visit.
        UtilsBuddypass.SELECTED_USER_LIST.clear();
        super.onBackPressed();
    }

    private void setInitalViewVisibility() {
        mFriendsLayout.setVisibility(View.VISIBLE);
        setFriendFragment();
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so each clickable view must have a distinct id.
        if (v.getId() == mBackHeader.getId()) {
            onBackPressed();
        } else if (v.getId() == mRightTopIcon.getId()) {
            // Result 1001 carries no intent data; the chosen users stay in the shared list. In
            // create mode at least one pick is required, while in update mode Done closes even
            // with none.
            if(isCreate){
                if (UtilsBuddypass.SELECTED_USER_LIST.size() >0){
                    setResult(1001);
                    finish();
                }else{
                    UtilsBuddypass.showMessage(this, getString(R.string.alert_event_details_error));
                }
            }else{
                setResult(1001);
                finish();
            }
        } else if (v.getId() == mTabFriend.getId()) {
            setFriendFragment();
        } else if (v.getId() == mTabOther.getId()) {
            setOtherFragment();
        } else if (v.getId() == mTabSearch.getId()) {
            setSearchFragment();
        }
    }

    /**
     * This method changes view to Friend when Friend tab clicked.
     */
    private void setFriendFragment() {
        UtilsBuddypass.isEmail = "0";
        // Hides the keyboard using this tab's window token; the search tab does not hide it.
        mInputMethodManager.hideSoftInputFromWindow(mTabFriend.getWindowToken(), 0);

        mTabFriend.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
        mTabOther.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTabSearch.setTextColor(ContextCompat.getColor(this, R.color.white));

        mTabFriend.setSelected(true);
        mTabOther.setSelected(false);
        mTabSearch.setSelected(false);

        mFriendFrame.setVisibility(View.VISIBLE);
        mOtherFriendFrame.setVisibility(View.GONE);
        mSearchFrame.setVisibility(View.GONE);

        // The adapter can be null, for example on the first call from onCreate, because the
        // transaction committed in initFragments runs asynchronously. Refreshing it redraws the
        // rows so picks made on another tab show here.
        if(mFiendsFragmentTab.getListAdapter() != null){
            mFiendsFragmentTab.getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * This method changes view to Other when Other tab clicked.
     */
    private void setOtherFragment() {

        UtilsBuddypass.isEmail = "0";

        mInputMethodManager.hideSoftInputFromWindow(mTabOther.getWindowToken(), 0);

        mTabFriend.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTabOther.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
        mTabSearch.setTextColor(ContextCompat.getColor(this, R.color.white));

        mTabFriend.setSelected(false);
        mTabOther.setSelected(true);
        mTabSearch.setSelected(false);

        mFriendFrame.setVisibility(View.GONE);
        mOtherFriendFrame.setVisibility(View.VISIBLE);
        mSearchFrame.setVisibility(View.GONE);

        // Same null guard and refresh as the friends tab.
        if(mOthersFragmentTab.getListAdapter() != null){
            mOthersFragmentTab.getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * This method changes view to Search when Search tab clicked.
     */
    private void setSearchFragment() {
        UtilsBuddypass.isEmail = "1";
        mTabFriend.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTabOther.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTabSearch.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));

        mTabFriend.setSelected(false);
        mTabOther.setSelected(false);
        mTabSearch.setSelected(true);

        mFriendFrame.setVisibility(View.GONE);
        mOtherFriendFrame.setVisibility(View.GONE);
        mSearchFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Initialize all fragments to switch between.
     */
    private void initFragments() {
        mFiendsFragmentTab = new InviteFriendsFragmentTab();
        mFiendsFragmentTab.setArguments(mEventBundleForUpdate);

        mOthersFragmentTab = new InviteOthersFragmentTab();
        mOthersFragmentTab.setArguments(mEventBundleForUpdate);

        // Kept local because its rows are reached through the static
        // InviteSearchFragmentTab.mArrlist, not through a field.
        InviteSearchFragmentTab mSearchFragmentTab = new InviteSearchFragmentTab();
        mSearchFragmentTab.setArguments(mEventBundleForUpdate);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(mFriendFrame.getId(), mFiendsFragmentTab);
        fragmentTransaction.add(mOtherFriendFrame.getId(), mOthersFragmentTab);
        fragmentTransaction.add(mSearchFrame.getId(), mSearchFragmentTab);

        // All three fragments stay attached; only frame visibility changes after this.
        fragmentTransaction.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        String email = ((String) buttonView.getTag()).split(",")[0].trim();

        if (InviteSearchFragmentTab.mArrlist != null) {
            for (int i = 0; i < InviteSearchFragmentTab.mArrlist.size(); i++) {
                // Matching ignores case and does not stop at the first hit, so every row with that
                // email is updated and added to or removed from the shared list.
                if (InviteSearchFragmentTab.mArrlist.get(i).getemailid().equalsIgnoreCase(email)) {
                    InviteSearchFragmentTab.mArrlist.get(i).setSelected(buttonView.isChecked());
                    if (buttonView.isChecked()) {
                        UtilsBuddypass.addSelectedUser(InviteSearchFragmentTab.mArrlist.get(i).getemailid());
                    } else {
                        UtilsBuddypass.removeSelectedUser(InviteSearchFragmentTab.mArrlist.get(i).getemailid());
                    }
                }
            }
        }

    }

}
