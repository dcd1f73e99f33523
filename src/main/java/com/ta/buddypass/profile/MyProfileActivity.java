/*
 * Shows the signed-in user's own profile screen and keeps it in step with the server. onCreate
 * builds the views and their adapters over empty lists, then starts two category requests, one for
 * system categories and one for custom ones; their callbacks refill the shared category lists in
 * place and refresh the counters. Each onResume fetches the profile again, and the parsed result
 * flows through setMyProfileObjectAndUpdateProfileImagePref into setMyProfileDataOnUi. That method
 * fills the text, photo pager, friends strip, Facebook likes and achievement title, and writes the
 * avatar URL and title to default shared preferences. Taps on custom categories open a detail
 * screen, and taps on photos open the image in a dialog.
 */
package com.ta.buddypass.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.buddypass.ActionBarSuperActivity;
import com.ta.buddypass.ConversationsActivity;
import com.ta.buddypass.CustomCategoryDetailActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.FacebookLikeAdapter;
import com.ta.buddypass.adapter.MyProfilePicPagerAdapter;
import com.ta.buddypass.adapter.OtherProfileAdapter;
import com.ta.buddypass.adapter.ProfileCategoryAdapter;
import com.ta.buddypass.api.parser.ApiParser;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.bean.MyProfileBean;
import com.ta.buddypass.bean.UserImagesBean;
import com.ta.buddypass.custom.CirclePageIndicator;
import com.ta.buddypass.custom.HorizontalListView;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.ProfileUserSM;
import com.ta.buddypass.rest.servermodels.UserFilteredCategorySM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the photo-click listener for the pager adapter and as the item-click listener for the
 * custom-category adapter, so both kinds of tap land in this activity.
 */
public class MyProfileActivity extends ActionBarSuperActivity implements MyProfilePicPagerAdapter.OnPhotoClickListener, OnItemClickListener<CategoryBean> {
    private TextView mUserName, mFriendCount, mAboutMe, mProfileCount, distance, profile_announcement_textview, mProfileCustomCount, mAnnoucementCount, txtachievements, mAge;
    private ProfileCategoryAdapter mProfileCategoryAdapter, mProfileCustomCategoryAdapter;
    private OtherProfileAdapter mOtherListAdapter;
    private ArrayList<FacebookLikeBean> mFacbookeLikeList = new ArrayList<FacebookLikeBean>();
    private LinearLayout llachievements;
    private FacebookLikeAdapter mFacebookLikeAdapter;
    private ViewPager mProfileImagePager;
    /**
     * Holds the last parsed profile; setMyProfileDataOnUi reads its show-age flag, so it must be
     * assigned before the UI is filled.
     */
    private MyProfileBean mProfileBean;
    private ListView mFacebookLikeListView;
    private HorizontalListView mHlvCustomList, mHlvCustomCategory;
    /**
     * Starts empty so the friends adapter has a list at setup, then is replaced by the profile's
     * own friend list on each refresh.
     */
    private List<FriendsBean> mFriendsBeanOther = new ArrayList<FriendsBean>();
    /**
     * Visit count for the fourth intro as read from storage, used only to decide whether the
     * tutorial image appears.
     */
    private long introNumber;
    private TextView mFacebookIntTitle;
    /**
     * Filled in place by the system-category callback; the same list object is passed to its
     * adapter and counter.
     */
    private List<CategoryBean> categoryList = new ArrayList<>();
    private List<CategoryBean> customCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_activity);
        UtilsBuddypass.setEventInLocalytics("My Profile screen visited");
        // The category callbacks call update on adapters created in initUi, so views and adapters
        // must exist before the requests start.
        initUi();
        getSystemCategory();
        getCustomCategory();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        // The profile is reloaded on every resume, not only on create, so the screen is refreshed
        // each time it comes back to the foreground.
        callWebServiceForMyProfileData();
        super.onResume();
    }

    private void initUi() {
        mProfileImagePager = (ViewPager) findViewById(R.id.profile_layout_pager);
        mUserName = (TextView) findViewById(R.id.profile_name_textview);

        mAboutMe = (TextView) findViewById(R.id.profile_aboutme_value_textview);
        mAge = (TextView) findViewById(R.id.profile_age_textview);
        mProfileCount = (TextView) findViewById(R.id.profile_buddyPass_interest_title_textview);
        mProfileCustomCount = (TextView) findViewById(R.id.profile_buddyPass_custom_interest_title_textview);
        distance = (TextView) findViewById(R.id.profile_distance);
        profile_announcement_textview = (TextView) findViewById(R.id.profile_announcement_textview);

        RelativeLayout mAnnouncementLayout = (RelativeLayout) findViewById(R.id.profile_announcement_linearLyt);
        mAnnoucementCount = (TextView) findViewById(R.id.profile_announcement_count_textview);
        llachievements = (LinearLayout) findViewById(R.id.llachievements);
        txtachievements = (TextView) findViewById(R.id.txtachievements);
        mFriendCount = (TextView) findViewById(R.id.profile_friends_title_textview);

        mHlvCustomList = (HorizontalListView) findViewById(R.id.hlvCustomList);
        HorizontalListView mHlvListCategory = (HorizontalListView) findViewById(R.id.mHlvCustomListCategory);
        mHlvCustomCategory = (HorizontalListView) findViewById(R.id.mHlvCustomListCustomCategory);

        mFacebookLikeListView = (ListView) findViewById(R.id.profile_layout_facebookLike_list);
        mFacebookIntTitle = (TextView) findViewById(R.id.profile_facebook_interest_title_textview);

        // Built over the empty friends list; rows appear only after the profile response calls
        // update.
        mOtherListAdapter = new OtherProfileAdapter(this, mFriendsBeanOther);
        mHlvCustomList.setAdapter(mOtherListAdapter);

        mProfileCategoryAdapter = new ProfileCategoryAdapter(this, categoryList);
        mHlvListCategory.setAdapter(mProfileCategoryAdapter);

        // Only this adapter receives the activity as click listener, so taps on custom groups
        // reach onItemClick while system categories get no such callback.
        mProfileCustomCategoryAdapter = new ProfileCategoryAdapter(this, customCategoryList, this);
        mHlvCustomCategory.setAdapter(mProfileCustomCategoryAdapter);

        // Shows "(0)" counters before any data arrives, and the custom strip stays hidden while
        // its list is empty.
        setInterestsCount();
        setCustomCategoryCounter();

        // Configure facebook
        mFacebookLikeAdapter = new FacebookLikeAdapter(this, mFacbookeLikeList);
        mFacebookLikeListView.setAdapter(mFacebookLikeAdapter);
        mFacebookLikeListView.setFocusable(false);

        // The user id is read once here and captured by the announcement click listener.
        final String userId = UtilsBuddypass.getOwnUserId();
        mAnnouncementLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(UserAnnouncementActivity.getInstance(MyProfileActivity.this, userId, null));
            }
        });

        mHlvCustomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Handling of a friend tap is left to the adapter, which looks the item up by
                // position.
                mOtherListAdapter.onItemClickFunctionality(i);
            }
        });

        FontsUtils.updateFontsForViews(FontsUtils.getOpenSansLightTypeFace(), mUserName);
        FontsUtils.updateFontsForViews(FontsUtils.getOpenSansSemiboldTypeFace(), mProfileImagePager, findViewById(R.id.profile_aboutme_title_textview),
                findViewById(R.id.profile_other_interest_title_textview), llachievements, mAboutMe, mAnnouncementLayout, mFriendCount, mHlvCustomList,
                mProfileCount, mProfileCustomCount, mHlvListCategory, mHlvCustomCategory, mFacebookLikeListView);
    }

    private void setInterestsCount() {
        // Counter text is derived from the current list size, for example three categories give
        // the title followed by "(3)" in gray.
        mProfileCount.setText(setColoredSize(getString(R.string.lbl_budypass_interest), categoryList.size()));
    }

    private void setCustomCategoryCounter() {
        mProfileCustomCount.setText(setColoredSize(getString(R.string.my_groups), customCategoryList.size()));
        // An empty custom list hides the whole strip instead of showing an empty row.
        mHlvCustomCategory.setVisibility(customCategoryList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.my_profile_activity_menu, menu);
        // The edit item's action view carries the chat icon and the unread badge rather than a
        // plain menu icon.
        MenuItem mNevBar = menu.findItem(R.id.edit);
        mNevBar.setVisible(true);

        View actionview = mNevBar.getActionView();
        ImageView menuItemImgV_Chat = (ImageView) actionview.findViewById(R.id.menuItemImgV_Chat);

        TextView messageCounter = (TextView) actionview.findViewById(R.id.menuItemText_messegeCounter);
        // The badge starts hidden and is shown only when the unread chat count is above zero.
        messageCounter.setVisibility(View.GONE);

        setmChatMessageCounter(messageCounter);

        long counter = BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getUnreadChatsCount());
        if (counter > 0) {
            messageCounter.setVisibility(View.VISIBLE);
            messageCounter.setText(String.valueOf(counter));
        }

        menuItemImgV_Chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, ConversationsActivity.class);
                startActivity(intent);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * With no network, only a message is shown and the current screen content stays as it is.
     */
    public void callWebServiceForMyProfileData() {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance()
                    .getUserService()
                    .getMyProfile(new BaseUserSM(userId)).enqueue(new retrofit2.Callback<ResponseModel<ProfileUserSM>>() {
                @Override
                public void onResponse(Call<ResponseModel<ProfileUserSM>> call, Response<ResponseModel<ProfileUserSM>> response) {
                    // Both the HTTP status and the body's result flag must be true; otherwise the
                    // server's error message is shown and nothing on screen changes.
                    if (response.isSuccessful() && response.body().isResult()) {
                        MyProfileBean profilebean = ApiParser.getParser().setMyProfileData(response.body().getData());
                        setMyProfileObjectAndUpdateProfileImagePref(profilebean);
                    } else {
                        UtilsBuddypass.showMessage(MyProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ProfileUserSM>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(MyProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Builds "title (size)" with the size part shown in light gray.
     */
    private Spannable setColoredSize(String title, long size) {
        // For title "Friends" and size 12, allText is "Friends (12)" of length 12 and sizetext has
        // length 4, so the gray span covers indices 8 to 12, the "(12)" part only.
        String sizetext = "(" + size + ")";
        String allText = title + " " + sizetext;
        Spannable spannableString = new SpannableString(allText);
        int color = ContextCompat.getColor(MyProfileActivity.this, R.color.textcolor_light_gray);
        spannableString.setSpan(new ForegroundColorSpan(color), allText.length() - sizetext.length(), allText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setMyProfileObjectAndUpdateProfileImagePref(MyProfileBean profile) {
        // Assigned even when null, so mProfileBean always reflects the latest response;
        // preferences and UI are touched only for a non-null profile.
        mProfileBean = profile;
        if (profile != null) {
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(MyProfileActivity.this).edit();
            // The avatar URL is stored before the UI is filled, so other screens that read this
            // key get the fresh picture.
            ed.putString(getResources().getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), profile.getAvatarPictureUrl()).apply();
            setMyProfileDataOnUi(profile);
        }
    }

    private void setMyProfileDataOnUi(MyProfileBean profile) {
        if (profile != null) {
            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Unit comes from preferences with a default constant; setDistanceUnit later rewrites
            // the same label when the unit changes.
            String unit = sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
            distance.setText(String.format(getString(R.string.distance_format), unit));

            profile_announcement_textview.setText(R.string.my_posts);

            String name = profile.getFirstname() + " " + profile.getLastname();

            // Whitespace-only about text counts as empty here and hides the view.
            if (TextUtils.isEmpty(profile.getAbout_text().trim())) {
                mAboutMe.setVisibility(View.GONE);
            } else {
                mAboutMe.setVisibility(View.VISIBLE);
                mAboutMe.setText(profile.getAbout_text());
            }

            // The post count view is always hidden on the owner's profile.
            mAnnoucementCount.setVisibility(View.GONE);

            mUserName.setText(name);

            String ageOfUser = "";

            // Any exception while reading the friend list size is caught and printed, leaving the
            // friend label with its previous text.
            try {
                mFriendCount.setText(setColoredSize(getString(R.string.lbl_friends), profile.getFrientList().size()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Age is added only when the flag equals "1", ignoring case, and only when the
            // yyyy-MM-dd birth date parses and gives an age above zero. For example, age 28 and
            // gender "female" give "28, FEMALE"; the flag off with "male" gives "MALE"; age 28
            // with any other gender gives "28, ".
            if (mProfileBean.getShow_age().equalsIgnoreCase("1")) {
                try {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date dob = df.parse(profile.getDate_of_birth());
                    int age = UtilsBuddypass.getAge(dob);
                    if (age > 0) {
                        ageOfUser = String.valueOf(age) + ", ";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only "female" and "male", in any case, add text; any other value adds nothing.
            if (profile.getGender() != null && profile.getGender().length() > 0) {
                if (profile.getGender().equalsIgnoreCase("female")) {
                    ageOfUser += "female".toUpperCase();
                } else if (profile.getGender().equalsIgnoreCase("male")) {
                    ageOfUser += "male".toUpperCase();
                }
            }

            mAge.setText(ageOfUser);

            // Defaults to an empty list so the pager still gets an adapter when the profile has no
            // images; a new adapter replaces the old one on every refresh.
            ArrayList<String> picList = new ArrayList<String>();
            UserImagesBean images = profile.getUserImages();

            if (images != null) {
                picList = images.getListOfProtos();
            }

            MyProfilePicPagerAdapter mPagerAdapter = new MyProfilePicPagerAdapter(this, picList, this);
            mProfileImagePager.setAdapter(mPagerAdapter);
            CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.activity_profile_viewPagerIndicator);
            mIndicator.setFillColor(ContextCompat.getColor(this, R.color.saffron));
            mIndicator.setViewPager(mProfileImagePager);

            mFriendsBeanOther = profile.getFrientList();
            // When the list is null or empty, the adapter is not updated and keeps its old rows,
            // but the strip is hidden.
            if (mFriendsBeanOther != null && mFriendsBeanOther.size() > 0) {
                mOtherListAdapter.update(mFriendsBeanOther);
                mHlvCustomList.setVisibility(View.VISIBLE);
            } else {
                mHlvCustomList.setVisibility(View.GONE);
            }

            // A null likes list leaves both the title and the list showing whatever the last
            // refresh put there.
            if (profile.getFacebookLikesList() != null) {
                mFacebookIntTitle.setText(setColoredSize(getString(R.string.lbl_other_interest), profile.getFacebookLikesList().size()));
                mFacebookLikeAdapter.updateList(profile.getFacebookLikesList());
                UtilsBuddypass.setListViewHeightBasedOnChildren(mFacebookLikeListView);
            }
            // "RewardTitle" always receives a value: the profile title, or an empty string when
            // the title is null.
            if (profile.getUser_title() != null) {

                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(MyProfileActivity.this).edit();
                ed.putString("RewardTitle", profile.getUser_title());
                ed.apply();

                // An empty title hides the achievements row, so the placeholder text set here is
                // not visible.
                if (TextUtils.isEmpty(profile.getUser_title())) {
                    txtachievements.setText(R.string.do_not_display_title);
                    llachievements.setVisibility(View.GONE);
                } else {
                    llachievements.setVisibility(View.VISIBLE);
                    txtachievements.setText(profile.getUser_title());
                }
            } else {
                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(MyProfileActivity.this).edit();
                ed.putString("RewardTitle", "");
                ed.apply();
            }
        }
        // Show the profile tutorial only on selected visits
        if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.FOURTH_INTRO)) {
            introNumber = Storage.getInstance().getIntoNumber(Storage.INTROS.FOURTH_INTRO);

            if (introNumber == 1 || introNumber == 2 || introNumber == 4 || (profile != null && TextUtils.isEmpty(profile.getAbout_text()) && (introNumber == 10 || introNumber == 20))) {
                showTute(R.drawable.s4, null);
            }
            // Both storage calls run on every pass through this branch, whether or not the
            // tutorial image was displayed.
            Storage.getInstance().setIntoNumber(Storage.INTROS.FOURTH_INTRO);
            Storage.getInstance().setTuteWasShown(Storage.INTROS.FOURTH_INTRO);
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        // With a null toolbar, neither the action bar nor the title is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(getString(R.string.lbl_my_profile_big));
        }
    }

    @Override
    public void onPhotoClick(String url) {
        UtilsBuddypass.openImageInDialog(this, url);
    }

    public void setDistanceUnit(String unit) {
        // The null check allows the call before initUi has found the label.
        if (distance != null) {
            distance.setText(String.format(getString(R.string.distance_format), unit));
        }
    }

    private void getSystemCategory() {
        // Both category requests share one progress dialog, so the first response to arrive
        // dismisses it while the other request may still be running.
        progressDialog.show();
        RESTClient.getInstance()
                .getCustomCategoryService()
                .getAllUserCategory(new UserFilteredCategorySM(UtilsBuddypass.getOwnUserId(),
                        GPSTracker.getInstance().getLatitude(),
                        GPSTracker.getInstance().getLongitude(),
                        ConstantsBuddypass.CategoryType.system.getName(),
                        "1",
                        UtilsBuddypass.getOwnUserId())).enqueue(new retrofit2.Callback<ResponseModel<ArrayList<CategoryBean>>>() {
            @Override
            public void onResponse(Call<ResponseModel<ArrayList<CategoryBean>>> call, Response<ResponseModel<ArrayList<CategoryBean>>> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful() && response.body().isResult()) {
                    ArrayList<CategoryBean> lists = response.body().getData();
                    // Clearing and refilling keeps the same list object that the adapter and
                    // counter already use, instead of swapping in the response list.
                    categoryList.clear();
                    categoryList.addAll(lists);

                    mProfileCategoryAdapter.update(categoryList);
                    setInterestsCount();

                } else {
                    UtilsBuddypass.showMessage(MyProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ArrayList<CategoryBean>>> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                UtilsBuddypass.showServiceResponseErrorMessage(MyProfileActivity.this);
            }
        });
    }

    /**
     * Mirrors getSystemCategory for custom categories with flag "0", refilling customCategoryList
     * and the strip's visibility and counter.
     */
    private void getCustomCategory() {
        progressDialog.show();
        RESTClient.getInstance()
                .getCustomCategoryService()
                .getAllUserCategory(new UserFilteredCategorySM(UtilsBuddypass.getOwnUserId(),
                        GPSTracker.getInstance().getLatitude(),
                        GPSTracker.getInstance().getLongitude(),
                        ConstantsBuddypass.CategoryType.custom.getName(),
                        "0",
                        UtilsBuddypass.getOwnUserId())).enqueue(new retrofit2.Callback<ResponseModel<ArrayList<CategoryBean>>>() {
            @Override
            public void onResponse(Call<ResponseModel<ArrayList<CategoryBean>>> call, Response<ResponseModel<ArrayList<CategoryBean>>> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful() && response.body().isResult()) {
                    ArrayList<CategoryBean> lists = response.body().getData();
                    customCategoryList.clear();
                    customCategoryList.addAll(lists);
                    mProfileCustomCategoryAdapter.update(customCategoryList);
                    // Recomputes the counter and shows the strip once the list has items.
                    setCustomCategoryCounter();
                } else {
                    UtilsBuddypass.showMessage(MyProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ArrayList<CategoryBean>>> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                UtilsBuddypass.showServiceResponseErrorMessage(MyProfileActivity.this);
            }
        });

    }

    @Override
    public void onItemClick(CategoryBean object) {
        startCustomCategoryDetailActivity(object);
    }

    private void startCustomCategoryDetailActivity(CategoryBean categoryBean) {
        Intent intent = new Intent(MyProfileActivity.this, CustomCategoryDetailActivity.class);
        // The detail screen receives the bean under "CATEGORY", which requires CategoryBean to be
        // Serializable or Parcelable, and "isFromHome" is always true from here.
        intent.putExtra("CATEGORY", categoryBean);
        intent.putExtra("isFromHome", true);
        startActivity(intent);
    }
}
