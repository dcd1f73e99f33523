/*
 * Shows the details of one group (a CategoryBean passed in the arguments) and lets the user answer
 * whether they are going, join, leave, report, switch group notifications, share, open the map and
 * add the meeting to a calendar. onCreateView reads the arguments, then initUI binds the views,
 * initListeners wires the clicks and initData fills them in; for members it also fetches a fresh
 * bean from the server through getCategoryBean, which replaces categoryBean and redraws the going
 * state and date. The going row depends on two shared fields: mUserSubmitted holds the server code
 * and userGoingStatus holds what is drawn. Each server call is enqueued with Retrofit, and its
 * callbacks check isAdded before they touch views or the inherited progressDialog.
 */
package com.ta.buddypass.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.CustomCategoryActivity;
import com.ta.buddypass.CustomCategoryDetailActivity;
import com.ta.buddypass.MapActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.UserIsGoingDialog;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnDialogUserGoingListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.SignUpUserCategorySM;
import com.ta.buddypass.rest.servermodels.SubmitUserGoingCategorySM;
import com.ta.buddypass.rest.servermodels.UserCategoryChangeStateSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves every clickable view on the screen and dispatches on the view id, so any new
 * clickable view needs both a setOnClickListener(this) and a case there.
 */
public class CustomCategorySettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys used by getInstance and read back in onCreateView; the two sides must use the
     * same keys.
     */
    private static final String CATEGORY_MODEL = "CATEGORY_MODEL";
    private static final String IS_FROM_SIGN_UP = "IS_FROM_SIGN_UP";
    private static final String USER_HAS_THIS_MODEL = "USER_HAS_THIS_MODEL";
    public static final int USER_PAID_UNPAID = 0;
    public static final int USER_PAID_PAYED = 1;
    public static final int USER_PAID_NO_CHARGE = 2;

    /**
     * Going-answer codes sent to the server as strings ("0", "1", "2") and matched as strings in
     * setSubmitStatus, so those case labels must stay in step with these values.
     */
    public static final int USER_SUBMIT_UNCHEKED = 0;
    public static final int USER_SUBMIT_SUBMITED = 1;
    public static final int USER_SUBMIT_UNSUBMITED = 2;

    public static final int USER_IS_ADMIN = 1;
    public static final int USER_IS_NOT_ADMIN = 0;

    /**
     * Both lengths, plus one for a separator, are cut from the truncated description in
     * initDescription to make room for the appended "..." and "more".
     */
    private static final String MORE = "more";
    private static final String ELLIPSIS = "...";
    /**
     * Values of userGoingStatus; changeGoingState reads them to decide which opposite answer to
     * send.
     */
    private static final String USER_GOING_YES = "going_yes";
    private static final String USER_GOING_NO = "going_no";
    private static final String USER_GOING_NO_REPLY = "going_no_reply";

    /**
     * Going state as drawn on screen; only the changeUserStateTo... methods set it.
     */
    private String userGoingStatus = USER_GOING_NO_REPLY;
    /**
     * Last known server code, kept as a String because the server bean supplies it as one; it
     * starts as "0", so members first see the "are you going" prompt until the server replies.
     */
    private String mUserSubmitted = "" + USER_SUBMIT_UNCHEKED;
    /**
     * Makes the first initData call show the progress dialog while the bean is fetched; it is
     * false after that first pass.
     */
    private boolean isFirstlyCreated = true;

    private TextView tvCustomCategoryName, tvCustomCategoryTime, tvCustomCategoryDistance,
            tvCustomCategoryAbouseFlag, tvCustomCategoryOwnerName;
    private TextView tvShare, tvMap, tvUserGoingTitle, tvChangeGoingStatus, tvDate,
            tvTime, tvDescriptionText, tvShortDescriptionText, tvMeetingDate, tvCost, tvAddToCalendar,
            tvJoinButton, tvLeaveButton, tvGroupNotificationStatus;
    private ImageView ivCustomCategoryImage, ivCustomCategoryOwnerImage,
            ivUserGoingYes, ivUserGoingNo, ivUserGoingStatus;
    private LinearLayout llUserGoing, llGroupUpdates;
    private CheckBox cbGroupNotificationStatus;

    /**
     * Meeting location built in initData from the bean's latitude and longitude strings; a value
     * that fails to parse stays 0.
     */
    private LatLng mSelectedLatLong;
    private CategoryBean categoryBean;
    /**
     * Both flags come from the arguments; isUserHasCategory picks member or non-member UI, and
     * isFromSignUp changes join handling and blocks opening the owner's profile.
     */
    private boolean isUserHasCategory, isFromSignUp;


    /**
     * Keeps the bean and flags in the arguments Bundle rather than in fields, so the system can
     * rebuild the fragment from them.
     */
    public static CustomCategorySettingsFragment getInstance(CategoryBean category,
                                                             boolean isUserHasCategory,
                                                             boolean isFromSignUp) {
        CustomCategorySettingsFragment fragment = new CustomCategorySettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CATEGORY_MODEL, category);
        bundle.putBoolean(USER_HAS_THIS_MODEL, isUserHasCategory);
        bundle.putBoolean(IS_FROM_SIGN_UP, isFromSignUp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_groups_settings, container, false);
        if (getArguments() != null) {
            categoryBean = getArguments().getParcelable(CATEGORY_MODEL);
            isUserHasCategory = getArguments().getBoolean(USER_HAS_THIS_MODEL);
            isFromSignUp = getArguments().getBoolean(IS_FROM_SIGN_UP);
        }
        // Order matters: initListeners and initData use the fields that initUI assigns, and
        // initData also needs categoryBean from the arguments.
        initUI(view);
        initListeners();
        initData();
        return view;
    }

    private void initListeners() {
        tvCustomCategoryAbouseFlag.setOnClickListener(this);
        tvJoinButton.setOnClickListener(this);
        tvLeaveButton.setOnClickListener(this);
        // Past or missing groups get a disabled calendar button and no click listener; setDate may
        // also disable it later for dates that are not in the future.
        if (categoryBean == null || categoryBean.isPassed()) {
            tvAddToCalendar.setEnabled(false);
        } else {
            tvAddToCalendar.setOnClickListener(this);
        }
        ivUserGoingYes.setOnClickListener(this);
        ivUserGoingNo.setOnClickListener(this);
        tvChangeGoingStatus.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvMap.setOnClickListener(this);
        ivCustomCategoryOwnerImage.setOnClickListener(this);

        // The description is truncated by line count, and line count is known only after layout,
        // so this waits for the first layout pass and then removes itself so the truncation runs
        // once.
        tvDescriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // From Jelly Bean the method is removeOnGlobalLayoutListener; older versions only
                // have the old name removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvDescriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tvDescriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                initDescription(categoryBean.getCategoryDetails());
            }
        });
    }

    private void initUI(View view) {
        ivCustomCategoryImage = (ImageView) view.findViewById(R.id.iv_custom_category_user_image);

        ivCustomCategoryOwnerImage = (ImageView) view.findViewById(R.id.iv_custom_category_owner_image);
        tvCustomCategoryOwnerName = (TextView) view.findViewById(R.id.tv_custom_category_owner_name);

        tvCustomCategoryName = (TextView) view.findViewById(R.id.tv_custom_category_name);
        tvCustomCategoryTime = (TextView) view.findViewById(R.id.custom_category_time);
        tvCustomCategoryDistance = (TextView) view.findViewById(R.id.tv_custom_category_distance);
        tvCustomCategoryAbouseFlag = (TextView) view.findViewById(R.id.tv_custom_category_details_abouse_flag);
        llUserGoing = (LinearLayout) view.findViewById(R.id.ll_user_going);

        tvUserGoingTitle = (TextView) view.findViewById(R.id.tv_user_going_title);
        ivUserGoingYes = (ImageView) view.findViewById(R.id.iv_user_going_yes);
        ivUserGoingNo = (ImageView) view.findViewById(R.id.iv_user_going_no);
        tvChangeGoingStatus = (TextView) view.findViewById(R.id.tv_user_going_change_state);
        ivUserGoingStatus = (ImageView) view.findViewById(R.id.iv_user_going_selected);

        tvMeetingDate = (TextView) view.findViewById(R.id.tv_meeting_date);
        tvDate = (TextView) view.findViewById(R.id.fragment_custom_group_details_date_text);
        tvTime = (TextView) view.findViewById(R.id.fragment_custom_group_details_time_text);
        tvCost = (TextView) view.findViewById(R.id.fragment_custom_category_create_cost);

        tvAddToCalendar = (TextView) view.findViewById(R.id.fragment_custom_category_details_addto_calendar_text);
        tvShare = (TextView) view.findViewById(R.id.fragment_custom_category_details_share_text);
        tvMap = (TextView) view.findViewById(R.id.fragment_custom_category_details_map_text);
        tvDescriptionText = (TextView) view.findViewById(R.id.fragment_custom_category_create_note_text);
        tvShortDescriptionText = (TextView) view.findViewById(R.id.fragment_custom_category_create_short_details);

        tvJoinButton = (TextView) view.findViewById(R.id.fragment_custom_groups_join_button);
        tvLeaveButton = (TextView) view.findViewById(R.id.fragment_custom_groups_leave_button);
        LinearLayout llGroupNotification = (LinearLayout) view.findViewById(R.id.ll_switch_notification_status);
        tvGroupNotificationStatus = (TextView) view.findViewById(R.id.tv_group_notification_status);
        cbGroupNotificationStatus = (CheckBox) view.findViewById(R.id.cb_notification_status);
        // The notification toggle row is shown only to members.
        llGroupNotification.setVisibility(isUserHasCategory ? View.VISIBLE : View.GONE);
        llGroupUpdates = (LinearLayout) view.findViewById(R.id.ll_group_updates);

        // Join and Leave are exclusive: non-members see Join and members see Leave.
        tvJoinButton.setVisibility(isUserHasCategory ? View.GONE : View.VISIBLE);
        tvLeaveButton.setVisibility(isUserHasCategory ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        tvCustomCategoryName.setText(categoryBean.getCategory_name());

        // The group updates section appears only for members and only when the updates text is
        // non-empty; the text is set either way.
        if (isUserHasCategory) {
            llGroupUpdates.setVisibility(TextUtils.isEmpty(categoryBean.getGroupUpdates()) ? View.GONE : View.VISIBLE);
        } else {
            llGroupUpdates.setVisibility(View.GONE);
        }
        tvShortDescriptionText.setText(categoryBean.getGroupUpdates());
        // Members get the current going state drawn at once from mUserSubmitted, then a server
        // refresh; non-members never see the going row.
        if (isUserHasCategory) {
            setSubmitStatus();
            getCategoryBean(isFirstlyCreated);
        } else {
            llUserGoing.setVisibility(View.GONE);
        }
        isFirstlyCreated = false;

        // Picasso loads the group image cropped into a circle, showing the placeholder while it
        // loads; with no URL the layout's own image stays.
        if (!TextUtils.isEmpty(categoryBean.getCategory_image())) {
            Picasso.with(getActivity()).load(categoryBean.getCategory_image())
                    .fit().centerCrop().transform(new CircleTransform())
                    .placeholder(R.drawable.placeholder_category).into(ivCustomCategoryImage);
        }

        // The owner's first name is shown only when an avatar URL is present too; otherwise both
        // views keep their layout defaults.
        if (categoryBean.getCategoryOwner() != null && !TextUtils.isEmpty(categoryBean.getCategoryOwner().getAvatarPictureUrl())) {
            tvCustomCategoryOwnerName.setText(categoryBean.getCategoryOwner().getFirstname());
            Picasso.with(getActivity()).load(categoryBean.getCategoryOwner().getAvatarPictureUrl())
                    .fit().centerCrop().transform(new CircleTransform())
                    .placeholder(R.drawable.placeholder_category).into(ivCustomCategoryOwnerImage);
        }

        if (isUserHasCategory) {
            // Only members can tap the notification checkbox; for others it has no listener.
            cbGroupNotificationStatus.setOnClickListener(this);
        }

        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Distance is formatted with the unit saved in default SharedPreferences, falling back to
        // the default unit constant when none is saved.
        if (!TextUtils.isEmpty(categoryBean.getCategoryDistance())) {
            tvCustomCategoryDistance.setText(TimeUtils.getInstanse().getFormatterDistance(categoryBean.getCategoryDistance(), mSharedPref.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT)));
        }

        String dateStr;
        // The modified date is preferred; the created date is used only when the modified date is
        // empty, and with neither the time label is cleared.
        if (!TextUtils.isEmpty(categoryBean.getModifiedAt())) {
            dateStr = categoryBean.getModifiedAt();
        } else {
            dateStr = categoryBean.getCreatedAt();
        }
        if (dateStr != null) {
            Date date = UtilsBuddypass.getPostDateInLocal(dateStr);
            tvCustomCategoryTime.setText(UtilsBuddypass.getDateInBuddyPassFormate(date));
        } else {
            tvCustomCategoryTime.setText("");
        }
        setDate();
        // Cost is always prefixed with "$"; the cost description is added only when the value
        // parses to non-zero. For example "10" gives "$10 " plus the description, while "0" or an
        // unparsable value gives just "$0" or "$" plus that text.
        if (!TextUtils.isEmpty(categoryBean.getCost())) {
            String costStr = "$" + categoryBean.getCost();
            double cost = 0;
            try {
                cost = Double.parseDouble(categoryBean.getCost());
            } catch (NumberFormatException e) {
            }
            if(cost != 0){
                costStr = costStr + " " + categoryBean.getCostDescription();
            }
            tvCost.setText(costStr);
        }
        // Parsing fails into the catch, leaving 0 for whatever was not parsed; if latitude parses
        // but longitude does not, lat keeps its value and lng stays 0.
        double lat = 0;
        double lng = 0;
        try {
            lat = Double.parseDouble(categoryBean.getLatitude());
            lng = Double.parseDouble(categoryBean.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSelectedLatLong = new LatLng(lat, lng);
    }

    /**
     * Fills the meeting date views when the stored UTC millis are still in the future, and
     * otherwise shows TBD. The comparison uses the raw millis, while the displayed text uses the
     * local-converted Date. Called again after each server refresh.
     */
    private void setDate() {
        long timesInlong = categoryBean.getDate();
        Date date = UtilsBuddypass.utcMilisToLocal(timesInlong);
        if (timesInlong > System.currentTimeMillis()) {
            SimpleDateFormat df = new SimpleDateFormat("h:mm a");
            tvTime.setText(df.format(date));

            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
            // The tag keeps a machine-readable dd-MM-yyyy form of the date, which addToCalendar
            // combines with tvTime's text; it is set only for future dates, so past groups cannot
            // be added.
            tvDate.setTag(df1.format(date));

            SimpleDateFormat df2 = new SimpleDateFormat("EEE, MMM. dd, yyyy");
            tvDate.setText(df2.format(date));
            // The going row appears only for members, and only for future meetings.
            if(isUserHasCategory){
                llUserGoing.setVisibility(View.VISIBLE);
            }
            SimpleDateFormat df3 = new SimpleDateFormat("EEE, MMM, dd, yyyy 'at' h:mm a");
            tvMeetingDate.setText(getString(R.string.next_meeting_) + " " + df3.format(date));
        } else {
            tvTime.setText(R.string.tbd);
            tvDate.setText(R.string.tbd);
            tvMeetingDate.setText(R.string.tbd);
            // A past or TBD meeting dims and disables the calendar button and hides the going row,
            // even for members.
            tvAddToCalendar.setEnabled(false);
            tvAddToCalendar.setAlpha(0.4f);
            llUserGoing.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the string code to a drawn state: "1" going, "0" no reply, "2" not going; any other
     * string leaves the row as it is.
     */
    private void setSubmitStatus() {
        switch (mUserSubmitted) {
            case "1":
                changeUserStateToYes();
                break;
            case "0":
                changeUserStateToNoReply();
                break;
            case "2":
                changeUserStateToNo();
                break;
        }
    }

    /**
     * Does nothing during the sign-up flow; otherwise it opens the owner's profile, passing the
     * owner id under "friend_id".
     */
    private void showOwnerProfile() {
        if (!isFromSignUp) {
            String ownerId = categoryBean.getOwnerId();
            Intent profileIntent = new Intent(getActivity(), FriendProfileActivity.class);
            profileIntent.putExtra("friend_id", ownerId);
            startActivity(profileIntent);
        }
    }

    /**
     * Replaces the yes/no buttons with a green check and the "change" link, and records the state
     * so changeGoingState knows to send "not going".
     */
    private void changeUserStateToYes() {
        userGoingStatus = USER_GOING_YES;
        ivUserGoingStatus.setBackgroundResource(R.drawable.circle_shape_green);
        ivUserGoingStatus.setImageResource(R.drawable.check_white_icon);
        tvUserGoingTitle.setText(R.string.you_are_going);
        tvUserGoingTitle.setTextColor(getResources().getColor(R.color.gray_dark));
        ivUserGoingNo.setVisibility(View.GONE);
        ivUserGoingYes.setVisibility(View.GONE);
        ivUserGoingStatus.setVisibility(View.VISIBLE);
        tvChangeGoingStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Shown after a successful "going" answer. The dialog is not cancelable, and its invite and
     * calendar callbacks reuse openShare and addToCalendar. The profile image falls back to an
     * empty string when no preference is saved.
     */
    private void showUserGoingDialog() {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(BuddyPassApplication.getContext());
        String profile_pictue = sPrefs.getString(getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "");

        UserIsGoingDialog goingDialog = UserIsGoingDialog.newInstance(categoryBean.getCategory_name(), profile_pictue, categoryBean.getDate(),
                new OnDialogUserGoingListener() {
                    @Override
                    public void onInviteClick() {
                        openShare();
                    }

                    @Override
                    public void onAddCalendarClick() {
                        addToCalendar();
                    }
                });
        goingDialog.setCancelable(false);
        goingDialog.show(getFragmentManager(), "user_is_going_dialog");
    }

    /**
     * Restores the yes/no prompt in orange and hides the status icon and the change link.
     */
    private void changeUserStateToNoReply() {
        userGoingStatus = USER_GOING_NO_REPLY;
        tvUserGoingTitle.setText(R.string.are_you_going);
        tvUserGoingTitle.setTextColor(getResources().getColor(R.color.orenge));
        ivUserGoingNo.setVisibility(View.VISIBLE);
        ivUserGoingYes.setVisibility(View.VISIBLE);
        tvChangeGoingStatus.setVisibility(View.GONE);
        ivUserGoingStatus.setVisibility(View.GONE);
    }

    /**
     * Mirror of changeUserStateToYes with a red cross, so changeGoingState will send "going" next.
     */
    private void changeUserStateToNo() {
        userGoingStatus = USER_GOING_NO;
        ivUserGoingStatus.setBackgroundResource(R.drawable.circle_shape_red);
        ivUserGoingStatus.setImageResource(R.drawable.close_white_icon);
        tvUserGoingTitle.setText(R.string.cant_make_it);
        tvUserGoingTitle.setTextColor(getResources().getColor(R.color.gray_dark));
        ivUserGoingNo.setVisibility(View.GONE);
        ivUserGoingYes.setVisibility(View.GONE);
        ivUserGoingStatus.setVisibility(View.VISIBLE);
        tvChangeGoingStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the user's going answer, with the own user id passed twice. Only after the server
     * confirms does it store the code in mUserSubmitted and redraw; the "going" answer also opens
     * the going dialog. With no network, or with categoryBean null, the network-unavailable
     * message is shown instead.
     */
    private void submitCustomCategory(final int submit, boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {
            if (isShowProgressDialog) {
                progressDialog.show();
            }
            RESTClient.getInstance()
                    .getCustomCategoryService()
                    .submitCustomCategory(new SubmitUserGoingCategorySM(
                            UtilsBuddypass.getOwnUserId(),
                            categoryBean.getCategory_id(),
                            UtilsBuddypass.getOwnUserId(),
                            ("" + submit)))
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                            // Guards against the response arriving after the fragment was
                            // detached, when getActivity and the views can no longer be used.
                            if (isAdded()) {
                                progressDialog.dismiss();
                                if (response.isSuccessful() && response.body().isResult()) {
                                    mUserSubmitted = "" + submit;
                                    // Only codes 1 and 2 redraw the row; the stored code changes
                                    // for any accepted value.
                                    if (USER_SUBMIT_SUBMITED == submit) {
                                        changeUserStateToYes();
                                        showUserGoingDialog();
                                    } else if (USER_SUBMIT_UNSUBMITED == submit) {
                                        changeUserStateToNo();
                                    }
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Flips a drawn answer to its opposite: going sends "not going" and not going sends "going".
     * In the no-reply state nothing is sent, and the change link is hidden then anyway.
     */
    private void changeGoingState() {
        if (userGoingStatus.equals(USER_GOING_YES)) {
            submitCustomCategory(USER_SUBMIT_UNSUBMITED, true);
        } else if (userGoingStatus.equals(USER_GOING_NO)) {
            submitCustomCategory(USER_SUBMIT_SUBMITED, true);
        }
    }

    /**
     * Reloads the group from the server and replaces categoryBean, so later actions (share, leave,
     * notifications) use the fresh data. Offline or with no bean it does nothing and shows no
     * message.
     */
    public void getCategoryBean(final boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            if (categoryBean != null) {
                if (isShowProgressDialog) {
                    progressDialog.show();
                }

                RESTClient.getInstance()
                        .getCustomCategoryService()
                        .getCategory(new UserCategorySM(
                                categoryBean.getCategory_id(),
                                UtilsBuddypass.getOwnUserId()))
                        .enqueue(new Callback<ResponseModel<CategoryBean>>() {
                            @Override
                            public void onResponse(Call<ResponseModel<CategoryBean>> call, Response<ResponseModel<CategoryBean>> response) {
                                if (response.isSuccessful() && response.body().isResult()) {
                                    if (isAdded()) {
                                        progressDialog.dismiss();
                                        categoryBean = response.body().getData();
                                        // A missing submit value keeps the previous mUserSubmitted.
                                        try {
                                            if (categoryBean.getIsSubmitted() != null) {
                                                mUserSubmitted = categoryBean.getIsSubmitted();
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        // Passes the member count up only when the host is the
                                        // detail activity that can display it.
                                        onUpdateMembersCount(categoryBean.getMembersCount());
                                        setSubmitStatus();
                                        // The refreshed date may have moved past or into the
                                        // future, so the date views and the going row are
                                        // recomputed.
                                        setDate();
                                    }
                                } else if (isAdded()) {
                                    progressDialog.dismiss();
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseModel<CategoryBean>> call, Throwable t) {
                                if (isAdded()) {
                                    progressDialog.dismiss();
                                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Does nothing when hosted by any other activity.
     */
    private void onUpdateMembersCount(int size) {
        if(getActivity() instanceof CustomCategoryDetailActivity){
            ((CustomCategoryDetailActivity)getActivity()).setMembersCount(size);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_notification_status:onCheckChangeNotificationStatus();
                break;
            case R.id.iv_user_going_yes:
                submitCustomCategory(USER_SUBMIT_SUBMITED, true);
                break;
            case R.id.iv_user_going_no:
                submitCustomCategory(USER_SUBMIT_UNSUBMITED, true);
                break;
            case R.id.fragment_custom_groups_leave_button:
                onClickLeaveButton();
                break;
            case R.id.iv_custom_category_owner_image:
                showOwnerProfile();
                break;
            case R.id.tv_user_going_change_state:
                changeGoingState();
                break;
            case R.id.fragment_custom_category_details_addto_calendar_text:
                addToCalendar();
                break;
            case R.id.fragment_custom_category_details_share_text:
                // Removes the share listener for one second so a double tap cannot open two share
                // choosers, then reattaches this fragment as the listener.
                final Handler handler = new Handler();
                tvShare.setOnClickListener(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvShare.setOnClickListener(CustomCategorySettingsFragment.this);
                    }
                }, 1000);
                openShare();
                break;
            case R.id.fragment_custom_category_details_map_text:
                openMapScreen();
                break;
            case R.id.fragment_custom_groups_join_button:
                onClickJoinButton();
                break;
            case R.id.tv_custom_category_details_abouse_flag:
                onClickReportButton();
                break;
        }
    }

    /**
     * Opens the map in view mode ("is_update" false) at the parsed location, with the address as
     * an extra; because initData always builds mSelectedLatLong, the null check only matters
     * before initData has run.
     */
    private void openMapScreen() {
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("is_update", false);
        if (mSelectedLatLong != null) {
            intent.putExtra("LAT", mSelectedLatLong.latitude);
            intent.putExtra("LONG", mSelectedLatLong.longitude);
            intent.putExtra("adress", categoryBean.getLocation());
            startActivity(intent);
        }
    }

    /**
     * Past groups cannot be shared and get a message instead of the chooser.
     */
    private void openShare() {
        if (categoryBean.isPassed()) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.you_cant_share_past_date));
        } else {
            callShare();
        }
    }

    /**
     * Rebuilds the meeting time from the shown time text and the tagged date string, so the
     * calendar event uses what is displayed. When the tag is null (a past or TBD meeting) nothing
     * happens.
     */
    private void addToCalendar() {
        if (tvDate.getTag() != null) {
            Calendar cal = UtilsBuddypass.getDate(tvTime.getText().toString(), tvDate.getTag().toString());
            UtilsBuddypass.insertCategoryInCalendar(getActivity(), tvCustomCategoryName.getText().toString(),
                    cal.getTimeInMillis(), categoryBean.getLocation(), categoryBean.getCategoryDetails());
        }
    }

    /**
     * If notifications are off for the whole app, the box is forced back to unchecked and the user
     * is offered the app's system settings page; only when they are on is the new state sent to
     * the server.
     */
    private void onCheckChangeNotificationStatus() {
        if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            cbGroupNotificationStatus.setChecked(false);
            DialogUtils.showOkCancelWithCallback(getActivity(),
                    getString(R.string.buddypass),
                    getString(R.string.please_enable_notifications_on_phone),
                    getString(R.string.lbl_ok),
                    getString(R.string.lbl_cancel),
                    new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialog) {
                            UtilsBuddypass.startInstalledAppDetailsActivity(getActivity());
                        }

                        @Override
                        public void onDialogCancel(DialogInterface dialog) {

                        }
                    });
        } else {
            onChangeNotificationStatus();
        }
    }

    /**
     * Sends the checkbox's current state ("1" if checked, "0" if not) for this group. On success
     * the bean and label follow the checkbox; on a server error or network failure the checkbox is
     * flipped back. For example, checking the box sends "1", and a failure leaves it unchecked
     * again.
     */
    private void onChangeNotificationStatus() {
        progressDialog.show();
        RESTClient.getInstance()
                .getCustomCategoryService()
                .changeGroupNotificationState(new UserCategoryChangeStateSM(categoryBean.getCategory_id(), ownUserId, cbGroupNotificationStatus.isChecked() ? "1" : "0"))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            if (response.isSuccessful() && response.body().isResult()) {
                                categoryBean.setGroupNotificationIsEnabled(cbGroupNotificationStatus.isChecked());
                                setToggleDescription();
                            } else {
                                cbGroupNotificationStatus.setChecked(!cbGroupNotificationStatus.isChecked());
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        if (isAdded()) {
                            cbGroupNotificationStatus.setChecked(!cbGroupNotificationStatus.isChecked());
                            UtilsBuddypass.showMessage(getActivity(), getString(R.string.failed_to_enable_disable_notifications));
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The label follows the checkbox, not the bean, so it is called after the checkbox has been
     * updated.
     */
    private void setToggleDescription() {
        tvGroupNotificationStatus.setText(getString(cbGroupNotificationStatus.isChecked() ? R.string.group_notif_on : R.string.group_notif_off));
    }

    /**
     * Runs on every resume, so coming back from the system settings opened by
     * onCheckChangeNotificationStatus re-syncs the toggle.
     */
    @Override
    public void onResume() {
        super.onResume();
        setNotificationStatus();
    }

    /**
     * When notifications are off for the whole app but the group still has them enabled, the
     * checkbox is set to false and "0" is pushed to the server so both agree; otherwise the
     * checkbox mirrors the bean. Non-members are skipped.
     */
    private void setNotificationStatus() {
        if (isUserHasCategory) {
            if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()
                    && categoryBean.getGroupNotificationIsEnabled()) {
                cbGroupNotificationStatus.setChecked(!categoryBean.getGroupNotificationIsEnabled());
                setToggleDescription();
                onChangeNotificationStatus();
            } else {
                cbGroupNotificationStatus.setChecked(categoryBean.getGroupNotificationIsEnabled());
                setToggleDescription();
            }
        }
    }

    /**
     * Asks for confirmation first; only Yes calls the server.
     */
    private void onClickLeaveButton() {
        DialogUtils.showOkCancelWithCallback(getActivity(), null, getString(R.string.are_you_sure_you_want_to_leave), getString(R.string.yes),
                getString(R.string.no), new DialogUtils.DialogListener() {

                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                        onLeaveButton();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * On success the host returns to the groups list, but only when it is the detail activity; any
     * other host stays on this screen.
     */
    private void onLeaveButton() {
        progressDialog.show();
        RESTClient.getInstance()
                .getCustomCategoryService()
                .leaveCategory(new UserCategorySM(categoryBean.getCategory_id(), ownUserId))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            if (response.isSuccessful() && response.body().isResult()) {
                                if(getActivity() instanceof CustomCategoryDetailActivity){
                                    ((CustomCategoryDetailActivity) getActivity()).onBackToGroups();
                                }
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    }
                });
    }

    /**
     * Sends the join request with "1" when reached from sign-up and "0" otherwise. On success the
     * server's message is shown in a dialog whose OK finishes the screen with a result.
     */
    private void onClickJoinButton() {
        progressDialog.show();
        RESTClient.getInstance()
                .getCustomCategoryService()
                .joinCategory(new SignUpUserCategorySM(categoryBean.getCategory_id(), ownUserId, isFromSignUp ? "1" : "0"))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            if (response.isSuccessful() && response.body().isResult()) {
                                // The static flag is shared by all instances: outside sign-up the
                                // dialog is always shown, and during sign-up it is shown only
                                // until the first successful join sets the flag; later sign-up
                                // joins return at once.
                                if (isFromSignUp && CustomCategoryActivity.isWeShowFirstDialogOnSignUp) {
                                    onBackWithRefresh();
                                } else {
                                    CustomCategoryActivity.isWeShowFirstDialogOnSignUp = true;
                                    DialogUtils.showOkCancelWithCallback(getActivity(), "", response.body().getMessage(), getString(R.string.lbl_ok), null, new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDialogOK(DialogInterface dialog) {
                                            dialog.dismiss();
                                            onBackWithRefresh();
                                        }

                                        @Override
                                        public void onDialogCancel(DialogInterface dialog) {
                                        }
                                    });
                                }
                            } else {
                                // The error text is compared literally; only that exact message
                                // (case ignored) closes the screen, and any other message is
                                // shown.
                                String s = new String(RESTClient.getInstance().getErrorMessage(response).getMessage());
                                if (s.equalsIgnoreCase("Category ID is invalid")) {
                                    getActivity().onBackPressed();
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), s);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        if (isAdded()) {
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Hands the current categoryBean back to the caller under "CATEGORY" with RESULT_OK and
     * finishes the host activity.
     */
    private void onBackWithRefresh() {
        if (isAdded()) {
            Intent intent = new Intent();
            intent.putExtra("CATEGORY", categoryBean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

    /**
     * Confirmation before reporting; only Yes sends the report.
     */
    private void onClickReportButton() {
        DialogUtils.showOkCancelWithCallback(getActivity(), null, getString(R.string.are_you_want_to_report_custom_group), getString(R.string.yes),
                getString(R.string.no), new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                        onReport();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A successful report leaves the screen the same way a join does, returning the bean with
     * RESULT_OK.
     */
    private void onReport() {
        progressDialog.show();
        RESTClient.getInstance()
                .getCustomCategoryService()
                .reportCategory(new UserCategorySM(categoryBean.getCategory_id(), ownUserId))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            if (response.isSuccessful() && response.body().isResult()) {
                                onBackWithRefresh();
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        if (isAdded()) {
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    //-----------------------------------------------------------------------------------
    //                           Short Description Logic
    //-----------------------------------------------------------------------------------

    private String getCutText() {
        // Joins the text of the first four laid-out lines by walking getLineEnd; the view must
        // already be laid out with at least four lines, which initDescription ensures by checking
        // getLineCount first.
        String result = "";
        Layout layout = tvDescriptionText.getLayout();
        String text = tvDescriptionText.getText().toString();
        int start = 0;
        for (int i = 0; i < 4; i++) {
            int end = layout.getLineEnd(i);
            result += text.substring(start, end);
            start = end;
        }
        return result;
    }

    /**
     * URL span that keeps the link's click behavior but draws it without an underline.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Replaces every URLSpan with a URLSpanNoUnderline over the same start and end, keeping the
     * URL.
     */
    public void removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }

    /**
     * Shows the description and, if it wraps past four lines, truncates it to four with "..." and
     * an orange "more" link. For example, text laid out on six lines keeps the first four lines'
     * text, drops its last 8 characters (3 for "...", 4 for "more", 1 spare) and trims it, then
     * appends "..." and "more". Tapping "more" restores the full text and animates maxLines up to
     * 100.
     */
    private void initDescription(final String description) {
        tvDescriptionText.setText(description);

        if (tvDescriptionText.getLineCount() > 4) {
            tvDescriptionText.setMaxLines(4);
            SpannableString link = new SpannableString(MORE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    tvDescriptionText.setText(description);
                    ObjectAnimator.ofInt(tvDescriptionText, "maxLines", 100)
                            .setDuration(100)
                            .start();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.orenge));
                }
            };
            link.setSpan(clickableSpan, 0, MORE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String cutText = getCutText();
            // The cut is from the end of the fourth line, so the appended "...more" fits on that
            // line instead of spilling onto a fifth.
            cutText = cutText.substring(0, cutText.length() - ELLIPSIS.length() - MORE.length() - 1).trim();

            tvDescriptionText.setText(cutText);
            tvDescriptionText.append(ELLIPSIS);
            tvDescriptionText.append(link);
            // Without a LinkMovementMethod the ClickableSpan on "more" would not receive taps.
            makeLinksFocusable(tvDescriptionText);
            // A zero-length animator sets maxLines to 4 at once.
            ObjectAnimator.ofInt(tvDescriptionText, "maxLines", 4)
                    .setDuration(0)
                    .start();
        }
    }

    //-----------------------------------------------------------------------------------
    //                                Share Screen
    //-----------------------------------------------------------------------------------

    private void callShare() {
        // Builds a plain-text ACTION_SEND intent with a subject and a message containing the group
        // name and an install link, and lets the user pick the sending app through a chooser.
        Intent sendIntent = new Intent();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.join_my_new_group));
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi there,\nPlease check out my new group " + categoryBean.getCategory_name() + " on Buddypass, I thought you might be interested. We are getting together soon and I want you to be there. Download Buddypass and join in! You can get it at either appstore or follow this link:\nhttps://play.google.com/store/apps/details?id=com.ta.buddypass&hl=en");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Invite people to your new group?"));
    }

    /**
     * Wraps the whole text in a ClickableString so a tap on it calls the given listener.
     */
    private SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableString(listener), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return link;
    }

    /**
     * Span that forwards its click to a View.OnClickListener; the listener must be non-null, as
     * onClick calls it directly.
     */
    private static class ClickableString extends ClickableSpan {
        private View.OnClickListener mListener;

        public ClickableString(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

    }

    /**
     * Installs LinkMovementMethod only when the view lacks one and its links are marked clickable,
     * so an existing link movement method is kept.
     */
    private void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
}
