/*
 * Shows a paged list of users that can be invited to an event, plus a search box that switches to
 * a server-side search. getFriendList loads the full list with a growing limit, and the recycler's
 * more-listener calls it again while the box is empty. callSearchApi runs when the keyboard's
 * done, search or enter action fires with non-blank text. Both feed their results through
 * updateList into the adapter, which also receives the event's existing friends. The istextEnter
 * flag, set by the text watcher, decides which source is shown: a full-list response that arrives
 * while the box holds text is dropped.
 */
package com.ta.buddypass.invitation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.buddypass.R;
import com.ta.buddypass.adapter.rvadapters.InviteOthersFriendRVAdapter;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.UserLimitSM;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteOthersFragmentTab extends BaseFragment {

    private List<FriendsBean> mFriendBeanList;
    private InviteOthersFriendRVAdapter rvAdapter;
    private IRecyclerView iRecyclerView;
    private Activity mActivity;
    /**
     * True from when a full-list request is sent until its response or failure arrives; the
     * more-listener checks it so page loads never overlap.
     */
    private boolean isGettingFriendList;
    private boolean isNoMoreListItem;
    private ImageView mCrossImageSearch;
    private EditText mSearchEdittext;
    /**
     * Number of users the next request asks for. Each starts at 50 and grows by 50 after a
     * successful call, so requests go 50, 100, 150. limitSearch is not reset when the search text
     * changes.
     */
    private int limit = 50, limitSearch = 50;
    /**
     * "0" while the search box is empty and "1" while it holds any text; it is compared
     * case-insensitively as a string.
     */
    private String istextEnter = "0";
    /**
     * Read from the "event" argument; it stays null when the fragment has no arguments.
     */
    private Event invitationSentBean;

    public InviteOthersFragmentTab() {
        // Created here so the adapter gets a non-null list before the first response arrives.
        mFriendBeanList = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            invitationSentBean = getArguments().getParcelable("event");
        }
        View rootView = inflater.inflate(R.layout.simple_list_view, container, false);
        // Reset on each view creation so a recreated view can page again.
        isGettingFriendList = false;
        isNoMoreListItem = false;
        FrameLayout fl_editext = (FrameLayout) rootView.findViewById(R.id.fl_editext);
        mSearchEdittext = (EditText) rootView.findViewById(R.id.search_edittext);
        fl_editext.setVisibility(View.VISIBLE);

        iRecyclerView = (IRecyclerView) rootView.findViewById(R.id.irv_invite_other_friends);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        iRecyclerView.setOnMoreListener(new IRecyclerView.OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Paging applies only to the full list; reaching the end while searching requests
                // nothing.
                if (istextEnter.equalsIgnoreCase("0")) {
                    if (isGettingFriendList == false) {
                        getFriendList(false);
                    }
                }
            }
        });
        // The event's friends go to the adapter alongside the shown list; an empty list is used
        // when no event was passed.
        List mUsers = invitationSentBean != null ? invitationSentBean.getFriends() : new ArrayList<>();
        rvAdapter = new InviteOthersFriendRVAdapter(getActivity(), mFriendBeanList, mUsers);
        iRecyclerView.setAdapter(rvAdapter);
        mCrossImageSearch = (ImageView) rootView.findViewById(R.id.iv_cross_search);
        mCrossImageSearch.setVisibility(View.GONE);
        mCrossImageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdittext.setText("");
            }
        });
        // Loads the first page with the progress dialog; later pages come from the more-listener
        // without it.
        getFriendList(true);
        setSearchbarAction();
        setSearchActionInputBox();
        return rootView;
    }

    private void setSearchbarAction() {
        mSearchEdittext.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any text, even spaces, clears the shown list and enters search mode, but no
                // search request is sent until the editor action fires. Clearing the box resets
                // the paging flags and reloads. limit keeps its value, so after two loaded pages
                // the reload asks for 150 users.
                if (mSearchEdittext.getText().toString().length() > 0) {
                    mFriendBeanList.clear();
                    rvAdapter.notifyDataSetChanged();
                    istextEnter = "1";
                } else {
                    istextEnter = "0";
                    isGettingFriendList = false;
                    isNoMoreListItem = false;
                    mFriendBeanList.clear();
                    getFriendList(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Uses the trimmed text, so spaces alone hide the cross and the keyboard even
                // though istextEnter is "1".
                if (mSearchEdittext.getText().toString().trim().equalsIgnoreCase("")) {
                    mCrossImageSearch.setVisibility(View.GONE);

                    if (mActivity != null && mActivity.getCurrentFocus() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                    }
                } else {
                    mCrossImageSearch.setVisibility(View.VISIBLE);
                }

            }

        });
    }


    private void setSearchActionInputBox() {

        mSearchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the default editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard();
                    if (mSearchEdittext.getText().toString().trim().equalsIgnoreCase("")) {
                        UtilsBuddypass.showMessage(getActivity(), getString(R.string.search_error_msg));
                    } else {
                        callSearchApi(mSearchEdittext.getText().toString().trim(), true);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fetches up to limitSearch users matching inputText and replaces the shown list with them;
     * isFirst decides whether the progress dialog is shown. userList is a fresh list for each
     * call.
     */
    private void callSearchApi(String inputText, boolean isFirst) {

        final ArrayList<FriendsBean> userList = new ArrayList<FriendsBean>();
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(mActivity)) {
            if (isFirst) progressDialog.show();

            RESTClient.getInstance().getUserService().findFriendInvitationSerach(new UserLimitSM(userId, String.valueOf(limitSearch), inputText))
                    .enqueue(new Callback<ResponseModel<List<FriendsBean>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<List<FriendsBean>>> call, Response<ResponseModel<List<FriendsBean>>> response) {
                            progressDialog.dismiss();
                            ResponseModel<List<FriendsBean>> responseModel = response.body();
                            // isSuccessful is checked first, so the body is only read for a
                            // successful HTTP response.
                            if (response.isSuccessful() && responseModel.isResult()) {
                                // Raised after each successful search, so a second search asks for
                                // 100 users.
                                limitSearch = limitSearch + 50;
                                List<FriendsBean> friendsBeenList = responseModel.getData();
                                userList.clear();
                                userList.addAll(friendsBeenList);
                                updateList(userList);
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<List<FriendsBean>>> call, Throwable t) {
                            progressDialog.dismiss();
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });

        } else {
            UtilsBuddypass.showMessage(mActivity, getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }

    /**
     * Requests the first limit users in a single call, not just the next slice; isFirst shows the
     * progress dialog. isGettingFriendList stays true until a callback runs.
     */
    private void getFriendList(boolean isFirst) {

        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            if (isFirst) progressDialog.show();
            isGettingFriendList = true;

            // Each further page reloads the whole list with a limit raised by 50
            RESTClient.getInstance().getUserService().getAllUserList(new UserLimitSM(userId, String.valueOf(limit)))
                    .enqueue(new Callback<ResponseModel<ArrayList<FriendsBean>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<FriendsBean>>> call, Response<ResponseModel<ArrayList<FriendsBean>>> response) {
                            progressDialog.dismiss();
                            ResponseModel<ArrayList<FriendsBean>> responseModel = response.body();
                            // The flag is read when the response arrives, not when the request was
                            // sent, so typing during a load discards that page.
                            if (istextEnter.equalsIgnoreCase("1")) {
                                // The search box has text, so the full list is not shown.
                            } else if (response.isSuccessful() && responseModel.isResult()) {
                                List<FriendsBean> friendsBeenList = responseModel.getData();
                                isNoMoreListItem = friendsBeenList.size() == 0 ? true : false;

                                updateList(friendsBeenList);
                                // More items are offered only when the response filled the limit.
                                // With limit 100, 80 results stop paging; 100 results keep it
                                // going, and the next request asks for 150.
                                iRecyclerView.setHasMoreItems(friendsBeenList.isEmpty()
                                        || friendsBeenList.size() < limit ? false : true);

                                limit = limit + 50;
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                            // Cleared in every response branch so the more-listener can ask again.
                            isGettingFriendList = false;
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<FriendsBean>>> call, Throwable t) {
                            progressDialog.dismiss();
                            isGettingFriendList = false;
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }

    }

    private void updateList(List<FriendsBean> mFriendsBean) {
        // Replaces the field's reference, so later clear() calls in the text watcher act on this
        // list, the same one handed to the adapter.
        this.mFriendBeanList = mFriendsBean;
        rvAdapter.update(mFriendsBean);
    }
    public InviteOthersFriendRVAdapter getListAdapter(){
        return rvAdapter;
    }
}
