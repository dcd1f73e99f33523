/*
 * Shows a received event invitation and lets the user answer it, read and post comments, share it
 * and report it. onCreate reads the Event parcelable and the invitation type from the Intent.
 * initUi then sets up the views, the answer spinner, the optional invitee strip and the comment
 * list, and setEventDetailsOnUI fills the screen from the event. Each server call goes through
 * RESTClient's event service with Retrofit callbacks that clear the shared isLoading flag, and
 * onBackPressed reads that flag to decide how to finish. A sent report, a successful answer, or
 * backing out while a call is running closes the screen with result code 501.
 */
package com.ta.buddypass;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.adapter.AnnouncementCommentsAdapter;
import com.ta.buddypass.adapter.InvitationSpinnerAdapter;
import com.ta.buddypass.adapter.InvitedPeopleSmallAdapter;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.bean.PostCommentBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseEventSM;
import com.ta.buddypass.rest.servermodels.EventCommentSM;
import com.ta.buddypass.rest.servermodels.EventReportSM;
import com.ta.buddypass.rest.servermodels.EventStatusSM;
import com.ta.buddypass.rest.servermodels.EventTypeSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every tappable view and as the item-click listener for the
 * invitee strip, so onClick and onItemClick are where user taps arrive.
 */
public class InvitationReceivedDetailsActivity extends BaseActivity implements View.OnClickListener,
        OnItemClickListener<InvitedPeopleBean> {

    /**
     * Intent extra key under which the caller puts the Event parcelable; onCreate reads it under
     * this key.
     */
    public static final String RECIEVED_EVENT = "recieved_event";
    /**
     * Answer positions. They match the order in which initAnswerSpinner adds its items, and the
     * chosen position is sent to the server as the status string, so Maybe goes as "0", Yes as "1"
     * and No thanks as "2".
     */
    public static final int SPINNER_MAYBE = 0;
    public static final int SPINNER_YES = 1;
    public static final int SPINNER_NO = 2;
    /**
     * Marks a public event whose range is reached: setSpinnerData disables the spinner for it, and
     * onItemSelected never sends this position.
     */
    public static final int SPINNER_FULL = 3;

    /**
     * Replaced with the own user id in onCreate before initUi runs, because initUi compares it
     * with the event owner's id.
     */
    private String mUserId = "";
    private TextView mBackHeader, mTitleText, mNoOfPeopleText, mTimeText, mDateText, mMapText,
            mAddToCalenderText, mDistanceText, mLocationText, mNoteText, mShareText, mUserNameText, mAbuseFlag;
    private ImageView mUserImage, mChatIcon;
    /**
     * spinnerStatusIsYes records whether the answer just sent was Yes, for the calendar prompt
     * after success. isSpinnerReady makes the first selection callback be skipped. isPublicEvent
     * controls the invitee strip and the full-event check.
     */
    private boolean spinnerStatusIsYes,isSpinnerReady,isPublicEvent;
    private Spinner spinner;
    private Date mEventDate;
    private InvitedPeopleSmallAdapter invitedPeopleAdapter;
    private LatLng mSelectedLatLong;
    private Event event;
    private LinearLayout mChatAndReportAbouseLayout;
    /**
     * Set to true when a request starts and back to false in both of its callbacks; onBackPressed
     * reads it.
     */
    private boolean isLoading;

    /* Comment Related Things      */
    private TextView tvPost;
    private EditText commentEditText;
    private AnnouncementCommentsAdapter adapter;
    /**
     * Counts comments posted successfully from this screen; returned to the caller as the "added"
     * extra when going back.
     */
    private int noOfAddedComment = 0;
    /**
     * Backing list handed to the comments adapter; updateEventComments refills this same instance
     * in place.
     */
    private ArrayList<PostCommentBean> mCommentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation_details);

        if (getIntent() != null) {
            // event stays null if the extra is absent; setEventDetailsOnUI then ends in its error
            // dialog.
            event = getIntent().getParcelableExtra(RECIEVED_EVENT);
        }
        if (getIntent() != null && getIntent().hasExtra("invitationType")) {
            String invitationType = getIntent().getStringExtra("invitationType");
            // Any non-empty type other than "0" counts as public: "1" makes the event public,
            // while "0", an empty string or a missing extra leave the flag false. This must run
            // before initUi, which reads the flag.
            isPublicEvent = !TextUtils.isEmpty(invitationType) && !"0".equalsIgnoreCase(invitationType);
        }

        mUserId = UtilsBuddypass.getOwnUserId();

        // initUi must run first: setEventDetailsOnUI writes into the views that attachViews looks
        // up and selects on the spinner that initAnswerSpinner creates.
        initUi();
        setEventDetailsOnUI();
    }

    @Override
    protected void onResume() {
        // Registers this activity through BaseActivity's setInstance on every resume, before the
        // superclass resume runs.
        setInstance(this);
        super.onResume();
    }

    private void initUi() {
        // Views are looked up before anything else because initListeners and the owner check below
        // use these fields.
        attachViews();
        hideHeaderButton();
        initScreenTitle();

        // The invitee strip and its request exist only for public events.
        if(isPublicEvent) {
            initInvitationList();
        }

        initAnswerSpinner();
        initListeners();

        // The owner of the event cannot answer it, chat or report it, so the spinner and the
        // chat/report layout are removed. The id comparison ignores case.
        if(event != null && mUserId.equalsIgnoreCase(event.getUserId())){
            spinner.setVisibility(View.GONE);
            mChatAndReportAbouseLayout.setVisibility(View.GONE);
        }

        initCommentsView();
    }

    private void initCommentsView() {
        tvPost = (TextView) findViewById(R.id.tv_post);
        tvPost.setOnClickListener(this);

        commentEditText = (EditText) findViewById(R.id.announcement_comment_list_edittext);
        // The listener returns true for every action, so the keyboard's default handling never
        // runs; only the Send action posts a comment.
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    checkAndSendComment();
                }
                return true;
            }
        });

        ListView lv = (ListView) findViewById(R.id.lv_comments);
        lv.setDivider(ContextCompat.getDrawable(InvitationReceivedDetailsActivity.this, R.color.gray));
        lv.setDividerHeight(1);
        adapter = new AnnouncementCommentsAdapter(InvitationReceivedDetailsActivity.this, mCommentList);
        lv.setAdapter(adapter);

        // Comments are loaded as soon as the list is set up, on every create.
        updateEventComments();
    }

    private void checkAndSendComment() {
        // The text is checked and posted trimmed, so blank text is not sent.
        if (commentEditText.getText().toString().trim().length() > 0) {
            // Starts the post request; on success the box is cleared and the list is reloaded.
            callUserListWebService();
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.alert_empty_comment));
        }
        // The keyboard is hidden in both branches, whether a post started or the empty-comment
        // warning was shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    }

    private void attachViews() {
        mBackHeader = (TextView) findViewById(R.id.invitation_header_left_icon);
        mChatIcon = (ImageView) findViewById(R.id.activity_invitation_details_chat_icon);
        mAbuseFlag = (TextView) findViewById(R.id.activity_invitation_details_abouse_flag);

        mUserImage = (ImageView) findViewById(R.id.activity_invitation_details_userImage);
        mTitleText = (TextView) findViewById(R.id.activity_invitation_details_title_text);
        mNoOfPeopleText = (TextView) findViewById(R.id.activity_invitation_details_noofpeople_text);
        mDistanceText = (TextView) findViewById(R.id.activity_invitation_details_distance_text);
        mUserNameText = (TextView) findViewById(R.id.activity_invitation_details_username_text);
        mTimeText = (TextView) findViewById(R.id.activity_invitation_details_time_text);
        mDateText = (TextView) findViewById(R.id.activity_invitation_details_date_text);
        mLocationText = (TextView) findViewById(R.id.activity_invitation_details_location_text);
        mAddToCalenderText = (TextView) findViewById(R.id.activity_invitation_details_addto_calendar_text);
        mShareText = (TextView) findViewById(R.id.activity_invitation_details_share_text);
        mMapText = (TextView) findViewById(R.id.activity_invitation_details_map_text);
        mNoteText = (TextView) findViewById(R.id.activity_invitation_details_note_text);
        mChatAndReportAbouseLayout = (LinearLayout) findViewById(R.id.activity_invitation_details_report_abuse_ll);
    }

    private void hideHeaderButton() {
        TextView headerRightIcon = (TextView) findViewById(R.id.invitation_header_right_icon);
        // INVISIBLE rather than GONE keeps the icon's space in the header layout.
        headerRightIcon.setVisibility(View.INVISIBLE);
    }

    private void initScreenTitle() {
        TextView headerTitleTV = (TextView) findViewById(R.id.invitation_header_title);
        headerTitleTV.setText(R.string.event);
    }

    private void initListeners() {
        mBackHeader.setOnClickListener(this);

        // Add-to-calendar responds to taps only for events that are not past; for undated events
        // setEventDetailsOnUI also disables it.
        if (event != null && !event.isPassed()) mAddToCalenderText.setOnClickListener(this);
        mShareText.setOnClickListener(this);
        mMapText.setOnClickListener(this);
        mLocationText.setOnClickListener(this);
        mUserImage.setOnClickListener(this);
        mChatIcon.setOnClickListener(this);
        mAbuseFlag.setOnClickListener(this);
    }

    private void initAnswerSpinner() {
        spinner = (Spinner) findViewById(R.id.spinner_invitation_details_selected);
        ArrayList<String> spinnerItemList = new ArrayList<>();
        // Items are added at indexes equal to the SPINNER_ constants, so a position in the
        // callback maps straight to a status code. Only three items are added, and SPINNER_FULL
        // has none.
        spinnerItemList.add(SPINNER_MAYBE, this.getString(R.string.spinner_maybe));
        spinnerItemList.add(SPINNER_YES, this.getString(R.string.spinner_yes));
        spinnerItemList.add(SPINNER_NO, this.getString(R.string.spinner_no_thanks));

        InvitationSpinnerAdapter adapterBusinessType = new InvitationSpinnerAdapter(
                this, R.layout.checked_spinner_item, spinnerItemList);
        adapterBusinessType
                .setDropDownViewResource(R.layout.checked_spinner_item);
        spinner.setAdapter(adapterBusinessType);
        // A past event still shows its answer but cannot be changed.
        spinner.setEnabled(!event.isPassed());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long id) {
                // The first callback, caused by the initial selection, only sets isSpinnerReady,
                // so showing the current status does not send it back to the server. After that,
                // each pick on an event that is not past is sent; for a past event,
                // isValidForUpdate shows a message instead.
                if (isSpinnerReady && isValidForUpdate() && position != SPINNER_FULL) {
                    // Set before the request so that the success callback knows whether to offer
                    // adding the event to the calendar.
                    spinnerStatusIsYes = position == SPINNER_YES;
                    callUpdateWebServiceForAcceptDecline(String.valueOf(position));

                    switch (position) {
                        case SPINNER_YES:
                            spinnerStatusIsYes = true;
                            // Records a named usage event through UtilsBuddypass for each Yes or
                            // No thanks pick.
                            UtilsBuddypass.setEventInLocalytics("Yes tapped");
                            break;
                        case SPINNER_NO:
                            UtilsBuddypass.setEventInLocalytics("No thanks tapped");
                            break;
                    }
                }
                isSpinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    private void initInvitationList() {
        findViewById(R.id.ll_invitation_details).setVisibility(View.VISIBLE);
        RecyclerView rvUsers = (RecyclerView) findViewById(R.id.users_recyclerView);
        // Horizontal with reverse layout: the first item sits at the far end and the row fills
        // toward the start.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        rvUsers.setLayoutManager(layout);
        // Starts empty; getInvitedPeopleList fills it when the response arrives.
        invitedPeopleAdapter = new InvitedPeopleSmallAdapter(this, new ArrayList<InvitedPeopleBean>(), this);
        rvUsers.setAdapter(invitedPeopleAdapter);

        getInvitedPeopleList();
    }

    private void setEventDetailsOnUI() {
        // Any exception in this block, such as a null event or a non-numeric date, reaches the
        // outer catch, which shows an error dialog whose OK button closes the screen.
        try {
            if (event.getAvatarPictureUrl() != null && event.getAvatarPictureUrl().length() > 0) {
                String result = event.getAvatarPictureUrl();

                Picasso.with(this)
                        .load(result)
                        .fit()
                        .centerInside()
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.user_avatar_holder)
                        .into(mUserImage);
            }
            int noOfppl;
            try {
                noOfppl = Integer.parseInt(event.getCountOfPeople()) - 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTitleText.setText(event.getTitle().trim());
            // The second setText replaces the first, so the formatted title is the one that stays
            // on screen.
            mTitleText.setText(UtilsBuddypass.getFormattedTitleForEvent(event.getTitle()));

            // The distance unit comes from the default shared preferences and falls back to the
            // default constant when unset.
            SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            String mDisUnit =
                    sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT,
                            ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);

            mDistanceText.setText(TimeUtils.getInstanse()
                    .getFormatterDistance(event.getDistance(), mDisUnit));
            mUserNameText.setVisibility(View.VISIBLE);
            // The name is shown only when both first and last name are non-empty; otherwise the
            // view is made visible but keeps its layout text.
            if (!TextUtils.isEmpty(event.getFirstname())
                    && !TextUtils.isEmpty(event.getLastname())) {
                String postedBy = event.getFirstname().trim() + " "
                        + event.getLastname().trim();

                mUserNameText.setText(postedBy);
                mNoOfPeopleText.setText(R.string.invitation_from);
            }

            String tempdate = event.getDate();
            // The date is a string of milliseconds, converted here from UTC to local time; a
            // non-numeric value throws into the outer catch.
            long timesInlong = Long.parseLong(tempdate);
            mEventDate = UtilsBuddypass.utcMilisToLocal(timesInlong);
            // A stored value of 0 means no set time: the time shows TBD, the date shows
            // open-ended, and add-to-calendar is disabled and drawn at half opacity.
            if (timesInlong != 0) {
                // For example, a local time of 21:05 is shown as "9:05 PM".
                SimpleDateFormat df = new SimpleDateFormat("h:mm a");
                mTimeText.setText(df.format(mEventDate));
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
                // The tag keeps the day as dd-MM-yyyy because onClick rebuilds a Calendar from
                // this tag and the time text; the visible text uses weekday, short month with a
                // dot, day and year.
                mDateText.setTag(df1.format(mEventDate));
                SimpleDateFormat df2 = new SimpleDateFormat("EEE, MMM. dd, yyyy");
                mDateText.setText(df2.format(mEventDate));
            } else {
                mTimeText.setText(R.string.tbd);
                mDateText.setText(R.string.open_ended);
                mAddToCalenderText.setEnabled(false);
                mAddToCalenderText.setAlpha(0.5f);
            }
            // Concatenating with "" turns a null location into the text "null" instead of
            // throwing.
            mLocationText.setText("" + event.getLocation());
            mNoteText.setText(event.getNote());
            // Lets a long note scroll inside its own view.
            mNoteText.setMovementMethod(new ScrollingMovementMethod());

            // A missing or non-numeric coordinate leaves both values at their 0 start unless lat
            // already parsed, so the map can receive 0,0.
            double lat = 0, lng = 0;
            try {
                lat = Double.parseDouble(event.getLocationLatitude());
                lng = Double.parseDouble(event.getLocationLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSelectedLatLong = new LatLng(lat, lng);
            // The coordinates are also stored as the map view's tag.
            mMapText.setTag(mSelectedLatLong);

            // Set Invitation Status
            try {
                // Private events show the stored status. Public events compare range and
                // rangeCounter as strings, ignoring case: range "10" with counter "10" selects
                // SPINNER_FULL and disables the spinner, while "10" with "7" shows the stored
                // status.
                if(!isPublicEvent) {
                    setSpinnerData(Integer.parseInt(event.getStatus()));
                } else {
                    if(event.getRange().equalsIgnoreCase(event.getRangeCounter())){
                        setSpinnerData(SPINNER_FULL);
                    } else {
                        setSpinnerData(Integer.parseInt(event.getStatus()));
                    }
                }
            } catch (Exception e) {
                // A missing or non-numeric status or range falls back to Maybe.
                setSpinnerData(0); // default status 0
            }

        } catch (Exception e) {
            e.printStackTrace();
            UtilsBuddypass.showMessage(this, getString(R.string.alert_event_details_error), new DialogUtils.DialogListener() {
                @Override
                public void onDialogOK(DialogInterface dialog) {
                    finish();
                }

                @Override
                public void onDialogCancel(DialogInterface dialog) {

                }
            });
        }
    }

    private void setSpinnerData(int position) {
        // Only the full state disables the spinner here; other positions keep the enabled state
        // set in initAnswerSpinner.
        if (position == SPINNER_FULL) {
            spinner.setEnabled(false);
        }
        // The selection callback that follows this first selection is the one isSpinnerReady
        // skips.
        spinner.setSelection(position);
    }

    private boolean isValidForUpdate() {
        // Past events cannot be updated: a message is shown and false is returned, so nothing is
        // sent.
        if (!event.isPassed()) {
            return true;
        } else {
            UtilsBuddypass.showMessage(InvitationReceivedDetailsActivity.this, getString(R.string.alert_past_invent_update));
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; the comment post button is checked against R.id.tv_post
        // directly, because it has no field of its own here.
        if (v.getId() == mBackHeader.getId()) {
            onBackPressed();
        } else if (v.getId() == mMapText.getId()) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("is_update", false);
            // The map opens only once coordinates have been set, and it receives the displayed
            // location text as the address.
            if (mSelectedLatLong != null) {
                intent.putExtra("LAT", mSelectedLatLong.latitude);
                intent.putExtra("LONG", mSelectedLatLong.longitude);
                intent.putExtra("adress", mLocationText.getText().toString());
                startActivity(intent);
            }
        } else if (v.getId() == mAddToCalenderText.getId()) {
            // Rebuilds the event time from the displayed time text and the dd-MM-yyyy tag, so both
            // must stay in the formats setEventDetailsOnUI writes.
            Calendar cal = UtilsBuddypass.getDate(mTimeText.getText().toString(),
                    mDateText.getTag().toString());
            UtilsBuddypass.insertEventInCalendar(this, mTitleText.getText().toString(), cal.getTimeInMillis(),
                    mLocationText.getText().toString(), mNoteText.getText().toString());
        } else if (v.getId() == mShareText.getId()) {
            // Past events show a message instead of the share sheet.
            if (event.isPassed()) {
                UtilsBuddypass.showMessage(this, getString(R.string.alert_msg_facebook_share_past));
            } else {
                callShare();
            }
        } else if (v.getId() == mLocationText.getId()) {
            // Tapping the location acts as a tap on the map text.
            mMapText.performClick();
        } else if (v.getId() == mUserImage.getId()) {
            openProfile();
        } else if (v.getId() == mChatIcon.getId()) {
            openChatScreen();
        } else if (v.getId() == mAbuseFlag.getId()) {
            // Starts the two-step confirmation before a report is sent.
            showReportAbuseAlertFirstDialog(getString(R.string.subject_report_abuse), getString(R.string.alert_report_abuse_open_invite));
        } else if (v.getId() == R.id.tv_post) {
            checkAndSendComment();
        }
    }

    //  ---- REPORT ABUSE --------------

    private void showReportAbuseAlertFirstDialog(String title, String message) {
        // First of two yes/no confirmations; only Yes on both dialogs sends the report, and No on
        // either just dismisses it.
        DialogUtils.showOkCancelWithCallback(this, title, message,
                getString(R.string.lbl_yes), getString(R.string.lbl_no),
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                        showReportAbuseAlertSecondDialog();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void showReportAbuseAlertSecondDialog() {
        DialogUtils.showOkCancelWithCallback(this, getString(R.string.subject_report_abuse),
                getString(R.string.alert_report_abuse_content),
                getString(R.string.lbl_yes), getString(R.string.lbl_no),
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                        // The second Yes is what actually sends the report.
                        callCommentWebService();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void callCommentWebService() {
        String userId = UtilsBuddypass.getOwnUserId();
        // With no network, nothing is sent and a message is shown.
        if (ValidationUtils.isNetworkAvailable(this)) {
            isLoading = true;
            RESTClient.getInstance().getEventService()
                    .reportOpenInvite(new EventReportSM(userId, event.getId(), "1"))
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                            isLoading = false;
                            ResponseModel<Object> responseModel = response.body();
                            // On success, onReceivedInvitationUpdated closes the screen with
                            // result 501; otherwise the server's error message is shown and the
                            // screen stays open.
                            if (response.isSuccessful() && responseModel.isResult()) {
                                onReceivedInvitationUpdated(null);
                            } else {
                                UtilsBuddypass.showMessage(InvitationReceivedDetailsActivity.this, RESTClient.getInstance().
                                        getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            isLoading = false;
                            UtilsBuddypass.showServiceResponseErrorMessage(InvitationReceivedDetailsActivity.this);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void getInvitedPeopleList() {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            isLoading = true;
            RESTClient.getInstance().getEventService()
                    .getInvitationStatusList(new EventTypeSM(userId, event.getId(), event.getInvitationType()))
                    .enqueue(new Callback<ResponseModel<ArrayList<InvitedPeopleBean>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<InvitedPeopleBean>>> call,
                                               Response<ResponseModel<ArrayList<InvitedPeopleBean>>> response) {
                            isLoading = false;
                            ResponseModel<ArrayList<InvitedPeopleBean>> responseModel = response.body();
                            if (response.isSuccessful() && responseModel.isResult()) {
                                ArrayList<InvitedPeopleBean> list = responseModel.getData();
                                // Replaces the strip's contents with the returned list.
                                invitedPeopleAdapter.update(list);
                            } else {
                                UtilsBuddypass.showMessage(InvitationReceivedDetailsActivity.this, RESTClient.getInstance().
                                        getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<InvitedPeopleBean>>> call, Throwable t) {
                            isLoading = false;
                            UtilsBuddypass.showServiceResponseErrorMessage(InvitationReceivedDetailsActivity.this);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }


    private void openChatScreen() {
        // The owner id is trimmed before use, here and in openProfile.
        startActivity(ChatActivity.getChatActivityInstance(this, event.getUserId().trim()));
    }

    private void openProfile() {
        Intent intent = new Intent(this, FriendProfileActivity.class);
        intent.putExtra("friend_id", event.getUserId().trim());
        // First and last name are joined with a single space character.
        intent.putExtra("friend_name", event.getFirstname() + ' ' + event.getLastname());
        startActivity(intent);
    }

    private void callUpdateWebServiceForAcceptDecline(String status) {

	        isLoading = true;
         RESTClient.getInstance().getEventService()
        .updateInviteStatus(new EventStatusSM(mUserId, event.getId(), status))
        .enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                isLoading = false;
                ResponseModel<Object> responseModel = response.body();
                // The message comes from the body when one was parsed, else from the parsed error
                // response. It is passed on at success, or shown in the dialog on failure.
                final String message = responseModel != null ? responseModel.getMessage()
                        : RESTClient.getInstance().getErrorMessage(response).getMessage();
                if (response.isSuccessful() && responseModel.isResult()) {
                    String tempDate = event.getDate();
                    long timesInlong = Long.parseLong(tempDate);

                    // The calendar prompt is offered only for a dated event answered Yes; either
                    // button then finishes with result 501.
                    if (event != null && timesInlong != 0 && spinnerStatusIsYes) {
                        DialogUtils.showDialogEventAddToCalendar(InvitationReceivedDetailsActivity.this, event, new DialogUtils.DialogListener() {
                            @Override
                            public void onDialogOK(DialogInterface dialog) {
                                onReceivedInvitationUpdated(message);
                            }

                            @Override
                            public void onDialogCancel(DialogInterface dialog) {
                                onReceivedInvitationUpdated(message);
                            }
                        });
                    } else {
                        onReceivedInvitationUpdated(message);
                    }
                } else {
                    // A non-success response keeps the screen open and shows the server message in
                    // an OK-only dialog.
                    showDialogForLimitIncreseOfAcceptence(message);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                isLoading = false;
                UtilsBuddypass.showServiceResponseErrorMessage(InvitationReceivedDetailsActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a request is running, back finishes through onReceivedInvitationUpdated with
        // result 501 and no extras, so the caller gets no added-comment count for this exit.
        if (isLoading) {
            onReceivedInvitationUpdated(null);
        } else {
            Intent intent = new Intent();
            // Otherwise result 501 carries the number of comments posted and the event id, and the
            // screen closes with a slide animation.
            intent.putExtra("added", noOfAddedComment);
            intent.putExtra("postid", event.getId());
            setResult(501, intent);
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        }
    }

    public void onReceivedInvitationUpdated(String message) {
        // Sets the result without data and closes the screen; each successful answer and each sent
        // report ends here.
        setResult(501);
        finish();
    }

    private void showDialogForLimitIncreseOfAcceptence(String msg) {
        // Shown with an empty title and an empty second label; either button only dismisses it.
        DialogUtils.showOkCancelWithCallback(InvitationReceivedDetailsActivity.this, "", msg, getString(R.string.lbl_ok),
                "",
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });


    }

    private void shareEventOnFacebook(boolean canShare) {
        // canShare chooses between building the share data and the already-shared notice.
        if (canShare) {
            shareOnFacebook();
        } else {
            showDialog();
        }
    }

    private void callShare() {

        // Builds a plain-text send intent from the title, the displayed date and time text, the
        // location, the note and a store link, offered through the system chooser. Because the
        // displayed text is used, an undated event is shared as open-ended and TBD.
        Intent sendIntent = new Intent();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.join_my_new_event));
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Event: " + event.getTitle() + "\nWhen: " + mDateText.getText() + " " + mTimeText.getText()
                        + "\nWhere: " + event.getLocation() + "\nDetails: " + event.getNote() + "\nApp link https://play.google.com/store/apps/details?id=com.ta.buddypass&hl=en");

        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }

    private void showDialog() {
        // A one-button notice; cancel does nothing.
        DialogUtils.showOkCancelWithCallback(InvitationReceivedDetailsActivity.this, "", getString(R.string.already_shared_on_fb),
                getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                    }
                });
    }

    private void shareOnFacebook() {
        try {
            SimpleDateFormat dat = new SimpleDateFormat("MMMM dd ,yyyy");
            Bundle bundle = new Bundle();
            bundle.putString("title", mTitleText.getText().toString());
            // Formats mEventDate with the full month name, day and year; any exception in building
            // the bundle is printed and ignored.
            bundle.putString("date", dat.format(mEventDate));
            bundle.putString("time", "at " + mTimeText.getText().toString());
            bundle.putString("location", mLocationText.getText().toString());
            bundle.putString("note", mNoteText.getText().toString());
            bundle.putString("link", "http://www.eventapp.example");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateEventComments() {
        if (ValidationUtils.isNetworkAvailable(this)) {
            // Sets isLoading and shows the progress dialog; both callbacks undo these.
            isLoading = true;
            progressDialog.show();

            RESTClient.getInstance().getEventService()
                    .getInvitationComment(new BaseEventSM(UtilsBuddypass.getOwnUserId(), event.getId()))
                    .enqueue(new Callback<ResponseModel<ArrayList<PostCommentBean>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<PostCommentBean>>> call, Response<ResponseModel<ArrayList<PostCommentBean>>> response) {
                            isLoading = false;
                            progressDialog.dismiss();
                            ResponseModel<ArrayList<PostCommentBean>> responseModel = response.body();
                            if (response.isSuccessful() && responseModel.isResult()) {
                                ArrayList<PostCommentBean> list = responseModel.getData();
                                // The list is cleared and refilled in place, then reversed, so the
                                // server's order is flipped: A, B, C arrive and C, B, A are shown.
                                mCommentList.clear();
                                mCommentList.addAll(list);
                                Collections.reverse(mCommentList);
                                // The adapter receives the same list instance it was created with.
                                adapter.updateList(mCommentList);
                            } else {
                                UtilsBuddypass.showMessage(InvitationReceivedDetailsActivity.this, RESTClient.getInstance().
                                        getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<PostCommentBean>>> call, Throwable t) {
                            isLoading = false;
                            progressDialog.dismiss();
                            UtilsBuddypass.showServiceResponseErrorMessage(InvitationReceivedDetailsActivity.this);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }


    private void callUserListWebService() {
        String userId = UtilsBuddypass.getOwnUserId();
        // Shows progress and posts the trimmed text, the same text checkAndSendComment checked,
        // with "0" as the last field.
        isLoading = true;
        progressDialog.show();
        RESTClient.getInstance().getEventService()
                .postInvitationComment(new EventCommentSM(userId, event.getId(), commentEditText.getText().toString().trim(), "0"))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        isLoading = false;
                        progressDialog.dismiss();
                        ResponseModel<Object> responseModel = response.body();
                        if (response.isSuccessful() && responseModel.isResult()) {
                            // A successful post leads to a full reload from the server rather than
                            // a local append.
                            cleareCommentBoxAndRefereshListAfterSuccessFullComment();
                            UtilsBuddypass.setEventInLocalytics("Comments made");
                        } else {
                            UtilsBuddypass.showMessage(InvitationReceivedDetailsActivity.this, RESTClient.getInstance().
                                    getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        isLoading = false;
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(InvitationReceivedDetailsActivity.this);
                    }
                });
    }


    private void cleareCommentBoxAndRefereshListAfterSuccessFullComment() {
        // Counted once per successful post; the count goes back to the caller in onBackPressed.
        noOfAddedComment++;
        commentEditText.setText("");
        updateEventComments();
    }

    @Override
    public void onItemClick(InvitedPeopleBean object) {
        String personId = object.getFriend_id();
        // The own id is compared ignoring case: the own entry opens MyProfileActivity, while
        // others open FriendProfileActivity with only the friend id, unlike openProfile, which
        // also passes a name.
        if (!personId.equalsIgnoreCase(UtilsBuddypass.getOwnUserId())) {
            Intent profileIntent = new Intent(this, FriendProfileActivity.class);
            profileIntent.putExtra("friend_id", personId);
            startActivity(profileIntent);
        } else {
            Intent myProfileInten = new Intent(this, MyProfileActivity.class);
            startActivity(myProfileInten);
        }
    }
}
