/*
 * Shows a paged list of events from the REST event service: either a public feed or one user's
 * events, depending on the arguments. onCreateView reads the arguments and the stored sort choice,
 * builds the swipe-refresh list, its adapter and the sort popup, and then starts the first load.
 * Every reload goes through loadEvents, where offset 0 replaces mEventList and any other offset
 * appends to it. The isLoading flag is shared with status answers, so a new load or answer is
 * dropped while one is still running. A successful answer and a change of sort order both reload
 * the list from the first page.
 */
package com.ta.buddypass.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ta.buddypass.R;
import com.ta.buddypass.adapter.itemdecoration.SpacesItemDecoration;
import com.ta.buddypass.adapter.rvadapters.GroupEventRVAdapter;
import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.interfaces.OnNoYesInterface;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.EventDeleteSM;
import com.ta.buddypass.rest.servermodels.EventStatusSM;
import com.ta.buddypass.rest.servermodels.UserEventsSM;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Public group events ("Now Groups"), or the public events of one user when the arguments carry
 * "user_id". Cards can be answered yes/no, and the list can be sorted by time or distance.
 */
public class GroupEventFragment extends BaseEventFragment implements OnNoYesInterface<Event>,
        IRecyclerView.OnMoreListener, View.OnClickListener {

    /**
     * Page size. A page with fewer rows than this ends paging: 50 rows keep "more" on, 49 turn it
     * off. A last page of exactly 50 therefore leads to one more request, which comes back empty.
     */
    private static final long limit = 50;
    /**
     * This one instance is given to the adapter at construction and to update after each load. It
     * is only cleared and appended to, never reassigned.
     */
    private final ArrayList<Event> mEventList = new ArrayList<>();
    private GroupEventRVAdapter rvAdapter;
    private SwipeRefreshLayout srl;
    private IRecyclerView irv;
    private PopupWindow popupWindowChangeOrder;
    private TextView tvFilterByDistance, tvFilterByDate;
    /**
     * Defaults to true and is replaced by the "isPublic" argument when arguments exist.
     */
    private boolean isPublic = true;
    /**
     * True orders by distance and false by time. It starts from the stored posts filter, and the
     * popup rows change it.
     */
    private boolean isFilteredByDistance;
    /**
     * Guards against overlapping requests: list loads, answers, deletes and reports.
     */
    private boolean isLoading;
    /**
     * Empty means the feed. A non-empty value limits the list to that user's events and is sent
     * with each request.
     */
    private String mProfileUserId = "";

    /**
     * Has no arguments, so the fragment shows the public feed with isPublic true.
     */
    public static GroupEventFragment getInstance() {
        return new GroupEventFragment();
    }

    public GroupEventFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_event, container, false);
        // Without arguments, the field defaults stay in place.
        if (getArguments() != null) {
            isPublic = getArguments().getBoolean("isPublic", true);
            mProfileUserId = getArguments().getString("user_id", "");
        }
        // Any stored value other than the Distance name, compared without case, means time order;
        // String.equalsIgnoreCase returns false for null.
        isFilteredByDistance = ConstantsBuddypass.LocalEventsFilter.Distance.getValue().equalsIgnoreCase(UtilsBuddypass.getNowPostsFilter());
        // The sort menu lives in the Announcement toolbar only.
        setHasOptionsMenu(getActivity() instanceof AnnouncementActivity);

        srl = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_GroupEventFragment);
        srl.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orenge));
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner shows progress here, so no dialog is opened.
                loadEvents(0, false);
            }
        });
        irv = (IRecyclerView) rootView.findViewById(R.id.irv_GroupEventFragment);
        irv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        irv.addItemDecoration(new SpacesItemDecoration(8));
        irv.setOnMoreListener(this);
        // The last flag is true for the feed and false for a single user's list.
        rvAdapter = new GroupEventRVAdapter(getActivity(), mEventList, isPublic, this, this, TextUtils.isEmpty(mProfileUserId));
        irv.setAdapter(rvAdapter);

        View popupView = inflater.inflate(R.layout.item_popup_buttons, container, false);
        popupView.findViewById(R.id.ll_filter_by_distance).setOnClickListener(this);
        popupView.findViewById(R.id.ll_filter_by_date).setOnClickListener(this);
        tvFilterByDistance = (TextView) popupView.findViewById(R.id.tv_filter_by_distance);
        tvFilterByDate = (TextView) popupView.findViewById(R.id.tv_filter_by_date);
        popupWindowChangeOrder = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowChangeOrder.setAnimationStyle(R.style.style_popup_anim);
        popupWindowChangeOrder.setBackgroundDrawable(new BitmapDrawable());
        // Highlights the option that matches the stored filter before the popup is first shown.
        initPopupUI();

        // The list field outlives the view, so when the view is created again with items already
        // present, the reload runs without a progress dialog.
        loadEvents(0, mEventList.isEmpty());
        return rootView;
    }

    /**
     * Reloads the list from the first page.
     */
    public void pullToRefresh(boolean showProgressDialog) {
        loadEvents(0, showProgressDialog);
    }

    /**
     * Does nothing before onCreateView has built the adapter. Otherwise it passes the unit on and
     * reloads the first page.
     */
    public void setDistanceUnit(String unit) {
        if (rvAdapter != null) {
            rvAdapter.setDistanceUnit(unit);
            loadEvents(0, false);
        }
    }

    public void dismissPopup() {
        if (popupWindowChangeOrder != null && popupWindowChangeOrder.isShowing()) {
            popupWindowChangeOrder.dismiss();
        }
    }

    /**
     * Offset 0 replaces the list; any other offset appends the next page.
     */
    private void loadEvents(final long offset, boolean showProgressDialog) {
        // A call made while another request runs is dropped, not queued, so a refresh during a
        // page load is lost. The isAdded check keeps getActivity usable below.
        if (!isAdded() || isLoading) {
            return;
        }
        // The load stops before isLoading is set, so the next attempt is not blocked.
        if (!ValidationUtils.isNetworkAvailable(getActivity())) {
            srl.setRefreshing(false);
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            return;
        }
        isLoading = true;
        if (showProgressDialog) {
            progressDialog.show();
        }
        // The feed is filtered by the user's distance; one user's events are not.
        UserEventsSM param = new UserEventsSM(ownUserId, isPublic, offset, limit, mProfileUserId,
                TextUtils.isEmpty(mProfileUserId), isFilteredByDistance);
        RESTClient.getInstance().getEventService().getEvents(param).enqueue(new Callback<ResponseModel<ArrayList<Event>>>() {
            @Override
            public void onResponse(Call<ResponseModel<ArrayList<Event>>> call, Response<ResponseModel<ArrayList<Event>>> response) {
                // The flag and the dialog are reset before the isAdded check, so a detached
                // fragment does not leave the lock held.
                isLoading = false;
                progressDialog.dismiss();
                if (isAdded()) {
                    srl.setRefreshing(false);
                    ResponseModel<ArrayList<Event>> responseModel = response.body();
                    // Both the HTTP status and the server's own result flag must report success.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        // The popup closes only once a page arrives, so after a failed reload from
                        // a filter change it stays open.
                        dismissPopup();
                        if (offset == 0) {
                            mEventList.clear();
                        }
                        mEventList.addAll(responseModel.getData());
                        // Offset 0 still runs through this append path, just after the clear.
                        irv.setHasMoreItems(responseModel.getData().size() >= limit);
                        rvAdapter.update(mEventList);
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ArrayList<Event>>> call, Throwable t) {
                isLoading = false;
                progressDialog.dismiss();
                if (isAdded()) {
                    srl.setRefreshing(false);
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            }
        });
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The next page starts at the current count; with 100 rows loaded, offset 100 is
        // requested.
        loadEvents(mEventList.size(), false);
    }

    @Override
    public void onYesClick(Event event, int position, boolean isFromSwipe) {
        // The server status code for yes.
        updateStatus(event, "1");
    }

    @Override
    public void onNoClick(Event event, int position, boolean isFromSwipe) {
        // The server status code for no.
        updateStatus(event, "2");
    }

    /**
     * Sends the answer ("1" yes, "2" no) and reloads the list so status and counts come from the
     * server. After a yes to a dated event the user may add it to the calendar.
     */
    private void updateStatus(final Event event, final String status) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        progressDialog.show();
        RESTClient.getInstance().getEventService().updateInviteStatus(new EventStatusSM(ownUserId, event.getId(), status)).enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                isLoading = false;
                progressDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                // Swiped-open cards are closed whether or not the answer succeeded.
                rvAdapter.closeAllItems();
                ResponseModel<Object> responseModel = response.body();
                if (response.isSuccessful() && responseModel.isResult()) {
                    // A date of "0" skips the calendar offer.
                    if ("1".equals(status) && !"0".equals(event.getDate())) {
                        DialogUtils.showDialogEventAddToCalendar(getActivity(), event, null);
                    }
                    // This runs after isLoading was cleared above; otherwise the reload would be
                    // dropped by its own guard.
                    loadEvents(0, false);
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

    /**
     * Owners delete their own event from its card footer.
     */
    @Override
    public void onDeleteClick(final Event event, int position) {
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getString(R.string.warning_delete_invitation_owner), getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                callAndRemove(RESTClient.getInstance().getEventService().deleteInvitation(new EventDeleteSM(ownUserId, event.getId())), event);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void removeEvent(Event event) {
        // Removes the first equal item from both the fragment's list and the adapter, so the two
        // stay in step.
        mEventList.remove(event);
        rvAdapter.removeEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A friend profile (request 1000) returns 1001 when the relation to that user changed.
        if (requestCode == 1000 && resultCode == FriendProfileActivity.RESULT_RELATION_CHANGED) {
            loadEvents(0, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.local_events_menu, menu);
        MenuItem filterItem = menu.findItem(R.id.menu_local_events_check);
        filterItem.setVisible(true);
        filterItem.getActionView().findViewById(R.id.iv_filter_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds because the options menu is only enabled when the host is
                // AnnouncementActivity.
                Toolbar toolbar = ((AnnouncementActivity) getActivity()).getToolbar();
                // The same icon both opens the popup under the toolbar and closes it.
                if (popupWindowChangeOrder.isShowing()) {
                    popupWindowChangeOrder.dismiss();
                } else if (toolbar != null) {
                    popupWindowChangeOrder.showAsDropDown(toolbar);
                }
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Popup filter rows. A change is stored with the posts filter and reloads the list.
     */
    @Override
    public void onClick(View view) {
        // Only the two popup rows use this listener, so any id other than the distance row means
        // time order. Tapping the option already active changes nothing.
        boolean byDistance = view.getId() == R.id.ll_filter_by_distance;
        if (byDistance != isFilteredByDistance) {
            isFilteredByDistance = byDistance;
            // Stored so the next onCreateView starts with the same order.
            UtilsBuddypass.setNowPostsFilter(byDistance ? ConstantsBuddypass.LocalEventsFilter.Distance : ConstantsBuddypass.LocalEventsFilter.Time);
            initPopupUI();
            // A progress dialog is shown because the whole list is replaced in the new order.
            loadEvents(0, true);
        }
    }

    private void initPopupUI() {
        // The active option gets the orange colour and the other one gray, so exactly one option
        // is highlighted.
        int active = ContextCompat.getColor(getActivity(), R.color.orange_button_background);
        int inactive = ContextCompat.getColor(getActivity(), R.color.gray_icon);
        tvFilterByDistance.setTextColor(isFilteredByDistance ? active : inactive);
        tvFilterByDate.setTextColor(isFilteredByDistance ? inactive : active);
    }
}
