/*
 * Shows a paged list of people for one category, lets the user search them by text, and opens a
 * profile, chat or invitation for a listed person. The category comes from the fragment arguments.
 * getOtherList posts a paged request and getSearchList posts a search, both through BaseAsyncTask
 * with this fragment as the callback. onServiceResultSuccess appends the parsed rows to
 * mFriendsBean, clearing it first for a search, and pushes the list to the adapter. isSearch
 * decides whether scrolling asks for more pages and whether emptying the search box reloads the
 * paged list.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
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
import com.ta.buddypass.api.ApiCaller;
import com.ta.buddypass.api.CreateJsonParamForWebService;
import com.ta.buddypass.api.parser.ApiParser;
import com.ta.buddypass.async.BaseAsyncTask;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OthersFragmentTab extends BaseFragment implements BaseAsyncTask.ServiceCallable, View.OnClickListener, TextView.OnEditorActionListener, OnSwipeClickListener<FriendsBean>, OnItemClickListener<FriendsBean> {


    /**
     * Page size sent with each paged request; with 50 rows already held, the next request asks for
     * up to 50 more starting at offset 50.
     */
    private static final int limit = 50;
    private IRecyclerView iRecyclerView;
    /**
     * Set only by getOtherList when a paged request is sent, and cleared by either callback or
     * when no request could be sent; setmOtherListAdapter checks it.
     */
    private boolean isGettingFriendList;
    private ImageView mCrossSearch;
    /**
     * Set when a search is sent and cleared when a paged request is sent; while set, load-more is
     * switched off and emptying the search box reloads the paged list.
     */
    private boolean isSearch;
    private Activity mActivity;
    private CategoryBean categoryBean;
    /**
     * Backing list handed to the adapter; paged results are appended to it, search results replace
     * its contents, and setmOtherListAdapter can replace the list object itself.
     */
    private List<FriendsBean> mFriendsBean = new ArrayList<>();
    private FriendListRVAdapter rvAdapter;
    private EditText mEditTextSearch;

    @Override
    public void onAttach(Activity activity) {
        // Kept for the network tasks and messages started from the callbacks.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.others_layout, container, false);

        // Without arguments none of the views below are looked up, so mEditTextSearch stays null
        // and the method returns early further down.
        Bundle arg = getArguments();
        isGettingFriendList = false;
        if (arg != null) {
            categoryBean = arg.getParcelable("CATEGORY");

            if (categoryBean != null) {
                String name = categoryBean.getCategory_others_real_nane();
                if (!TextUtils.isEmpty(name)) {
                    // Capitalizes only the first letter for the header, e.g. "music" becomes
                    // "Music"; the isEmpty check keeps substring(0, 1) from failing on an empty
                    // name. The host activity is cast to FriendsOthersActivity.
                    name = name.substring(0, 1).toUpperCase() + name.substring(1);
                    ((FriendsOthersActivity) getActivity()).setHeader_buddypas(name);
                }
            }

            iRecyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_OthersFragmentTab);
            iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            // The adapter is built on mFriendsBean, and this fragment serves as both its swipe
            // listener and its item-click listener.
            rvAdapter = new FriendListRVAdapter(getActivity(), mFriendsBean, categoryBean.getCategory_image(), this, this);
            iRecyclerView.setAdapter(rvAdapter);

            iRecyclerView.setOnMoreListener(new IRecyclerView.OnMoreListener() {
                @Override
                public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

                    // Search results arrive in one batch, so scrolling during a search turns
                    // further loading off instead of asking for another page.
                    if (isSearch) {
                        iRecyclerView.setHasMoreItems(false);
                        return;
                    }
                    getOtherList();
                }
            });

            mEditTextSearch = (EditText) rootView.findViewById(R.id.search_edittext);
            TextView mTvSearch = (TextView) rootView.findViewById(R.id.search_button);
            mCrossSearch = (ImageView) rootView.findViewById(R.id.iv_cross_search);
            mTvSearch.setOnClickListener(this);
            // The clear icon stays hidden until the field holds non-blank text.
            mCrossSearch.setVisibility(View.GONE);
            mCrossSearch.setOnClickListener(this);


        }
        // Fetches the first page only when nothing is held yet, so a list handed in through
        // setmOtherListAdapter is not requested again.
        if (mFriendsBean.size() <= 0)
            getOtherList();

        if (mEditTextSearch == null)
            return rootView;

        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text shows the clear icon. A blank field hides the icon and the
                // keyboard, and if a search is showing, drops its rows and reloads the paged list.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (mCrossSearch.getVisibility() != View.VISIBLE) {
                        mCrossSearch.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mCrossSearch.getVisibility() != View.GONE) {
                        mCrossSearch.setVisibility(View.GONE);
                    }

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }

                    if (isSearch) {
                        // Clearing first makes getOtherList send offset 0 and show the loader, as
                        // on a first load.
                        if (mFriendsBean.size() > 0) {
                            mFriendsBean.clear();
                            rvAdapter.update(mFriendsBean);
                        }
                        getOtherList();
                    }
                }
            }
        });

        mEditTextSearch.setOnEditorActionListener(this);
        return rootView;
    }

    /**
     * Hides the keyboard, then searches with the trimmed text; a blank query sends nothing.
     */
    private void getSearch() {
        hideKeyboard();
        if (!TextUtils.isEmpty(mEditTextSearch.getText().toString().trim()))
            getSearchList(mEditTextSearch.getText().toString().trim());
    }

    private void getSearchList(String nameOrKey) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity())) {

            JSONObject json = CreateJsonParamForWebService.createJsonForSearchList(userId, nameOrKey);
            // Set before the request goes out, so load-more is already off while the search runs.
            isSearch = true;
            new BaseAsyncTask(mActivity, true, this, ApiCaller.RequestType.HTTP_POST,
                    "user_search", json).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }


    private void getOtherList() {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {


            // The offset is the current list size, so each call continues where the previous page
            // ended.
            JSONObject json = CreateJsonParamForWebService.createJsonForOtherList(userId, limit, mFriendsBean.size(), categoryBean.getCategory_id());

            // The blocking loader shows only for the first page; later pages load while the list
            // stays visible.
            boolean showLoader = true;
            if (mFriendsBean.size() > 0) {
                showLoader = false;
            }

            isGettingFriendList = true;
            isSearch = false;
            new BaseAsyncTask(mActivity, showLoader, this, ApiCaller.RequestType.HTTP_POST,
                    "get_others_list", json).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            isGettingFriendList = false;
        }

    }

    @Override
    public void onServiceResultSuccess(String url, boolean isSuccess, String message, String jsonResponse) {
        // Both requests share this callback and are told apart by their request name.
        if (url.equalsIgnoreCase("user_search") ||
                url.equalsIgnoreCase("get_others_list")) {
            // A failure message is shown, but the response is still parsed below.
            if (!isSuccess) {
                UtilsBuddypass.showMessage(mActivity, message);
            }
            List<FriendsBean> mFriendsBean = ApiParser.getParser().otherFriendListParser(jsonResponse);

            // A search result replaces the current list instead of being appended
            if (url.equalsIgnoreCase("user_search")) {
                this.mFriendsBean.clear();
                // The adapter is updated on the emptied list, so the old rows disappear even when
                // the search returns nothing.
                rvAdapter.update(this.mFriendsBean);
            }

            // Non-empty results are appended and load-more is turned back on. An empty result,
            // including an empty search, shows the range hint instead, but only while the fragment
            // is attached, since getString needs a context.
            if (!mFriendsBean.isEmpty()) {
                this.mFriendsBean.addAll(mFriendsBean);
                rvAdapter.update(this.mFriendsBean);
                iRecyclerView.setHasMoreItems(true);
            } else if (mFriendsBean.isEmpty() && isAdded()) {
                UtilsBuddypass.showMessage(getActivity(), getString(R.string.change_your_max_display_range));
            }

            // Cleared after either request kind completes.
            isGettingFriendList = false;
        }
    }

    @Override
    public void onServiceResultFailure(String url, String errorMsg) {
        if (url.equalsIgnoreCase("user_search") ||
                url.equalsIgnoreCase("get_others_list")) {
            // Only a generic message is shown; the list and isSearch keep their current state.
            UtilsBuddypass.showServiceResponseErrorMessage(mActivity);

            isGettingFriendList = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search_button:
                getSearch();
                break;
            case R.id.iv_cross_search:
                // Setting empty text fires afterTextChanged, which hides the icon and, after a
                // search, reloads the paged list.
                mEditTextSearch.setText("");

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {

            case R.id.search_edittext:

                // Done, Search or a hardware Enter all run the search. Returning false leaves the
                // event unconsumed, so the editor still applies its default handling.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getSearch();
                }
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public void onLeftSwipeClick(FriendsBean object, int position) {
        // Left swipe starts an invitation and right swipe opens chat; position indexes
        // mFriendsBean, the list the adapter was given.
        openInvitationActivity(position);
    }

    @Override
    public void onRightSwipeClick(FriendsBean object, int position) {
        openChatScreen(position);
    }

    @Override
    public void onItemClick(FriendsBean object) {
        openUserActivity(object);
    }

    private void openUserActivity(FriendsBean object) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        // The id is trimmed and the first and last names are joined with one space.
        intent.putExtra("friend_id", object.getUserId().trim());
        intent.putExtra("friend_name", object.getFirstname() + " " + object.getLastname());

        startActivity(intent);
    }

    public void openChatScreen(int position) {
        startActivity(ChatActivity.getChatActivityInstance(getActivity(), mFriendsBean.get(position).getUserId()));
    }

    private void openInvitationActivity(int position) {
        Intent intent = new Intent(getActivity(), InvitationCreateActivity.class);
        intent.putExtra("isCreate", true);
        // The shared selection is emptied first, so the new invitation starts with only this
        // person.
        UtilsBuddypass.SELECTED_USER_LIST.clear();
        UtilsBuddypass.SELECTED_USER_LIST.add(mFriendsBean.get(position).getUserId());
        startActivity(intent);
    }

    /**
     * Accepts an outside list only when none is held and no paged request is running; the given
     * list object becomes the field as is.
     */
    public void setmOtherListAdapter(List<FriendsBean> list) {
        if (mFriendsBean.size() <= 0 && !isGettingFriendList)
            mFriendsBean = list;
    }

    /**
     * Does nothing until onCreateView has built the adapter.
     */
    public void setDistanceUnit(String unit) {
        if (rvAdapter != null)
            rvAdapter.setDistanceUnit(unit);
    }

}
