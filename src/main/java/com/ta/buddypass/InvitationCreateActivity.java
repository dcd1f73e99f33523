/*
 * Runs one screen for both creating a group event and editing an existing one. onCreate picks the
 * mode from the launch intent. In update mode the Event comes from the intent or is fetched by id
 * before initUi binds the views, and setViewInitialVisibility then fills the form and sets mType.
 * onClick routes taps to the time and date pickers, the map screen, the invite screen, the range
 * dialog and the create, update and delete REST calls, and onActivityResult takes back the map and
 * invite results. The static UtilsBuddypass.SELECTED_USER_LIST holds the chosen invitees across
 * these steps. It is cleared before a public event is sent, after a successful create or update,
 * and when the user leaves. The date label's tag holds a day-month-year string that feeds the UTC
 * conversion.
 */
package com.ta.buddypass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.adapter.AnnouncementCommentsAdapter;
import com.ta.buddypass.adapter.InvitedPeopleSmallAdapter;
import com.ta.buddypass.bean.EmailBean;
import com.ta.buddypass.bean.IdBean;
import com.ta.buddypass.bean.InvitationCreateUpdateBean;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.bean.PostCommentBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.dialogs.TBADatePickerDialogFragment;
import com.ta.buddypass.dialogs.TBATimePickerDialogFragment;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseEventSM;
import com.ta.buddypass.rest.servermodels.EventCommentSM;
import com.ta.buddypass.rest.servermodels.EventDeleteSM;
import com.ta.buddypass.rest.servermodels.EventTypeSM;
import com.ta.buddypass.rest.servermodels.NameSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Create a new event.
 * Update event
 */
public class InvitationCreateActivity extends BaseActivity implements View.OnClickListener
        , TBATimePickerDialogFragment.OnTBATimeChangedListener
        , TBADatePickerDialogFragment.OnTBAOnDateChangedListener
        , OnItemClickListener<InvitedPeopleBean>
{
    //Constants
    public static final String UPDATE_EVENT_ID = "UPDATE_EVENT_ID";
    /**
     * UPDATE_EVENT carries a whole parcelable Event, so the form can be filled at once.
     * UPDATE_EVENT_ID carries only an id, so onCreate must first call getEventFromServer and wait
     * for its response.
     */
    public static final String UPDATE_EVENT = "UPDATE_EVENT";
    /**
     * Static, so every instance of this activity shares it. onCreate sets it from each launch's
     * "isCreate" extra and defaults to true when extras exist but that key is absent. With no
     * extras at all it keeps the value left by the previous launch.
     */
    private static boolean ISCREATE = false;

    /**
     * Request code for MapActivity; onActivityResult reads the place name and coordinates only
     * under this code.
     */
    private final int REQUEST_CODE_MAP = 300;
    /**
     * Request code for InviteFriendOrOtherActivity; under this code onActivityResult recomputes
     * the "You +N invited" label from SELECTED_USER_LIST.
     */
    private final int REQUEST_CODE_INVITE_FRIEND = 1000;

    //Variables timePicker
    private int mSeekBarValue = 50;
    /**
     * Stays null in create mode until a map result arrives. In update mode it is always set,
     * falling back to 0,0 for unparsable coordinates. isValidateInput rejects null, and both
     * request builders read its latitude and longitude directly.
     */
    private LatLng mSelectedLatLong;   // Selected map place lat and long

    //Variables
    private InvitationType mType = null;//0 private ,1 Public ,2 Both


    /**
     * Default shared preferences, read for the profile image and the first and last name shown
     * above the form.
     */
    private SharedPreferences sPrefs;
    /**
     * Created only in update mode by initCommentsView, so it is null while creating an event.
     */
    private AnnouncementCommentsAdapter adapter;
    //Views
    private TextView mBackHeader;   //Back button
    private TextView mRightTopIcon;
    private TextView mTvUpdate;
    private TextView mScreenTitle;   // Screen title

    private EditText mTitleEditText;   // Edittext for event title
    private TextView mUserNameText;   // Display username
    private TextView mNoOfPeopleText;   // Display no of people

    private TextView mInviteFriendText;   // For invite friends
    private TextView mInviteAnyText;   // For any one else

    private TextView mDateText;       //for textviews date
    private TextView mTimeText;       //for time text

    private TextView mMapText;       //for MapText
    private TextView mAddToCalenderText; //for addto calendar
    private TextView mFacebookText;    // for share in facebok

    private TextView mLocationText;    // for location
    private EditText mNoteText;  // for note

    private TextView tvChangelocation;
    private LinearLayout llInvitedPeople;

    private LinearLayout mCreateText;
    private ScrollView mScrollView;

    /**
     * Incremented once for each comment this screen posts successfully, before the list is
     * reloaded.
     */
    private int noOfAddedComment = 0;
    /**
     * Backs the comments adapter. updateEventComments refills it in place and reverses the server
     * order, so the adapter keeps pointing at the same list object.
     */
    private ArrayList<PostCommentBean> mCommentList = new ArrayList<>();

    /**
     * Exists only when initUi decides to show the invited-people strip; getInvitedPeopleList fills
     * it with server data.
     */
    private InvitedPeopleSmallAdapter invitedPeopleAdapter;

    /**
     * Null while creating. In update mode it comes from the intent parcelable or from
     * getEventFromServer, and most update-only paths read its id, type, range and people count.
     */
    private Event event;  //For update

    private EditText commentEditText;
    private TextView tvPost;

    /**
     * Builds an update-mode launch intent from an event already in memory. The server's invitation
     * type string maps to the enum: "0" gives PRIVATE, "1" gives PUBLIC, and any other value, null
     * included, gives BOTH. For example "2" becomes BOTH.
     */
    public static Intent getLaunchIntent(Context context, Event event) {
        String invitation_type = event.getInvitationType();
        Intent intent = new Intent(context, InvitationCreateActivity.class);
        intent.putExtra("isCreate", false);

        InvitationType invitationType;
        if ("0".equals(invitation_type))
            invitationType = InvitationType.PRIVATE;
        else if("1".equals(invitation_type))
            invitationType = InvitationType.PUBLIC;
        else invitationType = InvitationType.BOTH;
        // Stored as a Serializable, since Java enums are serializable; onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra("type", invitationType);
        intent.putExtra(UPDATE_EVENT, event);
        return intent;
    }

    /**
     * Update-mode launch that carries only the id. No "type" extra is added, so mType is set later
     * by getEventFromServer from the fetched event.
     */
    public static Intent getLaunchIntent(Context context, int eventId) {
        Intent intent = new Intent(context, InvitationCreateActivity.class);
        intent.putExtra("isCreate", false);
        intent.putExtra(UPDATE_EVENT_ID, eventId);
        return intent;
    }

    /**
     * On creation of activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_create);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Extras exist but "isCreate" may be missing; the default true makes such a launch a
            // create.
            ISCREATE = intent.getExtras().getBoolean("isCreate", true);
            if (!ISCREATE) {
                // Update mode prefers the full parcelable event. Only when it is absent does the
                // id path below apply.
                event = getIntent().getExtras().getParcelable(UPDATE_EVENT);
                if (event == null) {
                    // A default of 0 marks a missing id, so only positive ids start a fetch.
                    int eventId = intent.getIntExtra(InvitationCreateActivity.UPDATE_EVENT_ID, 0);
                    if (eventId > 0) {
                        getEventFromServer(eventId);
                        // Returns before initUi because the views need the event; the fetch
                        // callback calls initUi itself once the event is loaded.
                        return;
                    }
                }
            }

            // Only the Event-based launcher adds "type". Otherwise mType stays null here, and
            // setViewInitialVisibility may still set it.
            if (intent.hasExtra("type")) {
                mType = (InvitationType) intent.getSerializableExtra("type");
            }
        }
        initUi();
    }

    /**
     * Get event from server
     *
     * @param eventId
     */
    private void getEventFromServer(int eventId) {
        // Fetches one event by id. On success it stores the event, derives mType with the same
        // "0"/"1"/other mapping as getLaunchIntent and only then builds the screen. Any failure
        // just shows a message, and the form is never bound.
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            BaseEventSM baseEventSM = new BaseEventSM(userId, String.valueOf(eventId));
            RESTClient.getInstance().getEventService().getEventDetail(baseEventSM).enqueue(new Callback<ResponseModel<Event>>() {
                @Override
                public void onResponse(Call<ResponseModel<Event>> call, Response<ResponseModel<Event>> response) {
                    progressDialog.dismiss();
                    ResponseModel<Event> responseModel = response.body();
                    // isSuccessful() is tested first, so an error response never reaches
                    // responseModel.isResult(). Data must also be non-null before the screen is
                    // built on it.
                    if (response.isSuccessful() && responseModel.isResult()
                            && responseModel.getData() != null) {
                        event = responseModel.getData();

                        String invitation_type = event.getInvitationType();
                        if ("0".equals(invitation_type))
                            mType = InvitationType.PRIVATE;
                        else if ("1".equals(invitation_type))
                            mType = InvitationType.PUBLIC;
                        else mType = InvitationType.BOTH;
                        // The first and only initUi call on this path, made after both event and
                        // mType are set.
                        initUi();
                    } else {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Event>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(InvitationCreateActivity.this);
                }
            });
        } else {
            // With no network, initUi is never reached, so the view fields stay null.
            // showExitConfirmDialog checks for exactly this.
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Get Invited Person List from server on the basis of event type and event id
     */
    private void getInvitedPeopleList() {
        // Loads who was invited, keyed by user id, event id and the event's invitation type. It
        // runs only after initInvitedPeopleList, so invitedPeopleAdapter already exists when the
        // response arrives. A successful response replaces the adapter contents.
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            EventTypeSM baseEventSM = new EventTypeSM(userId, event.getId(), event.getInvitationType());
            RESTClient.getInstance().getEventService().getInvitationStatusList(baseEventSM).enqueue(new Callback<ResponseModel<ArrayList<InvitedPeopleBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<InvitedPeopleBean>>> call
                        , Response<ResponseModel<ArrayList<InvitedPeopleBean>>> response) {
                    ResponseModel<ArrayList<InvitedPeopleBean>> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        ArrayList<InvitedPeopleBean> list = responseModel.getData();
                        invitedPeopleAdapter.update(list);
                    } else {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<InvitedPeopleBean>>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(InvitationCreateActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Initializes the fundamental aspects of the screen.
     */
    private void initUi() {
        // Binds every view before any value is set. It runs once per screen, either from onCreate
        // or from the event-fetch callback.
        mBackHeader = findViewById(R.id.invitation_header_left_icon);
        mRightTopIcon = findViewById(R.id.invitation_header_right_icon);
        mScreenTitle = findViewById(R.id.invitation_header_title);
        ImageView mUserImage = findViewById(R.id.activity_invitation_create_user_image);
        mUserNameText = findViewById(R.id.activity_invitation_create_username_text);
        mNoOfPeopleText = findViewById(R.id.activity_invitation_create_noofpeople_text);
        mTvUpdate = findViewById(R.id.tv_update);

        mInviteFriendText = findViewById(R.id.activity_invitation_create_invite_friend_text);
        mInviteAnyText = findViewById(R.id.activity_invitation_create_invite_any_text);

        mTitleEditText = findViewById(R.id.activity_invitation_create_title_text);

        mTimeText = findViewById(R.id.activity_invitation_create_time_text);
        mDateText = findViewById(R.id.activity_invitation_create_date_text);

        mLocationText = findViewById(R.id.activity_invitation_create_location_text);
        mAddToCalenderText = findViewById(R.id.activity_invitation_create_addto_calendar_text);
        mFacebookText = findViewById(R.id.activity_invitation_create_facebook_share_text);
        mMapText = findViewById(R.id.activity_invitation_create_map_text);
        mNoteText = findViewById(R.id.activity_invitation_create_note_text);

        tvChangelocation = findViewById(R.id.tv_update_change_location);

        mCreateText = findViewById(R.id.activity_invitation_create_create_text);
        llInvitedPeople = findViewById(R.id.ll_invited_people);

        mScrollView = findViewById(R.id.activity_invitation_create_scrollview);

        //Set username
        sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default "-1" is non-empty, so the length check below passes even when no image is
        // stored and Picasso is still called, with the avatar placeholder meanwhile.
        String profile_pic = sPrefs.getString(getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "-1");
        try {
            // The stored value is URL-encoded. If decoding fails, the raw string is kept and still
            // loaded.
            profile_pic = URLDecoder.decode(profile_pic, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (profile_pic.length() > 0) {
            Picasso.with(this).load(profile_pic)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(mUserImage);
        }

        // First and last names are joined with a space. A missing last name leaves a trailing
        // space, and a missing first name falls back to ConstantsBuddypass.USER_NAME.
        String name = sPrefs.getString(getResources().getString(R.string.PREF_KEY_USER_FIRSTNAME), ConstantsBuddypass.USER_NAME);
        name = name + " " + sPrefs.getString(getResources().getString(R.string.PREF_KEY_USER_LASTNAME), "");
        mUserNameText.setText(name);

        //Initialize
        mDateText.setText(R.string.open_ended);
        // Time starts as TBD and date as open-ended. The date tag gets the same open-ended string,
        // because create and update compare the tag, not the label, against it to decide on
        // sending 0.
        mTimeText.setText(R.string.tbd);
        mDateText.setTag(getString(R.string.open_ended));
        mTimeText.setTag(R.string.tbd);

        // The tutorial block runs only until the stored flag is set. The image shows only when the
        // stored intro counter is 1, 2 or 4, but the flag is set either way, so later launches
        // skip the block.
        if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.SIX_INTRO)) {
            long si = Storage.getInstance().getIntoNumber(Storage.INTROS.SIX_INTRO);
            if (si == 1 || si == 2 || si == 4)
                showTute(R.drawable.s6, null);
            Storage.getInstance().setTuteWasShown(Storage.INTROS.SIX_INTRO);
            Storage.getInstance().setIntoNumber(Storage.INTROS.SIX_INTRO);
        }

        //Set Click Listnearl
        mBackHeader.setOnClickListener(this);
        mRightTopIcon.setOnClickListener(this);
        mCreateText.setOnClickListener(this);
        mTvUpdate.setOnClickListener(this);
        mInviteFriendText.setOnClickListener(this);
        mInviteAnyText.setOnClickListener(this);
        mTimeText.setOnClickListener(this);
        mDateText.setOnClickListener(this);
        mMapText.setOnClickListener(this);
        mAddToCalenderText.setOnClickListener(this);
        mLocationText.setOnClickListener(this);
        mNoOfPeopleText.setOnClickListener(this);
        mNoteText.setOnClickListener(this);
        // Gaining focus, for example by keyboard navigation rather than a tap, takes the same path
        // as a tap on the note field in onClick.
        mNoteText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusOnView();
                }
            }
        });
        // Must run after the views are bound and before the invited-people check below, because in
        // update mode it sets mType from the event.
        setViewInitialVisibility();

        // An empty or missing people count counts as 0.
        int countPeople = 0;
        if (event != null && !TextUtils.isEmpty(event.getCountOfPeople())) {
            countPeople = Integer.valueOf(event.getCountOfPeople());
        }
        // The strip is hidden when creating, and for non-public events with at most one person.
        // For example, a private event with count "1" hides it, while "3" shows and fetches it.
        // Public events in update mode always show it.
        if (ISCREATE || (mType != InvitationType.PUBLIC && countPeople <= 1)) {
            llInvitedPeople.setVisibility(View.GONE);
        } else {
            initInvitedPeopleList();
            getInvitedPeopleList();
        }

        // Changing the location is offered only when editing; a new event gets its location
        // through the map link.
        tvChangelocation.setVisibility(ISCREATE ? View.GONE : View.VISIBLE);
        initCommentsView();
    }

    /* Init comments views and list, register listeners */
    private void initCommentsView() {

        // Comments belong to an existing event id, so in create mode both the list and the post
        // box are hidden and no request is made.
        if(ISCREATE) {
            LinearLayout commentLayout = findViewById(R.id.announcement_comment_list_comments_ll);
            LinearLayout commentPostLayout = findViewById(R.id.announcement_comment_list_comments_post_ll);
            commentLayout.setVisibility(View.GONE);
            commentPostLayout.setVisibility(View.GONE);

        } else {
            // These views are bound only in update mode. onClick therefore matches the post button
            // by resource id, not through the tvPost field.
            ListView lv = (ListView) findViewById(R.id.lv_comments);
            commentEditText = (EditText) findViewById(R.id.announcement_comment_list_edittext);
            tvPost = (TextView) findViewById(R.id.tv_post);
            tvPost.setOnClickListener(this);

            commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Only the send action posts. Returning true for every action consumes all
                    // editor actions from this field.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {

                        checkAndSendComment();
                    }
                    return true;
                }
            });
            // The divider comes from a color resource and is given a height of 1 pixel.
            lv.setDivider(ContextCompat.getDrawable(this, R.color.gray));
            lv.setDividerHeight(1);
            // The adapter gets the shared mCommentList, which updateEventComments later clears and
            // refills before calling updateList.
            adapter = new AnnouncementCommentsAdapter(this, mCommentList);
            lv.setAdapter(adapter);

            updateEventComments();
        }
    }

    /* Check if the comment is empty and launch send comment request */
    private void checkAndSendComment() {
        // Whitespace-only text counts as empty and shows an alert instead of sending. The keyboard
        // is hidden in both cases.
        if (commentEditText.getText().toString().trim().length() > 0) {
            callUserListWebService();
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.alert_empty_comment));
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    }

    /* Send comment request to server*/
    private void callUserListWebService() {

        // Posts the trimmed comment text for the current event, with a fixed "0" as the last
        // request field. On success the box is cleared and the list reloaded from the server, and
        // any failure shows the server message or a generic error.
        String userId = UtilsBuddypass.getOwnUserId();
        progressDialog.show();
        RESTClient.getInstance().getEventService()
                .postInvitationComment(new EventCommentSM(
                        userId, event.getId(), commentEditText.getText().toString().trim(), "0")
                ).enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                progressDialog.dismiss();
                ResponseModel<Object> responseModel = response.body();

                if (response.isSuccessful() && responseModel.isResult()) {
                    cleareCommentBoxAndRefereshListAfterSuccessFullComment();
                    UtilsBuddypass.setEventInLocalytics("Comments made");
                } else {
                    UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(InvitationCreateActivity.this);
            }
        });
    }

    /* Clears the text in the comment box and updates comment list after successfully adding a comment */
    private void cleareCommentBoxAndRefereshListAfterSuccessFullComment() {
        // Reloading from the server, not inserting locally, makes the new comment appear in server
        // order with server data.
        noOfAddedComment++;
        commentEditText.setText("");
        updateEventComments();
    }

    /* Get all comments for event */
    public void updateEventComments() {

        // Check for network connection
        if (ValidationUtils.isNetworkAvailable(this)) {

            // Update comment list
            progressDialog.show();
            // Needs a loaded event, because the request is keyed by event.getId().
            BaseEventSM baseEventSM = new BaseEventSM(UtilsBuddypass.getOwnUserId(), event.getId());
            RESTClient.getInstance().getEventService().getInvitationComment(baseEventSM).enqueue(new Callback<ResponseModel<ArrayList<PostCommentBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<PostCommentBean>>> call, Response<ResponseModel<ArrayList<PostCommentBean>>> response) {
                    progressDialog.dismiss();
                    ResponseModel<ArrayList<PostCommentBean>> responseModel = response.body();

                    if (response.isSuccessful() && responseModel.isResult()) {
                        ArrayList<PostCommentBean> list = responseModel.getData();
                        // The list is cleared, refilled and reversed in place. For example, server
                        // order [a, b, c] is shown as c, b, a.
                        mCommentList.clear();
                        mCommentList.addAll(list);
                        Collections.reverse(mCommentList);
                        adapter.updateList(mCommentList);

                    } else {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<PostCommentBean>>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(InvitationCreateActivity.this);
                }
            });

        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }


    /**
     * Init RecyclerView Adapter for showing the list of invited people of an event
     */
    private void initInvitedPeopleList() {
        // Horizontal with reverseLayout set to true, so items are laid out from the end edge. It
        // starts empty until getInvitedPeopleList delivers data.
        RecyclerView rvInvitedPeople = findViewById(R.id.rv_invited_people);
        rvInvitedPeople.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        invitedPeopleAdapter = new InvitedPeopleSmallAdapter(this, new ArrayList<InvitedPeopleBean>(), this);
        rvInvitedPeople.setAdapter(invitedPeopleAdapter);
    }

    /**
     * View friend profile
     *
     * @param object
     */
    @Override
    public void onItemClick(InvitedPeopleBean object) {
        // The comparison ignores case. When the tapped person is the current user, their own
        // profile screen opens instead of a friend profile.
        String personId = object.getFriend_id();
        if (!personId.equalsIgnoreCase(UtilsBuddypass.getOwnUserId())) {
            Intent profileIntent = new Intent(this, FriendProfileActivity.class);
            profileIntent.putExtra("friend_id", personId);
            startActivity(profileIntent);
        } else {
            Intent myProfileInten = new Intent(this, MyProfileActivity.class);
            startActivity(myProfileInten);
        }
    }

    /**
     * Blocks lowering the guest limit of a public event. For example, a stored range of 30 and a
     * seek bar value of 20 returns true and onClick refuses the update. It is only reached from
     * the update button, where event is set.
     */
    private boolean isDecreaseRange() {
        return mType == InvitationType.PUBLIC && mSeekBarValue < event.getIntRange();
    }

    /**
     * Checks the fields in a fixed order and shows only the first failing message, returning
     * false. It returns true only from the final branch, which also rejects dated, timed events
     * that are already in the past.
     */
    private boolean isValidateInput() {
        String time = mTimeText.getText().toString();
        String date = mDateText.getText().toString();

        if (mTitleEditText.getText().toString().trim().length() <= 0) {
            //Title is blank
            UtilsBuddypass.showMessage(this, getString(R.string.event_err_title_empty));

        } else if (time.trim().length() <= 0) {
            //Time is blank
            UtilsBuddypass.showMessage(this, getString(R.string.event_err_time_empty));

        } else if (mDateText.getText().toString().trim().length() <= 0) {
            //Date not selected
            UtilsBuddypass.showMessage(this, getString(R.string.event_err_date_empty));

        } else if ((mLocationText.getText() != null && TextUtils.isEmpty(mLocationText.getText().toString().trim())) || mSelectedLatLong == null) {
            //Location
            UtilsBuddypass.showMessage(this, getString(R.string.event_err_location_empty));

        } else if (mNoteText.getText().toString().trim().length() <= 0) {
            //Note Text is blank
            UtilsBuddypass.showMessage(this, getString(R.string.event_err_note_empty));

        } else if (mType == null || (ISCREATE && mType == InvitationType.PRIVATE && UtilsBuddypass.SELECTED_USER_LIST.size() == 0)) {
            //No type selected, or private event created without invited friends
            UtilsBuddypass.showMessage(this, getString(R.string.event_err_invited_frient_empty));

        } else if (mType == InvitationType.PUBLIC && mSeekBarValue == 0) {
            //Public event max guest listr is blanked
            UtilsBuddypass.showMessage(this, getString(R.string.event_err_invited_frient_empty));

        } else if (!(!TextUtils.isEmpty(date) && !date.equals(getString(R.string.date))
                && time.length() > 0 && !time.equals(getString(R.string.time)))) {

            UtilsBuddypass.showMessage(this, getString(R.string.event_err_date_and_time));

        } else {
            String tba = getString(R.string.tbd);
            String tbaDate = getString(R.string.open_ended);

            //Validate if a timed and dated event passed
            if (!tba.equalsIgnoreCase(time) && !tbaDate.equals(date)) {
                // The date tag, in day-month-year form, is joined with the time label and sent
                // through LocalToUTC, then turned back into a local Date for the expiry check.
                long timeinUtc = UtilsBuddypass.LocalToUTC(mDateText.getTag().toString() + " " + time);
                // String.valueOf followed by Long.parseLong returns the same long value.
                Date eventDate = UtilsBuddypass.utcMilisToLocal(Long.parseLong(String.valueOf(timeinUtc)));

                if (UtilsBuddypass.isTimeExpired(eventDate)) {
                    UtilsBuddypass.showMessage(this, getString(R.string.event_err_time_expired));
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * PRIVATE is sent as "0" and every other value as "1". BOTH only arises from server type
     * strings other than "0" and "1", or from an empty update-mode type.
     */
    public enum InvitationType {PRIVATE, PUBLIC, BOTH}

    /**
     * Sets titles, button visibility and, in update mode, fills every field from event and sets
     * mType. The final block chooses which invite options show based on mType.
     */
    private void setViewInitialVisibility() {
        if (ISCREATE) {
            mScreenTitle.setText(getString(R.string.create_event));
            mAddToCalenderText.setVisibility(View.INVISIBLE);
            mFacebookText.setVisibility(View.INVISIBLE);
            mRightTopIcon.setVisibility(View.INVISIBLE);
            mTvUpdate.setVisibility(View.INVISIBLE);

            // The count is of invitees already in SELECTED_USER_LIST when the screen opens.
            String text = "You +" + UtilsBuddypass.SELECTED_USER_LIST.size() + " invited";
            mNoOfPeopleText.setText(text);
            mNoteText.setHint(Html.fromHtml("<i>" + getString(R.string.hint_about_me) + "</i>"));
            // Preselected invitees force a private event. The "invite anyone" option is hidden and
            // the friends label moves to the end edge.
            if (UtilsBuddypass.SELECTED_USER_LIST.size() > 0) {
                mInviteAnyText.setVisibility(View.GONE);
                mInviteFriendText.setVisibility(View.VISIBLE);
                mType = InvitationType.PRIVATE;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInviteFriendText.getLayoutParams();
                layoutParams.gravity = Gravity.END;
                mInviteFriendText.setLayoutParams(layoutParams);
            }
        } else { //Update event
            mScreenTitle.setText(getString(R.string.update_group_event));
            // Any exception while reading the event, such as an unparsable date, shows an error
            // dialog whose OK closes the screen.
            try {
                //Set username
                String name = sPrefs.getString(getResources().getString(R.string.PREF_KEY_USER_FIRSTNAME), ConstantsBuddypass.USER_NAME);
                name = name + " " + sPrefs.getString(getResources().getString(R.string.PREF_KEY_USER_LASTNAME), "");
                mUserNameText.setText(name);

                String invitation_type = event.getInvitationType();
                // Type "1" is public and shows the stored range as the count. Any other non-empty
                // value except "0" becomes BOTH and leaves the count label alone. "0" or an empty
                // type is private and shows the underlined people count, which onClick opens as
                // the invited list.
                if (!"0".equalsIgnoreCase(invitation_type) && !TextUtils.isEmpty(invitation_type)) {
                    if (invitation_type.equalsIgnoreCase("1")) {
                        String text = "You +" + event.getRange() + " invited";
                        mNoOfPeopleText.setText(text);
                        mType = InvitationType.PUBLIC;
                    } else {
                        mType = InvitationType.BOTH;
                    }
                } else {
                    mNoOfPeopleText.setText(getUnderlineText("You +" + event.getCountOfPeople() + " invited"));
                    mType = InvitationType.PRIVATE;
                }

                mTitleEditText.setText(UtilsBuddypass.getFormattedTitleForEvent(event.getTitle()));

                String tempdate = event.getDate();
                // The date is UTC milliseconds as a string. 0 means no fixed date or time, which
                // is also what create and update send for TBD or open-ended.
                long timesInlong = Long.parseLong(tempdate);
                if (timesInlong != 0) {
                    Date eventDate = UtilsBuddypass.utcMilisToLocal(timesInlong);
                    SimpleDateFormat df = new SimpleDateFormat("h:mm a");
                    mTimeText.setText(df.format(eventDate));
                    SimpleDateFormat df1 = new SimpleDateFormat("EEE, MMM. dd, yyyy");
                    mDateText.setText(df1.format(eventDate));

                    // Date's old getters return a 0-based month and years since 1900, so +1 and
                    // +1900 give the same day-month-year tag that onDateChanged writes.
                    mDateText.setTag((eventDate.getDate()) + "-" + (eventDate.getMonth() + 1) + "-" + (eventDate.getYear() + 1900));

                } else {
                    mDateText.setText(R.string.open_ended);
                    mDateText.setTag(getString(R.string.open_ended));
                    mTimeText.setText(R.string.tbd);
                    mTimeText.setTag(R.string.tbd);
                }

                mLocationText.setText(event.getLocation());
                mNoteText.setText(event.getNote());

                double lat = 0;
                double lng = 0;

                // If either coordinate fails to parse, the values parsed so far are kept and the
                // other stays 0, so mSelectedLatLong is still non-null.
                try {
                    lat = Double.parseDouble(event.getLocationLatitude());
                    lng = Double.parseDouble(event.getLocationLongitude());
                } catch (Exception e) {
                }

                mSelectedLatLong = new LatLng(lat, lng);
                mMapText.setTag(mSelectedLatLong);
                mTvUpdate.setText(getString(R.string.update));
                // Starts the range dialog at the stored range, the same number isDecreaseRange
                // compares against.
                mSeekBarValue = event.getIntRange();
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

            // Update mode shows delete and update and hides the create button. The count label is
            // coloured and always visible there, since it opens the invited list.
            mAddToCalenderText.setVisibility(View.INVISIBLE);
            mFacebookText.setVisibility(View.INVISIBLE);

            mRightTopIcon.setVisibility(View.VISIBLE);
            mTvUpdate.setVisibility(View.VISIBLE);
            mCreateText.setVisibility(View.GONE);

            mNoOfPeopleText.setVisibility(View.VISIBLE);
            mNoOfPeopleText.setTextColor(ContextCompat.getColor(this, R.color.saffron));
        }

        // A null type, meaning a new event with no preselection, shows both invite options so the
        // user can choose one.
        if (mType == InvitationType.PRIVATE) {
            mInviteAnyText.setVisibility(View.GONE);
            mInviteFriendText.setVisibility(View.VISIBLE);
        } else if (mType == InvitationType.PUBLIC) {
            mInviteAnyText.setVisibility(View.VISIBLE);
            mInviteFriendText.setVisibility(View.GONE);
        } else if (mType == InvitationType.BOTH || mType == null) {
            mInviteAnyText.setVisibility(View.VISIBLE);
            mInviteFriendText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The header back arrow goes through the same unsaved-changes check as the system back
        // button.
        if (v.getId() == mBackHeader.getId()) {
            showExitConfirmDialog();

        } else if (v.getId() == mCreateText.getId()) {
            // The keyboard is hidden first, so validation messages are not covered by it.
            hideKeyboard();
            if (isValidateInput()) {  // validate input
                callWebServiceForCreateIvent();
            }

        } else if (v.getId() == mTvUpdate.getId()) {
            // Validation comes first, then the range check, so a valid public event still cannot
            // lower its guest limit.
            if (isValidateInput()) {  // validate input
                if (!isDecreaseRange())
                    callWebServiceForUpdateEvent();
                else
                    UtilsBuddypass.showMessage(this, getString(R.string.alert_decrease_range_value));
            }

        } else if (v.getId() == mInviteFriendText.getId()) {
            // Choosing friends makes the event private before the invite screen returns. The
            // current event and mode are passed so that screen knows whether it is adding to an
            // existing event.
            if (ISCREATE) {
                mNoOfPeopleText.setVisibility(View.VISIBLE);
            }
            mType = InvitationType.PRIVATE;
            Intent intent = new Intent(InvitationCreateActivity.this, InviteFriendOrOtherActivity.class);
            intent.putExtra("event", event);
            intent.putExtra("isCreate", ISCREATE);
            startActivityForResult(intent, REQUEST_CODE_INVITE_FRIEND);
        } else if (v.getId() == mInviteAnyText.getId()) {
            // Choosing "anyone" makes the event public and opens the range dialog. In create mode
            // the count label switches to the seek bar value and the friends option is hidden.
            if (ISCREATE) {
                mNoOfPeopleText.setVisibility(View.VISIBLE);
                mInviteFriendText.setVisibility(View.INVISIBLE);
                String text = "You +" + mSeekBarValue + " invited";
                mNoOfPeopleText.setText(text);
            }
            mType = InvitationType.PUBLIC;
            showDialogForSelectRangeFromSeekBar();

        } else if (v.getId() == mTimeText.getId()) {
            TBATimePickerDialogFragment tbaTimeDialogFragment = TBATimePickerDialogFragment.newInstance(this);
            tbaTimeDialogFragment.show(getFragmentManager(), "");

        } else if (v.getId() == mDateText.getId()) {
            TBADatePickerDialogFragment tbaDatePickerDialogFragment = TBADatePickerDialogFragment.newInstance(this);
            tbaDatePickerDialogFragment.show(getFragmentManager(), "");

        } else if (v.getId() == mMapText.getId()) {
            openMapScreen();

        } else if (v.getId() == mLocationText.getId()) {
            openMapScreen();

        } else if (v.getId() == mAddToCalenderText.getId()) {
            // Builds the calendar time from the time label and the date tag, the same pair used
            // for the server's UTC value.
            Calendar cal = UtilsBuddypass.getDate(mTimeText.getText().toString(), mDateText.getTag().toString());
            UtilsBuddypass.insertEventInCalendar(this,
                    mTitleEditText.getText().toString(), cal.getTimeInMillis()
                    , mLocationText.getText().toString()
                    , mNoteText.getText().toString()
            );
        } else if (v.getId() == mRightTopIcon.getId()) {
            //Delete Event
            showConfirmationDialogForDelete();

        } else if (v.getId() == mNoOfPeopleText.getId()) {
            // The invited list needs an event id, so in create mode a tap on the count does
            // nothing.
            if (!ISCREATE) {
                Intent intent = new Intent(InvitationCreateActivity.this, InvitationInvitedPeopleList.class);
                intent.putExtra("event_id", event.getId());
                intent.putExtra("invitation_type", event.getInvitationType());
                startActivity(intent);
            }

        } else if (v.getId() == mNoteText.getId()) {
            focusOnView();
        } else if (v.getId() == R.id.tv_post) {
            checkAndSendComment();
        }
    }

    /**
     * Writes the chosen time, or the TBD text, into the label that validation and LocalToUTC read.
     * Unlike the date callback, it updates whether or not done was clicked.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean isTBA, boolean isDoneCLicked) {
        if (isTBA) {
            mTimeText.setText(R.string.tbd);

        } else {
            mTimeText.setText(UtilsBuddypass.updateTime(hourOfDay, minute));
        }
    }

    /**
     * Acts only on done. TBA sets both label and tag to open-ended. Otherwise the tag stores the
     * 1-based month, so picker month 0 with day 7 of year Y becomes "7-1-Y", while the label shows
     * the formatted date.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth, boolean isTBA, boolean isDoneCLicked) {
        if (isDoneCLicked) {
            if (isTBA) {
                mDateText.setText(R.string.open_ended);
                mDateText.setTag(getString(R.string.open_ended));

            } else {
                SimpleDateFormat df = new SimpleDateFormat("EEE, MMM. dd, yyyy");
                GregorianCalendar date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                mDateText.setTag(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                mDateText.setText(df.format(date.getTimeInMillis()));
            }
        }
    }

    /**
     * Open Map Screen to select any location
     */
    private void openMapScreen() {
        // With no location yet, the map opens at the device's position. Otherwise it reopens at
        // the previously chosen coordinates.
        final Intent intent = new Intent(InvitationCreateActivity.this, MapActivity.class);
        if (mSelectedLatLong == null) {
            GPSTracker gpsTracker = GPSTracker.getInstance();

            // On API 23 and higher, if GPS is on but permission is not recorded, it asks for
            // permissions first. The location fetch then continues from
            // onRequestAccessPermissionResult.
            if(Build.VERSION.SDK_INT >= 23 && !gpsTracker.isGpsPermissionGranted()
                    && gpsTracker.isGPSOn()) {
                requestMultiplePermissions(PERMISSION_GPS_REQUEST_CODE);

            } else {
                getLocationGPS(intent);
            }
        } else {
            intent.putExtra("LAT", mSelectedLatLong.latitude);
            intent.putExtra("LONG", mSelectedLatLong.longitude);
            intent.putExtra("is_update", true);
            startActivityForResult(intent, REQUEST_CODE_MAP);
        }
    }

    /**
     * Only the GPS request code is handled. It builds a new map intent, because the one made in
     * openMapScreen is not kept.
     */
    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        switch (requestCode) {
            case PERMISSION_GPS_REQUEST_CODE:
                final Intent intent = new Intent(InvitationCreateActivity.this, MapActivity.class);
                getLocationGPS(intent);
                break;
        }
    }

    /**
     * The map opens only inside the location callback, so nothing happens until a position
     * arrives. A location error shows the tracker's settings alert instead.
     */
    private void getLocationGPS(final Intent intent) {
        GPSTracker gpsTracker = GPSTracker.getInstance();
        // When GPS is on but the tracker's permission flag is false, the flag is set to true
        // before asking for a location.
        if(!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
               gpsTracker.setGpsPermissionGranted(true);
        }

        gpsTracker.getLocation(new GPSTracker.LocationChangeCallBack() {
            @Override
            public void onLocationCallback(Location location) {
                //Current location fetched open user location
                intent.putExtra("LAT", location.getLatitude());
                intent.putExtra("LONG", location.getLongitude());
                intent.putExtra("is_update", true);
                startActivityForResult(intent, REQUEST_CODE_MAP);
            }
            @Override
            public void onLocationErrorCallback() {
                gpsTracker.showSettingsAlert(InvitationCreateActivity.this);
            }
        });

    }

    private void focusOnView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAP) {

            // The place is taken only under these two result codes. Missing coordinates default to
            // 0, and the place name becomes the location label.
            if (resultCode == 400 || resultCode == 10002) {
                String mSelectedPlaceName = data.getStringExtra("place_name");
                double latd = data.getDoubleExtra("latitude", 0);
                double mLong = data.getDoubleExtra("longitude", 0);
                mSelectedLatLong = new LatLng(latd, mLong);
                mLocationText.setText(mSelectedPlaceName);
            }
        } else if (requestCode == REQUEST_CODE_INVITE_FRIEND) {
            // In create mode any non-cancelled return hides "invite anyone" and shows the new
            // count.
            if (ISCREATE) {
                if (resultCode != RESULT_CANCELED) {
                    mInviteAnyText.setVisibility(View.INVISIBLE);
                    String text = "You +" + UtilsBuddypass.SELECTED_USER_LIST.size() + " invited";
                    mNoOfPeopleText.setText(text);
                }
            } else {
                // Add more invite
                int temp = UtilsBuddypass.SELECTED_USER_LIST.size() + (TextUtils.isEmpty(event.getCountOfPeople()) ? 0 : Integer.parseInt(event.getCountOfPeople()));
                mNoOfPeopleText.setText(getUnderlineText("You +" + temp + " invited"));
            }

            // Email-style invitees are counted after every invite-screen return, cancelled ones
            // included, and reported only when there is at least one.
            int count = getSelectedContactsCount();
            if (count > 0) {
                UtilsBuddypass.setEventInLocalytics("Contacts invited", "Contacts count", Integer.toString(count));
                AppsFlyerLib.getInstance().trackEvent(this, "Contacts invited", null);
            }

        }
    }

    /**
     * Counts entries containing "@", the same test create and update use to send an entry as an
     * email rather than a user id.
     */
    private int getSelectedContactsCount() {
        int result = 0;

        for (String s : UtilsBuddypass.SELECTED_USER_LIST) {
            if (s.contains("@")) {
                result++;
            }
        }

        return result;
    }

    /**
     * Underlines the whole string, from index 0 to its length, with flags 0.
     */
    private SpannableString getUnderlineText(String s) {
        SpannableString content = new SpannableString(s);
        content.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        return content;
    }

    /**
     * Call Web Service for create invitation event
     */
    private void callWebServiceForCreateIvent() {
        String userId = UtilsBuddypass.getOwnUserId();
        String title = mTitleEditText.getText().toString();
        String time = mTimeText.getText().toString();
        // The date is read from the tag, not the label, so LocalToUTC gets the day-month-year
        // form.
        String date = mDateText.getTag().toString();
        String location = mLocationText.getText().toString();
        String note = mNoteText.getText().toString();

        long timeinUtc = UtilsBuddypass.LocalToUTC(date + " " + time);

        // A public event sends no invitees, so the list is emptied before the request is built.
        // This happens before the network check.
        if (mType == InvitationType.PUBLIC) {
            // Clear save list
            UtilsBuddypass.SELECTED_USER_LIST.clear();
        }

        if (ValidationUtils.isNetworkAvailable(this)) { // Check for network connection
            String tba = getString(R.string.tbd);
            String tbdDate = getString(R.string.open_ended);

           /*
           If TBA or Open ended selected , send utc time as 0
           */
            String timeToServer;
            // TBD time or open-ended date sends "0" for both time fields, matching the 0 that
            // update mode reads as "no date".
            if (tba.equalsIgnoreCase(time) || tbdDate.equalsIgnoreCase(date)) {
                timeToServer = String.valueOf("0");
            } else {
                timeToServer = String.valueOf(timeinUtc);
            }

            // A private event's size is the number of invitees. Public and BOTH use the seek bar
            // limit.
            int userListSize;
            if (mType == InvitationType.PRIVATE) {
                userListSize = UtilsBuddypass.SELECTED_USER_LIST.size();
            } else {
                userListSize = mSeekBarValue;
            }

            List<String> useridList = UtilsBuddypass.SELECTED_USER_LIST;
            List<IdBean> friendListArray = new ArrayList<>();
            List<EmailBean> emailListArray = new ArrayList<>();
            // Each entry is split by the "@" test: emails go to email beans, everything else to
            // user-id beans.
            for (String idOrEmail : useridList) {
                if (idOrEmail.contains("@"))
                    emailListArray.add(new EmailBean(idOrEmail));
                else
                    friendListArray.add(new IdBean(idOrEmail));
            }

            progressDialog.show();

            // The same time value fills both time fields. Only PRIVATE is sent as "0", so BOTH
            // goes as "1".
            InvitationCreateUpdateBean invitationCreateUpdateBean = new InvitationCreateUpdateBean(
                    userId, title, timeToServer, timeToServer, location, mSelectedLatLong.latitude
                    , mSelectedLatLong.longitude, note,
                    mType == InvitationType.PRIVATE ? "0" : "1", friendListArray,
                    emailListArray, userListSize);
            RESTClient.getInstance().getEventService().createInvitation(invitationCreateUpdateBean).enqueue(new Callback<ResponseModel<ArrayList<NameSM>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<NameSM>>> call, Response<ResponseModel<ArrayList<NameSM>>> response) {
                    progressDialog.dismiss();
                    ResponseModel<ArrayList<NameSM>> responseModel = response.body();
                    // The message is read before the success check. A response without a body
                    // has no message and shows the generic error text.
                    String msg = responseModel != null ? responseModel.getMessage() : null;

                    // On success the server's message is shown, and onInvitationCreated runs only
                    // when the user taps OK.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this,
                                msg,
                                new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDialogOK(DialogInterface dialog) {
                                        onInvitationCreated();
                                    }

                                    @Override
                                    public void onDialogCancel(DialogInterface dialog) {
                                    }
                                });

                    } else if (responseModel == null) {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    } else {
                        // The server lists the conflicting people as "First Last, " pieces. The
                        // limit message keeps the trailing separator, and the same-time message
                        // cuts the last two characters. For example, "A B, C D, " becomes "A B, C
                        // D".
                        String nameText = "";
                        try {
                            ArrayList<NameSM> data = responseModel.getData();
                            for (NameSM nameSM : data) {
                                String name = nameSM.getFirstname() + " " + nameSM.getLastname();
                                nameText = nameText + name + ", ";
                            }

                            if (msg.equalsIgnoreCase(ConstantsBuddypass.INVITATION_CREATE_FALSE_MSG_LIMIT)) {
                                String title = getString(R.string.err_limit_increase_title);
                                String showmsg = nameText + " " + getString(R.string.err_limit_increase_msg);
                                showErrorMessage(title, showmsg);

                            } else if (msg.equalsIgnoreCase(ConstantsBuddypass.INVITATION_CREATE_FALSE_MSG_SAME_TIME)) {
                                String title = getString(R.string.err_same_time_title);
                                StringBuilder sb = new StringBuilder(nameText);
                                // An empty name list makes the start index negative, so replace
                                // throws and the catch below shows the raw message.
                                sb.replace(nameText.length() - 2, nameText.length(), "");
                                String showmsg = getString(R.string.err_same_time_msg) + " " + sb;
                                showErrorMessage(title, showmsg);

                            } else {
                                UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        } catch (Exception e) {
                            // Any exception here, such as missing data, falls back to a dialog
                            // with the same-time title and the server's raw message.
                            InvitationCreateActivity.this.showErrorMessage(getString(R.string.err_same_time_title), msg);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<NameSM>>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(InvitationCreateActivity.this);
                }
            });

        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Call Web Service for Update invitation event
     */
    private void callWebServiceForUpdateEvent() {
        String userId = UtilsBuddypass.getOwnUserId();
        String eventId = event.getId();
        String title = mTitleEditText.getText().toString();
        String time = mTimeText.getText().toString();
        // As in create, the tag supplies the day-month-year date for LocalToUTC.
        String date = mDateText.getTag().toString();
        String location = mLocationText.getText().toString();
        String note = mNoteText.getText().toString();

        long timeinUtc = UtilsBuddypass.LocalToUTC(date + " " + time);

        if (mType == InvitationType.PUBLIC) {
            // Clear save list
            UtilsBuddypass.SELECTED_USER_LIST.clear();
        }

        if (ValidationUtils.isNetworkAvailable(this)) { // Check for network connection
            String type;
            if (mType == InvitationType.PRIVATE) type = "0";
            else type = "1";

            String tba = getString(R.string.tbd);
            String tbdDate = getString(R.string.open_ended);

            /*
           If TBA or Open ended selected , send utc time as 0
           */
            String timeToServer;
            if (tba.equalsIgnoreCase(time) || tbdDate.equalsIgnoreCase(date)) {
                timeToServer = String.valueOf("0");
            } else {
                timeToServer = String.valueOf(timeinUtc);
            }

            // Public and BOTH send the seek bar limit. Private sends the stored range plus the
            // newly selected invitees, and an unparsable range counts as 0. For example, range "4"
            // with 2 new invitees sends 6.
            int size = mSeekBarValue;
            if (mType == InvitationType.PRIVATE) {
                int temp = 0;
                try {
                    temp = Integer.parseInt(event.getRange());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                size = temp + UtilsBuddypass.SELECTED_USER_LIST.size();
            }

            List<String> useridList = UtilsBuddypass.SELECTED_USER_LIST;
            List<IdBean> friendListArray = new ArrayList<>();
            List<EmailBean> emailListArray = new ArrayList<>();
            for (String idOrEmail : useridList) {
                if (idOrEmail.contains("@"))
                    emailListArray.add(new EmailBean(idOrEmail));
                else
                    friendListArray.add(new IdBean(idOrEmail));
            }
            progressDialog.show();

            InvitationCreateUpdateBean invitationCreateUpdateBean = new InvitationCreateUpdateBean(
                    eventId, userId, title, timeToServer, timeToServer, location,
                    mSelectedLatLong.latitude, mSelectedLatLong.longitude, note, type,
                    friendListArray, emailListArray, size);
            RESTClient.getInstance().getEventService().updateInvitation(invitationCreateUpdateBean).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    ResponseModel<Object> responseModel = response.body();

                    // A success hands the server's message to onInvitationUpdated, which clears
                    // the invite list and waits for OK.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        onInvitationUpdated(responseModel.getMessage());
                    } else {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());

                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(InvitationCreateActivity.this);
                }
            });

        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Delete Invitation Invitation
     */
    private void callWebServiceForDeleteEvent() {
        // Deletes the current event. After the server confirms and the user taps OK, it returns
        // result code 101, the same code create and update use, and closes.
        String userId = UtilsBuddypass.getOwnUserId();
        String eventId = event.getId();

        if (ValidationUtils.isNetworkAvailable(this)) { //Check for network connection
            progressDialog.show();
            RESTClient.getInstance().getEventService().deleteInvitation(new EventDeleteSM(userId, eventId)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    progressDialog.dismiss();
                    ResponseModel<Object> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this,
                                responseModel.getMessage(),
                                new DialogUtils.DialogListener() {
                                    @Override
                                    public void onDialogOK(DialogInterface dialog) {
                                        setResult(101);
                                        finish();
                                    }

                                    @Override
                                    public void onDialogCancel(DialogInterface dialog) {
                                    }
                                });
                    } else {
                        UtilsBuddypass.showMessage(InvitationCreateActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(InvitationCreateActivity.this);
                }
            });

        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /*****
     * Stop location updates
     */
    @Override
    protected void onStop() {
        //Remove location update if movedd to background
        GPSTracker.getInstance().stopUsingGPS();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // setInstance receives this activity before super.onResume runs.
        setInstance(this);
        super.onResume();
    }

    /***
     * Create range dialog and show it
     */
    private TextView mSeekBarProgressText;

    /**
     * The dialog cannot be cancelled by outside taps or back, so it closes only through Done or
     * Cancel. Done keeps whatever value the bar set.
     */
    private void showDialogForSelectRangeFromSeekBar() {
        final Dialog dialog = new Dialog(this, R.style.stylePTRDialog);
        dialog.setContentView(R.layout.alert_dialog_range_lyt);

        TextView titleTv = (TextView) dialog.findViewById(R.id.alert_dialog_title);
        mSeekBarProgressText = (TextView) dialog.findViewById(R.id.dialog_seekbar_progress_text);
        SeekBar mSeekBar = (SeekBar) dialog.findViewById(R.id.dialog_seekbar);
        dialog.setCancelable(false);

        titleTv.setText("Set Max number : ");

        mSeekBarProgressText.setText(String.valueOf(mSeekBarValue));
        // The bar is set before its listener is attached, so this initial setProgress does not
        // rewrite the count label.
        mSeekBar.setProgress(mSeekBarValue);
        // Saved so that Cancel can restore both the value and the label text shown before the
        // dialog opened. For example, open at 50, drag to 80, then Cancel gives 50 and the old
        // label.
        final int initialSeekBarValue = mSeekBarValue;
        final CharSequence initialPeopleText = mNoOfPeopleText.getText();

        //Update Font in current dialog
        FontsUtils.updateFonts(dialog.findViewById(R.id.alert_range_inner_lyt), null);

        TextView cencelBtn = (TextView) dialog.findViewById(R.id.alert_range_cancel_button);
        TextView doneBtn = (TextView) dialog.findViewById(R.id.alert_range_done_button);
        doneBtn.setText(getResources().getString(R.string.lbl_done));
        cencelBtn.setText(getResources().getString(R.string.lbl_cancel));

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Nothing to implement
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Nothing to implement
            }

            // The value is written to mSeekBarValue and the invite count as the bar moves. Cancel
            // restores the values held when the dialog opened.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekBarValue = progress;
                mSeekBarProgressText.setText(String.valueOf(mSeekBarValue));
                String text = "You +" + mSeekBarValue + " invited";
                mNoOfPeopleText.setText(text);
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cencelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBarValue = initialSeekBarValue;
                mNoOfPeopleText.setText(initialPeopleText);
                mSeekBarProgressText.setText(String.valueOf(mSeekBarValue));
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Called after an invitation has been created successfully.
     */
    public void onInvitationCreated() {

        // BOTH takes the private branch here, since only PUBLIC is checked.
        if (mType == InvitationType.PUBLIC) {
            UtilsBuddypass.setEventInLocalytics("New Public Group invitation created");
        } else {
            UtilsBuddypass.setEventInLocalytics("New Private Group invitation created");
        }

        // The invite list is static, so it is cleared before returning 101 to keep these invitees
        // out of the next event.
        UtilsBuddypass.SELECTED_USER_LIST.clear();
        setResult(101);
        finish();   // Exit
    }


    /**
     * Shows an alert if any invitation information is present before exiting back
     */
    private void showExitConfirmDialog() {
        // Without a loaded event the views were never bound, so there is nothing to confirm.
        if (mTitleEditText == null) {
            exit();
            return;
        }
        // Leaves without asking only while every field still matches its initial value.
        if (mTitleEditText.getText().toString().isEmpty() &&
                mTimeText.getText().toString().equals(getString(R.string.tbd))
                && mDateText.getText().toString().equals(getString(R.string.open_ended))
                && mLocationText.getText().toString().equals(getString(R.string.lbl_location))
                && mNoteText.getText().toString().isEmpty()) {
            // clear invite list
            UtilsBuddypass.SELECTED_USER_LIST.clear();
            exit();

        } else {
            // Any changed field leads to a confirmation. Only its Yes clears the invite list and
            // leaves the screen.
            showLogoutAlert("", getResources().getString(R.string.event_alert_leave_page));
        }
    }

    /**
     * Confirmation Dialog to exit from the invitation creation page
     *
     * @param title
     * @param message
     */
    private void showLogoutAlert(String title, String message) {
        // Yes clears the shared invite list and leaves through exit(); No only closes the dialog
        // and keeps the form.
        DialogUtils.showOkCancelWithCallback(this, title,
                message, getString(R.string.lbl_yes), getString(R.string.lbl_no),
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        // clear invite list
                        UtilsBuddypass.SELECTED_USER_LIST.clear();
                        dialog.dismiss();
                        exit();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the unsaved-changes check rather than closing at once.
        showExitConfirmDialog();
    }

    /**
     * Call super onBackPressed
     */
    public void exit() {
        // Calls the superclass back handling directly, skipping the onBackPressed override so the
        // check does not run again.
        super.onBackPressed();
    }

    /**
     * Called after an invitation has been updated successfully.
     */
    public void onInvitationUpdated(String message) {
        // Clear invite list
        UtilsBuddypass.SELECTED_USER_LIST.clear();
        // The invite list is cleared before the dialog opens, and the screen returns 101 and
        // closes only on OK.
        UtilsBuddypass.showMessage(InvitationCreateActivity.this,
                message,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        setResult(101);
                        finish();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                    }
                });
    }

    /**
     * Show confirmation dialog for deleting the invitation
     */
    private void showConfirmationDialogForDelete() {
        // The delete request is sent only after Yes. The dialog is dismissed right after the
        // asynchronous call is queued, while the progress dialog shows.
        DialogUtils.showOkCancelWithCallback(this, "",
                getResources().getString(R.string.warning_delete_invitation_owner), getString(R.string.lbl_yes), getString(R.string.lbl_no),
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        callWebServiceForDeleteEvent();
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Show Error Message
     *
     * @param title   : Title of pop up
     * @param message : Message to show
     */
    void showErrorMessage(String title, String message) {
        // Shown after a failed create: OK only closes it, so the user can change the event.
        DialogUtils.showOkCancelWithCallback(this, title,
                message, getString(R.string.lbl_ok), "",
                new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                    }
                });
    }
}
