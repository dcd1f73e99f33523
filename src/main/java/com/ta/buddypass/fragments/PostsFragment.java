/*
 * Shows a paged, pull-to-refresh feed of posts and lets the user publish text, photo or video
 * posts from it. The feed is either the user's own feed or, in profile mode, the posts of one
 * profile user. Every feed load goes through getPostsDataAndSetIntoList, which sends an offset and
 * a page size of 50 to the REST service. It passes the result to setPostsInList, which replaces or
 * extends postList depending on the mode recorded in mSelectPullFrom. Publishing runs in this
 * order: optional S3 upload of the file and then its thumbnail, a GPS permission check, a location
 * fix, an address lookup when no place name is stored, and the createPost call, after which the
 * feed reloads from the start. The shared isLoading flag gates feed loads, the done button and
 * accept or ignore actions.
 */
package com.ta.buddypass.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.google.android.gms.maps.model.LatLng;
import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.itemdecoration.SpacesItemDecoration;
import com.ta.buddypass.adapter.rvadapters.PostsRVAdapter;
import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.announcement.CommentListActivity;
import com.ta.buddypass.interfaces.OnAddressReceiveListener;
import com.ta.buddypass.interfaces.OnCloseDialogListener;
import com.ta.buddypass.interfaces.OnNoYesInterface;
import com.ta.buddypass.interfaces.OnPostClickListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.map.utility.GetCurrentAddress;
import com.ta.buddypass.newapi.models.Post;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BasePostSM;
import com.ta.buddypass.rest.servermodels.UserEventsSM;
import com.ta.buddypass.rest.servermodels.UserIgnorePostSM;
import com.ta.buddypass.rest.servermodels.UserPostSM;
import com.ta.buddypass.s3.S3Async;
import com.ta.buddypass.s3.S3MediaUploader;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DPUtils;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click handler, the row callback for post actions and yes/no actions in
 * PostsRVAdapter, and the load-more listener of the list.
 */
public class PostsFragment extends BaseFragment implements View.OnClickListener, OnPostClickListener<Post>, OnNoYesInterface<Post>, IRecyclerView.OnMoreListener {
    /**
     * Load modes. FROM_START and FROM_PULL_TO_REFRESH reset offset to 0 and replace the list;
     * FROM_END pages from the current list size and appends the result.
     */
    private final int FROM_START = 0;
    private final int FROM_END = 1;
    private final int FROM_PULL_TO_REFRESH = 2;
    /**
     * Post type sent to the server: 0 for text only, 1 for a photo, 2 for a video, matching the
     * attachmentType values used by showMediaPostDialog.
     */
    private int mMessageType = 0;
    /**
     * Local path of the chosen photo or video, read by uploadImageOnS3Bucket.
     */
    private String mAttachmentPath = "";
    /**
     * Text sent with the next post. sendPostToServer sets it from the input box, and
     * onAttachedFile sets it from the caption typed in the media dialog.
     */
    private String mMessage = "";
    /**
     * The adapter is built with this same instance, so it is always cleared and refilled in place,
     * never reassigned.
     */
    private ArrayList<Post> postList = new ArrayList<>();
    /**
     * Index of the first post to request. For example, after two full pages postList holds 100
     * posts, so a FROM_END load asks for offset 100 with limit 50.
     */
    private long offset = 0;
    /**
     * Mode of the request currently in flight, or -1 when there is none. setPostsInList reads it
     * and then resets it.
     */
    private int mSelectPullFrom = -1;
    private static final long limit = 50;
    private SwipeRefreshLayout srl;
    private PostsRVAdapter adapter;
    private IRecyclerView iRecyclerView;
    /**
     * Profile mode requests only friendId's posts and skips the intro hints and the empty-feed
     * message.
     */
    private boolean isFromProfile = false;
    private String friendId = "";
    private static final String IS_FROM_PROFILE = "IS_FROM_PROFILE";
    private static final String PROFILE_USER_ID = "PROFILE_USER_ID";
    private PopupWindow popupWindowChangeOrder;
    /**
     * Set when the user picks a different sort, so that the next successful load closes the filter
     * popup. It is cleared after every successful load.
     */
    private boolean isUpdateFromFilter;
    /**
     * True sorts by distance, false by time. The value is persisted through setNowPostsFilter,
     * read back in onCreateView and sent with every feed request.
     */
    private boolean isFilteredByDistance;
    /**
     * Set while a feed, post, delete, report or accept/ignore request is running. Each callback
     * clears it on both success and failure.
     */
    private boolean isLoading;
    /**
     * Chooses which flow resumes after the GPS permission result: true continues posting, false
     * opens the photo/video chooser.
     */
    private boolean isFromPostAttachment;
    private TextView tvFilterByDistance, tvFilterByDate;
    private ImageView ivFilterByDistance, ivFilterByDate;
    private EditText mStatusInputEditText;

    /**
     * Compared with a tapped user id to choose between the own profile screen and a friend's
     * profile screen.
     */
    private String ownUserId;

    /**
     * Stores the mode in the argument bundle, which onCreateView reads back. A null profileUserId
     * leaves friendId null.
     */
    public static PostsFragment getInstance(boolean isFromProfile, String profileUserId) {
        PostsFragment postsFragment = new PostsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_PROFILE, isFromProfile);
        bundle.putString(PROFILE_USER_ID, profileUserId);
        postsFragment.setArguments(bundle);
        return postsFragment;
    }

    /**
     * The platform recreates fragments through this no-argument constructor, so all settings
     * travel in the arguments set by getInstance.
     */
    public PostsFragment() {
    }

    /**
     * Wires the list, the input box, swipe refresh and the filter popup, shows any intro hints,
     * then starts the first load. The popup has its own inflated layout, so the filter rows and
     * their text and icons are looked up on that view, not on rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.post_fragment_tab_layout, container, false);
        // Needed so that onCreateOptionsMenu adds the filter action that opens the popup.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            isFromProfile = getArguments().getBoolean(IS_FROM_PROFILE, false);
            friendId = getArguments().getString(PROFILE_USER_ID);
        }
        ownUserId = UtilsBuddypass.getOwnUserId();
        // Any stored value other than the Distance filter value, compared ignoring case, means
        // time order.
        isFilteredByDistance = ConstantsBuddypass.LocalEventsFilter.Distance.getValue().equalsIgnoreCase(UtilsBuddypass.getNowPostsFilter());
        ((LinearLayout) rootView.findViewById(R.id.post_fragement_tab_top_view)).setVisibility(View.GONE);
        iRecyclerView = (IRecyclerView) rootView.findViewById(R.id.recyclerView_PostsFragment);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        iRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        // Reaching the end of the list calls onMoreAsked, which loads the next page.
        iRecyclerView.setOnMoreListener(this);
        iRecyclerView.setHasFixedSize(true);
        iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state closes an open filter popup.
                dismissPopup();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The fragment is passed twice, once as the post click listener and once as the yes/no
        // listener.
        adapter = new PostsRVAdapter(getActivity(), postList, this, this);
        iRecyclerView.setAdapter(adapter);

        final ImageView mAddImageVieo = (ImageView) rootView.findViewById(R.id.post_fragement_tab_attach);
        mStatusInputEditText = (EditText) rootView.findViewById(R.id.post_fragement_tab_edittext);
        TextView doneButton = (TextView) rootView.findViewById(R.id.doneButton_PostFragment);
        doneButton.setOnClickListener(this);
        srl = (SwipeRefreshLayout) rootView.findViewById(R.id.bsrl_PostsFragment);
        srl.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orenge));
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Marks the list as able to ask for more again, since the refresh reloads from
                // offset 0.
                iRecyclerView.setHasMoreItems(true);
                getPostsDataAndSetIntoList(FROM_PULL_TO_REFRESH);
            }
        });


        mStatusInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the send action publishes. Returning true consumes every editor action, so
                // other actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    sendPostToServer();
                }
                return true;
            }
        });

        // Inflated with attachToRoot false because this view becomes the content of the popup
        // window, not part of the fragment layout.
        View view = inflater.inflate(R.layout.item_popup_buttons, container, false);

        LinearLayout llFilterByDistance = (LinearLayout) view.findViewById(R.id.ll_filter_by_distance);
        LinearLayout llFilterByDate = (LinearLayout) view.findViewById(R.id.ll_filter_by_date);

        llFilterByDistance.setOnClickListener(this);
        llFilterByDate.setOnClickListener(this);

        popupWindowChangeOrder = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowChangeOrder.setAnimationStyle(R.style.style_popup_anim);
        popupWindowChangeOrder.setBackgroundDrawable(new BitmapDrawable());

        tvFilterByDate = (TextView) llFilterByDate.findViewById(R.id.tv_filter_by_date);
        tvFilterByDistance = (TextView) llFilterByDistance.findViewById(R.id.tv_filter_by_distance);
        ivFilterByDate = (ImageView) llFilterByDate.findViewById(R.id.iv_filter_by_date);
        ivFilterByDistance = (ImageView) llFilterByDistance.findViewById(R.id.iv_filter_by_distance);
        // Colors the popup to show the sort read from storage before it is first opened.
        initPopupUI();

        mAddImageVieo.setOnClickListener(this);

        showIntroScreens();

        // The first load runs every time the view is created.
        getPostsDataAndSetIntoList(FROM_START);

        return rootView;
    }

    /**
     * Runs only when the host is a BaseActivity and not in profile mode. Each hint is shown only
     * when its stored counter is 1 or 2. It is then marked as shown and its counter updated
     * whether it was displayed or not, so each block acts once per stored state. The ONE_H_THREE
     * hint is chained to the close of the first hint, so it can only appear after that one.
     */
    private void showIntroScreens() {
        if (getActivity() instanceof BaseActivity && !isFromProfile) {
            if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.ONE_H_ONE)) {
                long intoNumber = Storage.getInstance().getIntoNumber(Storage.INTROS.ONE_H_ONE);
                if (intoNumber == 1 || intoNumber == 2) {
                    // 1-H-1 tute
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s101);
                    // Centers the hint horizontally. For example, a 1080 px wide screen and a 400
                    // px bitmap give 540 − 200 = 340. The vertical position is the sum of the 25
                    // dp and 75 dp offsets converted to pixels.
                    int x = displayMetrics.widthPixels / 2 - bitmap.getWidth() / 2;
                    int systemBar = DPUtils.convertDpToPx(getActivity(), 25);
                    int elementsHeight = DPUtils.convertDpToPx(getActivity(), 75);
                    int y = systemBar + elementsHeight;
                    ((BaseActivity) getActivity()).showNewTutes(x, y, R.drawable.s101, new OnCloseDialogListener() {
                        @Override
                        public void onCloseDialog() {
                            // 1-H-3 tute
                            if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.ONE_H_THREE)) {
                                long intoNumber = Storage.getInstance().getIntoNumber(Storage.INTROS.ONE_H_THREE);
                                if (intoNumber == 1 || intoNumber == 2) {
                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.s103);
                                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                    int elementsHeight = DPUtils.convertDpToPx(getActivity(), 75);
                                    // Places the hint's right edge one 75 dp offset in from the
                                    // right of the screen and its bottom edge above both offsets.
                                    // For example, a height of 1920 px, offsets of 225 px and 75
                                    // px, and a 300 px tall bitmap give y = 1920 − 225 − 75 − 300
                                    // = 1320.
                                    int x = displayMetrics.widthPixels - elementsHeight - bitmap.getWidth();
                                    int systemBar = DPUtils.convertDpToPx(getActivity(), 25);
                                    int y = displayMetrics.heightPixels - elementsHeight - systemBar - bitmap.getHeight();
                                    ((BaseActivity) getActivity()).showNewTutes(x, y, R.drawable.s103, null);
                                }
                                // Recorded inside the close callback. If the first hint was never
                                // displayed, this callback is never registered and ONE_H_THREE
                                // stays unmarked.
                                Storage.getInstance().setTuteWasShown(Storage.INTROS.ONE_H_THREE);
                                Storage.getInstance().setIntoNumber(Storage.INTROS.ONE_H_THREE);
                            }
                        }
                    });
                }
                Storage.getInstance().setTuteWasShown(Storage.INTROS.ONE_H_ONE);
                Storage.getInstance().setIntoNumber(Storage.INTROS.ONE_H_ONE);
            }
            // Post tute
            if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.EIGHT_INTRO)) {
                long intoNumber = Storage.getInstance().getIntoNumber(Storage.INTROS.EIGHT_INTRO);
                if (intoNumber == 1 || intoNumber == 2) {
                    ((BaseActivity) getActivity()).showTute(R.drawable.s8, null);
                }
                Storage.getInstance().setTuteWasShown(Storage.INTROS.EIGHT_INTRO);
                Storage.getInstance().setIntoNumber(Storage.INTROS.EIGHT_INTRO);
            }
        }
    }

    /**
     * The active sort is drawn in orange and the other in gray; both the text color and the icon
     * tint follow isFilteredByDistance.
     */
    private void initPopupUI() {
        tvFilterByDate.setTextColor(ContextCompat.getColor(getActivity(), isFilteredByDistance ? R.color.gray_icon : R.color.orange_button_background));
        tvFilterByDistance.setTextColor(ContextCompat.getColor(getActivity(), isFilteredByDistance ? R.color.orange_button_background : R.color.gray_icon));
        ivFilterByDate.setColorFilter(ContextCompat.getColor(getActivity(), isFilteredByDistance ? R.color.gray_icon : R.color.orange_button_background), PorterDuff.Mode.SRC_ATOP);
        ivFilterByDistance.setColorFilter(ContextCompat.getColor(getActivity(), !isFilteredByDistance ? R.color.gray_icon : R.color.orange_button_background), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Does nothing once the fragment is detached. Offset is updated before the isLoading check, so
     * a call dropped because a load is running still changes offset. With an empty list, FROM_END
     * leaves offset as it was.
     */
    public void getPostsDataAndSetIntoList(int fromWhere) {
        if (isAdded()) {
            if (fromWhere == FROM_START || fromWhere == FROM_PULL_TO_REFRESH) {
                offset = 0;
            } else if (fromWhere == FROM_END) {
                if (postList.size() > 0) {
                    offset = postList.isEmpty() ? 0 : postList.size();
                }
            }
            if (ValidationUtils.isNetworkAvailable(getActivity())) {
                // The mode is recorded only when a request is sent, so a call made while a load is
                // in flight does not change how the in-flight response is merged in setPostsInList.
                if (!isLoading) {
                    mSelectPullFrom = fromWhere;
                    isLoading = true;
                    UserEventsSM param;
                    if (isFromProfile) {
                        // Profile mode sends friendId with false; the main feed sends null with
                        // true. Both pass the current sort.
                        param = new UserEventsSM(ownUserId, offset, limit, friendId, false, isFilteredByDistance);
                    } else {
                        param = new UserEventsSM(ownUserId, offset, limit, null, true, isFilteredByDistance);
                    }
                    // The blocking progress dialog is shown only when there is nothing on screen.
                    // Pull to refresh is excluded because the swipe indicator is already visible.
                    if (postList.isEmpty() && fromWhere != FROM_PULL_TO_REFRESH) {
                        progressDialog.show();
                    }

                    RESTClient.getInstance().getEventService().getPosts(param).enqueue(new Callback<ResponseModel<ArrayList<Post>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<Post>>> call, Response<ResponseModel<ArrayList<Post>>> response) {
                            // The gate and both spinners are reset before the isAdded check, so a
                            // response that arrives after detaching still reopens loading.
                            isLoading = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (srl != null) {
                                srl.setRefreshing(false);
                            }
                            if (isAdded()) {
                                ResponseModel<ArrayList<Post>> responseModel = response.body();
                                // Retrofit gives a null body for unsuccessful responses, so
                                // isResult is only reached after isSuccessful passes.
                                if (response.isSuccessful() && responseModel.isResult()) {
                                    // Closes the popup only when this load came from a sort
                                    // change, so a page load does not hide a popup the user just
                                    // opened.
                                    if (popupWindowChangeOrder.isShowing() && isUpdateFromFilter) {
                                        popupWindowChangeOrder.dismiss();
                                    }
                                    isUpdateFromFilter = false;
                                    ArrayList<Post> posts = responseModel.getData();
                                    setPostsInList(posts);
                                    // Checked after merging, so it reflects the whole list. An
                                    // empty page appended to existing posts shows no message.
                                    if (postList.size() == 0 && isAdded() && !getActivity().isFinishing() && !isFromProfile) {
                                        UtilsBuddypass.showMessage(getActivity(), getString(R.string.change_your_max_display_range));
                                    }
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<Post>>> call, Throwable t) {
                            isLoading = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (srl != null) {
                                srl.setRefreshing(false);
                            }
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });
                }
            } else {
                // With no network, only the refresh indicator is stopped. isLoading and
                // mSelectPullFrom are left unchanged.
                if (srl != null) {
                    srl.setRefreshing(false);
                }
                UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            }
        }
    }

    /**
     * Chooses how to merge the page by the mode recorded when the request was sent. For example,
     * FROM_END with 50 posts shown and 20 received yields a new list of 70. A mode of -1 changes
     * nothing. Appending builds a separate copy because setListAndUpdateAdapter clears postList
     * before copying, which would otherwise wipe the source.
     */
    private void setPostsInList(ArrayList<Post> mAnnouncementPostBeanList) {
        if (mSelectPullFrom == FROM_START || mSelectPullFrom == FROM_PULL_TO_REFRESH) {
            setListAndUpdateAdapter(mAnnouncementPostBeanList);
            // Remove pull to refresh indicator,
            srl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(false); // Disables the refresh icon
                }
            }, 500);
        } else if (mSelectPullFrom == FROM_END) {
            // Append the next page of posts
            ArrayList<Post> postList = new ArrayList<>();

            postList.addAll(this.postList);
            postList.addAll(mAnnouncementPostBeanList);
            setListAndUpdateAdapter(postList);
        }
        // Reset so that a later response without a recorded mode is not merged.
        mSelectPullFrom = -1;
    }

    /**
     * Refills postList in place and hands that same instance to the adapter. Passing postList
     * itself here would empty it before the copy.
     */
    public void setListAndUpdateAdapter(ArrayList<Post> list) {
        postList.clear();
        postList.addAll(list);
        adapter.updateList(postList);
    }

    /**
     * The filter rows act only when the choice changes. Tapping the current sort does nothing and
     * leaves the popup open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_by_date:
                if (isFilteredByDistance) {
                    isFilteredByDistance = false;
                    isUpdateFromFilter = true;
                    updateUI();
                }
                break;
            case R.id.ll_filter_by_distance:
                if (!isFilteredByDistance) {
                    isFilteredByDistance = true;
                    isUpdateFromFilter = true;
                    updateUI();
                }
                break;
            case R.id.post_fragement_tab_attach:

                // Check GPS before showing the photo/video chooser
                GPSTracker gpsTracker = GPSTracker.getInstance();
                // Runtime permissions exist only from API 23. The request is made only when
                // permission is missing and GPS is on. With GPS off, the flow falls through to the
                // location fetch, whose error path shows the settings alert.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Check if permissions are denied or not provided
                    if (!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
                        // False so that the permission result reopens the chooser instead of
                        // posting.
                        isFromPostAttachment = false;
                        requestMultiplePermissions(BaseActivity.PERMISSION_GPS_REQUEST_CODE);
                        return;
                    }
                }
                getLocationGPSForPickPhotoVideo();
                break;

            case R.id.doneButton_PostFragment:
                // Ignored while any request is running, so repeated taps do not create duplicate
                // posts.
                if (!isLoading) {
                    sendPostToServer();
                }
                break;
        }
    }


    /**
     * After the GPS permission result, sets the tracker's granted flag when it is unset and GPS is
     * on. It then resumes either posting or the media chooser, as isFromPostAttachment says.
     */
    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        super.onRequestAccessPermissionResult(requestCode);
        switch (requestCode) {

            case BaseActivity.PERMISSION_GPS_REQUEST_CODE:
                GPSTracker gpsTracker = GPSTracker.getInstance();
                if (!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
                    gpsTracker.setGpsPermissionGranted(true);
                }
                if (isFromPostAttachment) {
                    postAnnouncementWithGPS();
                } else {
                    getLocationGPSForPickPhotoVideo();
                }
                break;
        }
    }


    /**
     * Waits for a location fix before offering the photo/video chooser. The Location itself is not
     * used here. On error, the settings alert is shown only while the fragment is attached.
     */
    private void getLocationGPSForPickPhotoVideo() {
        GPSTracker.getInstance().getLocation(new GPSTracker.LocationChangeCallBack() {
            public void onLocationCallback(Location location) {
                UtilsBuddypass.pickPhotoVideoDialog(PostsFragment.this, PostsFragment.this);
            }

            @Override
            public void onLocationErrorCallback() {
                if (isAdded()) {
                    GPSTracker.getInstance().showSettingsAlert(getActivity());
                }
            }
        });
    }

    /**
     * Publishes a text-only post as type 0 with empty attachment and thumbnail URLs. Text that is
     * blank after trimming, such as three spaces, shows an alert instead.
     */
    private void sendPostToServer() {
        mMessageType = 0;
        mMessage = mStatusInputEditText.getText().toString();
        if (mMessage.trim().length() > 0) {
            postAnAnnoucement("", "");
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.alert_empty_post));
        }
    }

    /**
     * Called by the media dialog's Post button. Type 0 posts at once; any other type uploads
     * first, and type 2 is treated as a video when the thumbnail is built. Exceptions are printed
     * and otherwise ignored.
     */
    public void onAttachedFile(int fileType, String path, String comment) {
        try {
            mMessageType = fileType;
            mAttachmentPath = path;
            mMessage = comment;

            if (mMessageType == 0) {
                postAnAnnoucement("", "");
            } else {
                uploadImageOnS3Bucket((fileType == 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in fields so the URLs survive the permission request round trip and the asynchronous
     * location callback.
     */
    private String attachmentUrlGPS, thumUrlGPS;

    /**
     * Uses the same permission gate as the chooser, but with isFromPostAttachment true, so the
     * permission result continues posting.
     */
    private void postAnAnnoucement(String attachmentUrl, String thumUrl) {
        attachmentUrlGPS = attachmentUrl;
        thumUrlGPS = thumUrl;

        // Check if GPS is on or off
        GPSTracker gpsTracker = GPSTracker.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check if permissions are denied or not provided
            if (!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
                isFromPostAttachment = true;
                requestMultiplePermissions(BaseActivity.PERMISSION_GPS_REQUEST_CODE);
                return;
            }
        }
        postAnnouncementWithGPS();
    }

    /**
     * Coordinates come from the tracker's stored latitude and longitude strings, not from the
     * Location argument. Double.parseDouble throws on a null or non-numeric string. When no place
     * name is stored, the address is looked up, stored for later posts and then sent; otherwise
     * the stored name is used.
     */
    private void postAnnouncementWithGPS() {
        GPSTracker.getInstance().getLocation(new GPSTracker.LocationChangeCallBack() {
            public void onLocationCallback(Location location) {
                if (TextUtils.isEmpty(UtilsBuddypass.getFullPlaceName(getActivity()))) {
                    LatLng latLng = new LatLng(Double.parseDouble(GPSTracker.getInstance().getLatitude()), Double.parseDouble(GPSTracker.getInstance().getLongitude()));
                    new GetCurrentAddress(getActivity(), latLng, new OnAddressReceiveListener() {
                        @Override
                        public void onAddressReceive(String address, String country, String zip) {
                            UtilsBuddypass.setFullPlaceName(address, getActivity());
                            double latitude = Double.parseDouble(GPSTracker.getInstance().getLatitude());
                            double longitude = Double.parseDouble(GPSTracker.getInstance().getLongitude());
                            callCreatePostWebService(latitude, longitude, attachmentUrlGPS, thumUrlGPS, address);
                        }
                    }).execute();
                } else {
                    double latitude = Double.parseDouble(GPSTracker.getInstance().getLatitude());
                    double longitude = Double.parseDouble(GPSTracker.getInstance().getLongitude());
                    callCreatePostWebService(latitude, longitude, attachmentUrlGPS, thumUrlGPS, UtilsBuddypass.getFullPlaceName(getActivity()));
                }
            }

            @Override
            public void onLocationErrorCallback() {
                if (isAdded()) {
                    GPSTracker.getInstance().showSettingsAlert(getActivity());
                }
            }
        });
    }

    /**
     * Object names for the upload. They are generated first and later replaced by the names the
     * uploader reports.
     */
    private String attachmentName;
    private String thumbName;
    /**
     * False until the main file finishes uploading. It tells the shared progress listener whether
     * a completion event belongs to the main file or to the thumbnail.
     */
    boolean isAttachedFile = false;

    /**
     * Returns silently when S3 is not initialized. Uploads the main file and then the thumbnail
     * with the same listener, and posts once the last upload completes. Each name is a prefix plus
     * a random UUID and the current time in milliseconds.
     */
    private void uploadImageOnS3Bucket(boolean isVideo) {
        if (!S3Async.isInitialized(getActivity())) {
            return;
        }

        final S3MediaUploader uploader = new S3MediaUploader();
        final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.TransparentDialogTheme);
        dialog.setMessage("Please wait..");

        if (mMessageType == 1) {
            //photo
            attachmentName = "img_attachment_" + UUID.randomUUID().toString() + System.currentTimeMillis();
            thumbName = "img_thumb_" + UUID.randomUUID().toString() + System.currentTimeMillis();
        } else if (mMessageType == 2) {
            //video
            attachmentName = "vid_attachment_" + UUID.randomUUID().toString() + System.currentTimeMillis();
            thumbName = "vid_thumb_" + UUID.randomUUID().toString() + System.currentTimeMillis();
        }

        final File attachfile = new File(mAttachmentPath);
        // May be null. In that case the first completion posts right away, using the generated
        // attachmentName and the uploader's reported name as the thumbnail.
        final File thumbFile = UtilsBuddypass.createThumbFile(getActivity(), mAttachmentPath, isVideo);

        ProgressListener mListener = new ProgressListener() {
            @Override
            public void progressChanged(com.amazonaws.services.s3.model.ProgressEvent progressEvent) {

                // All dialog and message work is posted with runOnUiThread because progress events
                // are handled outside this method's UI flow.
                if (progressEvent.getEventCode() == ProgressEvent.STARTED_EVENT_CODE) {
                    Log.d("S3Uploading", "STARTED");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                }

                if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE || progressEvent.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });
                }

                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE && uploader != null) {


                    //if attachment image upload then get upload file name
                    if (thumbFile != null && !isAttachedFile) {
                        attachmentName = uploader.getUploadedFileName();
                        isAttachedFile = true;
                        // Here this is the progress listener itself, so the thumbnail upload
                        // reports to the same handler.
                        uploader.upload(getActivity(), "buddypassstatic", "PostsAttachments/", thumbFile, thumbName, this);
                    } else
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();

                                // Posts only when the uploader reports a name, then deletes the
                                // local thumbnail once posting has started.
                                if (uploader.getUploadedFileName() != null) {
                                    thumbName = uploader.getUploadedFileName();
                                    System.out.println(uploader.getUploadedFileName());
                                    postAnAnnoucement(attachmentName, thumbName);
                                    if (thumbFile != null) {
                                        thumbFile.delete();
                                    }
                                }
                            }
                        });
                }

            }
        };

        // Reset before each upload so that a flag left over from an earlier post does not make the
        // first completion count as the thumbnail.
        isAttachedFile = false;
        uploader.upload(getActivity(), "buddypassstatic", "PostsAttachments/", attachfile, attachmentName, mListener);
    }

    /**
     * Supplies the text already typed as the starting caption of the media dialog.
     */
    private String getInputText() {
        return mStatusInputEditText.getText().toString();
    }

    /**
     * Sends mMessage and mMessageType together with the given location, URLs and address. On
     * success, isLoading is cleared before the feed reload, which would otherwise be dropped by
     * the isLoading gate. It then clears the input, stops GPS and hides the keyboard.
     */
    void callCreatePostWebService(double latitude, double longitude, String attachmentUrl, String thumUrl, String address) {
        try {
            if (ValidationUtils.isNetworkAvailable(getActivity())) {
                isLoading = true;
                final String userId = UtilsBuddypass.getOwnUserId();
                RESTClient.getInstance().getEventService().createPost(new UserPostSM(userId, mMessage, latitude, longitude, mMessageType, attachmentUrl, thumUrl, address))
                        .enqueue(new Callback<ResponseModel<Object>>() {
                            @Override
                            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                                isLoading = false;
                                ResponseModel<Object> responseModel = response.body();
                                if (response.isSuccessful() && responseModel.isResult()) {
                                    UtilsBuddypass.setEventInLocalytics("Individual Now post created");
                                    UtilsBuddypass.showMessage(getActivity(), getString(R.string.msg_post_created));
                                    getPostsDataAndSetIntoList(FROM_START);
                                    mStatusInputEditText.setText("");
                                    GPSTracker.getInstance().stopUsingGPS();
                                    hideKeyboard();
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                                isLoading = false;
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        });
            } else {
                UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // GPS is stopped on stop and again on destroy so updates do not continue while the
        // fragment is off screen.
        GPSTracker.getInstance().stopUsingGPS();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        GPSTracker.getInstance().stopUsingGPS();
        super.onDestroy();
    }

    /**
     * Another screen sets the static flag to "1" to ask for a reload. It is reset to "0" first so
     * the reload runs once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AnnouncementActivity.isCommented.equalsIgnoreCase("1")) {
            AnnouncementActivity.isCommented = "0";
            getPostsDataAndSetIntoList(FROM_START);
        }
    }

    /**
     * Opened for result with request 5000; onActivityResult reloads the feed when the result code
     * is 5001.
     */
    @Override
    public void onCommentsClick(Post post, int position) {
        Intent commentListIntent = new Intent(getActivity(), CommentListActivity.class);
        commentListIntent.putExtra("post_id", post.getId());
        commentListIntent.putExtra("isEvent", "0"); // 0 for Post and 1 for Event
        commentListIntent.putExtra("list_of", "comments");
        startActivityForResult(commentListIntent, 5000);
    }


    /**
     * The post is deleted only after the user confirms.
     */
    @Override
    public void onDeleteClick(final Post post, int position) {
        showDeletePostAlert(post.getId(), new DialogUtils.DialogListener() {

            @Override
            public void onDialogOK(DialogInterface dialog) {
                deletePost(post.getId());
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
            }

        });
    }

    /**
     * mPostIdForDelete is set right after enqueue. The Retrofit callback runs later on the main
     * thread, so the id is already set when the response arrives.
     */
    private void deletePost(String pstId) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            isLoading = true;
            progressDialog.show();
            RESTClient.getInstance().getEventService().deletePost(new BasePostSM(userId, pstId)).enqueue(deleteOrReportCallback);
            mPostIdForDelete = pstId;
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Shared by delete and report. On success it removes the post whose id is in mPostIdForDelete.
     */
    Callback<ResponseModel<Object>> deleteOrReportCallback = new Callback<ResponseModel<Object>>() {
        @Override
        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
            isLoading = false;
            progressDialog.dismiss();
            ResponseModel<Object> responseModel = response.body();
            if (response.isSuccessful() && responseModel.isResult()) {
                refreshPostsAbuseOrDelete();
            } else {
                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
            }
        }

        @Override
        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
            isLoading = false;
            progressDialog.dismiss();
            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
        }
    };

    /**
     * Removes only the first post whose id matches, ignoring case. It returns straight after the
     * removal, because continuing a for-each loop after removing from the list would throw
     * ConcurrentModificationException. With no match, mPostIdForDelete keeps its value.
     */
    private void refreshPostsAbuseOrDelete() {
        if (mPostIdForDelete != null && adapter != null) {//Delete the removed Post
            for (Post post : postList) {
                if (post.getId().equalsIgnoreCase(mPostIdForDelete)) {
                    postList.remove(post);
                    adapter.updateList(postList);
                    mPostIdForDelete = null;
                    return;
                }
            }
        }
    }

    private String mPostIdForDelete;

    @Override
    public void onReportClick(final Post post, int position) {
        // A post already reported gets a message, and the confirmation dialog is not shown.
        if (post.isReported()) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.alert_already_reported));
        } else {
            showReportAbuseAlertFirstDialog(post, getString(R.string.subject_report_abuse), getString(R.string.alert_report_abuse), new DialogUtils.DialogListener() {

                @Override
                public void onDialogOK(DialogInterface dialog) {
                    // Stored before the call so the shared callback removes the reported post from
                    // the list.
                    mPostIdForDelete = post.getId();
                    callCommentWebService(post.getId());
                }

                @Override
                public void onDialogCancel(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Sends a report through postReport and reuses deleteOrReportCallback for the response.
     */
    private void callCommentWebService(String postId) {
        final String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            isLoading = true;
            progressDialog.show();
            RESTClient.getInstance().getEventService().postReport(new BasePostSM(userId, postId)).enqueue(deleteOrReportCallback);
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Opens the same list screen as comments, but with list_of set to "likes" and no result
     * awaited.
     */
    @Override
    public void onInterestedTextClick(Post post, int position) {
        Intent commentListIntent = new Intent(getActivity(), CommentListActivity.class);
        commentListIntent.putExtra("post_id", post.getId());
        commentListIntent.putExtra("isEvent", "0"); // 0 for Post and 1 for Event
        commentListIntent.putExtra("list_of", "likes");
        startActivity(commentListIntent);
    }

    /**
     * The tapped id is trimmed and compared to the own id ignoring case. A friend's profile is
     * opened for result 1000, and the feed reloads if the relation changed.
     */
    @Override
    public void onUserPhotoClick(String userId) {
        if (!userId.trim().equalsIgnoreCase(ownUserId)) {
            Intent i = new Intent(getActivity(), FriendProfileActivity.class);
            i.putExtra("friend_id", userId);
            startActivityForResult(i, 1000);
        } else {
            Intent intent = new Intent(getActivity(), MyProfileActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Each media source leads to showMediaPostDialog with type 1 for photos and 2 for videos.
     * Photos are reduced in size first. A captured video's path comes from the "data" string
     * extra, and a null or empty path is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5000 && resultCode == 5001) {
            getPostsDataAndSetIntoList(FROM_START);
        }

        if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED) {
            if (resultCode == Activity.RESULT_OK) {
                String mediaPath = ImageCaputureUtility.onImageCapturedFromCamera(data, getActivity());
                mediaPath = ImageCaputureUtility.reduceSizeOfImage(mediaPath);
                if (data != null && data.getData() != null) {
                    showMediaPostDialog(1, mediaPath, getInputText());
                } else
                    showMediaPostDialog(1, mediaPath, getInputText());
            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {


                String mediaPath = ImageCaputureUtility.onImageFromgallery(data, getActivity());
                mediaPath = ImageCaputureUtility.reduceSizeOfImage(mediaPath);
                showMediaPostDialog(1, mediaPath, getInputText());

            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_GALLERY) {


            if (resultCode == Activity.RESULT_OK) {


                String mediaPath = ImageCaputureUtility.onVideoTakenFromgallery(data, getActivity());
                if (mediaPath != null) {
                    showMediaPostDialog(2, mediaPath, getInputText());
                }
            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_CAPTURED) {
            if (resultCode == Activity.RESULT_OK) {
                String mediaPath = "";
                if (data != null) {
                    mediaPath = data.getStringExtra("data");
                }
                if (mediaPath != null && mediaPath.length() > 0) {
                    showMediaPostDialog(2, mediaPath, getInputText());
                }
            }
        } else if (requestCode == 1000 && resultCode == FriendProfileActivity.RESULT_RELATION_CHANGED) {

            getPostsDataAndSetIntoList(FROM_START);

        }
    }

    /**
     * Before onCreateView builds the adapter this does nothing; otherwise it sets the unit and
     * reloads from the start.
     */
    public void setDistanceUnit(String unit) {
        if (adapter != null) {
            adapter.setDistanceUnit(unit);
            getPostsDataAndSetIntoList(FROM_START);
        }
    }

    /**
     * Accept sends "1" and ignore sends "0" through the same request.
     */
    @Override
    public void onYesClick(Post object, int position, final boolean isFromSwipe) {
        // Accept Announcement
        ignoreOrAcceptPost(object, true);
    }

    @Override
    public void onNoClick(Post object, int position, boolean isFromSwipe) {

        //Ignore Post
        ignoreOrAcceptPost(object, false);
    }

    /**
     * Stops the swipe indicator so it is not left spinning when the fragment returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (srl != null) {

            srl.setRefreshing(false);
            srl.destroyDrawingCache();
            srl.clearAnimation();
        }

    }

    /**
     * Dropped while isLoading is set. On success the post is removed from the adapter, and an
     * accept also shows a thank-you dialog with an empty cancel label.
     */
    private void ignoreOrAcceptPost(final Post post, final boolean isAccepted) {
        if (!isLoading) {
            isLoading = true;
            progressDialog.show();
            final String userId = UtilsBuddypass.getOwnUserId();
            RESTClient.getInstance().getEventService().ignorePost(new UserIgnorePostSM(userId, post.getId(), isAccepted ? "1" : "0")).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    isLoading = false;
                    progressDialog.dismiss();
                    ResponseModel<Object> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        adapter.removePost(post);
                        if (isAccepted) {
                            DialogUtils.showOkCancelWithCallback(getActivity(),
                                    getString(R.string.thank_you), getString(R.string.your_message_has_been_sent), getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDialogOK(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDialogCancel(DialogInterface dialog) {

                                        }
                                    });
                        }
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    isLoading = false;
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            });
        }
    }

    /**
     * The position arguments are not used; every call asks for the next page.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getPostsDataAndSetIntoList(FROM_END);
    }

    /**
     * A null or empty path shows a try-again message instead. The full-screen dialog cannot be
     * cancelled by back or outside touches, so it closes only through Post or Cancel. Post passes
     * the edited caption on. Cancel deletes the file at path and closes.
     */
    private void showMediaPostDialog(final int attachmentType, final String path, String statusMessage) {
        if (path != null && path.length() > 0) {
            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setContentView(R.layout.announcement_media_post_dialog);
            dialog.setCancelable(false);


            ImageView thumImage = (ImageView) dialog.findViewById(R.id.post_dialog_thum_imageview);
            ImageView videoPlay = (ImageView) dialog.findViewById(R.id.post_dialog_thum_video_play);
            final EditText inputText = (EditText) dialog.findViewById(R.id.post_dialog_edittext);
            inputText.setText(statusMessage);
            thumImage.setVisibility(View.GONE);
            videoPlay.setVisibility(View.GONE);

            videoPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    File file = new File(path);
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                    startActivity(intent);
                }
            });

            if (attachmentType == 1) {// photo attach

                Bitmap bmp = BitmapFactory.decodeFile(path);
                thumImage.setVisibility(View.VISIBLE);
                thumImage.setImageBitmap(bmp);

            } else if (attachmentType == 2) { // video attach
                Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
                thumImage.setVisibility(View.VISIBLE);
                thumImage.setImageBitmap(bmp);
                // Every video thumbnail is rotated by 90 degrees.
                thumImage.setRotation(90);
                videoPlay.setVisibility(View.VISIBLE);
            }


            FontsUtils.updateFonts(dialog.findViewById(R.id.post_dialog_buttons_ll), null);
            final View cencelBtn = dialog.findViewById(R.id.post_dialog_cancel_text);
            dialog.findViewById(R.id.post_dialog_post_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onAttachedFile(attachmentType, path, inputText.getText().toString());

                    hideKeyboard();

                    dialog.dismiss();

                }
            });
            cencelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    File file = new File(path);
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    hideKeyboard();

                    dialog.dismiss();
                }
            });
            // The host window also resizes for the keyboard while the dialog is shown.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();


        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.try_again));
        }
    }

    /**
     * Toggles the filter popup under the toolbar. The cast throws ClassCastException if the host
     * is not an AnnouncementActivity, and nothing is shown when the toolbar is null.
     */
    private void onClickChangeOrder() {
        if (popupWindowChangeOrder.isShowing()) {
            popupWindowChangeOrder.dismiss();
        } else {
            Toolbar toolbar = ((AnnouncementActivity) getActivity()).getToolbar();
            if (toolbar != null) {
                popupWindowChangeOrder.showAsDropDown(toolbar);
            }
        }
    }

    /**
     * The menu's filter action opens or closes the sort popup.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.local_events_menu, menu);
        MenuItem mNevBar = menu.findItem(R.id.menu_local_events_check);
        mNevBar.setVisible(true);
        ImageView menuItemImgV_Chat = (ImageView) mNevBar.getActionView().findViewById(R.id.iv_filter_action);
        menuItemImgV_Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickChangeOrder();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Repaints the popup, saves the choice, then clears postList before reloading. The empty list
     * makes the load show the blocking progress dialog.
     */
    private void updateUI() {
        initPopupUI();
        UtilsBuddypass.setNowPostsFilter(isFilteredByDistance ? ConstantsBuddypass.LocalEventsFilter.Distance : ConstantsBuddypass.LocalEventsFilter.Time);
        postList.clear();
        getPostsDataAndSetIntoList(FROM_START);
    }

    /**
     * Checks for null because this is public and may be called before onCreateView has built the
     * popup.
     */
    public void dismissPopup() {
        if (popupWindowChangeOrder != null && popupWindowChangeOrder.isShowing()) {
            popupWindowChangeOrder.dismiss();
        }
    }
}
