/*
 * Loads another user's profile with one request, fills the photo pager, name, age line, friends,
 * interests and likes from it, and labels the two relation buttons from its flags. Every click
 * goes through onClick. Chat and posts open other screens, while the friend and block buttons
 * choose a request from the flags held in mProfileBean. Removing a friend and blocking ask for
 * confirmation through confirm; the other actions go straight to callRelationService. On success
 * callRelationService sets the result and reloads the profile, so the buttons relabel from fresh
 * data. mProfileBean is null until the first load succeeds, and the relation buttons do nothing
 * until then.
 */
package com.ta.buddypass.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.buddypass.ActionBarSuperActivity;
import com.ta.buddypass.ChatActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.FacebookLikeAdapter;
import com.ta.buddypass.adapter.MyProfilePicPagerAdapter;
import com.ta.buddypass.adapter.OtherProfileAdapter;
import com.ta.buddypass.adapter.ProfileCategoryAdapter;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.bean.FriendProfileBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.bean.UserDataBean;
import com.ta.buddypass.custom.CirclePageIndicator;
import com.ta.buddypass.custom.HorizontalListView;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.UserFriendSM;
import com.ta.buddypass.rest.servermodels.UserProfileLikeOrBlockSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Another user's profile, opened with extras "friend_id" and, optionally, "friend_name". From here
 * the user sends, cancels or removes friendship, blocks or unblocks, chats and opens the posts.
 * Any change of the relation sets result 1001, so the caller reloads its list.
 */
public class FriendProfileActivity extends ActionBarSuperActivity implements MyProfilePicPagerAdapter.OnPhotoClickListener {
    /**
     * Set after each successful relation request. InvitationReceivedFragment checks for it when
     * request 1000 returns.
     */
    public static final int RESULT_RELATION_CHANGED = 1001;
    /**
     * mFriendName may be null when the extra is absent. It is passed to the posts screen as is.
     */
    private String mFriendId, mFriendName;
    /**
     * Null until the first successful load. isFriend, isRequestPending and isBlocked read it, so
     * onClick checks it for null first.
     */
    private FriendProfileBean mProfileBean;
    private ViewPager mProfileImagePager;
    private TextView mFriendCount, mPostsCount, tvFriendAction, tvBlock;
    private OtherProfileAdapter mFriendsAdapter;
    private ProfileCategoryAdapter mInterestAdapter;
    private FacebookLikeAdapter mFacebookLikeAdapter;
    private ListView mFacebookLikeListView;
    /**
     * Final lists handed to the adapters. Each load clears and refills them rather than replacing
     * them, so the adapters keep the same objects.
     */
    private final List<FriendsBean> mFriendList = new ArrayList<>();
    private final List<CategoryBean> mInterestList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile);
        mFriendId = getIntent().getStringExtra("friend_id");
        mFriendName = getIntent().getStringExtra("friend_name");
        initUi();
        // The first load shows the progress dialog; reloads after a relation change do not.
        callWebServiceForProfileData(true);
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    private void initUi() {
        mProfileImagePager = (ViewPager) findViewById(R.id.pager_FriendProfileActivity);
        mPostsCount = (TextView) findViewById(R.id.tv_posts_count_FriendProfileActivity);
        mFriendCount = (TextView) findViewById(R.id.tv_friends_title_FriendProfileActivity);
        tvFriendAction = (TextView) findViewById(R.id.tv_friend_action_FriendProfileActivity);
        tvBlock = (TextView) findViewById(R.id.tv_block_FriendProfileActivity);
        // The activity itself is the click listener, through the onClick override below. Ids it
        // does not handle go to the superclass.
        tvFriendAction.setOnClickListener(this);
        tvBlock.setOnClickListener(this);
        findViewById(R.id.tv_chat_FriendProfileActivity).setOnClickListener(this);
        findViewById(R.id.rl_posts_FriendProfileActivity).setOnClickListener(this);

        HorizontalListView hlvFriends = (HorizontalListView) findViewById(R.id.hlv_friends_FriendProfileActivity);
        mFriendsAdapter = new OtherProfileAdapter(this, mFriendList);
        hlvFriends.setAdapter(mFriendsAdapter);
        hlvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter handles the tapped friend by its position.
                mFriendsAdapter.onItemClickFunctionality(i);
            }
        });

        HorizontalListView hlvInterests = (HorizontalListView) findViewById(R.id.hlv_interests_FriendProfileActivity);
        mInterestAdapter = new ProfileCategoryAdapter(this, mInterestList);
        hlvInterests.setAdapter(mInterestAdapter);

        mFacebookLikeListView = (ListView) findViewById(R.id.lv_other_interests_FriendProfileActivity);
        // Starts empty and is filled only when a profile arrives with a likes list.
        mFacebookLikeAdapter = new FacebookLikeAdapter(this, new ArrayList<FacebookLikeBean>());
        mFacebookLikeListView.setAdapter(mFacebookLikeAdapter);
        mFacebookLikeListView.setFocusable(false);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ((TextView) findViewById(R.id.toolbar_title)).setText(mFriendName);
        }
    }

    /**
     * Also called by ActionBarSuperActivity after the distance settings change.
     */
    public void callWebServiceForProfileData(boolean showProgressDialog) {
        // With no network, only a message shows. The current screen and mProfileBean stay
        // unchanged.
        if (!ValidationUtils.isNetworkAvailable(this)) {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
            return;
        }
        if (showProgressDialog) {
            progressDialog.show();
        }
        RESTClient.getInstance().getUserService()
                .getFriendProfileData(new UserFriendSM(UtilsBuddypass.getOwnUserId(), mFriendId))
                .enqueue(new Callback<ResponseModel<FriendProfileBean>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<FriendProfileBean>> call, Response<ResponseModel<FriendProfileBean>> response) {
                        progressDialog.dismiss();
                        // body() is read only after isSuccessful passes, since Retrofit gives a
                        // null body for an error status.
                        if (response.isSuccessful() && response.body().isResult()) {
                            setProfileDataOnUi(response.body().getData());
                        } else {
                            UtilsBuddypass.showMessage(FriendProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<FriendProfileBean>> call, Throwable t) {
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(FriendProfileActivity.this);
                    }
                });
    }

    private void setProfileDataOnUi(FriendProfileBean profile) {
        mProfileBean = profile;
        // A missing image block gives an empty pager instead of a null list.
        ArrayList<String> picList = profile.getUserImages() != null ? profile.getUserImages().getListOfProtos() : new ArrayList<String>();
        mProfileImagePager.setAdapter(new MyProfilePicPagerAdapter(this, picList, this));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator_FriendProfileActivity);
        indicator.setFillColor(ContextCompat.getColor(this, R.color.saffron));
        indicator.setViewPager(mProfileImagePager);

        mPostsCount.setText(profile.getAnnoucement_count());
        UserDataBean user = profile.getUserData();
        // Without user data, the name, about and age fields keep whatever text they had.
        if (user != null) {
            ((TextView) findViewById(R.id.tv_name_FriendProfileActivity)).setText(user.getFirstname() + " " + user.getLastname());
            TextView about = (TextView) findViewById(R.id.tv_about_FriendProfileActivity);
            about.setText(user.getAbout_text());
            // The about field is hidden when its text is null or empty.
            about.setVisibility(TextUtils.isEmpty(user.getAbout_text()) ? View.GONE : View.VISIBLE);
            String age = "";
            // Age shows only when show_age is "1", and the birth date must be in yyyy-MM-dd form.
            // A 25-year-old woman gives "25, FEMALE". An age of 0 or less, or a date that fails to
            // parse, gives just "FEMALE".
            if ("1".equals(user.getShow_age())) {
                try {
                    int years = UtilsBuddypass.getAge(new SimpleDateFormat("yyyy-MM-dd").parse(user.getDate_of_birth()));
                    age = years > 0 ? years + ", " : "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only "female" or "male", in any case, is appended, upper-cased. Any other value or
            // null adds nothing.
            if ("female".equalsIgnoreCase(user.getGender()) || "male".equalsIgnoreCase(user.getGender())) {
                age += user.getGender().toUpperCase();
            }
            ((TextView) findViewById(R.id.tv_age_FriendProfileActivity)).setText(age);
        }
        // Cleared on every load, so a reload after a relation change replaces the friends instead
        // of adding to them.
        mFriendList.clear();
        if (profile.getFrientList() != null) {
            mFriendList.addAll(profile.getFrientList());
        }
        mFriendsAdapter.update(mFriendList);
        // The label is the lbl_friends text followed by the list size in brackets: 3 friends give
        // " (3)" after it.
        mFriendCount.setText(getString(R.string.lbl_friends) + " (" + mFriendList.size() + ")");
        mInterestList.clear();
        if (profile.getInterestList() != null) {
            mInterestList.addAll(profile.getInterestList());
        }
        mInterestAdapter.update(mInterestList);
        // Without a likes list, the adapter keeps its earlier rows. After an update, the list's
        // height is reset from its rows.
        if (profile.getFacebookLikesList() != null) {
            mFacebookLikeAdapter.updateList(profile.getFacebookLikesList());
            UtilsBuddypass.setListViewHeightBasedOnChildren(mFacebookLikeListView);
        }

        // Checked in order: friend gives Remove, a sent request gives Cancel, and anything else
        // gives Add friend, which also covers a received request.
        tvFriendAction.setText(isFriend() ? R.string.remove_friend : isRequestPending() ? R.string.cancel_friend_request : R.string.lbl_add_friend);
        tvBlock.setText(isBlocked() ? R.string.unblock_user : R.string.block_user);
    }

    private boolean isFriend() {
        // Only the exact string "1" means friend. Null or any other value means not a friend.
        return "1".equals(mProfileBean.getIs_friend());
    }

    /**
     * friend_request is "Sent" while a request I sent waits; a "Received" one is answered by Add friend.
     */
    private boolean isRequestPending() {
        return "Sent".equalsIgnoreCase(mProfileBean.getFriendRequest());
    }

    private boolean isBlocked() {
        return "1".equals(mProfileBean.getIs_block());
    }

    @Override
    public void onClick(View v) {
        final String ownUserId = UtilsBuddypass.getOwnUserId();
        switch (v.getId()) {
            case R.id.tv_chat_FriendProfileActivity:
                startActivity(ChatActivity.getChatActivityInstance(this, mFriendId));
                break;
            case R.id.rl_posts_FriendProfileActivity:
                startActivity(UserAnnouncementActivity.getInstance(this, mFriendId, mFriendName));
                break;
            // Branches in the same order as the labels set in setProfileDataOnUi, so the action
            // always matches the text shown.
            case R.id.tv_friend_action_FriendProfileActivity:
                // Before the first load succeeds, this button does nothing.
                if (mProfileBean == null) {
                    break;
                }
                final UserFriendSM friendSM = new UserFriendSM(ownUserId, mFriendId);
                if (isFriend()) {
                    // The Retrofit call is built now but sent only if the user confirms.
                    // Cancelling or sending a request goes out with no prompt.
                    confirm(getString(R.string.alert_remove_friend), RESTClient.getInstance().getUserService().removeFriend(friendSM));
                } else if (isRequestPending()) {
                    callRelationService(RESTClient.getInstance().getUserService().cancelFriendRequest(friendSM));
                } else {
                    callRelationService(RESTClient.getInstance().getUserService().sendFriendRequest(friendSM));
                }
                break;
            case R.id.tv_block_FriendProfileActivity:
                if (mProfileBean == null) {
                    break;
                }
                // Blocking sends is_block "1" and is_like "0"; unblocking sends the reverse.
                if (isBlocked()) {
                    // Unblocking needs no confirmation.
                    callRelationService(RESTClient.getInstance().getUserService().profileBlockIsLike(new UserProfileLikeOrBlockSM(ownUserId, mFriendId, "0", "1")));
                } else {
                    confirm(getString(R.string.alert_block_user), RESTClient.getInstance().getUserService().profileBlockIsLike(new UserProfileLikeOrBlockSM(ownUserId, mFriendId, "1", "0")));
                }
                break;
            default:
                // Ids not handled here go to ActionBarSuperActivity's onClick.
                super.onClick(v);
                break;
        }
    }

    /**
     * Sends the call only when the user taps Yes. On No, the call is never sent and the dialog
     * just closes.
     */
    private void confirm(String message, final Call<ResponseModel<Object>> call) {
        DialogUtils.showOkCancelWithCallback(this, "", message, getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                callRelationService(call);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a friend or block request, shows the server's message and reloads the profile.
     */
    private void callRelationService(Call<ResponseModel<Object>> call) {
        // With no network, nothing is sent and the result stays unchanged.
        if (!ValidationUtils.isNetworkAvailable(this)) {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
            return;
        }
        progressDialog.show();
        call.enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body().isResult()) {
                    // The server's message shows only when it is not empty.
                    if (!TextUtils.isEmpty(response.body().getMessage())) {
                        UtilsBuddypass.showMessage(FriendProfileActivity.this, response.body().getMessage());
                    }
                    // Set again on every success. The caller receives 1001 when this activity
                    // finishes.
                    setResult(RESULT_RELATION_CHANGED);
                    // A quiet reload with no dialog. It relabels both buttons from the new flags.
                    callWebServiceForProfileData(false);
                } else {
                    // On failure the result is not set, so the caller does not reload.
                    UtilsBuddypass.showMessage(FriendProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(FriendProfileActivity.this);
            }
        });
    }

    /**
     * A tap on a pager photo opens that image in a dialog.
     */
    @Override
    public void onPhotoClick(String url) {
        UtilsBuddypass.openImageInDialog(this, url);
    }
}
