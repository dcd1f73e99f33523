/*
 * Shows the contacts screen, a single list of received friend requests and suggested users, with a
 * search box that swaps the list over to a separate search-results adapter. onCreateView attaches
 * the views and then initViews wires the listeners and starts two REST loads (pending requests and
 * suggestions) whose callbacks push data into ContactsRVAdapter. Scrolling to the end pages in
 * more rows by re-requesting with a limit that grows by 50, using the suggestion or search
 * endpoint depending on whether the box holds text. Swipes on a request are handed to the base
 * activity to accept or decline, and updateFriendRequestListAfterAcceptingOrDecline drops that
 * request from the list. The invite action and the profile click are shared by both adapters.
 */
package com.ta.buddypass.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.buddypass.R;
import com.ta.buddypass.adapter.ContactsResultSearchAdapter;
import com.ta.buddypass.adapter.rvadapters.ContactsRVAdapter;
import com.ta.buddypass.bean.FriendRequestReceivedBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.PendingRequestDataSM;
import com.ta.buddypass.rest.servermodels.UserFriendSM;
import com.ta.buddypass.rest.servermodels.UserLimitSM;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsFragment extends BaseFragment implements OnSwipeClickListener<FriendRequestReceivedBean>,
        View.OnClickListener, OnItemClickListener, ContactsRVAdapter.OnInviteListener {
    private IRecyclerView iRecyclerView;
    private EditText mSearchBox;
    private ImageView mCrossImageSearch;
    private TextView searchButton;

    /**
     * Created in the constructor so they exist before the view does; both are handed to
     * ContactsRVAdapter in initViews, and sendFriendRequest removes invited users from
     * mSuggestedFriendList.
     */
    private ArrayList<FriendRequestReceivedBean> friendRequestReceivedList;
    private List<FriendsBean> mSuggestedFriendList;
    private ContactsRVAdapter rvAdapter;
    private String userId;
    /**
     * Page size for suggestions: the request asks for this many rows, and each successful response
     * raises it by 50, so the second request asks for 100 rather than for an offset.
     */
    private int limit = 50;
    /**
     * Same growth rule as limit but for search; it is reset to 50 when the search box is cleared
     * with the cross.
     */
    private int limitSearch = 50;
    /**
     * Stays null until the first character is typed, when initResultSearchAdapter creates it
     * together with its adapter.
     */
    private List<FriendsBean> searchResultFriendList;
    private ContactsResultSearchAdapter contactsResultSearchAdapter;

    public ContactsFragment() {
        friendRequestReceivedList = new ArrayList<>();
        mSuggestedFriendList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        attachViews(view);
        initViews();
        return view;
    }

    private void attachViews(View view) {
        iRecyclerView = view.findViewById(R.id.irv_ContactsFragment);
        mSearchBox = view.findViewById(R.id.friend_request_fragment_search_edittext);
        mCrossImageSearch = view.findViewById(R.id.friend_request_fragment_search_cross_search);
        searchButton = view.findViewById(R.id.search_button_friend_request_fragment);
    }

    /**
     * Needs attachViews to have run first, since every listener here is set on the views it found.
     */
    private void initViews() {
        userId = UtilsBuddypass.getOwnUserId();

        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        iRecyclerView.setOnMoreListener(new IRecyclerView.OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMorein, int maxLastVisiblePositon) {
                // The box's content picks the paging path: empty pages suggestions with the
                // current limit, otherwise the same query is re-sent with the grown limitSearch.
                if (TextUtils.isEmpty(mSearchBox.getText()))
                    getAllSuggestedFriendList(false);
                else {
                    callSearchApi(mSearchBox.getText().toString(), false, limitSearch);
                }
            }
        });
        // The fragment is passed three times as swipe, item-click and invite listener, so the
        // callbacks below serve this adapter.
        rvAdapter = new ContactsRVAdapter(getActivity(), friendRequestReceivedList, mSuggestedFriendList, this, this, this);
        iRecyclerView.setAdapter(rvAdapter);
        // Requests load without the progress dialog and suggestions with it; both callbacks
        // dismiss the same dialog, so it closes on whichever answer comes first.
        getFriendRequestList(false);
        getAllSuggestedFriendList(true);

        mSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done or a hardware Enter all trigger the same search; returning false
                // below leaves the event unconsumed so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    hideKeyboard();
                    // Whitespace-only input counts as empty here because the text is trimmed
                    // before the comparison.
                    if (mSearchBox.getText().toString().trim().equalsIgnoreCase("")) {
                        UtilsBuddypass.showMessage(getActivity(), getString(R.string.search_error_msg));
                    } else {
                        callSearchApi(mSearchBox.getText().toString().trim(), true, limitSearch);
                    }
                }
                return false;
            }
        });

        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text (including via the cross button) hides the cross and puts the
                // main adapter back, but only if another adapter is showing, so the main list is
                // not rebound needlessly.
                if (s.length() == 0) {
                    mCrossImageSearch.setVisibility(View.GONE);
                    if (rvAdapter != null) {
                        if (!(iRecyclerView.getAdapter() instanceof ContactsRVAdapter)) {
                            iRecyclerView.setAdapter(rvAdapter);
                        }
                    }
                } else {
                    // Any typed text switches straight to the search adapter, before a search is
                    // sent, so it shows the previous results or nothing until the next response.
                    mCrossImageSearch.setVisibility(View.VISIBLE);
                    initResultSearchAdapter();
                }
            }
        });
        mCrossImageSearch.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * The list and adapter are built once and reused for later searches; the instanceof check
     * avoids resetting the RecyclerView when the search adapter is already attached.
     */
    private void initResultSearchAdapter() {
        if (contactsResultSearchAdapter == null) {
            searchResultFriendList = new ArrayList<>();
            contactsResultSearchAdapter = new ContactsResultSearchAdapter(getActivity(), searchResultFriendList, this, this);
        }
        if (!(iRecyclerView.getAdapter() instanceof ContactsResultSearchAdapter)) {
            iRecyclerView.setAdapter(contactsResultSearchAdapter);
        }
    }

    /**
     * Left swipe accepts: only the friend id goes to the base activity, and the list itself is not
     * changed here.
     */
    @Override
    public void onLeftSwipeClick(FriendRequestReceivedBean object, int position) {
        // pass friend id in accept request
        getBaseActivity().callAddFriendWebService(object.getFriend_id());
    }

    /**
     * Right swipe declines or cancels through the base activity, again leaving the row in place
     * until updateFriendRequestListAfterAcceptingOrDecline removes it.
     */
    @Override
    public void onRightSwipeClick(FriendRequestReceivedBean object, int position) {
        //pass friend id in cancel method or decline method
        getBaseActivity().callCancelFriendWebService(object.getFriend_id());
    }

    /**
     * Before initViews has built rvAdapter the unit is dropped rather than stored.
     */
    public void setDistanceUnit(String mDistanceUnit) {
        if (rvAdapter != null) {
            rvAdapter.setDistanceUnit(mDistanceUnit);
        }
    }

    /**
     * Reloads the screen: with an empty box the requests are refetched, otherwise the current
     * search is re-run with limitSearch; suggestions are refetched in both cases, and also when
     * the view is not created yet.
     */
    public void updateList() {
        if(null != mSearchBox) {
            if (TextUtils.isEmpty(mSearchBox.getText()))
                getFriendRequestList(false);
            else {
                callSearchApi(mSearchBox.getText().toString(), false, limitSearch);
            }
        }
        getAllSuggestedFriendList(false);
    }

    /**
     * isShow only controls whether the progress dialog opens; every outcome dismisses it.
     */
    private void getFriendRequestList(boolean isShow) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            if (isShow)
                progressDialog.show();
            RESTClient.getInstance().getUserService().pendingRequest(new BaseUserSM(userId)).enqueue(new Callback<ResponseModel<PendingRequestDataSM>>() {
                @Override
                public void onResponse(Call<ResponseModel<PendingRequestDataSM>> call, Response<ResponseModel<PendingRequestDataSM>> response) {
                    progressDialog.dismiss();
                    ResponseModel<PendingRequestDataSM> responseModel = response.body();

                    // isSuccessful is checked first, so the body is only read for a successful
                    // response; any other case shows the server's error message.
                    if (response.isSuccessful() && responseModel.isResult()) {

                        ArrayList<FriendRequestReceivedBean> friendRequestReceivedBeen = responseModel.getData().getFriendRequestReceivedBeen();
                        rvAdapter.updateFriendList(friendRequestReceivedBeen);
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<PendingRequestDataSM>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void getAllSuggestedFriendList(boolean isShow) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            if (isShow)
                progressDialog.show();
            // The user id and the current limit, sent as a string, form the request body.
            RESTClient.getInstance().getUserService().getAllUserList(new UserLimitSM(userId, String.valueOf(limit))).enqueue(new Callback<ResponseModel<ArrayList<FriendsBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<FriendsBean>>> call, Response<ResponseModel<ArrayList<FriendsBean>>> response) {
                    progressDialog.dismiss();
                    ResponseModel<ArrayList<FriendsBean>> responseModel = response.body();

                    if (response.isSuccessful() && responseModel.isResult()) {
                        List<FriendsBean> friendList = responseModel.getData();
                        if (friendList != null) {
                            rvAdapter.updateSuggestedFriends(friendList);
                            // Paging stays on only for a full page, e.g. limit 50 and 50 rows
                            // gives true, while 30 rows gives false and stops the OnMoreListener
                            // calls.
                            iRecyclerView.setHasMoreItems(!friendList.isEmpty() && (friendList.size() >= limit));
                        }
                        // The limit grows on every successful response, even when the data is null
                        // and the adapter was not updated.
                        limit = limit + 50;
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<FriendsBean>>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * The limit parameter is what gets sent. The has-more check below compares against that same
     * sent limit, and the next limitSearch is derived from it.
     */
    private void callSearchApi(String inputText, boolean isShow, final int limit) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            if (isShow)
                progressDialog.show();
            // The search body carries the user id, the limit as a string and the query text.
            RESTClient.getInstance().getUserService()
                    .findFriendSearch(new UserLimitSM(userId, String.valueOf(limit), inputText)).enqueue(new Callback<ResponseModel<ArrayList<FriendsBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<FriendsBean>>> call, Response<ResponseModel<ArrayList<FriendsBean>>> response) {
                    progressDialog.dismiss();
                    ResponseModel<ArrayList<FriendsBean>> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        ArrayList<FriendsBean> friendList = responseModel.getData();
                        if (friendList != null) {
                            contactsResultSearchAdapter.updateList(friendList);
                            // Same rule as suggestions. A full page of the requested limit keeps
                            // paging on.
                            iRecyclerView.setHasMoreItems(!friendList.isEmpty() && (friendList.size() >= limit));
                            // Unlike the suggestion limit, limitSearch only grows when the
                            // response carried a list.
                            limitSearch = limit + 50;
                        }
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<FriendsBean>>> call, Throwable t) {
                    progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Acts only while the main adapter is showing; a copy of the request list has the entries with
     * a matching id removed (ids compared ignoring case) and is then handed to the adapter.
     */
    public void updateFriendRequestListAfterAcceptingOrDecline(String friendId) {
        if (iRecyclerView.getAdapter() instanceof ContactsRVAdapter) {
            ArrayList<FriendRequestReceivedBean> tempList = new ArrayList<>();
            tempList.addAll(friendRequestReceivedList);
            if (friendRequestReceivedList != null && friendRequestReceivedList.size() > 0) {
                for (int i = 0; i < friendRequestReceivedList.size(); i++) {
                    FriendRequestReceivedBean friend = friendRequestReceivedList.get(i);
                    if (friend.getFriend_id().equalsIgnoreCase(friendId))
                        tempList.remove(i);
                }
            }
            if (friendRequestReceivedList != null)
                rvAdapter.updateFriendList(tempList);
            // Closes any row left open by a swipe so no stale swiped row remains after the list
            // changes.
            rvAdapter.closeAllItems();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cross is only visible after text was typed, and typing already created
            // searchResultFriendList, so the clear below has a list to work on.
            case R.id.friend_request_fragment_search_cross_search:
                // Emptying the text fires afterTextChanged, which hides the cross and restores the
                // main adapter.
                mSearchBox.setText("");
                searchResultFriendList.clear();
                // Turns paging back on and resets limitSearch to 50, so the next search starts
                // again at the first page.
                iRecyclerView.setHasMoreItems(true);
                limitSearch = 50;
                break;
            case R.id.search_button_friend_request_fragment:
                // An empty or whitespace-only query only shows a dialog whose OK and Cancel both
                // just dismiss it; no request is sent.
                if (TextUtils.isEmpty(mSearchBox.getText().toString().trim())) {
                    DialogUtils.showOkCancelWithCallback(getActivity(), "Error", "Please, enter a text for search", "Ok", "", new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialog) {
                            dialog.dismiss();
                            return;
                        }

                        @Override
                        public void onDialogCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            return;
                        }
                    });
                } else {
                    callSearchApi(mSearchBox.getText().toString().trim(), true, limitSearch);
                }
                break;
        }
    }

    /**
     * Both bean types open the same profile screen with the id (trimmed) and name as extras; any
     * other object starts it with no extras.
     */
    @Override
    public void onItemClick(Object object) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        if (object instanceof FriendsBean) {
            FriendsBean friend = (FriendsBean) object;
            intent.putExtra("friend_id", friend.getUserId().trim());
            intent.putExtra("friend_name", friend.getFullName());
        } else if (object instanceof FriendRequestReceivedBean) {
            FriendRequestReceivedBean friend = (FriendRequestReceivedBean) object;
            intent.putExtra("friend_id", friend.getFriend_id().trim());
            intent.putExtra("friend_name", friend.getFullName());
        }
        // Request code 121 identifies this launch if a result comes back.
        startActivityForResult(intent, 121);
    }

    @Override
    public void onInviteClick(FriendsBean friendsBean, int position) {
        sendFriendRequest(friendsBean);
    }

    /**
     * Sends a friend request from the signed-in user to the chosen user, with a progress dialog
     * shown for the duration of the call.
     */
    private void sendFriendRequest(final FriendsBean friendsBean) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            final String mOwnUserId = UtilsBuddypass.getOwnUserId();
            progressDialog.show();
            RESTClient.getInstance().getUserService().sendFriendRequest(new UserFriendSM(mOwnUserId, friendsBean.getUserId()))
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                            progressDialog.dismiss();
                            ResponseModel<Object> responseModel = response.body();
                            if (response.isSuccessful() && responseModel.isResult()) {
                                // The bean is removed from whichever list belongs to the adapter
                                // on screen, then that adapter is redrawn, so the invited user
                                // disappears from the current view.
                                if (iRecyclerView.getAdapter() instanceof ContactsRVAdapter) {
                                    mSuggestedFriendList.remove(friendsBean);
                                } else if (iRecyclerView.getAdapter() instanceof ContactsResultSearchAdapter) {
                                    searchResultFriendList.remove(friendsBean);
                                }
                                iRecyclerView.getAdapter().notifyDataSetChanged();
                                // Success also logs an analytics event and confirms to the user by
                                // name.
                                UtilsBuddypass.setEventInLocalytics("Friends made");
                                UtilsBuddypass.showMessage(getActivity(), "Your Friend Request to " + friendsBean.getFullName() + " has been sent");
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            progressDialog.dismiss();
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getActivity().getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }
}
