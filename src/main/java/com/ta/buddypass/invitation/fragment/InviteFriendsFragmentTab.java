/*
 * Lists the user's chat friends with a first-name search box so they can be invited to an event.
 * The event comes from the "event" argument, and its already-invited friends are handed to every
 * adapter the list uses. Friends are fetched once when the view is created. Each successful
 * response is appended to mFriendsBeantemp, the unfiltered copy that searches run against. Each
 * text change installs a new adapter over either the matching subset or the full copy, and
 * getListAdapter returns whichever adapter is current.
 */
package com.ta.buddypass.invitation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ta.buddypass.R;
import com.ta.buddypass.adapter.InviteFriendListAdapter;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.newapi.models.Event;
import com.ta.buddypass.newapi.models.Friend;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.UserLimitSM;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFriendsFragmentTab extends BaseFragment {

    private Activity mActivity;
    private InviteFriendListAdapter mFriendListAdapter;
    /**
     * List given to the first adapter; it is replaced by the response list and cleared on every
     * search keystroke.
     */
    private List<FriendsBean> mFriendsBean1 = new ArrayList<FriendsBean>();
    /**
     * Accumulated unfiltered friends; searches read it and never modify it.
     */
    private List<FriendsBean> mFriendsBeantemp = new ArrayList<FriendsBean>();
    private Event invitationSentBean;
    private ListView mListView;
    private ImageView mCrossImageSearch;
    private EditText mSearchEdittext;
    /**
     * An empty list when no event argument was supplied.
     */
    private List<Friend> alreadyInvitedFriends;
    /**
     * Sent to the server as a string; it grows by 50 after each successful fetch, so a further
     * request would ask for 100.
     */
    private int limit = 50;

    public InviteFriendsFragmentTab() {
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity passed in at attach time.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null)
            invitationSentBean = getArguments().getParcelable("event");
        View rootView = inflater.inflate(R.layout.simple_list_view,
                container, false);
        mListView = (ListView) rootView.findViewById(R.id.simple_listView1);
        FrameLayout fl_editext = (FrameLayout) rootView.findViewById(R.id.fl_editext);
        mListView.setVisibility(View.VISIBLE);
        fl_editext.setVisibility(View.VISIBLE);
        mSearchEdittext = (EditText) rootView.findViewById(R.id.search_edittext);
        alreadyInvitedFriends = invitationSentBean != null ? invitationSentBean.getFriends() : new ArrayList<Friend>();
        mFriendListAdapter = new InviteFriendListAdapter(getActivity(),
                mFriendsBean1, alreadyInvitedFriends);
        mListView.setAdapter(mFriendListAdapter);
        mCrossImageSearch = (ImageView) rootView.findViewById(R.id.iv_cross_search);
        // The clear button stays hidden until the search box has text.
        mCrossImageSearch.setVisibility(View.GONE);
        mCrossImageSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which restores the full list.
                mSearchEdittext.setText("");
            }
        });
        getFriendList();
        setSearchbarAction();
        return rootView;
    }

    private void setSearchbarAction() {

        mSearchEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mFriendsBean1.clear();
                // Filters with a case-sensitive substring test on the first name. For example,
                // "an" matches "Dana" but not "Andrew".
                if (mSearchEdittext.getText().toString().length() > 0) {
                    List<FriendsBean> mFriendstemp = new ArrayList<FriendsBean>();
                    for (int i = 0; i < mFriendsBeantemp.size(); i++) {
                        if (mFriendsBeantemp.get(i).getFirstname()
                                .contains(mSearchEdittext.getText().toString()))
                            mFriendstemp.add(mFriendsBeantemp.get(i));
                    }
                    // A new adapter is built on every keystroke, so callers must fetch it again
                    // through getListAdapter rather than keep an earlier one.
                    mFriendListAdapter = new InviteFriendListAdapter(getActivity(),
                            mFriendstemp, alreadyInvitedFriends);
                    mListView.setAdapter(mFriendListAdapter);
                } else {
                    mFriendListAdapter = new InviteFriendListAdapter(getActivity(),
                            mFriendsBeantemp, alreadyInvitedFriends);
                    mListView.setAdapter(mFriendListAdapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text hides the clear button and the keyboard, even
                // though the filter above still ran with those spaces.
                if (mSearchEdittext.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    mCrossImageSearch.setVisibility(View.GONE);
                    hideKeyboard();
                } else {
                    mCrossImageSearch.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * TO get friend list from Server
     */
    private void getFriendList() {
        // Requests the friend list with the current limit; error responses and offline state are
        // shown as messages instead.
        final String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            UserLimitSM userLimitSM = new UserLimitSM(userId, String.valueOf(limit));
            RESTClient.getInstance().getUserService().getChatFriendList(userLimitSM).enqueue(new Callback<ResponseModel<List<FriendsBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<List<FriendsBean>>> call, Response<ResponseModel<List<FriendsBean>>> response) {
                    ResponseModel<List<FriendsBean>> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        List<FriendsBean> arrlist_mFriendsBean = responseModel.getData();
                        limit = limit + 50;
                        mFriendsBean1 = arrlist_mFriendsBean;
                        // Appends to the unfiltered copy so later searches include these friends.
                        mFriendsBeantemp.addAll(mFriendsBean1);
                        mFriendListAdapter.update(arrlist_mFriendsBean);
                    } else {
                        UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<List<FriendsBean>>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @Override
    public void onResume() {
        // Safe to call here because onCreateView, which creates the adapter, has already run.
        mFriendListAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Returns the adapter now installed in the list, which changes with each search keystroke.
     */
    public BaseAdapter getListAdapter() {
        return mFriendListAdapter;
    }

}
