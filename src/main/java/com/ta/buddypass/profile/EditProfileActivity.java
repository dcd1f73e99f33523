/*
 * Lets the signed-in user edit their own profile: an about-me text, a gender choice, a title
 * picked from their achievements, an age-visibility switch, a main picture with five extra photo
 * slots, and a list of interests. onCreate calls callGetProfileData, and each successful fetch
 * runs setMyProfileData and then initUI, which refills every view and reattaches the listeners.
 * Deletes, reorders, interest changes and finished uploads all end by fetching the profile again,
 * so what is shown always comes from the server copy. The tapped slot is kept in
 * mSelectionImagePosition across the tap, the picker result, the upload and the follow-up server
 * call, so these steps must run in that order. Pressing Done sends one update call, then either
 * opens the next sign-up screen or finishes with result code 42.
 */
package com.ta.buddypass.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.CustomCategoryActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.rvadapters.DeleteFacebookInterestRVAdapter;
import com.ta.buddypass.api.parser.ApiParser;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.bean.MyProfileBean;
import com.ta.buddypass.bean.UserImagesBean;
import com.ta.buddypass.bean.UserProfileImageBean;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.ProfileUserSM;
import com.ta.buddypass.rest.servermodels.UserAddInterestSM;
import com.ta.buddypass.rest.servermodels.UserAgeSM;
import com.ta.buddypass.rest.servermodels.UserChangeImageSM;
import com.ta.buddypass.rest.servermodels.UserInterestSM;
import com.ta.buddypass.rest.servermodels.UserProfileSM;
import com.ta.buddypass.rest.servermodels.UserUploadProfileImageSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.ProfileImageUploadUtil;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to edit user's profile(about me,gender and photos)
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, OnSwipeClickListener<FacebookLikeBean> {

    /**
     * Each numbered photo slot pairs a picture view with an option view whose icon switches
     * between add and delete. edit_zero_option_imageView is the option view for the main picture.
     */
    private ImageView edit_zero_option_imageView, mProfileImageView, mOneImageView, mAddOneImageView, mTwoImageView, mAddTwoImageView, mThreeImageView,
            mAddThreeImageView, mFourImageView, mAddFourImageView, mFiveImageView, mAddFiveImageView;
    private EditText mAboutMeEditText;
    private ProgressBar mProfileProgress, mOneProgress, mTwoProgress, mThreeProgress, mFourProgress, mFiveProgress;
    private TextView mDoneTextView, mBackTextView, mAddMoreInterest, facebookIntTitle, mDisplayAgeStatus;
    private CheckBox mMaleCheck, mFemaleCheck, mCheckBoxDisplayAge;
    /**
     * Image URLs from the last profile load. A null or empty value means the slot has no photo,
     * and that test decides the delete icon and whether long-press dragging may start. For
     * mProfileUrlString it also decides whether Back and Done are allowed.
     */
    private String mImageUrlString1 = "", mImageUrlString2 = "",
            mImageUrlString3 = "", mImageUrlString4 = "",
            mImageUrlString5 = "", mProfileUrlString = "";
    /**
     * Slot chosen by the last option tap: 0 for the main picture, 1 to 5 for the extra photos. The
     * delete request, the picker result and the post-reply reset all read this field, and the
     * reset reads it only when the reply arrives.
     */
    private int mSelectionImagePosition = 1;
    /**
     * Source slot (1 to 5) of the drag in progress, set on long-press. The drop handlers read it
     * here because the drag's ClipData is empty.
     */
    private int mDraggedImage = 1;
    /**
     * True when the matching slot shows the delete icon; onClick uses it to choose between the
     * delete confirmation and the photo picker.
     */
    private boolean mIsDeleteOneVisible = false, mIsDeleteTwoVisible = false,
            mIsDeleteThreeVisible = false, mIsDeleteFourVisible = false,
            mIsDeleteFiveVisible = false;
    /**
     * Same meaning for the main picture. initUI hides that option view whenever this is set to
     * true.
     */
    private boolean mIsDeletezeroVisible = false;

    private SharedPreferences mMyPrefs;
    private MyProfileBean mProfileBean;
    private String mAboutMeTextString = "";
    private RecyclerView recyclerView;
    /**
     * Replaced by the bean's list on each load. The interest adapter and deleteIterestService
     * index the same list object, so a swiped position maps to the right interest id.
     */
    private ArrayList<FacebookLikeBean> mFacebookInterestList = new ArrayList<>();
    /**
     * Separate dialog used only while a picked photo uploads; notifyThumUploaded dismisses it.
     */
    private ProgressDialog mDialog;
    /**
     * Last state of the age checkbox. It is written right after showAge enqueues its request and
     * is read in that request's response to pick the on/off label.
     */
    private boolean isDisplayAge;
    /**
     * True when the launching intent's "from" extra equals "isFromSignUP" in any case. It is set
     * in onCreate before initViews, which reads it.
     */
    private boolean isFromSignUp;
    /**
     * Server file name reported by the last finished upload, passed on to callUpdateProfileAPI.
     */
    private String attachmentName;
    /**
     * Set only by the Done paths just before callUpdateProfileAPI. That method copies the flag and
     * resets it, so later upload-driven updates don't finish the screen.
     */
    private boolean isDone = false;
    private LinearLayout llachievements;
    private TextView txtachievements;
    /**
     * Choices for the title dialog. The list is either empty or holds a do-not-display entry at
     * index 0 followed by the profile's achievements, and it is rebuilt on each load that carries
     * an achievement list.
     */
    private ArrayList<String> userAchievements = new ArrayList<>();
    /**
     * Adapter over userAchievements that backs the title dialog; initUI creates a new one on every
     * load.
     */
    private ArrayAdapter<String> spinner_countries;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_edit_layout);

        UtilsBuddypass.setEventInLocalytics("Edit Profile screen visited");

        mMyPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The sign-up flag must be read before initViews, because initViews uses it to hide the
        // back label and the title row and to decide whether to show the intro.
        Bundle mBundleObj = getIntent().getExtras();
        if (mBundleObj != null && getIntent().hasExtra("from")) {

            isFromSignUp = "isFromSignUP".equalsIgnoreCase(getIntent().getExtras().getString("from"));
        }

        initViews();
        // The views stay empty until this asynchronous profile call returns and initUI fills them.
        callGetProfileData();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    /**
     * API call to get user's profile
     */
    void callGetProfileData() {
        // Without a network connection nothing is requested and the screen stays as it is.
        // Otherwise a successful reply with its result flag set is parsed into a MyProfileBean and
        // handed to setMyProfileData, and any other reply shows the server's error message.
        String userId = UtilsBuddypass.getOwnUserId();

        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().getMyProfile(new BaseUserSM(userId)).enqueue(new Callback<ResponseModel<ProfileUserSM>>() {
                @Override
                public void onResponse(Call<ResponseModel<ProfileUserSM>> call, Response<ResponseModel<ProfileUserSM>> response) {
                    if (response.isSuccessful() && response.body().isResult()) {
                        MyProfileBean profilebean = ApiParser.getParser().setMyProfileData(response.body().getData());
                        setMyProfileData(profilebean);

                    } else {
                        UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ProfileUserSM>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * set data after getting profile data
     *
     * @param profile profile data
     */
    private void setMyProfileData(MyProfileBean profile) {
        // A null bean from the parser leaves every field and view untouched and only shows a
        // generic error.
        if (profile != null) {
            mProfileBean = profile;
            // The list reference is taken here so that initUI's adapter and deleteIterestService
            // share the same instance.
            mFacebookInterestList = mProfileBean.getFacebookLikesList();
            initUI();
        } else {
            UtilsBuddypass.showMessage(EditProfileActivity.this, getResources().getString(R.string.err_something_wrong));
        }
    }

    @Override
    public void onBackPressed() {
        // Only the default back behaviour runs here, so unlike the on-screen back label this path
        // does not require a main picture.
        super.onBackPressed();
    }

    /**
     * Refills every view from mProfileBean and attaches the listeners. It runs after every profile
     * fetch, not just the first, so each listener set here replaces the one from the previous
     * pass.
     */
    private void initUI() {

        /* set about me text */
        try {
            // An exception anywhere in this block, such as a null images holder, skips the rest of
            // the block. initListeners, the image loading and the achievements setup below still
            // run.
            mAboutMeTextString = mProfileBean.getAbout_text();

            mAboutMeEditText.setHint(Html.fromHtml("<i>" + getString(R.string.hint_about_me2) + "</i>"));
            // The text is set only when it is non-blank, so a blank about-me keeps the italic hint
            // visible.
            if (mAboutMeTextString != null && !TextUtils.isEmpty(mAboutMeTextString.trim())) {
                mAboutMeEditText.setText(mAboutMeTextString);
            }
        /* set gender value */
            String gen = mProfileBean.getGender();
            // Gender matching ignores case. Any other value leaves both boxes as they were, which
            // is unchecked on the first load.
            if (gen != null && gen.length() > 0) {
                if (gen.equalsIgnoreCase("male")) {
                    mMaleCheck.setChecked(true);
                } else if (gen.equalsIgnoreCase("female")) {
                    mFemaleCheck.setChecked(true);
                }
            }

        /* set all the image's urls */
            mProfileUrlString = mProfileBean.getAvatarPictureUrl();
            // Extra photo URLs are URL-decoded as UTF-8 when non-empty, so a stored value like
            // a%20b.jpg becomes "a b.jpg". The main picture URL is used as returned.
            mImageUrlString1 = mProfileBean.getUserImages().getUserPhotoByNumber(UserImagesBean.Photos.First);
            if (!TextUtils.isEmpty(mImageUrlString1))
                mImageUrlString1 = URLDecoder.decode(mImageUrlString1, "UTF-8");
            mImageUrlString2 = mProfileBean.getUserImages().getUserPhotoByNumber(UserImagesBean.Photos.Second);
            if (!TextUtils.isEmpty(mImageUrlString2))
                mImageUrlString2 = URLDecoder.decode(mImageUrlString2, "UTF-8");
            mImageUrlString3 = mProfileBean.getUserImages().getUserPhotoByNumber(UserImagesBean.Photos.Third);
            if (!TextUtils.isEmpty(mImageUrlString3))
                mImageUrlString3 = URLDecoder.decode(mImageUrlString3, "UTF-8");
            mImageUrlString4 = mProfileBean.getUserImages().getUserPhotoByNumber(UserImagesBean.Photos.Fourth);
            if (!TextUtils.isEmpty(mImageUrlString4))
                mImageUrlString4 = URLDecoder.decode(mImageUrlString4, "UTF-8");
            mImageUrlString5 = mProfileBean.getUserImages().getUserPhotoByNumber(UserImagesBean.Photos.Fifth);
            if (!TextUtils.isEmpty(mImageUrlString5))
                mImageUrlString5 = URLDecoder.decode(mImageUrlString5, "UTF-8");

        /* set facebook interests  */
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // A new adapter is built on every load, over the list that setMyProfileData has just
            // replaced.
            recyclerView.setAdapter(new DeleteFacebookInterestRVAdapter(mFacebookInterestList, this));
            if (mProfileBean.getFacebookLikesList() != null) {
                // For example, three interests give the title "Other Interests (3)". With a null
                // list the title keeps its previous text.
                String text = "Other Interests (" + mProfileBean.getFacebookLikesList().size() + ")";
                facebookIntTitle.setText(text);
            }
            // display age status
            if ("1".equalsIgnoreCase(mProfileBean.getShow_age())) {
                // Only the string "1", in any case, means shown. On the first load the checkbox
                // listener is not attached yet, so this sends nothing. On later loads the earlier
                // listener is attached and calls showAge only if the checked state actually
                // changes.
                mCheckBoxDisplayAge.setChecked(true);
                mDisplayAgeStatus.setText(R.string.on);
            } else {
                mCheckBoxDisplayAge.setChecked(false);
                mDisplayAgeStatus.setText(R.string.off);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        initListeners();

        // For each slot the image load, option icon and delete flag all come from the same URL
        // test, so the icon and the flag agree for every slot this block reaches.
        try {
            /* load all the images from given urls */
            UtilsBuddypass.loadImageThroughPicaso(this, mProfileUrlString, mProfileImageView, mProfileProgress, false);

            // ********* for setting zero image option ******
            if (mProfileUrlString != null && mProfileUrlString.length() > 0) {
                // When a main picture exists, its option view gets the delete icon but is hidden,
                // so the main picture can't be deleted through it. Only a missing picture shows
                // the add option.
                edit_zero_option_imageView.setImageResource(R.drawable.icon_profile_pic_delete);
                edit_zero_option_imageView.setVisibility(View.GONE);
                mIsDeletezeroVisible = true;
            } else {
                edit_zero_option_imageView.setImageResource(R.drawable.icon_profile_pic_add);
                mIsDeletezeroVisible = false;
                edit_zero_option_imageView.setVisibility(View.VISIBLE);
            }

            UtilsBuddypass.loadImageThroughPicaso(this, mImageUrlString1, mOneImageView, mOneProgress, false);
            // ********* for setting one image option ******
            if (mImageUrlString1 != null && mImageUrlString1.length() > 0) {
                mAddOneImageView.setImageResource(R.drawable.icon_profile_pic_delete);
                mIsDeleteOneVisible = true;
            } else {
                mAddOneImageView.setImageResource(R.drawable.icon_profile_pic_add);
                mIsDeleteOneVisible = false;
            }

            UtilsBuddypass.loadImageThroughPicaso(this, mImageUrlString2, mTwoImageView, mTwoProgress, false);
            // ********* for setting two image option ******
            if (mImageUrlString2 != null && mImageUrlString2.length() > 0) {
                mAddTwoImageView.setImageResource(R.drawable.icon_profile_pic_delete);
                mIsDeleteTwoVisible = true;
            } else {
                mAddTwoImageView.setImageResource(R.drawable.icon_profile_pic_add);
                mIsDeleteTwoVisible = false;
            }

            UtilsBuddypass.loadImageThroughPicaso(this, mImageUrlString3, mThreeImageView, mThreeProgress, false);
            // ********* for setting three image option ******
            if (mImageUrlString3 != null && mImageUrlString3.length() > 0) {
                mAddThreeImageView.setImageResource(R.drawable.icon_profile_pic_delete);
                mIsDeleteThreeVisible = true;
            } else {
                mAddThreeImageView.setImageResource(R.drawable.icon_profile_pic_add);
                mIsDeleteThreeVisible = false;
            }

            UtilsBuddypass.loadImageThroughPicaso(this, mImageUrlString4, mFourImageView, mFourProgress, false);
            // ********* for setting four image option ******
            if (mImageUrlString4 != null && mImageUrlString4.length() > 0) {
                mAddFourImageView.setImageResource(R.drawable.icon_profile_pic_delete);
                mIsDeleteFourVisible = true;
            } else {
                mAddFourImageView.setImageResource(R.drawable.icon_profile_pic_add);
                mIsDeleteFourVisible = false;
            }

            UtilsBuddypass.loadImageThroughPicaso(this, mImageUrlString5, mFiveImageView, mFiveProgress, false);
            // ********* for setting five image option ******
            if (mImageUrlString5 != null && mImageUrlString5.length() > 0) {
                mAddFiveImageView.setImageResource(R.drawable.icon_profile_pic_delete);
                mIsDeleteFiveVisible = true;
            } else {
                mAddFiveImageView.setImageResource(R.drawable.icon_profile_pic_add);
                mIsDeleteFiveVisible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the bean has no achievement list, userAchievements keeps whatever the previous load
        // put in it.
        if (mProfileBean.getUserAchievement() != null) {
            userAchievements.clear();
            if (mProfileBean.getUserAchievement().size() > 0) {
                // Example: achievements [A, B] become [do-not-display, A, B]. An empty saved title
                // then shows the do-not-display entry; otherwise the saved title is shown even if
                // it is not in the list.
                userAchievements.add(0, getString(R.string.do_not_display_title));
                userAchievements.addAll(mProfileBean.getUserAchievement());
            }
            if (userAchievements != null && userAchievements.size() > 0) {
                if (TextUtils.isEmpty(mProfileBean.getUser_title())) {
                    txtachievements.setText(userAchievements.get(0));
                } else {
                    txtachievements.setText(mProfileBean.getUser_title());

                }
            } else {
                txtachievements.setText(R.string.do_not_display_title);
            }
        }

        // The adapter wraps the same list object that the dialog callback indexes, so the tapped
        // row matches userAchievements.get(which).
        spinner_countries = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, userAchievements);

        // Dropping a dragged photo on the main picture asks the server to make slot mDraggedImage
        // the main picture. Returning true for every event, including ACTION_DRAG_STARTED, keeps
        // this view receiving the drag's later events.
        mProfileImageView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        callUploadMainProfileImage();
                        break;
                }
                return true;
            }
        });
        // A drop on slot 1 sends the source slot and slot 1 to swipeOtherPics; dragging slot 3
        // here gives "user_image3" and "user_image1". A drop back on the source slot still sends a
        // request, with equal from and to slots.
        mOneImageView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        String from = "" + mDraggedImage;
                        swipeOtherPics(from, "1");
                        break;
                }
                return true;
            }
        });
        mTwoImageView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        String from = "" + mDraggedImage;
                        swipeOtherPics(from, "2");
                        break;
                }
                return true;
            }
        });
        mThreeImageView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        swipeOtherPics("" + mDraggedImage, "3");
                        break;
                }
                return true;
            }
        });
        mFourImageView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        String from = "" + mDraggedImage;
                        swipeOtherPics(from, "4");
                        break;
                }
                return true;
            }
        });
        mFiveImageView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                int action = dragEvent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        String from = "" + mDraggedImage;
                        swipeOtherPics(from, "5");
                        break;
                }
                return true;
            }
        });

        // A long-press starts a drag only on a slot that holds a photo, and it records the source
        // slot first because the ClipData carries nothing. An empty slot shows an upload prompt
        // and returns false, so the long-press is not consumed.
        mOneImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result = false;
                if (mImageUrlString1 != null && mImageUrlString1.length() > 0) {
                    mDraggedImage = 1;
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(mOneImageView);
                    view.startDrag(data, shadow, null, 0);
                    result = true;
                } else {
                    UtilsBuddypass.showMessage(EditProfileActivity.this, getString(R.string.alert_upload_photo));
                }
                return result;
            }
        });

        mTwoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result = false;
                if (mImageUrlString2 != null && mImageUrlString2.length() > 0) {
                    mDraggedImage = 2;
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(mTwoImageView);
                    view.startDrag(data, shadow, null, 0);
                    result = true;
                } else {
                    UtilsBuddypass.showMessage(EditProfileActivity.this, getString(R.string.alert_upload_photo));
                }
                return result;
            }
        });

        mThreeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result = false;
                if (mImageUrlString3 != null && mImageUrlString3.length() > 0) {
                    mDraggedImage = 3;
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(mThreeImageView);
                    view.startDrag(data, shadow, null, 0);
                    result = true;
                } else {
                    UtilsBuddypass.showMessage(EditProfileActivity.this, getString(R.string.alert_upload_photo));
                }
                return result;
            }
        });

        mFourImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result = false;
                if (mImageUrlString4 != null && mImageUrlString4.length() > 0) {
                    mDraggedImage = 4;
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(mFourImageView);
                    view.startDrag(data, shadow, null, 0);
                    result = true;
                } else {
                    UtilsBuddypass.showMessage(EditProfileActivity.this, getString(R.string.alert_upload_photo));
                }
                return result;
            }
        });

        mFiveImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean result = false;
                if (mImageUrlString5 != null && mImageUrlString5.length() > 0) {
                    mDraggedImage = 5;
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(mFiveImageView);
                    view.startDrag(data, shadow, null, 0);
                    result = true;
                } else {
                    UtilsBuddypass.showMessage(EditProfileActivity.this, getString(R.string.alert_upload_photo));
                }
                return result;
            }
        });

        // The two gender boxes mirror each other: checking male unchecks female, and unchecking
        // male checks female. CompoundButton notifies only on a real change, so the mirrored call
        // stops after one hop. Once either box is checked, exactly one stays checked.
        mMaleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFemaleCheck.setChecked(!isChecked);
            }
        });
        mFemaleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMaleCheck.setChecked(!isChecked);
            }
        });

        // for checking if user's age displayed (checkbox)
        mCheckBoxDisplayAge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // showAge only enqueues its request, so isDisplayAge is set before the response
                // callback reads it on the main thread.
                showAge(isChecked);
                isDisplayAge = isChecked;
            }
        });
    }

    /**
     * Every add/delete option view, the main picture and the add-interest label go to onClick. The
     * title row gets its own listener, which opens a list dialog only when there are choices.
     */
    private void initListeners() {

	/* add all the click listeners */
        mAddOneImageView.setOnClickListener(this);
        mAddTwoImageView.setOnClickListener(this);
        mAddThreeImageView.setOnClickListener(this);
        mAddFourImageView.setOnClickListener(this);
        mAddFiveImageView.setOnClickListener(this);
        mProfileImageView.setOnClickListener(this);
        edit_zero_option_imageView.setOnClickListener(this);
        mAddMoreInterest.setOnClickListener(this);
        llachievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userAchievements != null && userAchievements.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this, R.style.CenterDialogTheme);
                    builder.setTitle(R.string.achievments_dialog_title).setAdapter(spinner_countries, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking an entry only changes the label. The title is sent when Done
                            // calls callUpdateProfileAPI, which turns the do-not-display entry
                            // into an empty title.
                            txtachievements.setText(userAchievements.get(which));
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * initialisation of the views
     */
    private void initViews() {
        // Binds views and sets up the header. It must run before the first profile reply, because
        // initUI writes into these fields.
        recyclerView = (RecyclerView) findViewById(R.id.rv_EditProfile);
        mBackTextView = (TextView) findViewById(R.id.edit_profle_back_textview);
        mDoneTextView = (TextView) findViewById(R.id.edit_profle_done_textview);

        mBackTextView.setOnClickListener(this);
        mDoneTextView.setOnClickListener(this);

        mDoneTextView.setBackgroundResource(R.drawable.btn_select_all_contact_active);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The done label sits at the right edge, vertically centred, with a right margin of 6 raw
        // pixels rather than dp.
        params.setMargins(0, 0, 6, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mDoneTextView.setLayoutParams(params);

        mDoneTextView.setText(getResources().getString(R.string.lbl_done));
        mDoneTextView.setTextColor(ContextCompat.getColor(this, R.color.white));

        mAboutMeEditText = (EditText) findViewById(R.id.profile_aboutme_value_edittext);
        mProfileImageView = (ImageView) findViewById(R.id.edit_main_profile_imageview);
        mOneImageView = (ImageView) findViewById(R.id.edit_one_profile_imageview);
        mTwoImageView = (ImageView) findViewById(R.id.edit_two_profile_imageview);
        mThreeImageView = (ImageView) findViewById(R.id.edit_three_profile_imageview);
        mFourImageView = (ImageView) findViewById(R.id.edit_four_profile_imageview);
        mFiveImageView = (ImageView) findViewById(R.id.edit_five_profile_imageview);

        edit_zero_option_imageView = (ImageView) findViewById(R.id.edit_zero_option_imageview);

        mAddOneImageView = (ImageView) findViewById(R.id.edit_one_option_imageview);
        mAddTwoImageView = (ImageView) findViewById(R.id.edit_two_option_imageview);
        mAddThreeImageView = (ImageView) findViewById(R.id.edit_three_option_imageview);
        mAddFourImageView = (ImageView) findViewById(R.id.edit_four_option_imageview);
        mAddFiveImageView = (ImageView) findViewById(R.id.edit_five_option_imageview);
        mAddMoreInterest = (TextView) findViewById(R.id.profile_facebook_interest_addmore);
        txtachievements = (TextView) findViewById(R.id.txtachievements);

        mMaleCheck = (CheckBox) findViewById(R.id.edit_profle_check_male);
        mFemaleCheck = (CheckBox) findViewById(R.id.edit_profle_check_female);
        mDisplayAgeStatus = (TextView) findViewById(R.id.edit_profle_display_age_status);

        mProfileProgress = (ProgressBar) findViewById(R.id.edit_one_profile_progressBar_main);

        mOneProgress = (ProgressBar) findViewById(R.id.edit_one_profile_progressBar_one);
        mTwoProgress = (ProgressBar) findViewById(R.id.edit_one_profile_progressBar_two);
        mThreeProgress = (ProgressBar) findViewById(R.id.edit_one_profile_progressBar_three);
        mFourProgress = (ProgressBar) findViewById(R.id.edit_one_profile_progressBar_four);
        mFiveProgress = (ProgressBar) findViewById(R.id.edit_one_profile_progressBar_five);

        facebookIntTitle = (TextView) findViewById(R.id.profile_facebook_interest_title_textview);
        mCheckBoxDisplayAge = (CheckBox) findViewById(R.id.edit_profle_display_age_checkbox);

        TextView txtheader = (TextView) findViewById(R.id.txtheader);
        llachievements = (LinearLayout) findViewById(R.id.llachievements);
        // In the sign-up flow the back label and the title row are hidden, so the on-screen way
        // out is Done, which needs a main picture.
        if (isFromSignUp) {
            showIntroScreen();
            mBackTextView.setVisibility(View.GONE);
            txtheader.setText(getString(R.string.addphoto_addphotos));
            llachievements.setVisibility(View.GONE);
        } else {
            mBackTextView.setVisibility(View.VISIBLE);
            txtheader.setText(getString(R.string.lbl_edit_info));
        }

    }

    /**
     * Shows the twelfth tutorial image only if it has not been marked shown and its stored counter
     * equals 1. The screen is marked shown and the counter updated in either case.
     */
    private void showIntroScreen() {
        /* INTRO 12 */

        if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.TWELVE_INTRO)) {
            long mInt = Storage.getInstance().getIntoNumber(Storage.INTROS.TWELVE_INTRO);
            if (mInt == 1) {

                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.s12);

                // Centres the image. For example, a 1080x1920 screen with a 600x400 bitmap gives x
                // = 540 - 300 = 240 and y = 960 - 200 = 760.
                int y = (displayMetrics.heightPixels / 2) - (bitmap.getHeight() / 2);
                int x = (displayMetrics.widthPixels / 2) - (bitmap.getWidth() / 2);

                showNewTutes(x, y, R.drawable.s12, null);
            }
            Storage.getInstance().setTuteWasShown(Storage.INTROS.TWELVE_INTRO);
            Storage.getInstance().setIntoNumber(Storage.INTROS.TWELVE_INTRO);

        }
    }

    /**
     * Sends "1" or "0" for the age-visibility flag. The on/off label changes only after the server
     * accepts the request; the checkbox has already toggled and is left as the user set it.
     */
    private void showAge(final boolean isShow) {
        String showStatus;
        if (isShow) {
            showStatus = "1";
        } else {
            showStatus = "0";
        }
        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            // The user id here is read from the preferences entry, with an empty string when it is
            // absent.
            RESTClient.getInstance().getUserService().showAge(new UserAgeSM(mMyPrefs.getString(getString(R.string.PREF_KEY_USER_ID), ""), showStatus)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body().isResult()) {
                        if (isDisplayAge) {
                            mDisplayAgeStatus.setText(R.string.on);
                        } else {
                            mDisplayAgeStatus.setText(R.string.off);
                        }
                    } else {
                        UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * @return returns width of the screen in pixels
     */
    private int getScreenWidthPixels() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Taps on an option view first record the slot in mSelectionImagePosition, because the delete
     * alert and the picker result both read it later. The slot's delete flag then decides whether
     * the tap means delete or add.
     */
    @Override
    public void onClick(View v) {
        if (v == mAddOneImageView) {
            mSelectionImagePosition = 1;
            if (mIsDeleteOneVisible) {
                showDeletePhotoAlert();
            } else {
                UtilsBuddypass.pickOrCapturePhotoDialog(EditProfileActivity.this, this);
            }
        } else if (v == mAddTwoImageView) {
            mSelectionImagePosition = 2;
            if (mIsDeleteTwoVisible) {
                showDeletePhotoAlert();
            } else {
                UtilsBuddypass.pickOrCapturePhotoDialog(EditProfileActivity.this, this);
            }
        } else if (v == mAddThreeImageView) {
            mSelectionImagePosition = 3;
            if (mIsDeleteThreeVisible) {
                showDeletePhotoAlert();
            } else {
                UtilsBuddypass.pickOrCapturePhotoDialog(EditProfileActivity.this, this);
            }
        } else if (v == mAddFourImageView) {
            mSelectionImagePosition = 4;
            if (mIsDeleteFourVisible) {
                showDeletePhotoAlert();
            } else {
                UtilsBuddypass.pickOrCapturePhotoDialog(EditProfileActivity.this, this);
            }
        } else if (v == mAddFiveImageView) {
            mSelectionImagePosition = 5;
            if (mIsDeleteFiveVisible) {
                showDeletePhotoAlert();
            } else {
                UtilsBuddypass.pickOrCapturePhotoDialog(EditProfileActivity.this, this);
            }
        } else if (v == mBackTextView) {

            // Leaving through the back label requires a main picture. Without one, an OK-only
            // prompt is shown and the screen stays open.
            if (TextUtils.isEmpty(mProfileUrlString)) {
                DialogUtils.showOkCancelWithCallback(this, getString(R.string.buddypass), getString(R.string.please_add_photo), getString(R.string.lbl_ok), null, null);
            } else {
                finish();
            }

        } else if (v == mDoneTextView) {

            // Done checks the main picture first and then the about-me text. An empty about-me
            // opens a question: Yes focuses the text box, while Later saves anyway with a blank
            // about-me.
            if (TextUtils.isEmpty(mProfileUrlString)) {
                DialogUtils.showOkCancelWithCallback(this, getString(R.string.buddypass), getString(R.string.please_add_photo), getString(R.string.lbl_ok), null, null);
            } else if (TextUtils.isEmpty(mAboutMeEditText.getText())) {
                DialogUtils.showOkCancelWithCallback(this, getString(R.string.buddypass), getString(R.string.profile_dialog_message)
                        , getString(R.string.lbl_yes), getString(R.string.later), new DialogUtils.DialogListener() {
                            @Override
                            public void onDialogOK(DialogInterface dialog) {
                                dialog.dismiss();
                                showKeyboard();

                            }

                            @Override
                            public void onDialogCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                isDone = true;
                                // -1 and an empty name select the branch of callUpdateProfileAPI
                                // that sends no image.
                                callUpdateProfileAPI(-1, "");
                            }
                        });
            } else {
                isDone = true;
                callUpdateProfileAPI(-1, "");
            }
        } else if (v == edit_zero_option_imageView) {
            mSelectionImagePosition = 0;
            if (mIsDeletezeroVisible) {
                showDeletePhotoAlert();
            } else {
                UtilsBuddypass.pickOrCapturePhotoDialog(EditProfileActivity.this, this);
            }
        } else if (v.getId() == mAddMoreInterest.getId()) {
            // The add-interest label acts only while it shows non-blank text.
            if (mAddMoreInterest.getText().toString().trim().length() > 0) {
                showDialogForAddMoreOtherInterest();
            }
        }
    }

    /**
     * Same rule as the back label: it finishes only when a main picture URL is known, and
     * otherwise shows the add-photo prompt.
     */
    public void checkPhotoCondition() {
        try {
            if (TextUtils.isEmpty(mProfileUrlString)) {
                DialogUtils.showOkCancelWithCallback(this, getString(R.string.buddypass), getString(R.string.please_add_photo), getString(R.string.lbl_ok), null, null);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-screen dialog with a transparent background. ADJUST_RESIZE lets its window shrink above
     * the soft keyboard.
     */
    private void showDialogForAddMoreOtherInterest() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.add_more_other_interest_dialog);
        // set transparent color
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);

        final EditText inputText = (EditText) dialog.findViewById(R.id.add_more_other_interest_dialog_editText);
        TextView doneText = (TextView) dialog.findViewById(R.id.add_more_other_interest_dialog_done_button);
        TextView cancle = (TextView) dialog.findViewById(R.id.add_more_other_interest_dialog_cancel_button);
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = inputText.getText().toString().trim();
                // Blank or all-space input keeps the dialog open and shows an error. Only trimmed,
                // non-empty text is sent.
                if (!TextUtils.isEmpty(text)) {
                    addMoreInterest(text);
                    dialog.dismiss();
                } else {
                    UtilsBuddypass.showMessage(EditProfileActivity.this, getString(R.string.error_add_interest));
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Typed interests are sent with the fixed category "BuddypassUser". On success the profile is
     * fetched again, so the new interest shows up in the list and in the count.
     */
    private void addMoreInterest(String text) {
        String categoryName = "BuddypassUser";
        final FacebookLikeBean mTobeAddedInInterest = new FacebookLikeBean();
        mTobeAddedInInterest.setCategory_name(categoryName);
        mTobeAddedInInterest.setPage_name(text);

        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            RESTClient.getInstance().getUserService().addMoreInterest(new UserAddInterestSM(UtilsBuddypass.getOwnUserId(), mTobeAddedInInterest.getPage_name(), mTobeAddedInInterest.getCategory_name())).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body().isResult()) {
                        callGetProfileData();
                        DialogUtils.showOkCancelWithCallback(EditProfileActivity.this, getString(R.string.buddypass), getString(R.string.msg_interest_added_successfully), getString(R.string.lbl_ok), null, null);
                        hideKeyboard();
                    } else {
                        UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * API call to delete the selected user image
     */
    private void callDeleteImageAPI() {

        // The slot key comes from mSelectionImagePosition: 0 sends "profile_pic", and any other n
        // sends "user_image" + n, so slot 3 sends "user_image3". On success setImageAfterDeletion
        // resets that slot and reloads.
        if (ValidationUtils.isNetworkAvailable(this)) {
            String userId = mMyPrefs.getString(getString(R.string.PREF_KEY_USER_ID), "");

            progressDialog.show();

            RESTClient.getInstance().getUserService().deleteUserImage(new UserChangeImageSM(userId, (mSelectionImagePosition == 0 ? "profile_pic" : "user_image" + mSelectionImagePosition))).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body().isResult()) {
                        setImageAfterDeletion();
                    } else {
                        UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Confirmation before a delete. Only Yes reaches callDeleteImageAPI, which reads the slot
     * recorded by the tap that opened this alert.
     */
    private void showDeletePhotoAlert() {
        DialogUtils.showOkCancelWithCallback(this,
                "", getString(R.string.alert_delete_photo),
                getString(R.string.lbl_yes),
                getString(R.string.lbl_no), new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                        callDeleteImageAPI();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are both shrunk by reduceSizeOfImage and then uploaded to the
        // slot recorded at tap time. A cancelled pick does nothing and leaves the slot unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        String mImagePathSelectedString;

        // 1: camera, 0: gallery
        if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED) {
            if (resultCode == Activity.RESULT_OK) {

                String path = ImageCaputureUtility.onImageCapturedFromCamera(data, this);
                path = ImageCaputureUtility.reduceSizeOfImage(path);
                mImagePathSelectedString = path;

                uploadImageOnS3Bucket(mSelectionImagePosition, mImagePathSelectedString);
            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {

                String path = ImageCaputureUtility.onImageFromgallery(data, this);
                path = ImageCaputureUtility.reduceSizeOfImage(path);
                mImagePathSelectedString = path;

                uploadImageOnS3Bucket(mSelectionImagePosition, mImagePathSelectedString);
            }
        }
    }

    /**
     * API call to update user's profile on server,
     * also used to save the file name of a newly uploaded image
     */
    private void callUpdateProfileAPI(int whichImage, String fileName) {
        // Same service is used for updating image and other field on server that's why sending the empty string.
        // atleast a blank "about me" test will be sent.
        mAboutMeTextString = mAboutMeEditText.getText().toString();
        // whichImage 1 to 5 puts fileName in the matching photo argument of UserProfileSM; -1, 0
        // or any other value sends all five photo arguments empty. For example, whichImage 3 with
        // "abc.jpg" sends "", "", "abc.jpg", "", "".
        if (mAboutMeTextString.length() <= 0) {
            mAboutMeTextString = " ";
        }
        String userId = UtilsBuddypass.getOwnUserId();
        String gender = "";
        String rewardtitle = "";
        // Gender is sent as "male", "female", or empty when neither box is checked.
        if (mMaleCheck.isChecked()) {
            gender = "male";
        } else if (mFemaleCheck.isChecked()) {
            gender = "female";
        }
        // The do-not-display entry is sent as an empty title. The chosen value is stored locally
        // under "RewardTitle" before the request is made, so it is kept even if the request fails.
        if (getString(R.string.do_not_display_title).equalsIgnoreCase(txtachievements.getText().toString())) {
            rewardtitle = "";
        } else {
            rewardtitle = txtachievements.getText().toString();
        }
        SharedPreferences ed = PreferenceManager.getDefaultSharedPreferences(EditProfileActivity.this);
        SharedPreferences.Editor editor = ed.edit();
        editor.putString("RewardTitle", rewardtitle);
        editor.apply();

        // isDone is copied and cleared before the asynchronous call. The callback sees the value
        // for this request, and a later upload-driven update is not treated as Done.
        final boolean done = isDone;
        isDone = false;
        UserProfileSM userProfileSM;
        switch (whichImage) {
            case 1:
                userProfileSM = new UserProfileSM(userId, mAboutMeTextString, gender, fileName, "", "", "", "", rewardtitle);
                break;

            case 2:
                userProfileSM = new UserProfileSM(userId, mAboutMeTextString, gender, "", fileName, "", "", "", rewardtitle);
                break;

            case 3:
                userProfileSM = new UserProfileSM(userId, mAboutMeTextString, gender, "", "", fileName, "", "", rewardtitle);
                break;

            case 4:
                userProfileSM = new UserProfileSM(userId, mAboutMeTextString, gender, "", "", "", fileName, "", rewardtitle);
                break;

            case 5:
                userProfileSM = new UserProfileSM(userId, mAboutMeTextString, gender, "", "", "", "", fileName, rewardtitle);
                break;

            default:
                userProfileSM = new UserProfileSM(userId, mAboutMeTextString, gender, "", "", "", "", "", rewardtitle);
                break;
        }

        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            RESTClient.getInstance().getUserService().updateProfile(userProfileSM).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body().isResult()) {
                        UtilsBuddypass.setEventInLocalytics("Profile added");
                        // done means Done was pressed. From signup the flow moves to the
                        // category screen; otherwise result code 42 goes back to the caller.
                        // Without done, this update came from an upload.
                        if (done) {
                            if (isFromSignUp) {
                                startNextSignUpScreen();
                                finish();
                            } else {
                                setResult(42);
                                finish();
                            }
                        } else {
                            // After an upload, setImageAfterDeletion briefly shows the placeholder
                            // in the selected slot and then reloads the profile, which brings in
                            // the new image.
                            setImageAfterDeletion();
                        }
                    } else {
                        UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void showKeyboard() {
        // Focuses the about-me box first so that the keyboard, which is forced open next, types
        // into it.
        mAboutMeEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * upload image on s3 bucket
     *
     * @param whichImage      image number
     * @param mAttachmentPath path of the image file
     */
    private void uploadImageOnS3Bucket(int whichImage, String mAttachmentPath) {
        // The upload dialog is kept in mDialog rather than progressDialog, and notifyThumUploaded
        // dismisses it.
        mDialog = new ProgressDialog(this, R.style.TransparentDialogTheme);
        mDialog.setMessage("Please wait..");
        mDialog.show();

        ProfileImageUploadUtil util = new ProfileImageUploadUtil(EditProfileActivity.this);

        // The last argument is "1" for the main picture and "0" for the extra slots.
        // notifyThumUploaded tests the same "1" value to choose between reloading and recording
        // the file name.
        if (whichImage == 0) {
            util.uploadImageFromEditProfileScreen(mAttachmentPath, whichImage, "1");
        } else {
            util.uploadImageFromEditProfileScreen(mAttachmentPath, whichImage, "0");
        }
    }

    /**
     * Resets the slot in mSelectionImagePosition to the placeholder and add icon, clears its
     * delete flag, then reloads the profile so the server's current images are shown. Runs after
     * deletes and after upload-driven updates; a position outside 0 to 5 only reloads.
     */
    public void setImageAfterDeletion() {
        switch (mSelectionImagePosition) {
            case 0:
                mIsDeletezeroVisible = false;
                mProfileImageView.setImageResource(R.drawable.posts_holder);
                edit_zero_option_imageView.setImageResource(R.drawable.icon_profile_pic_add);
                edit_zero_option_imageView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mIsDeleteOneVisible = false;
                mOneImageView.setImageResource(R.drawable.posts_holder);
                mAddOneImageView.setImageResource(R.drawable.icon_profile_pic_add);
                break;

            case 2:
                mIsDeleteTwoVisible = false;
                mTwoImageView.setImageResource(R.drawable.posts_holder);
                mAddTwoImageView.setImageResource(R.drawable.icon_profile_pic_add);
                break;

            case 3:
                mIsDeleteThreeVisible = false;
                mThreeImageView.setImageResource(R.drawable.posts_holder);
                mAddThreeImageView.setImageResource(R.drawable.icon_profile_pic_add);
                break;

            case 4:
                mIsDeleteFourVisible = false;
                mFourImageView.setImageResource(R.drawable.posts_holder);
                mAddFourImageView.setImageResource(R.drawable.icon_profile_pic_add);
                break;

            case 5:
                mIsDeleteFiveVisible = false;
                mFiveImageView.setImageResource(R.drawable.posts_holder);
                mAddFiveImageView.setImageResource(R.drawable.icon_profile_pic_add);
                break;

            default:
                break;
        }
        callGetProfileData();
    }

    /**
     * Makes the dragged slot the main picture by sending "user_image" + mDraggedImage, for example
     * "user_image2". On success the returned picture URL is stored in preferences and the profile
     * is reloaded.
     */
    private void callUploadMainProfileImage() {
        try {
            String userId = UtilsBuddypass.getOwnUserId();
            if (ValidationUtils.isNetworkAvailable(this)) {
                progressDialog.show();
                RESTClient.getInstance().getUserService().updateProfileImage(new UserUploadProfileImageSM(userId, "user_image" + mDraggedImage)).enqueue(new Callback<ResponseModel<UserProfileImageBean>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<UserProfileImageBean>> call, Response<ResponseModel<UserProfileImageBean>> response) {
                        progressDialog.dismiss();

                        ResponseModel<UserProfileImageBean> responseModel = response.body();
                        if (response.isSuccessful() && responseModel.isResult()) {
                            updateProfileImage(responseModel.getData().getProfilePic());
                        } else {
                            UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<UserProfileImageBean>> call, Throwable t) {
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                    }
                });
            } else {
                UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDraggedImage() {
        // Reloads the profile so the promoted photo and the remaining slots are shown as the
        // server now holds them.
        callGetProfileData();
    }

    /**
     * A left swipe on an interest does nothing.
     */
    @Override
    public void onLeftSwipeClick(FacebookLikeBean object, int position) {
    }

    /**
     * A right swipe asks for confirmation before deleting the interest at that list position.
     */
    @Override
    public void onRightSwipeClick(FacebookLikeBean object, int position) {
        String alertMessage = getString(R.string.alert_delete_fb_interest);
        showDeleteAlert("", alertMessage, position);
    }

    private void showDeleteAlert(String title, String message, final int position) {
        DialogUtils.showOkCancelWithCallback(this, title, message, getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                deleteIterestService(position);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The interest id is read at call time from mFacebookInterestList, the list the adapter shows.
     * On success the profile is reloaded, which replaces that list and updates the title count.
     */
    private void deleteIterestService(int position) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            RESTClient.getInstance().getUserService().deleteFacebookInterest(new UserInterestSM(userId, mFacebookInterestList.get(position).getInterest_id())).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body().isResult()) {
                        callGetProfileData();
                    } else {
                        UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Asks the server to move one photo slot's image to another by key. Dragging slot 2 onto slot
     * 4 sends "user_image2" and "user_image4", and success reloads the profile to show the new
     * order.
     */
    private void swipeOtherPics(String picked_from, String picked_to) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            RESTClient.getInstance().getUserService().changeUserImage(new UserChangeImageSM(userId, "user_image" + picked_from, "user_image" + picked_to)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body().isResult()) {
                        callGetProfileData();
                    } else {
                        UtilsBuddypass.showMessage(EditProfileActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(EditProfileActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Saves the new main picture URL under the profile-image preference key, then reloads. An
     * exception here is only logged.
     */
    private void updateProfileImage(String profile_pic) {
        try {
            SharedPreferences mMyPrefs = PreferenceManager.getDefaultSharedPreferences(EditProfileActivity.this);
            SharedPreferences.Editor mMyEdit = mMyPrefs.edit();
            mMyEdit.putString(getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), profile_pic);
            mMyEdit.apply();
            setDraggedImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the next sign-up step and opens the category screen with the same "from" marker this
     * screen received. The caller finishes this activity afterwards.
     */
    private void startNextSignUpScreen() {
        UtilsBuddypass.setSignUpScreen("CustomCategoryActivity");
        Intent intent = new Intent(EditProfileActivity.this, CustomCategoryActivity.class);
        intent.putExtra("from", "isFromSignUP");
        startActivity(intent);
    }

    /**
     * notify method calls after uploading of the image on server has been completed
     *
     * @param whichImage         image number
     * @param mainFileNameonServer file name of the uploaded file
     */
    public void notifyThumUploaded(final int whichImage, final String mainFileNameonServer, final String flag) {

        // Dialogs and views are touched only on the UI thread, so callers may invoke this from any
        // thread. It closes the upload dialog; for flag "1", which uploadImageOnS3Bucket passes
        // for the main picture, it only reloads the profile. Any other flag records the server
        // file name and sends it in the profile update for whichImage.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                if (!flag.equalsIgnoreCase("1")) {
                    attachmentName = mainFileNameonServer;
                    callUpdateProfileAPI(whichImage, attachmentName);
                } else {
                    callGetProfileData();
                }
            }
        });
    }
}
