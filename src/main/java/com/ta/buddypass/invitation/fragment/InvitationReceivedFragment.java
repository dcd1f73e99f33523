/*
 * Shows a paged, pull-to-refresh list of received event invitations and lets the user delete them.
 * onCreateView reads the isPublic argument, wires the refresh layout and the IRecyclerView, then
 * loads the first page through updateDate. Pull-to-refresh, the load-more callback and a changed
 * friend relation all lead back to updateDate, which fills mEventList. The adapter holds
 * mEventList too, so rows change only through updateList or the notify calls. Deleting asks for
 * confirmation, then passes the chosen request and the event to the inherited callAndRemove.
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

import com.ta.buddypass.R;
import com.ta.buddypass.adapter.itemdecoration.SpacesItemDecoration;
import com.ta.buddypass.adapter.rvadapters.InvitationReceivedRVAdapter;
import com.ta.buddypass.fragments.BaseEventFragment;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseEventSM;
import com.ta.buddypass.rest.servermodels.EventDeleteSM;
import com.ta.buddypass.rest.servermodels.UserEventsSM;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Invitations the current user received: private ones, or group (public) ones when the arguments
 * say so. A swipe or the footer deletes a card, and other users' cards can be reported.
 */
public class InvitationReceivedFragment extends BaseEventFragment implements IRecyclerView.OnMoreListener {

    /**
     * Page size asked of the server. A reply with at least this many rows keeps load-more on: 50
     * rows turn it on, 49 turn it off.
     */
    private static final long limit = 50;
    /**
     * One list, filled here and shared with the adapter. Being final, the reference handed to the
     * adapter's constructor always points at this same object.
     */
    private final ArrayList<Event> mEventList = new ArrayList<>();
    private InvitationReceivedRVAdapter rvAdapter;
    private SwipeRefreshLayout srl;
    private IRecyclerView irv;
    /**
     * Set from the "isPublic" argument in onCreateView. It picks group rather than private
     * invitations, both in the request and in the adapter.
     */
    private boolean isPublic;
    /**
     * Guards against overlapping list loads.
     */
    private boolean isLoading;

    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public InvitationReceivedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invitation_received, container, false);
        // Arguments may be absent. isPublic then stays false, which gives private invitations.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isPublic = bundle.getBoolean("isPublic", false);
        }
        srl = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_InvitationReceivedFragment);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh replaces the rows with the first page and shows no progress dialog,
                // because the swipe spinner is already showing.
                updateDate(false, true, false);
            }
        });
        irv = (IRecyclerView) rootView.findViewById(R.id.irv_InvitationReceivedFragment);
        irv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        irv.addItemDecoration(new SpacesItemDecoration(8));
        irv.setOnMoreListener(this);
        // This adapter never calls its yes/no listener; answers are given on the details screen.
        rvAdapter = new InvitationReceivedRVAdapter(getActivity(), mEventList, isPublic, this, null, this, false, isPublic);
        irv.setAdapter(rvAdapter);
        rvAdapter.updateList(mEventList);
        // The progress dialog shows only when no rows are held, as on first creation. If the view
        // is re-created, the rows still in mEventList stay on screen while the reload runs
        // quietly.
        updateDate(false, true, mEventList.isEmpty());
        return rootView;
    }

    /**
     * Loads invitations. isLoadMore asks for the page after the rows held, clearList replaces the
     * rows with the first page.
     */
    public void updateDate(final boolean isLoadMore, final boolean clearList, boolean showProgressDialog) {
        // Returns without effect when the fragment is detached or a load is already running. A
        // refresh or load-more asked for meanwhile is dropped, not queued.
        if (!isAdded() || isLoading) {
            return;
        }
        // With no network, the spinner stops and a message shows. isLoading stays false, so a
        // later call can try again.
        if (!ValidationUtils.isNetworkAvailable(getActivity())) {
            srl.setRefreshing(false);
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            return;
        }
        // Set before the request goes out and cleared in both callbacks, whether or not the
        // fragment is still attached.
        isLoading = true;
        if (showProgressDialog) {
            progressDialog.show();
        }
        // The offset is the number of rows held, so after two full pages it is 100 and the third
        // page starts at row 100. A refresh always uses 0.
        long offset = isLoadMore ? mEventList.size() : 0;
        UserEventsSM param = new UserEventsSM(ownUserId, isPublic, offset, limit, "", false, false);
        RESTClient.getInstance().getEventService().getEvents(param).enqueue(new Callback<ResponseModel<ArrayList<Event>>>() {
            @Override
            public void onResponse(Call<ResponseModel<ArrayList<Event>>> call, Response<ResponseModel<ArrayList<Event>>> response) {
                // Cleared before the isAdded check, so a reply arriving after detach does not
                // leave later loads locked out.
                isLoading = false;
                progressDialog.dismiss();
                // Views are touched only while attached. A reply that arrives after detach changes
                // nothing on screen.
                if (isAdded()) {
                    srl.setRefreshing(false);
                    ResponseModel<ArrayList<Event>> responseModel = response.body();
                    // isSuccessful is checked first, so body() is read only on success; Retrofit
                    // returns a null body for an error status.
                    if (response.isSuccessful() && responseModel.isResult()) {
                        // clearList takes effect only on a first-page load. A load-more always
                        // appends.
                        if (clearList && !isLoadMore) {
                            mEventList.clear();
                        }
                        mEventList.addAll(responseModel.getData());
                        // A short page ends paging. For example, 30 rows with a limit of 50 turn
                        // the load-more trigger off.
                        irv.setHasMoreItems(responseModel.getData().size() >= limit);
                        rvAdapter.updateList(mEventList);
                    } else {
                        // The server's error text is shown, and the rows already held stay as they
                        // are.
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

    /**
     * Redraws every row without reloading, for callers that changed events in place. Does nothing
     * before onCreateView has created the adapter.
     */
    public void notifyAdapter() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the IRecyclerView when the list nears its end. It appends the next page without a
     * dialog, and its three arguments are not used.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        updateDate(true, false, false);
    }

    /**
     * The owner deletes the event itself; an invitee hides the received invitation.
     */
    @Override
    public void onDeleteClick(final Event event, int position) {
        // Ids are compared ignoring case. Only the event's creator counts as owner.
        final boolean isOwner = ownUserId.equalsIgnoreCase(event.getUserId());
        // The owner and an invitee see different warnings, because the two choices below do
        // different things on the server.
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getString(isOwner ? R.string.warning_delete_invitation_owner : R.string.alert_confirm_delete), getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                // Building a Retrofit call does not send it. The call and the event are handed to
                // callAndRemove together.
                callAndRemove(isOwner
                        ? RESTClient.getInstance().getEventService().deleteInvitation(new EventDeleteSM(ownUserId, event.getId()))
                        : RESTClient.getInstance().getEventService().deleteReceivedInvitation(new BaseEventSM(ownUserId, event.getId())), event);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
                // On cancel, swiped-open rows close, so the card slides back into place.
                rvAdapter.closeAllItems();
            }
        });
    }

    @Override
    protected void removeEvent(Event event) {
        // The adapter holds mEventList itself, so this removes the row from both.
        rvAdapter.removeEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A friend profile (request 1000) returns 1001 when the relation to that user changed.
        if (requestCode == 1000 && resultCode == FriendProfileActivity.RESULT_RELATION_CHANGED) {
            // Reloads the first page quietly, replacing the rows.
            updateDate(false, true, false);
        }
    }
}
