/*
 * Lets a user create a new custom group or edit an existing one: title, short and long
 * descriptions, photo, open or private status, cost with a price type, meeting date and time (or
 * TBD) and a map location. The factory method chosen decides the mode through the arguments; in
 * update mode the form is filled from a CategoryBean and a summary of attendance counters is
 * fetched when the meeting lies in the future. Saving validates the form, uploads a newly picked
 * image and then its thumbnail to S3, and only then sends the create or update request through
 * Retrofit. An isLoading flag blocks repeat submissions while that chain runs. Date and time
 * dialogs, the map screen, image pickers and the share chooser report back through listener
 * callbacks and onActivityResult.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.dialogs.TBADatePickerDialogFragment;
import com.ta.buddypass.dialogs.TBATimePickerDialogFragment;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.CategoryCountersModelSM;
import com.ta.buddypass.rest.servermodels.NewCustomCategorySM;
import com.ta.buddypass.rest.servermodels.SubmitCountersModelSM;
import com.ta.buddypass.rest.servermodels.UpdateCategorySM;
import com.ta.buddypass.rest.servermodels.UserCategoryChangeStateSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.s3.S3Async;
import com.ta.buddypass.s3.S3MediaUploader;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomCategoryCreateUpdateFragment extends BaseFragment implements
        View.OnClickListener, TBADatePickerDialogFragment.OnTBAOnDateChangedListener,
        TBATimePickerDialogFragment.OnTBATimeChangedListener {

    /**
     * Bundle keys written by getInstance and read back in onCreate; COUNTER_MODEL is written as
     * null and is not read in this class.
     */
    private static final String IS_UPDATE = "IS_UPDATE";
    private static final String CATEGORY_MODEL = "CATEGORY_MODEL";
    private static final String COUNTER_MODEL = "COUNTER_MODEL";

    /**
     * Object key of the thumbnail upload, generated in uploadImageOnS3Bucket and then replaced by
     * the name the uploader reports once the thumbnail upload completes.
     */
    private String thumbName;

    /**
     * Prefix the cost TextWatcher keeps at the front of the cost field; getCost strips it again
     * before the value is sent.
     */
    private static final String DOLLAR = "$";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The share code marks
     * the chooser opened after creating a group, so that returning from it offers another share.
     */
    private static final int REQUEST_CODE_MAP = 501;
    private static final int REQUEST_SHARE_NEW_CUSTOM_GROUP = 502;
    /**
     * Title kept from a successful create so the repeated share prompt in onActivityResult can
     * still name the group.
     */
    private String groupCreatedTitle = "";


    private ImageView ivCategoryImage;
    /**
     * The create and update short description fields live in separate containers and only the one
     * for the current mode is visible; create reads etShortDescriptionCreate and update reads
     * etShortDescriptionUpdate.
     */
    private EditText etTitle, etDescription, etShortDescriptionUpdate, etShortDescriptionCreate;
    private TextView tvUpdateButton;
    private TextView tvLeaveButton;
    private TextView tvDate, tvTime, tvInvite;
    private CheckBox cbGroupStatus;
    private EditText etCost;
    private TextView tvGroupStatus;
    private TextView tvGroupNotificationStatus;
    private CheckBox cbGroupNotificationStatus;
    private LinearLayout llGroupUpdatesUpdate;
    private LinearLayout llGroupUpdatesCreate;
    private LinearLayout llSummary;
    private LinearLayout llSummaryNotMeeting;
    private LinearLayout llSummaryForMeeting;
    private TextView tvSummarySetNextMeeting;
    private AppCompatSpinner spCostDescription;
    /**
     * Local file of the picked image. attachMediaContent sets it, the upload reads it, and
     * verifyData refuses to create a group while it is empty.
     */
    private String path;
    /**
     * Name of the uploaded full image, sent as the image field of create and update requests. When
     * an update runs without a new photo, it keeps its previous value (null in a fresh fragment),
     * which onUpdateCustomCategory sends as an empty string.
     */
    private String attachmentName;
    /**
     * 1 stands for image, the only value onActivityResult passes; uploadImageOnS3Bucket generates
     * fresh names only for that value.
     */
    private int attachmentType;

    /**
     * Tells apart the two completions that reach the one upload listener: false while the full
     * image uploads, true while the thumbnail uploads.
     */
    private boolean isAttachedFile;
    /**
     * Set once a photo has been picked; on update it decides whether the image is uploaded before
     * the request is sent.
     */
    private boolean isAttachedNewFile;
    private LinearLayout llCreateCustomCategory;
    private CategoryBean categoryBean;
    private boolean isUpdate;
    private CustomCategoryDetailActivity mCustomCategoryDetailActivity;
    /**
     * Static, so the listener given to getInstance is held outside the Bundle and shared by every
     * instance; each later getInstance call replaces it. It is notified after a successful update.
     */
    private static OnCategoryUpdatedListener mOnCategoryUpdatedListener;
    /**
     * Set when a create or update starts and cleared on each success, error and failure path of
     * that chain, so repeated taps on the save buttons do nothing while a request is in flight.
     */
    private boolean isLoading;
    private LinearLayout llMap;
    private TextView tvLocation;
    private TextView tvSummaryTitle;
    private TextView tvDeclinedCount;
    private TextView tvUnansweredCount;
    private TextView tvAttendingCount;
    /**
     * Last attendance counters from the server; while it is null, setSummaryCounters leaves the
     * three count views untouched and only sets the title.
     */
    private SubmitCountersModelSM mSubmitCountersModelSM;

    /**
     * True during the set-next-meeting flow, which chains the date picker into the time picker and
     * scrolls to the bottom when the flow ends.
     */
    private boolean isSetNextMeetingBtnCLicked = false;
    /**
     * Lets onResume skip its summary refresh the first time, because initUI has already requested
     * the counters with a progress dialog.
     */
    private boolean isFirstlyCreated = true;
    String current = "0";
    private ScrollView sv_manage_group;
    /**
     * Makes the warning about resetting attendance appear only on the first date tap; onCreateView
     * resets it for each new view.
     */
    private boolean isDateDialogShownFirstTime = false;
    /**
     * Location sent with the requests. In create mode it is null until the map returns a place; in
     * update mode initData fills it from the group, using 0 for coordinates that cannot be parsed.
     */
    private LatLng mSelectedLatLong;

    private TextView tvCategoryAddPhoto;

    /**
     * When hosted by CustomCategoryDetailActivity, keeps a reference for header, members-tab and
     * navigation calls and asks it to show its delete menu item; the instanceof check also rules
     * out null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof CustomCategoryDetailActivity) {
            mCustomCategoryDetailActivity = (CustomCategoryDetailActivity) activity;
            mCustomCategoryDetailActivity.showDeleteMenuItem();
        }
    }

    /**
     * Create mode: IS_UPDATE is false and no group is stored, so onCreate leaves categoryBean
     * null.
     */
    public static CustomCategoryCreateUpdateFragment getInstance() {
        CustomCategoryCreateUpdateFragment fragment = new CustomCategoryCreateUpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_UPDATE, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Update mode for the given group. The listener goes into the static field rather than the
     * arguments, so a new call also changes the listener seen by earlier instances.
     */
    public static CustomCategoryCreateUpdateFragment getInstance(CategoryBean category,
            OnCategoryUpdatedListener mOnCategoryUpdatedListener) {
        CustomCategoryCreateUpdateFragment fragment = new CustomCategoryCreateUpdateFragment();
        CustomCategoryCreateUpdateFragment.mOnCategoryUpdatedListener = mOnCategoryUpdatedListener;
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_UPDATE, true);
        bundle.putParcelable(CATEGORY_MODEL, category);
        bundle.putParcelable(COUNTER_MODEL, null);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads mode and group from the arguments only while categoryBean is still null, so a bean
     * this instance already holds, possibly refreshed by an update, is not replaced by the
     * argument copy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && categoryBean == null) {
            isUpdate = getArguments().getBoolean(IS_UPDATE);
            categoryBean = getArguments().getParcelable(CATEGORY_MODEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initUI must run before initListeners, because the listeners are attached to the views
        // that initUI looks up.
        View rootView = inflater.inflate(R.layout.fragment_custom_category_create_update, container, false);
        isDateDialogShownFirstTime = false;
        getActivity();
        initUI(rootView);
        initListeners();
        return rootView;
    }

    /**
     * Looks up every view, then switches the layout by mode. Update shows the update short
     * description, summary, update button, notification toggle and invite link and fills the form
     * through initData; create shows the create short description and create button, sets date and
     * time to TBD and starts the group as open. Both modes fill the price-type spinner and set
     * italic hints.
     */
    private void initUI(View rootView) {
        TextView tvUserName = (TextView) rootView.findViewById(R.id.fragment_custom_category_create_username_text);
        sv_manage_group = (ScrollView) rootView.findViewById(R.id.activity_custom_category_create_scrollview);
        llGroupUpdatesUpdate = (LinearLayout) rootView.findViewById(R.id.fragment_custom_category_update_group_updates);
        llGroupUpdatesCreate = (LinearLayout) rootView.findViewById(R.id.fragment_custom_category_create_group_updates);
        llSummary = (LinearLayout) rootView.findViewById(R.id.ll_summary);
        llSummaryNotMeeting = (LinearLayout) rootView.findViewById(R.id.ll_summary_not_meeting);
        llSummaryForMeeting = (LinearLayout) rootView.findViewById(R.id.ll_summary_for_meeting);
        tvSummarySetNextMeeting = (TextView) rootView.findViewById(R.id.tv_summary_set_next_meeting);
        tvCategoryAddPhoto = (TextView) rootView.findViewById(R.id.fragment_custom_category_create_add_photo_text);
        tvUpdateButton = (TextView) rootView.findViewById(R.id.fragment_custom_category_update_button);
        tvLeaveButton = (TextView) rootView.findViewById(R.id.fragment_custom_groups_leave_button);
        tvSummaryTitle = (TextView) rootView.findViewById(R.id.tv_summary_title);
        tvDeclinedCount = (TextView) rootView.findViewById(R.id.tv_declined_count);
        tvUnansweredCount = (TextView) rootView.findViewById(R.id.tv_unanswered_count);
        tvAttendingCount = (TextView) rootView.findViewById(R.id.tv_attending_count);
        tvInvite = (TextView) rootView.findViewById(R.id.tv_invite);
        ivCategoryImage = (ImageView) rootView.findViewById(R.id.fragment_custom_category_create_user_image);
        etTitle = (EditText) rootView.findViewById(R.id.fragment_custom_category_create_title_text);
        etDescription = (EditText) rootView.findViewById(R.id.fragment_custom_category_create_note_text);
        etShortDescriptionUpdate = (EditText) rootView.findViewById(R.id.fragment_custom_category_update_short_details);
        etShortDescriptionCreate = (EditText) rootView.findViewById(R.id.fragment_custom_category_create_short_details);
        llCreateCustomCategory = (LinearLayout) rootView.findViewById(R.id.fragment_custom_category_create_create_button);
        tvDate = (TextView) rootView.findViewById(R.id.fragment_custom_group_create_date_text);
        tvTime = (TextView) rootView.findViewById(R.id.fragment_custom_group_create_time_text);
        cbGroupStatus = (CheckBox) rootView.findViewById(R.id.cb_status);
        tvGroupStatus = (TextView) rootView.findViewById(R.id.tv_group_status);
        etCost = (EditText) rootView.findViewById(R.id.fragment_custom_category_create_cost);
        tvGroupNotificationStatus = (TextView) rootView.findViewById(R.id.tv_group_notification_status);
        cbGroupNotificationStatus = (CheckBox) rootView.findViewById(R.id.cb_notification_status);
        llMap = (LinearLayout) rootView.findViewById(R.id.fragment_custom_category_create_map);
        tvLocation = (TextView) rootView.findViewById(R.id.fragment_custom_category_create_location);
        spCostDescription = (AppCompatSpinner) rootView.findViewById(R.id.price_type_spinner);
        rootView.findViewById(R.id.ll_summary_attending).setOnClickListener(countersClickListener);
        rootView.findViewById(R.id.ll_summary_declined).setOnClickListener(countersClickListener);
        rootView.findViewById(R.id.ll_summary_pending).setOnClickListener(countersClickListener);
        LinearLayout llGroupNotification = (LinearLayout) rootView.findViewById(R.id.ll_switch_notification_status);
        // No checked-change listener is kept, so the programmatic setChecked calls here and in
        // initData trigger nothing; user changes to the status arrive through the click listener
        // in onClick.
        cbGroupStatus.setOnCheckedChangeListener(null);
        tvUserName.setText(UtilsBuddypass.getUserName());
        if (isUpdate) {
            llGroupUpdatesCreate.setVisibility(View.GONE);
            llGroupUpdatesUpdate.setVisibility(View.VISIBLE);
            llSummary.setVisibility(View.VISIBLE);
            // Counters are requested from here only on the first view creation; onResume handles
            // later refreshes.
            if (isFirstlyCreated){
                updateSummary(true);
            }
        } else {
            llGroupUpdatesCreate.setVisibility(View.VISIBLE);
            llGroupUpdatesUpdate.setVisibility(View.GONE);
            llSummary.setVisibility(View.GONE);
        }
        // The spinner's items come from the same string array that initData searches to select the
        // saved cost description, so the two must stay the same resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.group_price_type_array,
                R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCostDescription.setAdapter(adapter);
        ivCategoryImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.user_avatar_holder));
        etTitle.setHint(Html.fromHtml("<i>" + getString(R.string.add_group_title) + "</i>"));
        etShortDescriptionCreate.setHint(Html.fromHtml("<i>" + getString(R.string.please_add_short_description_all_member_will_be_notified) + "</i>"));
        etShortDescriptionUpdate.setHint(Html.fromHtml("<i>" + getString(R.string.please_add_short_description_all_member_will_be_notified) + "</i>"));
        etDescription.setHint(Html.fromHtml("<i>" + getString(R.string.please_add_description) + "</i>"));
        etCost.setHint(Html.fromHtml("<i>" + getString(R.string.please_indicate_cost) + "</i>"));
        tvUpdateButton.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
        tvLeaveButton.setVisibility(View.GONE);
        llCreateCustomCategory.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
        llGroupNotification.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
        // Update mode without a group falls into this branch too and shows the create-style TBD
        // defaults.
        if (isUpdate && categoryBean != null) {
            tvInvite.setVisibility(View.VISIBLE);

            initData();
        } else {
            tvInvite.setVisibility(View.GONE);
            tvDate.setText(R.string.tbd);
            tvTime.setText(R.string.tbd);
            tvDate.setTag(R.string.tbd);
            tvTime.setTag(R.string.tbd);

            // Checked means open, which the requests send as "0"; unchecked means private, sent as
            // "1".
            cbGroupStatus.setChecked(true);
            setToggleDescription(true);
        }
    }

    /**
     * In update mode, a meeting timestamp after the current time shows the counters panel and
     * fetches fresh counters; any other value, including 0, shows the panel with the
     * set-next-meeting link. Create mode hides the summary.
     */
    private void updateSummary(boolean isShowProgressDialog) {
        if (isUpdate) {
            llSummary.setVisibility(View.VISIBLE);
            long timesInlong = categoryBean.getDate();
            if (timesInlong > System.currentTimeMillis()) {
                llSummaryForMeeting.setVisibility(View.VISIBLE);
                llSummaryNotMeeting.setVisibility(View.GONE);
                setSubmitCounters(isShowProgressDialog);
            } else {
                llSummaryForMeeting.setVisibility(View.GONE);
                llSummaryNotMeeting.setVisibility(View.VISIBLE);
            }
        } else {
            llSummary.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the yes, pending and no counts to the attending, unanswered and declined views, then
     * titles the summary with the meeting date formatted in English.
     */
    private void setSummaryCounters() {
        if (mSubmitCountersModelSM != null) {
            tvAttendingCount.setText(mSubmitCountersModelSM.getYes());
            tvUnansweredCount.setText(mSubmitCountersModelSM.getPending());
            tvDeclinedCount.setText(mSubmitCountersModelSM.getNo());
        }
        tvSummaryTitle.setText(getString(R.string.summary_for) + " " +
                UtilsBuddypass.getDateInBuddyPassFormate(new Date(categoryBean.getDate()), Locale.ENGLISH)
                + " " + getString(R.string.meeting));
    }

    /**
     * Copies the group into the form: text fields with null turned into empty text, status
     * checkbox and label, photo through Picasso with a circle crop, coordinates, location, cost
     * with the dollar prefix, spinner position, counters and date and time. It runs again after
     * each successful update, so the form shows the values the server returned.
     */
    private void initData() {
        String categoryName = categoryBean.getCategory_name();
        etTitle.setText(categoryName);
        etShortDescriptionUpdate.setText(categoryBean.getGroupUpdates() != null ? categoryBean.getGroupUpdates() : "");
        etDescription.setText(categoryBean.getCategoryDetails() != null ? categoryBean.getCategoryDetails() : "");
        cbGroupStatus.setChecked(categoryBean.isStatusOpened());
        setToggleDescription(categoryBean.isStatusOpened());
        if (categoryBean.getCategory_image() != null) {
            tvCategoryAddPhoto.setVisibility(View.GONE);
            Picasso.with(getActivity()).load(categoryBean.getCategory_image()).fit().centerCrop().transform(new CircleTransform()).placeholder(R.drawable.placeholder_category).into(ivCategoryImage);
        }
        // The notification toggle gets its click listener here rather than in initListeners, so it
        // reacts only when initData has run, that is in update mode with a group.
        cbGroupNotificationStatus.setOnClickListener(this);
        double lat = 0;
        double lng = 0;
        // A missing or unparsable coordinate leaves 0. Parsing stops at the first exception, so a
        // bad latitude also leaves longitude at 0.
        try {
            lat = Double.parseDouble(categoryBean.getLatitude());
            lng = Double.parseDouble(categoryBean.getLongitude());
        } catch (Exception e) {
        }
        mSelectedLatLong = new LatLng(lat, lng);
        tvLocation.setText(categoryBean.getLocation());
        // Selects the entry equal to the saved cost description; when none matches, position 0
        // stays selected.
        List<String> costTypeArray = Arrays.asList(getResources().getStringArray(R.array.group_price_type_array));
        int costSpinnerPos = 0;
        for (int i = 0; i < costTypeArray.size(); i++) {
            if (costTypeArray.get(i).equals(categoryBean.getCostDescription())) {
                costSpinnerPos = i;
                break;
            }
        }
        // The dollar prefix is added for display; setText fires the cost watcher, which checks the
        // amount against its pattern.
        if (!TextUtils.isEmpty(categoryBean.getCost()))
            etCost.setText(DOLLAR.concat(categoryBean.getCost()));
        spCostDescription.setSelection(costSpinnerPos);
        setSummaryCounters();
        updateDate();
    }

    /**
     * Re-syncs the notification toggle with the system setting on every resume. After the first
     * resume it also refreshes the summary silently, for example when returning from the members
     * tab, the map or a picker.
     */
    @Override
    public void onResume() {
        super.onResume();
        setNotificationStatus();
        if (isFirstlyCreated) {
            isFirstlyCreated = false;
        } else {
            updateSummary(false);
        }
    }

    /**
     * In update mode, if notifications are blocked system-wide while the group still has them
     * enabled, the toggle is unchecked and the off state is sent to the server at once; otherwise
     * the toggle simply mirrors the stored flag.
     */
    private void setNotificationStatus() {
        if (isUpdate) {
            if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()
                    && categoryBean.getGroupNotificationIsEnabled()) {
                // The flag is true in this branch, so this unchecks the toggle.
                cbGroupNotificationStatus.setChecked(!categoryBean.getGroupNotificationIsEnabled());
                setToggleNotificationDescription();
                onChangeNotificationStatus();
            } else {
                cbGroupNotificationStatus.setChecked(categoryBean.getGroupNotificationIsEnabled());
                setToggleNotificationDescription();
            }
        }
    }

    /**
     * The label follows the checkbox, so it must be called after each setChecked on the
     * notification toggle.
     */
    private void setToggleNotificationDescription() {
        tvGroupNotificationStatus.setText(getString(cbGroupNotificationStatus
                .isChecked() ? R.string.group_notif_on : R.string.group_notif_off));
    }

    /**
     * Sends clicks of the form controls to onClick and adds a watcher that keeps the cost field as
     * a dollar-prefixed amount.
     */
    private void initListeners() {
        tvInvite.setOnClickListener(this);
        ivCategoryImage.setOnClickListener(this);
        llCreateCustomCategory.setOnClickListener(this);
        tvUpdateButton.setOnClickListener(this);
        tvLeaveButton.setOnClickListener(this);
        cbGroupStatus.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        llMap.setOnClickListener(this);
        tvSummarySetNextMeeting.setOnClickListener(this);
        etCost.addTextChangedListener(new TextWatcher() {

            // Accepts 1 to 4 integer digits without a leading zero plus up to two decimals, zero
            // with up to two decimals, or "0". For example "9999.99", "0.5" and "0" match, while
            // "10000", "01" and "3.999" do not.
            private final String pattern = "([1-9]\\d{0,3}(\\.\\d{0,2})?)|([0]\\.\\d{0,2})|([0])";

            // Handles three cases. A lone "$" is cleared. Text starting with "$" is checked
            // without its dollar signs; on a mismatch the last character is dropped and the result
            // written back with the prefix. Other text is cut to start at its last "$", or gets
            // "$" prepended. Each setText re-enters this watcher, which then checks the corrected
            // text, so one character is removed per pass until the value fits.
            @Override
            public void afterTextChanged(Editable s) {
                String text = etCost.getText().toString();
                if(text.equals(DOLLAR)){
                    etCost.setText("");
                    return;
                }
                if(text.startsWith(DOLLAR) || text.isEmpty()){
                    // Example: with "$1234" shown, typing a 5 gives "12345", which has five
                    // integer digits and fails the pattern, so the field is cut back to "$1234".
                    if(text.startsWith(DOLLAR)) {
                        text = text.replace(DOLLAR, "");
                        double cost = 0;
                        try {
                            cost = Double.parseDouble(text);
                            // "##.###" keeps up to three decimals and drops trailing zeros, so
                            // "3.999" stays "3.999", fails the pattern and becomes "$3.99", while
                            // "3." formats as "3", matches, and stays "$3." in the field. A
                            // US-locale formatter is used so the decimal separator is always a
                            // dot.
                            DecimalFormat df = new DecimalFormat("##.###",new DecimalFormatSymbols(Locale.US));
                            text = df.format(cost);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        int length = text.length();
                        if (length > 0
                                && !Pattern.matches(pattern, text)) {
                            text = text.substring(0, length - 1);
                            text = DOLLAR.concat(text);
                            etCost.setText(text);
                            try {
                                etCost.setSelection(text.length());
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{
                    // Example: typing a 5 before the prefix of "$12" gives "5$12", which is cut to
                    // "$12"; digits typed without any prefix, such as "5", become "$5".
                    int dollarIndex = text.lastIndexOf(DOLLAR);
                    if(dollarIndex != -1){
                        text = text.substring(dollarIndex, text.length());
                        etCost.setText(text);
                    }else{
                        text = DOLLAR.concat(text);
                        etCost.setText(text);
                    }
                    // Moves the cursor to the end after the rewrite so typing continues after the
                    // amount.
                    try {
                        etCost.setSelection(text.length());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    /**
     * Fetches attendance counters for this group and the current user. Success stores them and
     * redraws the summary; a server error shows its message and a failure a generic one. Without
     * network only a message is shown. Both callbacks return early once the fragment is detached,
     * because they use getActivity and the views.
     */
    private void setSubmitCounters(final boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {
            // The dialog appears only on the first view creation and after updates; resumes
            // refresh without it.
            if (isShowProgressDialog)
                progressDialog.show();
            RESTClient.getInstance().getCustomCategoryService().getCategoryCounters(
                    new UserCategorySM(categoryBean.getCategory_id(), UtilsBuddypass.getOwnUserId()))
                    .enqueue(new Callback<ResponseModel<CategoryCountersModelSM>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<CategoryCountersModelSM>> call,
                                Response<ResponseModel<CategoryCountersModelSM>> response) {
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            ResponseModel<CategoryCountersModelSM> responseModel = response.body();
                            if (response.isSuccessful() && responseModel.isResult()) {
                                mSubmitCountersModelSM = responseModel.getData().getSubmitCounters();
                                setSummaryCounters();
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<CategoryCountersModelSM>> call, Throwable t) {
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Checked status is described as open to anyone, unchecked as private.
     */
    private void setToggleDescription(boolean isChecked) {
        tvGroupStatus.setText(isChecked ? getString(R.string.open_anyone_can_join) : getString(R.string.private_nobody_can_join));
    }

    /**
     * Routes clicks by view id. In update mode a status tap is saved at once through
     * onUpdateCustomCategory with no new image, without going through verifyData; in create mode
     * only the label changes. The set-next-meeting link opens the date picker with the chaining
     * flag set, while taps on the date and time fields clear that flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                openShare();
                break;
            case R.id.fragment_custom_category_create_user_image:
                onAddCategoryImage();
                break;
            case R.id.cb_status:
                if (isUpdate) {
                    onUpdateCustomCategory(null);
                } else {
                    setToggleDescription(cbGroupStatus.isChecked());
                }
                break;
            case R.id.cb_notification_status:
                onCheckChangeNotificationStatus();
                break;
            case R.id.tv_summary_set_next_meeting:
                isSetNextMeetingBtnCLicked = true;
                TBADatePickerDialogFragment dpd = TBADatePickerDialogFragment
                        .newInstance(this, getString(R.string.use_tbd_for_now));
                dpd.show(getFragmentManager(), "");
                break;
            case R.id.fragment_custom_group_create_date_text:
                isSetNextMeetingBtnCLicked = false;
                showDatePicker();
                break;
            case R.id.fragment_custom_group_create_time_text:
                isSetNextMeetingBtnCLicked = false;
                showTimePicker();
                break;
            case R.id.fragment_custom_category_create_map:
                openMapScreen();
                break;
            case R.id.fragment_custom_category_create_create_button:
                onClickCreateCustomCategory();
                break;
            case R.id.fragment_custom_groups_leave_button:
                onClickLeaveButton();
                break;
            case R.id.fragment_custom_category_update_button:
                onClickUpdateCustomCategory();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before leaving the group; only the OK button calls onLeaveButton.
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
     * Sends a leave request for the current user; on success the hosting detail activity returns
     * to the group list, otherwise an error message is shown.
     */
    private void onLeaveButton() {
        progressDialog.show();
        RESTClient.getInstance().getCustomCategoryService().leaveCategory(new UserCategorySM(categoryBean.getCategory_id(), ownUserId))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        if (!isAdded()) return;
                        progressDialog.dismiss();
                        if (response.isSuccessful() && response.body().isResult()) {
                            if (getActivity() instanceof CustomCategoryDetailActivity)
                                ((CustomCategoryDetailActivity) getActivity()).onBackToGroups();
                        } else {
                            UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        if (!isAdded()) return;
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                    }
                });
    }

    /**
     * The picker reports its choice through onTimeChanged.
     */
    private void showTimePicker() {
        TBATimePickerDialogFragment tbaTimePickerDialog = TBATimePickerDialogFragment
                .newInstance(this);
        tbaTimePickerDialog.show(getFragmentManager(), "");
    }

    /**
     * Opens the members tab of the host when it is the detail activity; under any other host
     * nothing happens.
     */
    private void openMemberScreen() {
        getActivity();
        if (mCustomCategoryDetailActivity != null) {
            mCustomCategoryDetailActivity.openMembersTab();
        }
    }

    /**
     * For a group whose meeting still lies ahead, the first date tap shows a warning that changing
     * the date resets attendance and opens the picker only after OK. Later taps, past or TBD
     * meetings and create mode go straight to the picker. The picker reports through
     * onDateChanged.
     */
    private void showDatePicker() {
        if (categoryBean != null
                && categoryBean.getDate() > System.currentTimeMillis() && !isDateDialogShownFirstTime) {
            isDateDialogShownFirstTime = true;
            DialogUtils.showOkCancelWithCallback(getActivity(),
                    getString(R.string.buddypass),
                    getString(R.string.msg_changing_the_date_will_reset_the_attendance_count),
                    getString(R.string.lbl_ok),
                    null, new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialog) {
                            TBADatePickerDialogFragment dpd = TBADatePickerDialogFragment
                                    .newInstance(CustomCategoryCreateUpdateFragment.this,
                                            getString(R.string.use_tbd_for_now));
                            dpd.show(getFragmentManager(), "");
                        }

                        @Override
                        public void onDialogCancel(DialogInterface dialog) {

                        }
                    });
        } else {
            TBADatePickerDialogFragment dpd = TBADatePickerDialogFragment
                    .newInstance(CustomCategoryCreateUpdateFragment.this, getString(R.string.use_tbd_for_now));
            dpd.show(getFragmentManager(), "");
        }
    }

    /**
     * Sharing is refused for groups whose date has passed. Otherwise the chooser opens without
     * waiting for a result, so no share-again prompt follows this share.
     */
    private void openShare() {
        if (categoryBean.isPassed()) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.you_cant_share_past_date));
        } else {
            callShare(categoryBean.getCategory_name(), false);
        }
    }

    /**
     * With a known location the map opens at it. Without one, on API 23 or later with GPS on but
     * no permission, permission is requested and the flow continues in
     * onRequestAccessPermissionResult; in other cases the current position is fetched first. The
     * map returns its choice under REQUEST_CODE_MAP.
     */
    private void openMapScreen() {
        final Intent intent = new Intent(getActivity(), MapActivity.class);
        if (mSelectedLatLong == null) {
            GPSTracker gpsTracker = GPSTracker.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
                requestMultiplePermissions(BaseActivity.PERMISSION_GPS_REQUEST_CODE);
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
     * After the GPS permission request returns, the position is fetched and the map opened; the
     * base class is still notified afterwards.
     */
    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        switch (requestCode) {
            case BaseActivity.PERMISSION_GPS_REQUEST_CODE: {
                final Intent intent = new Intent(getActivity(), MapActivity.class);
                getLocationGPS(intent);
                break;
            }
        }
        super.onRequestAccessPermissionResult(requestCode);
    }

    /**
     * Marks GPS permission as granted on the tracker when GPS is on and the flag is unset, then
     * asks for a location. The map opens only from the success callback, starting at the found
     * position; an error shows the tracker's settings prompt instead.
     */
    private void getLocationGPS(final Intent intent) {
        final GPSTracker gpsTracker = GPSTracker.getInstance();
        if (!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
            gpsTracker.setGpsPermissionGranted(true);
        }
        gpsTracker.getLocation(new GPSTracker.LocationChangeCallBack() {
            @Override
            public void onLocationCallback(Location location) {
                intent.putExtra("LAT", location.getLatitude());
                intent.putExtra("LONG", location.getLongitude());
                intent.putExtra("is_update", true);
                startActivityForResult(intent, REQUEST_CODE_MAP);
            }

            @Override
            public void onLocationErrorCallback() {
                gpsTracker.showSettingsAlert(getActivity());
            }
        });
    }

    /**
     * If the system blocks notifications, the toggle is forced off and the user is offered the
     * app's settings page, with no request sent. Otherwise the toggle's new state is sent to the
     * server.
     */
    private void onCheckChangeNotificationStatus() {
        if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            cbGroupNotificationStatus.setChecked(false);
            DialogUtils.showOkCancelWithCallback(getActivity(), getString(R.string.buddypass),
                    getString(R.string.please_enable_notifications_on_phone), getString(R.string.lbl_ok),
                    getString(R.string.lbl_cancel), new DialogUtils.DialogListener() {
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
     * Sends the toggle as "1" for on or "0" for off. On success the bean takes the new state and
     * the label is updated. On error or failure the checkbox is flipped back, and since the label
     * was not changed before the reply, toggle and label again show the last saved state.
     */
    private void onChangeNotificationStatus() {
        progressDialog.show();
        RESTClient.getInstance().getCustomCategoryService().changeGroupNotificationState(
                new UserCategoryChangeStateSM(categoryBean.getCategory_id(), ownUserId,
                        cbGroupNotificationStatus.isChecked() ? "1" : "0"))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        if (!isAdded()) return;
                        progressDialog.dismiss();
                        if (response.isSuccessful() && response.body().isResult()) {
                            categoryBean.setGroupNotificationIsEnabled(cbGroupNotificationStatus.isChecked());
                            setToggleNotificationDescription();
                        } else {
                            cbGroupNotificationStatus.setChecked(!cbGroupNotificationStatus.isChecked());
                            UtilsBuddypass.showMessage(getBaseActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        if (!isAdded()) return;
                        cbGroupNotificationStatus.setChecked(!cbGroupNotificationStatus.isChecked());
                        UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * After validation, and only when nothing is in flight, a newly picked photo is uploaded first
     * and the upload then runs the date check and update; without a new photo the date check and
     * update run directly with the current attachmentName.
     */
    private void onClickUpdateCustomCategory() {
        if (verifyData() && !isLoading) {
            isLoading = true;
            if (isAttachedNewFile) {
                onUpdateCustomCategoryWithAttachedFile();
            } else {
                onUpdateCustomCategoryWithCheckingDate(attachmentName);
            }
        }
    }

    /**
     * Asks whether to leave the page; OK finishes the host activity if the fragment is still
     * attached.
     */
    private void onClickBackArrow() {
        DialogUtils.showOkCancelWithCallback(getActivity(), null, getString(R.string.event_alert_leave_page), getString(R.string.yes),
                getString(R.string.no), new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        dialog.dismiss();
                        if (isAdded()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Create goes straight to the upload because verifyData already refuses to create a group
     * without a photo.
     */
    private void onClickCreateCustomCategory() {
        if (verifyData() && !isLoading) {
            isLoading = true;
            onCreateCustomCategoryWithAttachedFile();
        }
    }

    /**
     * Checks in order and stops at the first problem: title, description, photo (create mode
     * only), empty time, empty date, placeholder date or time labels, and finally whether a
     * concrete date and time already lie in the past. The first three problems are shown in a
     * dialog, the others through showMessage. If either date or time is TBD, the past check is
     * skipped.
     */
    private boolean verifyData() {
        String time = tvTime.getText().toString().trim();
        String date = tvDate.getText().toString().trim();
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            DialogUtils.showOkCancelWithCallback(getActivity(), null,
                    getString(R.string.event_err_title_empty), getString(R.string.lbl_ok),
                    null, null);
            return false;
        } else if (TextUtils.isEmpty(etDescription.getText().toString().trim())) {
            DialogUtils.showOkCancelWithCallback(getActivity(), null, UtilsBuddypass.getFormatedName(getString(R.string.please_add_description)), getString(R.string.lbl_ok),
                    null, null);
            return false;
        } else if (TextUtils.isEmpty(path) && !isUpdate) {
            DialogUtils.showOkCancelWithCallback(getActivity(), null, getString(R.string.please_add_a_photo_for_your_group), getString(R.string.lbl_ok),
                    null, null);
            return false;
        } else if (TextUtils.isEmpty(time)) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.event_err_time_empty));
            return false;
        } else if (TextUtils.isEmpty(date)) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.event_err_date_empty));
            return false;
        } else if (TextUtils.isEmpty(date) || date.equals(getString(R.string.date)) || time.length() <= 0 || time.equals(getString(R.string.time))) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.event_err_date_and_time));
            return false;
        } else {
            String tba = getString(R.string.tbd);
            String tbaDate = getString(R.string.tbd);
            if (!tba.equalsIgnoreCase(time) && !tbaDate.equals(date)) {
                // The date comes from the tag, which holds day-month-year (for example "5-3-2030"
                // for 5 March 2030), joined with the displayed time; LocalToUTC turns it into UTC
                // millis, which are converted back to a local Date for the expiry check.
                long timeinUtc = UtilsBuddypass.LocalToUTC(tvDate.getTag().toString() + " " + time);
                Date eventDate = UtilsBuddypass.utcMilisToLocal(Long.parseLong(String.valueOf(timeinUtc)));
                if (UtilsBuddypass.isTimeExpired(eventDate)) {
                    UtilsBuddypass.showMessage(getActivity(), getString(R.string.event_err_time_expired));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the photo source chooser; the picked image arrives in onActivityResult under the
     * camera or gallery request code.
     */
    private void onAddCategoryImage() {
        UtilsBuddypass.pickOrCapturePhotoDialog(this, this);
    }

    /**
     * Camera and gallery results are reduced in size and attached as an image. After the share
     * chooser for a new group returns, whatever the result code, the user may share again or go
     * back to the group list. A map result is taken only with result code 400 or 10002, reading
     * the place name and coordinates, which default to 0.0 when absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1: camera, 0: gallery; media type 1: image
        if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED) {
            if (resultCode == Activity.RESULT_OK) {
                String path = ImageCaputureUtility.onImageCapturedFromCamera(
                        data, getActivity());
                path = ImageCaputureUtility.reduceSizeOfImage(path);
                attachMediaContent(1, path);
            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                String path = ImageCaputureUtility.onImageFromgallery(data, getActivity());
                path = ImageCaputureUtility.reduceSizeOfImage(path);
                attachMediaContent(1, path);
            }
        } else if (requestCode == REQUEST_SHARE_NEW_CUSTOM_GROUP) {
            DialogUtils.showOkCancelWithCallback(getActivity(), getString(R.string.buddypass),
                    getString(R.string.share_again_on_different_platform), getString(R.string.lbl_yes),
                    getString(R.string.lbl_no), new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialog) {
                            callShare(groupCreatedTitle, true);
                        }

                        @Override
                        public void onDialogCancel(DialogInterface dialog) {
                            backToMyGroups();
                        }
                    });
        } else if (requestCode == REQUEST_CODE_MAP) {
            if (resultCode == 400 || resultCode == 10002) {
                String mSelectedPlaceName = data.getStringExtra("place_name");
                double latd = data.getDoubleExtra("latitude", 0.0);
                double mLong = data.getDoubleExtra("longitude", 0.0);
                mSelectedLatLong = new LatLng(latd, mLong);
                tvLocation.setText(mSelectedPlaceName);
            }
        }
    }

    /**
     * Starts the upload chain for a new group; if the upload setup throws, isLoading is cleared so
     * the user can try again.
     */
    public void onCreateCustomCategoryWithAttachedFile() {
        try {
            uploadImageOnS3Bucket(true);
        } catch (Exception e) {
            e.printStackTrace();
            isLoading = false;
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.try_again));
        }
    }

    /**
     * Same as the create entry, but the upload ends in the date-checked update instead of a
     * create.
     */
    public void onUpdateCustomCategoryWithAttachedFile() {
        try {
            uploadImageOnS3Bucket(false);
        } catch (Exception e) {
            e.printStackTrace();
            isLoading = false;
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.try_again));
        }
    }

    /**
     * Returns the cost without dollar signs and without a trailing dot: "$12." gives "12" and a
     * lone "$" gives an empty string. A lone "." is kept because it is only one character long.
     */
    public String getCost() {
        String cost = etCost.getText().toString().trim().replace(DOLLAR, "");
        if (cost.endsWith(".") && cost.length() > 1) {
            cost = cost.substring(0, cost.length() -1);
        }
        return cost;
    }

    /**
     * Builds the create request. Missing location and coordinates are sent as empty strings,
     * status as "0" for open or "1" for private, and the meeting time as UTC millis, or 0 when
     * date or time is TBD. On success the server's message is shown, then an invite prompt: yes
     * opens the share chooser for a result, and declining either dialog returns to the group list.
     */
    private void onCreateCustomCategory(String attachmentUrl, String thumbUrl) {
        String location;
        if (TextUtils.isEmpty(tvLocation.getText())) {
            location = "";
        } else {
            location = tvLocation.getText().toString();
        }
        String shortDescription;
        if (etShortDescriptionCreate.getText() == null) {
            shortDescription = "";
        } else {
            shortDescription = etShortDescriptionCreate.getText().toString().trim();
        }
        String latit = "";
        String longit = "";

        if (mSelectedLatLong != null) {
            latit = String.valueOf(mSelectedLatLong.latitude);
            longit = String.valueOf(mSelectedLatLong.longitude);
        }
        progressDialog.show();

        RESTClient.getInstance().getCustomCategoryService().createCustomCategory(
                new NewCustomCategorySM(UtilsBuddypass.getOwnUserId(),
                        etTitle.getText().toString().trim(),
                        attachmentUrl,
                        shortDescription,
                        etDescription.getText().toString().trim(),
                        cbGroupStatus.isChecked() ? "0" : "1",
                        getCost(),
                        spCostDescription.getSelectedItem().toString(),
                        "" + getDateTimeMeetingDate(),
                        location,
                         latit,
                         longit)).enqueue(new Callback<ResponseModel<CategoryBean>>() {
            @Override
            public void onResponse(Call<ResponseModel<CategoryBean>> call, Response<ResponseModel<CategoryBean>> response) {
                if (!isAdded()) return;
                isLoading = false;
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body().isResult()) {
                    // The title is read from the field at reply time and kept for later share
                    // prompts.
                    groupCreatedTitle = etTitle.getText().toString();
                    DialogUtils.showOkCancelWithCallback(getActivity(), getString(R.string.buddypass), response.body().getMessage(), getString(R.string.lbl_ok)
                            , null, new DialogUtils.DialogListener() {
                                @Override
                                public void onDialogOK(DialogInterface dialog) {
                                    DialogUtils.showOkCancelWithCallback(getActivity(), getString(R.string.buddypass), getString(R.string.invite_people_to_your_group),
                                            getString(R.string.yes), getString(R.string.no_thanks), new DialogUtils.DialogListener() {
                                                @Override
                                                public void onDialogOK(DialogInterface dialog) {
                                                    callShare(groupCreatedTitle, true);
                                                }

                                                @Override
                                                public void onDialogCancel(DialogInterface dialog) {
                                                    backToMyGroups();
                                                }
                                            });
                                }

                                @Override
                                public void onDialogCancel(DialogInterface dialog) {
                                    backToMyGroups();
                                }
                            });
                } else {
                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<CategoryBean>> call, Throwable t) {
                if (!isAdded()) return;
                isLoading = false;
                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Compares the date field's tag, not its shown text, with the TBD string, ignoring case.
     */
    private boolean isDateTBD() {
        String date = tvDate.getTag().toString();
        return getString(R.string.tbd).equalsIgnoreCase(date);
    }

    /**
     * Compares the shown time text with the TBD string, ignoring case.
     */
    private boolean isTimeTBD() {
        String time = tvTime.getText().toString();
        return getString(R.string.tbd).equalsIgnoreCase(time);
    }

    /**
     * Joins the tag date with the shown time into UTC millis through LocalToUTC; if either part is
     * TBD the result is 0, which the requests send as the meeting date.
     */
    private long getDateTimeMeetingDate() {
        String date = tvDate.getTag().toString();
        String time = tvTime.getText().toString();
        return !isTimeTBD() && !isDateTBD() ? UtilsBuddypass.LocalToUTC(date + " " + time) : 0;
    }

    /**
     * Finishes the host with RESULT_OK and a "TO GROUPS" flag in the result intent.
     */
    private void backToMyGroups() {
        Intent intent = new Intent();
        intent.putExtra("TO GROUPS",true);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /**
     * Records the picked file and marks a new attachment, even when the path is empty, in which
     * case only a try-again message is shown. For images the file is decoded, saved again through
     * saveImage, and path is switched to that saved copy, which is the file that gets uploaded;
     * the preview is drawn circular through Picasso.
     */
    private void attachMediaContent(int attachmentType, String path) {
        this.path = path;
        this.attachmentType = attachmentType;
        isAttachedNewFile = true;
        if (path != null && path.length() > 0) {
            if (attachmentType == 1) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                tvCategoryAddPhoto.setVisibility(View.GONE);
                Uri uri = UtilsBuddypass.saveImage(getActivity(), bmp);
                this.path = uri.getPath();
                Picasso.with(getActivity()).load(uri).fit().centerCrop().transform(new CircleTransform()).placeholder(R.drawable.placeholder_category).into(ivCategoryImage);
            }
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.try_again));
        }
    }

    /**
     * Uploads the picked image and then its thumbnail, one after the other through the same
     * listener. Only after both complete does it send the create or update request. isAttachedFile
     * tells the two completions apart. When S3Async is not initialised, isLoading is cleared and
     * a try-again message is shown.
     */
    private void uploadImageOnS3Bucket(final boolean isCreate) {
        // S3Async must be initialised for this context before an upload; otherwise the chain ends
        // here with isLoading cleared.
        if (S3Async.isInitialized(getActivity())) {
            final S3MediaUploader uploader = new S3MediaUploader();
            // The upload has its own transparent dialog, shown when the transfer starts and closed
            // on failure or after the last upload; the request that follows uses the shared
            // progressDialog.
            final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.TransparentDialogTheme);
            dialog.setMessage("Please wait..");
            // Each name joins a fixed prefix, a random UUID and the current millis, so repeated
            // uploads do not reuse a key.
            if (attachmentType == 1) {
                attachmentName = "img_attachment_"
                        + UUID.randomUUID().toString()
                        + System.currentTimeMillis();
                thumbName = "img_thumb_" + UUID.randomUUID().toString()
                        + System.currentTimeMillis();

            }
            File attachfile = new File(path);
            // The thumbnail is made from the same local file. When it comes back null, the first
            // completion goes straight to sending the request.
            final File thumbFile = UtilsBuddypass.createThumbFile(getActivity(), path, false);
            ProgressListener mListener = new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent event) {
                    // event code 2: upload started, 4: upload completed
                    if (event.getEventCode() == 2) {
                        Log.d("S3Uploading", "STARTED");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.show();
                            }
                        });
                    }
                    // A failed transfer closes the dialog, clears isLoading and shows an error; no
                    // request is sent.
                    if (event.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                isLoading = false;
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        });
                    }
                    // First completion, when a thumbnail exists: keep the uploaded image name and
                    // start the thumbnail upload with this same listener. Second completion, or
                    // the first when there is no thumbnail: take the reported name as thumbName,
                    // send the create or the date-checked update, and delete the local thumbnail.
                    if (event.getEventCode() == 4) {
                        if (uploader != null) {
                            if (thumbFile != null && !isAttachedFile) {
                                attachmentName = uploader.getUploadedFileName();
                                isAttachedFile = true;
                                uploader.upload(getActivity(), "buddypassstatic", "CategoryImage/", thumbFile, thumbName, this);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialog.dismiss();
                                        // The request is sent only when the uploader reports a
                                        // file name.
                                        if (uploader.getUploadedFileName() != null) {
                                            thumbName = uploader.getUploadedFileName();
                                            System.out.println(uploader.getUploadedFileName());
                                            if (isCreate) {
                                                onCreateCustomCategory(attachmentName, thumbName);
                                            } else {
                                                onUpdateCustomCategoryWithCheckingDate(attachmentName);
                                            }
                                            if (thumbFile != null) {
                                                // Only the thumbnail copy is deleted; the full image
                                                // at path stays on disk.
                                                thumbFile.delete();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            };
            // Cleared before the first upload so its completion is treated as the main image.
            isAttachedFile = false;
            uploader.upload(getActivity(), "buddypassstatic", "CategoryImage/", attachfile, attachmentName, mListener);
        } else {
            isLoading = false;
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.try_again));
        }
    }

    /**
     * Date and time must be both TBD or both set. A mix names the TBD half, clears isLoading and
     * sends nothing; for example a chosen date with a TBD time shows the time-is-TBD message.
     */
    private void onUpdateCustomCategoryWithCheckingDate(String attachmentName) {
        if (isTimeTBD() && isDateTBD() || !isTimeTBD() && !isDateTBD()) {
            onUpdateCustomCategory(attachmentName);
        } else {
            String msg;
            if (isTimeTBD()) {
                msg = getString(R.string.msg_meeting_time_is_tbd);
            } else {
                msg = getString(R.string.msg_meeting_date_is_tbd);
            }
            isLoading = false;
            DialogUtils.showOkCancelWithCallback(getActivity(), getString(R.string.buddypass), msg, getString(R.string.lbl_ok),
                    null, null);
        }
    }

    /**
     * Sends every form field for the group. mSelectedLatLong is read without a null check; in
     * update mode initData sets it. The progress dialog is made non-cancelable so it stays up
     * until the reply.
     */
    private void onUpdateCustomCategory(String attachmentName) {
        progressDialog.show();
        progressDialog.setCancelable(false);
        final UpdateCategorySM updateCategorySM = new UpdateCategorySM(
                categoryBean.getCategory_id(),
                ownUserId, etTitle.getText().toString().trim(),
                attachmentName != null ? attachmentName : "",
                etDescription.getText().toString().trim(), etShortDescriptionUpdate.getText().toString().trim(),
                cbGroupStatus.isChecked() ? "0" : "1", getCost(),
                spCostDescription.getSelectedItem().toString(),
                String.valueOf(getDateTimeMeetingDate()),
                tvLocation.getText().toString(),
                String.valueOf(mSelectedLatLong.latitude),
                String.valueOf(mSelectedLatLong.longitude));
        RESTClient.getInstance().getCustomCategoryService().updateCategoryData(
                updateCategorySM)
                .enqueue(new Callback<ResponseModel<CategoryBean>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<CategoryBean>> call, Response<ResponseModel<CategoryBean>> response) {
                        if (!isAdded()) return;

                        isLoading = false;
                        progressDialog.dismiss();
                        // On success the server message is shown unless only the description and
                        // status changed; then the server values are copied into the bean and the
                        // header, form and summary are refreshed before the listener is told. On
                        // error the status checkbox is reset to the bean's stored value, which
                        // undoes a status tap that was saved at once.
                        if (response.isSuccessful() && response.body().isResult()) {
                            setToggleDescription(cbGroupStatus.isChecked());
                            // This comparison runs before the bean is overwritten, so it compares
                            // the request with the previous values.
                            if (!isDescriptionAndStatusOnlyChanged(categoryBean, updateCategorySM)) {
                                UtilsBuddypass.showMessage(getActivity(), response.body().getMessage());
                            }
                            CategoryBean updatedData = response.body().getData();
                            // Only these fields are copied from the reply; the bean's image,
                            // notification flag and cost description stay as they were.
                            categoryBean.setGroupStatusIsOpened(updatedData.isStatusOpened());
                            categoryBean.setCategory_name(updatedData.getCategory_name());
                            categoryBean.setCategoryDetails(updatedData.getCategoryDetails());
                            categoryBean.setGroupUpdates(updatedData.getGroupUpdates());
                            categoryBean.setCost(updatedData.getCost());
                            categoryBean.setDate(updatedData.getDate());
                            categoryBean.setLocation(updatedData.getLocation());
                            categoryBean.setLatitude(updatedData.getLatitude());
                            categoryBean.setLongitude(updatedData.getLongitude());
                            if (mCustomCategoryDetailActivity != null) {
                                mCustomCategoryDetailActivity.setHeaderTitle(etTitle.getText().toString().trim());
                            }
                            // initData re-reads the bean into the form, which also re-selects the
                            // spinner and redraws date and time from the server's meeting time.
                            initData();
                            updateSummary(true);
                            if (mOnCategoryUpdatedListener != null) {
                                mOnCategoryUpdatedListener.onCategoryUpdated(categoryBean);
                            }
                        } else {
                            cbGroupStatus.setChecked(categoryBean.isStatusOpened());
                            UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<CategoryBean>> call, Throwable t) {
                        if (!isAdded()) return;
                        cbGroupStatus.setChecked(categoryBean.isStatusOpened());
                        isLoading = false;
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                    }
                });
    }

    /**
     * Returns false if name, short description, location, cost, meeting millis or coordinates
     * differ between the bean and the request; the long description and status are not compared.
     * The date is compared as text, so a bean date of 0 matches a meetingDate of "0".
     */
    private boolean isDescriptionAndStatusOnlyChanged(CategoryBean categoryBean,
            UpdateCategorySM updateCategorySM) {
        boolean result = true;

        if (!categoryBean.getCategory_name().equals(updateCategorySM.categoryName)
                || !TextUtils.equals(categoryBean.getGroupUpdates(), updateCategorySM.groupUpdates)
                || !TextUtils.equals(categoryBean.getLocation(), updateCategorySM.location)
                || !categoryBean.getCost().equals(updateCategorySM.cost)
                || !("" + categoryBean.getDate()).equals((updateCategorySM.meetingDate))
                || !categoryBean.getLatitude().equals(updateCategorySM.locationLatitude)
                || !categoryBean.getLongitude().equals(updateCategorySM.locationLongitude)) {
            result = false;
        }
        return result;
    }

    /**
     * A future meeting fills the time ("h:mm a"), the display date ("EEE, MMM. dd, yyyy") and the
     * day-month-year tag from local time; any other value resets both fields and tags to TBD.
     * Date.getMonth is zero-based and getYear counts from 1900, hence the adjustments: 5 March
     * 2030 is tagged "5-3-2030". The formatters use the default locale.
     */
    private void updateDate() {
        long timesInlong = categoryBean.getDate();
        if (timesInlong > System.currentTimeMillis()) {
            Date date = UtilsBuddypass.utcMilisToLocal(timesInlong);

            SimpleDateFormat df = new SimpleDateFormat("h:mm a");
            tvTime.setText(df.format(date));
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, MMM. dd, yyyy");
            tvDate.setText(df1.format(date));
            tvDate.setTag(date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900));
        } else {
            tvDate.setText(R.string.tbd);
            tvDate.setTag(getString(R.string.tbd));
            tvTime.setText(R.string.tbd);
            tvTime.setTag(getString(R.string.tbd));
        }
    }

    /**
     * Opens a share chooser with a subject and a fixed English invitation naming the group. With
     * isStartForResult the result comes back under REQUEST_SHARE_NEW_CUSTOM_GROUP, which offers
     * another share, so the user can keep sharing until they decline.
     */
    private void callShare(String title, boolean isStartForResult) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.join_my_new_group));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi there,\nPlease check out my new group " + title + " on Buddypass, I thought you might be interested. We are getting together soon and I want you to be there. Download Buddypass and join in! You can get it at either appstore or follow this link:\nhttps://play.google.com/store/apps/details?id=com.ta.buddypass&hl=en");
        sendIntent.setType("text/plain");
        if (isStartForResult) {
            startActivityForResult(Intent.createChooser(sendIntent, "Share"), REQUEST_SHARE_NEW_CUSTOM_GROUP);
        } else {
            startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    }

    /**
     * OnTBATimeChangedListener impl.
     **/
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute, boolean isTBA, boolean isDoneClicked) {
        // Only a Done press changes the field; TBD writes the TBD text and leaves the tag as it
        // is. The next-meeting flow ends here either way, with the flag cleared and the form
        // scrolled to the bottom.
        if (isDoneClicked) {
            if (isTBA) {
                tvTime.setText(R.string.tbd);
            } else {
                tvTime.setText(UtilsBuddypass.updateTime(hourOfDay, minute));
            }
        }
        if (isSetNextMeetingBtnCLicked) {
            isSetNextMeetingBtnCLicked = false;
            sv_manage_group.fullScroll(View.FOCUS_DOWN);
        }

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth, boolean isTBA, boolean isDoneClicked) {
        // Done with TBD writes TBD to text and tag; a real date sets the day-month-year tag with a
        // one-based month and the formatted text. For example, 5 March 2030 arrives with
        // monthOfYear 2 and is tagged "5-3-2030". In the next-meeting flow Done goes on to the
        // time picker, while cancelling ends the flow and scrolls down.
        if (isDoneClicked) {
            if (isTBA) {
                tvDate.setText(R.string.tbd);
                tvDate.setTag(getString(R.string.tbd));
            } else {
                SimpleDateFormat df = new SimpleDateFormat("EEE, MMM. dd, yyyy");
                GregorianCalendar date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                tvDate.setTag(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                tvDate.setText(df.format(date.getTimeInMillis()));
            }
        }
        if (isSetNextMeetingBtnCLicked) {
            if (isDoneClicked) {
                showTimePicker();
            } else {
                isSetNextMeetingBtnCLicked = false;
                sv_manage_group.fullScroll(View.FOCUS_DOWN);
            }
        }
    }

    /**
     * Wraps the whole text in a ClickableString that passes taps to the listener; with
     * SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start becomes part of the span.
     */
    private SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableString(listener), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    /**
     * Clickable spans react to taps only under LinkMovementMethod; it is set only when the view
     * allows clickable links and does not use that method yet.
     */
    private void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * ClickableSpan that passes the tapped widget on to an ordinary click listener.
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
     * Taps on any of the three counter rows open the members tab.
     */
    private View.OnClickListener countersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openMemberScreen();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the refreshed bean after each successful update.
     */
    public interface OnCategoryUpdatedListener {
        public void onCategoryUpdated(CategoryBean category);
    }
}
