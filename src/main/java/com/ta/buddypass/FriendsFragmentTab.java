/*
 * Lists the user's friends within the one category passed in the "CATEGORY" argument. The list is
 * fetched from the server each time the fragment starts and filtered locally as the user types.
 * mFriendList holds the last full server list and mFriendListSearch holds the current matches; the
 * adapter shows one or the other. Swiping a row opens an invitation or a chat for that friend, and
 * tapping it opens the friend's profile. The host must be a FriendsOthersActivity, whose header
 * receives the capitalized category name.
 */
package com.ta.buddypass;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.buddypass.adapter.rvadapters.FriendListRVAdapter;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsFragmentTab extends Fragment implements View.OnClickListener, OnSwipeClickListener<FriendsBean>, OnItemClickListener<FriendsBean> {

    private EditText mEditTextSearch;
    private ImageView mCrossSearch;
    /**
     * Full list from the last successful fetch; every click and swipe resolves friends against
     * this list, not the filtered one.
     */
    private List<FriendsBean> mFriendList = new ArrayList<>();
    /**
     * Reused buffer for search matches, cleared and refilled on each text change.
     */
    private List<FriendsBean> mFriendListSearch = new ArrayList<>();
    private FriendListRVAdapter rvAdapter;
    private CategoryBean categoryBean;
    private static final int limit = 50;
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is made non-cancelable so it stays up while the list loads; the null checks
        // guard every later use of it.
        progressDialog = UtilsBuddypass.showProgressDialog(getActivity());
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friends_layout, container, false);

        Bundle arg = getArguments();
        // Without arguments or a category, the bare view is returned: no adapter, search box or
        // listeners are set up, and getFriendList later only shows the network message.
        if (arg != null) {
            categoryBean = arg.getParcelable("CATEGORY");

            if (categoryBean != null) {
                String categoryName = categoryBean.getCategory_real_nameane();

                // Upper-cases only the first letter, so "music" becomes "Music".
                categoryName = categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1);
                ((FriendsOthersActivity) getActivity()).setHeader_buddypas(categoryName);


                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_FriendFragmentTab);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                // The adapter starts with mFriendList and the category image, and takes this
                // fragment as both the swipe listener and the item click listener.
                rvAdapter = new FriendListRVAdapter(getActivity(), mFriendList, categoryBean.getCategory_image(), this, this);
                recyclerView.setAdapter(rvAdapter);
                mEditTextSearch = (EditText) rootView.findViewById(R.id.search_edittext);
                mCrossSearch = (ImageView) rootView.findViewById(R.id.iv_cross_search);
                // The clear icon stays hidden until text is typed.
                mCrossSearch.setVisibility(View.GONE);
                setListener();
            }
        }


        return rootView;
    }


    @Override
    public void onStart() {
        // The list is fetched on every start, so returning from a chat or profile refreshes it.
        getFriendList();
        super.onStart();

    }

    private void setListener() {
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean consumed = false;
                // The keyboard's search action only hides the keyboard, because filtering already
                // happens as each character changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
                    consumed = true;
                }
                return consumed;
            }
        });


        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Cleared text restores the full list and hides the clear icon.
                if (s.length() == 0) {
                    if (rvAdapter != null) {
                        rvAdapter.update(mFriendList);
                    }
                    mCrossSearch.setVisibility(View.GONE);

                } else {
                    mCrossSearch.setVisibility(View.VISIBLE);
                    // Matching is a case-insensitive substring test on the first or last name, so
                    // "an" matches both "Ann" and "Morgan". The query is trimmed first, so text
                    // made only of spaces becomes empty and matches every friend.
                    final String contact_name = mEditTextSearch.getText().toString().trim();
                    mFriendListSearch.clear();
                    FriendsBean info;
                    if (mFriendList != null) {
                        for (int i = 0; i < mFriendList.size(); i++) {
                            if (mFriendList.get(i).getFirstname().toLowerCase().contains(contact_name.toLowerCase()) ||

                                    mFriendList.get(i).getLastname().toLowerCase().contains(contact_name.toLowerCase())) {
                                info = mFriendList.get(i);
                                mFriendListSearch.add(info);
                            }
                        }
                    }
                    if (rvAdapter != null) {
                        rvAdapter.update(mFriendListSearch);
                    }

                }

            }
        });

        mCrossSearch.setOnClickListener(this);

    }


    private void getFriendList() {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {
            boolean showLoader = true;
            // The loader shows only on the first load; later refreshes keep the current rows
            // visible and update quietly.
            if (mFriendList.size() > 0) {
                showLoader = false;
            }
            if (showLoader && progressDialog != null) {
                progressDialog.show();
            }

            RESTClient.getInstance().getCustomCategoryService().getFriendsList(new UserCategorySM(categoryBean.getCategory_id(), userId)).enqueue(new Callback<ResponseModel<ArrayList<FriendsBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<FriendsBean>>> call, Response<ResponseModel<ArrayList<FriendsBean>>> response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The response can arrive after the fragment is detached, so only the loader
                    // is dismissed then.
                    if (FriendsFragmentTab.this.isAdded()) {
                        if (response.isSuccessful() && response.body().isResult()) {
                            ArrayList<FriendsBean> friendsBeen = response.body().getData();
                            // The field now refers to the server's list, the same list object
                            // passed to the adapter.
                            mFriendList = friendsBeen;
                            rvAdapter.update(friendsBeen);

                        } else {
                            UtilsBuddypass.showMessage(getActivity(),
                                    RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<FriendsBean>>> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // getString needs the fragment to still be attached
                    if (!FriendsFragmentTab.this.isAdded()) {
                        return;
                    }
                    UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
                }
            });
        } else {
            // A missing category also lands here and shows the network message.
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
            case R.id.iv_cross_search:
                // Setting empty text triggers afterTextChanged, which restores the full list and
                // hides the icon.
                mEditTextSearch.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
                break;


        }

    }


    public void openChatScreen(int position) {
        // position is an index into mFriendList; callers translate adapter rows through indexOf
        // first.
        startActivity(ChatActivity.getChatActivityInstance(getActivity(), mFriendList.get(position).getUserId()));
    }

    private void openInvitationActivity(int position) {
        Intent intent = new Intent(getActivity(), InvitationCreateActivity.class);
        intent.putExtra("isCreate", true);
        // The shared static selection list is emptied first, so the invitation is created for this
        // one friend only.
        UtilsBuddypass.SELECTED_USER_LIST.clear();
        UtilsBuddypass.SELECTED_USER_LIST.add(mFriendList.get(position).getUserId());
        startActivity(intent);
    }

    public void setDistanceUnit(String unit) {
        if (rvAdapter != null) {
            rvAdapter.setDistanceUnit(unit);
        }
    }

    @Override
    public void onLeftSwipeClick(FriendsBean object, int position) {
        // indexOf maps the swiped bean back into mFriendList, because during a search the row
        // position refers to the filtered list: a match shown at row 0 may sit at index 3 in the
        // full list.
        openInvitationActivity(mFriendList.indexOf(object));
    }

    @Override
    public void onRightSwipeClick(FriendsBean object, int position) {
        openChatScreen(mFriendList.indexOf(object));
    }

    @Override
    public void onItemClick(FriendsBean object) {
        openUserActivity(object);
    }


    private void openUserActivity(FriendsBean object) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        // The id is trimmed, and the display name is the first and last names joined by a space.
        intent.putExtra("friend_id", object.getUserId().trim());
        intent.putExtra("friend_name", object.getFirstname() + " " + object.getLastname());
        startActivity(intent);
    }
}
