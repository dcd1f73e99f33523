/*
 * Shows the signed-in user's sent events in a swipeable list with pull-to-refresh, and lets the
 * user delete or report each event through the event REST service. Loading starts in onViewCreated
 * and runs again on pull-to-refresh and when an activity returns with request code 100. The load
 * and delete requests share the isLoading flag, so only one of them runs at a time.
 * isFromPullToRefresh decides whether the next loaded page replaces the list or is appended to it.
 * mDeletePosition carries the confirmed row from the dialog to the delete callback.
 */
package com.ta.buddypass.invitation.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.itemdecoration.SpacesItemDecoration;
import com.ta.buddypass.adapter.rvadapters.InvitationListSentRVAdapter;
import com.ta.buddypass.fragments.BaseEventFragment;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.EventDeleteSM;
import com.ta.buddypass.rest.servermodels.EventReportSM;
import com.ta.buddypass.rest.servermodels.UserSentEventsSM;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the adapter's delete and report buttons and its left and right swipe callbacks.
 */
public class InvitationSentFragment extends BaseEventFragment implements OnSwipeClickListener<Event> {

    private InvitationListSentRVAdapter rvAdapter;
    /**
     * Backing list handed to the adapter on every load; it is cleared only when a reload is marked
     * as a refresh, otherwise new events are appended.
     */
    private ArrayList<Event> mSentInvitationList = new ArrayList<>();
    private String mInvitationType;
    /**
     * Set to true just before a reload so the next successful result replaces the list; reset by
     * setSentInvitationList or by any failure path.
     */
    public boolean isFromPullToRefresh;
    private boolean isFromProfile;
    private SwipeRefreshLayout srl;
    private IRecyclerView irv;
    /**
     * Index of the row awaiting a delete response; -1 means no delete is pending.
     */
    private int mDeletePosition = -1;
    /**
     * Shared by loading and deleting: while it is true, getSentEventListDataAndSetIntoList and
     * callDeleteWebService both return without doing anything.
     */
    private boolean isLoading;
    /**
     * Page size sent to the server, and the threshold for deciding whether more items may exist.
     */
    private static final long limit = 50;

    public InvitationSentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.simple_list_view_sent, container, false);
        srl = (SwipeRefreshLayout) rootView.findViewById(R.id.brsl_InvitationSendFragment);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the refresh so the fetched page replaces the current rows instead of being
                // added after them.
                isFromPullToRefresh = true;
                getSentEventListDataAndSetIntoList(false);
            }
        });

        irv = (IRecyclerView) rootView.findViewById(R.id.irv__InvitationSendFragment);
        irv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        irv.addItemDecoration(new SpacesItemDecoration(8));
        rvAdapter = new InvitationListSentRVAdapter(getActivity(), this, this,this);
        irv.setAdapter(rvAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromProfile = bundle.getBoolean("isFromProfile", false);
            // A missing "type" key yields "1"; with no arguments bundle at all, the type is the
            // empty string.
            mInvitationType = bundle.getString("type", "1");
        } else {
            mInvitationType = "";
        }
        // The intro image is considered only when not opened from the profile and when hosted by a
        // BaseActivity; it is drawn only when the stored intro number is 1, 2 or 4. The number and
        // the shown flag are then written back, so the block is skipped once getTuteWasShown
        // reports true.
        if (!isFromProfile && getActivity() instanceof BaseActivity) {
            if (!Storage.getInstance().getTuteWasShown(Storage.INTROS.ELEVEN_INTRO)) {
                long num = Storage.getInstance().getIntoNumber(Storage.INTROS.ELEVEN_INTRO);
                if (num == 1 || num == 2 || num == 4) {
                    ((BaseActivity) getActivity()).showTute(R.drawable.s11, null);
                }
                Storage.getInstance().setIntoNumber(Storage.INTROS.ELEVEN_INTRO);
                Storage.getInstance().setTuteWasShown(Storage.INTROS.ELEVEN_INTRO);
            }
        }
        return rootView;
    }

    @Override
    public void onDeleteClick(Event event, int position) {
        // The delete button and the left swipe both go through the same confirmation dialog.
        showConfirmationDialogForDelete(position);
    }

    @Override
    public void onReportClick(Event event, int position) {
        // The report request is sent only when the user confirms; cancelling does nothing.
        showReportAbuseAlertFirstDialog(event, getString(R.string.subject_report_abuse), getString(R.string.alert_report_abuse_open_invite), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                callCommentWebService(event);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Reports the event with type "1". On success the event is removed from the adapter by object
     * rather than by position; server errors and offline state are shown as messages.
     */
    private void callCommentWebService(final Event event) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            EventReportSM eventReportSM = new EventReportSM(userId, event.getId(), "1");
            RESTClient.getInstance().getEventService().reportOpenInvite(eventReportSM).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    ResponseModel<Object> responseModel = response.body();
                    // isSuccessful is checked first, so the body, which is null for error
                    // responses, is read only when the call succeeded.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        rvAdapter.removeEvent(event);
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first creation the list is empty, so the progress dialog is shown. A recreated view
        // that still has cached rows refreshes silently and replaces them.
        if (mSentInvitationList.size() == 0) {
            getSentEventListDataAndSetIntoList(true);
        } else {
            isFromPullToRefresh = true;
            getSentEventListDataAndSetIntoList(false);
        }
    }

    /**
     * Always asks for offset 0 with limit 50, so each call fetches the first page. Nothing happens
     * if the fragment is detached or a request is already running. Offline, the refresh spinner is
     * stopped and a message is shown.
     */
    public void getSentEventListDataAndSetIntoList(boolean showProgressDialog) {
        if (isAdded()) {
            final String userId = UtilsBuddypass.getOwnUserId();
            if (ValidationUtils.isNetworkAvailable(getActivity())) {
                if (!isLoading) {
                    isLoading = true;

                    if (showProgressDialog) {
                        progressDialog.show();
                    }
                    UserSentEventsSM userSentEventsSM = new UserSentEventsSM(userId, 0L, limit, userId, false);
                    RESTClient.getInstance().getEventService().getSentEvents(userSentEventsSM).enqueue(new Callback<ResponseModel<ArrayList<Event>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<Event>>> call, Response<ResponseModel<ArrayList<Event>>> response) {
                            // Cleared before the isAdded check so that a response arriving after
                            // the fragment detaches does not leave later loads blocked.
                            isLoading = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // UI work is skipped when the fragment is no longer attached to an
                            // activity.
                            if (isAdded()) {
                                ResponseModel<ArrayList<Event>> responseModel = response.body();
                                if (response.isSuccessful() && responseModel.isResult()) {
                                    ArrayList<Event> events = responseModel.getData();
                                    setSentInvitationList(events);
                                } else {
                                    // setSentInvitationList, which normally resets the refresh
                                    // flag and the spinner, is not reached on this path, so both
                                    // are reset here.
                                    isFromPullToRefresh = false;
                                    srl.setRefreshing(false);
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<Event>>> call, Throwable t) {
                            // Resets the same state as the error path, but this path runs without
                            // checking isAdded.
                            isLoading = false;
                            isFromPullToRefresh = false;
                            srl.setRefreshing(false);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });
                }
            } else {
                isFromPullToRefresh = false;
                srl.setRefreshing(false);
                UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            }
        }
    }

    /**
     * Appends the page, or replaces the list first when refreshing, then derives hasMoreItems: 50
     * events gives true, while 30 or 0 gives false, because fewer than limit means the server had
     * no more.
     */
    private void setSentInvitationList(ArrayList<Event> mInvitationSenBeanList) {
        if (isFromPullToRefresh) {
            mSentInvitationList.clear();
            isFromPullToRefresh = false;
        }

        mSentInvitationList.addAll(mInvitationSenBeanList);
        boolean hasMoreItems = false;
        if (mInvitationSenBeanList.isEmpty() || mInvitationSenBeanList.size() < limit) {
            hasMoreItems = false;
        } else {
            hasMoreItems = true;
        }

        irv.setHasMoreItems(hasMoreItems);

        // The adapter receives the whole accumulated list, not just the new page.
        rvAdapter.updateList(mSentInvitationList);
        srl.setRefreshing(false);
    }

    // handle delete event
    private void showConfirmationDialogForDelete(final int position) {
        // Yes starts the delete for the position captured when the row was tapped and then
        // dismisses the dialog; No only dismisses it.
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getResources().getString(R.string.warning_delete_invitation_owner), getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                callDeleteWebService(position);
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Skipped silently if the position is no longer inside the list or another request is running.
     * The position is stored in mDeletePosition before the request so the callback can use it.
     */
    private void callDeleteWebService(int position) {
        if (mSentInvitationList.size() > position && !isLoading) {

            String eventId = mSentInvitationList.get(position).getId();
            mDeletePosition = position;
            if (ValidationUtils.isNetworkAvailable(getActivity())) {
                isLoading = true;
                EventDeleteSM eventDeleteSM = new EventDeleteSM(ownUserId, eventId);
                RESTClient.getInstance().getEventService().deleteInvitation(eventDeleteSM).enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        isLoading = false;
                        ResponseModel<Object> responseModel = response.body();
                        if (response.isSuccessful() && responseModel.isResult()) {
                            UtilsBuddypass.showMessage(getActivity(), responseModel.getMessage());
                            // Uses the position stored before the request; updateListonDelete
                            // checks it again against the current list size.
                            updateListonDelete(mDeletePosition);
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
        }
    }

    /**
     * Removes the row only while a delete is pending and the index is still in range. For example,
     * index 2 is removed from a 3-item list but ignored if a refresh has cut the list to 2 items.
     * The pending index is reset to -1 in every case.
     */
    void updateListonDelete(int position) {
        if (mDeletePosition != -1 && mSentInvitationList.size() > mDeletePosition) {
            rvAdapter.removeItem(position);
            rvAdapter.closeAllItems();
        }

        mDeletePosition = -1;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 triggers a reload that replaces the list.
        if (requestCode == 100) {
            isFromPullToRefresh = true;
            getSentEventListDataAndSetIntoList(false);
        }
    }

    @Override
    public void onLeftSwipeClick(Event object, int position) {
        // A left swipe is treated exactly like the delete button.
        showConfirmationDialogForDelete(position);
    }

    /**
     * Right swipes have no action in this list.
     */
    @Override
    public void onRightSwipeClick(Event object, int position) {

    }


}
