/*
 * Shows the members of one category in a tab. Members load from the REST service in pages of 50,
 * and users can search on the server. Owners and admins also get attendance and payment counters
 * and actions to invite, reset payments, kick out and promote. onCreateView reads the CATEGORY
 * argument and builds the views and listeners; on first creation it loads the members and
 * counters, and every later onResume reloads them without a dialog. friendsBeanList holds the
 * paged members and filteredMemberList holds search results; together they decide which list the
 * adapter shows and which entry a swipe position means. Network callbacks mostly check isAdded
 * before touching the UI.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.adapter.rvadapters.MembersListRVAdapter;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.interfaces.OnMemberViewAvatarDialogListener;
import com.ta.buddypass.interfaces.OnPaidUserClickListener;
import com.ta.buddypass.interfaces.OnSendRequestListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.CategoryCountersModelSM;
import com.ta.buddypass.rest.servermodels.CategoryTargetSM;
import com.ta.buddypass.rest.servermodels.FilteredLimitCategoryMembersSM;
import com.ta.buddypass.rest.servermodels.PayedCountersModelSM;
import com.ta.buddypass.rest.servermodels.PromoteUserSM;
import com.ta.buddypass.rest.servermodels.SubmitCountersModelSM;
import com.ta.buddypass.rest.servermodels.UserCategoryLimitOffsetSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment implements the click, editor, swipe, item, adapter-button, send-request and
 * paid-user callbacks itself, so initViews passes this same instance to the adapter for five
 * listener parameters and every row action comes back here.
 */
@SuppressWarnings("deprecation")
public class MembersFragmentTab extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, OnSwipeClickListener<FriendsBean>, OnItemClickListener<FriendsBean>, MembersListRVAdapter.OnItemClickButton, OnSendRequestListener<Object>, OnPaidUserClickListener {

    /**
     * Kept from onAttach and used as the context for the empty-search message in getSearch.
     */
    private Activity mActivity;
    private IRecyclerView iRecyclerView;
    private MembersListRVAdapter rvAdapter;
    private EditText mEditTextSearch;
    private TextView mTvSearch;
    /**
     * Set to true when a server search starts in getSearchList.
     */
    private boolean isSearch;
    /**
     * Non-null only when the host is a CustomCategoryDetailActivity; member counts are forwarded
     * to it through onUpdateMembersCount.
     */
    private CustomCategoryDetailActivity mCustomCategoryDetailActivity;
    /**
     * Read by setmOtherListAdapter to decide whether an outside list may replace friendsBeanList.
     * It is reset to false in onCreateView and when a load is skipped for lack of network.
     */
    private boolean isGettingFriendList;
    /**
     * The paged member list: each further page is appended, and a reload from offset 0 replaces
     * it. Its size is the offset of the next page request.
     */
    private List<FriendsBean> friendsBeanList = new ArrayList<>();
    /**
     * Holds search results. While it is non-empty, swipe positions refer to it instead of
     * friendsBeanList (see getShownMembers). Every path that shows the full list again clears it.
     */
    private ArrayList<FriendsBean> filteredMemberList = new ArrayList<>();
    private CategoryBean categoryBean;
    private ImageView mCrossSearch;
    private TextView tvSummaryTitle, tvDeclinedCount, tvUnansweredCount, tvAttendingCount,
            tvPayedTitle, tvUnpaidTitle, tvNoChargeTitle, tvInvite, tvResetPayments;
    private LinearLayout llSummary;
    private NestedScrollView nsvMembersTab;
    /**
     * Page size for member requests. A page with exactly this many entries tells the list that
     * more may follow.
     */
    private static final int limit = 50;
    /**
     * Latest attendance counters, from getCategoryCounters or onSendRequestFinish. While null,
     * setSummaryCounters leaves the attendance views as they are.
     */
    private SubmitCountersModelSM mSubmitCountersModelSM;
    /**
     * Latest payment counters, set the same way. While null, the three payment lines are left
     * unchanged.
     */
    private PayedCountersModelSM mPayedCountersModelSM;
    /**
     * Stays true until the first onResume. It gates the first-time loads in onCreateView and the
     * block hint in initViews; after it turns false, onResume does the reloads.
     */
    private boolean isFirstlyCreated = true;
    /**
     * Last value reported through incrementedPaidShowingDialogCount; initViews passes it to the
     * adapter constructor.
     */
    private int paidDialogCounter = 0;

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        // Only a CustomCategoryDetailActivity host gets its delete menu item hidden; other hosts
        // just have the activity stored.
        if (activity != null && activity instanceof CustomCategoryDetailActivity) {
            mCustomCategoryDetailActivity = (CustomCategoryDetailActivity) activity;
            mCustomCategoryDetailActivity.hideDeleteMenuItem();
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Responses after detach skip their dismiss, so a loader still shown is closed here.
        progressDialog.dismiss();
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.others_layout, container, false);
        // Views and listeners are built only when arguments exist. categoryBean must be read
        // first, because initViews passes its image to the adapter and checks its owner and admin
        // flags.
        Bundle arg = getArguments();
        isGettingFriendList = false;
        if (arg != null) {
            categoryBean = arg.getParcelable("CATEGORY");
            initViews(rootView);
            initListeners();
        }

        // Only the first creation loads here, with a progress dialog. A later view creation relies
        // on onResume, which reloads without a dialog.
        if (isFirstlyCreated) {
            getMembersList(true, true);
            updateSummary(true);
        }

        // Shows any counters already held, so a recreated view has the last numbers before a
        // reload returns. The summary title is set on every call.
        setSummaryCounters();

        return rootView;
    }

    private void initListeners() {
        tvInvite.setOnClickListener(this);
        tvResetPayments.setOnClickListener(this);

        mEditTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty. The clear icon is hidden, the
                // keyboard closes, search results are dropped and the full paged list comes back
                // with paging on again.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (mCrossSearch.getVisibility() != View.VISIBLE)
                        mCrossSearch.setVisibility(View.VISIBLE);
                } else {
                    if (mCrossSearch.getVisibility() != View.GONE)
                        mCrossSearch.setVisibility(View.GONE);
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when some view in the activity has focus, since
                    // the window token comes from the focused view.
                    if (getActivity().getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    filteredMemberList.clear();
                    // Paging is switched back on here because getSearchList turns it off while
                    // results are shown.
                    iRecyclerView.setHasMoreItems(true);
                    rvAdapter.update(friendsBeanList);
                }
            }
        });

        mCrossSearch.setOnClickListener(this);
        mEditTextSearch.setOnEditorActionListener(this);
        mTvSearch.setOnClickListener(this);

        // Each request from the list for more items loads the page after the members already held
        // (isUpdate false) and shows a progress dialog.
        iRecyclerView.setOnMoreListener(new IRecyclerView.OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getMembersList(false, true);
            }
        });
    }

    private void initViews(View rootView) {
        iRecyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_OthersFragmentTab);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the list size itself to its content inside the NestedScrollView, where
        // the outer view does the scrolling.
        layoutManager.setAutoMeasureEnabled(true);
        iRecyclerView.setLayoutManager(layoutManager);

        rvAdapter = new MembersListRVAdapter(getActivity(), categoryBean, friendsBeanList, categoryBean.getCategory_image(), paidDialogCounter, this, this, this, this, this);
        iRecyclerView.setAdapter(rvAdapter);

        llSummary = (LinearLayout) rootView.findViewById(R.id.ll_summary);
        tvSummaryTitle = (TextView) rootView.findViewById(R.id.tv_summary_title);
        tvDeclinedCount = (TextView) rootView.findViewById(R.id.tv_declined_count);
        tvUnansweredCount = (TextView) rootView.findViewById(R.id.tv_unanswered_count);
        tvAttendingCount = (TextView) rootView.findViewById(R.id.tv_attending_count);
        tvPayedTitle = (TextView) rootView.findViewById(R.id.tv_members_paid_counter_title);
        tvUnpaidTitle = (TextView) rootView.findViewById(R.id.tv_members_not_paid_title);
        tvNoChargeTitle = (TextView) rootView.findViewById(R.id.tv_members_no_charge_title);
        tvInvite = (TextView) rootView.findViewById(R.id.tv_invite);
        tvResetPayments = (TextView) rootView.findViewById(R.id.tv_reset_payments);
        mEditTextSearch = (EditText) rootView.findViewById(R.id.search_edittext);
        mTvSearch = (TextView) rootView.findViewById(R.id.search_button);
        mCrossSearch = (ImageView) rootView.findViewById(R.id.iv_cross_search);
        nsvMembersTab = (NestedScrollView) rootView.findViewById(R.id.nsv_members);
        // The outer scroll view scrolls and the list's own nested scrolling is off, so the
        // summary, search bar and list move as one page.
        nsvMembersTab.setNestedScrollingEnabled(true);
        iRecyclerView.setNestedScrollingEnabled(false);
        mCrossSearch.setVisibility(View.GONE);
        // Owners and admins get the invite and reset-payments actions. On first creation they also
        // see the block-user hint while the stored display counter is below 3.
        if (categoryBean != null && (categoryBean.isUserOwner() || categoryBean.isUserAdmin())) {

            if (Storage.getInstance().getBlockMemberTitleDisplayingCounter() < 3 && isFirstlyCreated) {
                UtilsBuddypass.showMessage(getActivity(), getString(R.string.to_block_user));
                Storage.getInstance().incrementBlockMemberTitleDisplayingCounter();
            }

            tvInvite.setVisibility(View.VISIBLE);
            tvResetPayments.setVisibility(View.VISIBLE);

            // On first creation the stored counter is also incremented here, whether or not the
            // hint was shown in the branch above.
            if (isFirstlyCreated) Storage.getInstance().incrementBlockMemberTitleDisplayingCounter();
        } else {
            tvInvite.setVisibility(View.GONE);
            tvResetPayments.setVisibility(View.GONE);
        }


    }


    /**
     * Fills the summary from the held counter models. The attendance numbers are strings from the
     * server and are set as text unchanged.
     */
    private void setSummaryCounters() {
        if (mSubmitCountersModelSM != null) {
            tvAttendingCount.setText(mSubmitCountersModelSM.getYes());
            tvUnansweredCount.setText(mSubmitCountersModelSM.getPending());
            tvDeclinedCount.setText(mSubmitCountersModelSM.getNo());
        }

        if (mPayedCountersModelSM != null) {
            // An empty or unparsable cost leaves cost at 0, which selects the zero-charge lines
            // below.
            String costStr = categoryBean.getCost();
            double cost = 0.0f;
            try {
                cost = Double.parseDouble(costStr);
            } catch (NumberFormatException ignore) {
            }

            final Resources res = getResources();
            String textPayed;
            String textUnpaid;
            String textNoCharge;

            // With no cost, all three payment lines read zero with the plural "s", and the paid
            // line gets an empty sum.
            if (TextUtils.isEmpty(costStr) || cost == 0.00f) {
                textPayed = res.getString(R.string.members_paid_, "0", "s", ("")); //No data to calculate sum
                textUnpaid = res.getString(R.string.members_not_paid_, "0", "s");
                textNoCharge = res.getString(R.string.members_no_charge_, "0", "s");
            } else {
                String payedStr = mPayedCountersModelSM.getPayed();
                String nopaidStr = mPayedCountersModelSM.getNotPayed();
                String nochargeStr = mPayedCountersModelSM.getNoCharge();

                // An unparsable count becomes 0 only for the plural choice and the sum; the text
                // still shows the raw server string.
                int payed = 0;
                try {
                    payed = Integer.parseInt(payedStr);
                } catch (NumberFormatException ignore) {
                }

                int nopaid = 0;
                try {
                    nopaid = Integer.parseInt(nopaidStr);
                } catch (NumberFormatException ignore) {
                }

                int nocharge = 0;
                try {
                    nocharge = Integer.parseInt(nochargeStr);
                } catch (NumberFormatException ignore) {
                }

                // Example: payed "3" and cost "12.5" give 3 × 12.5 = 37.5. The "##.##" pattern
                // with US symbols formats this as "37.5", so the line ends ": $37.5" with plural
                // "s". A count of exactly 1 drops the "s". US symbols keep a dot as the decimal
                // separator on any device locale.
                textPayed = res.getString(R.string.members_paid_, payedStr, payed == 1 ? "" : "s", (": $" + new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format((payed) * cost)));
                textUnpaid = res.getString(R.string.members_not_paid_, nopaidStr, nopaid == 1 ? "" : "s");
                textNoCharge = res.getString(R.string.members_no_charge_, nochargeStr, nocharge == 1 ? "" : "s");
            }

            tvPayedTitle.setText(textPayed);
            tvUnpaidTitle.setText(textUnpaid);
            tvNoChargeTitle.setText(textNoCharge);
        }

        // The meeting date is stored as milliseconds on categoryBean and is formatted in English
        // for the title.
        tvSummaryTitle.setText((getString(R.string.summary_for) + " " + UtilsBuddypass.getDateInBuddyPassFormate(new Date(categoryBean.getDate()), Locale.ENGLISH) + " " + getString(R.string.meeting)));
    }

    /**
     * Only owners and admins with a meeting date still in the future see the summary and the reset
     * action, and only then are counters requested. A past date hides both; other users never see
     * the summary.
     */
    private void updateSummary(final boolean isShowProgressDialog) {
        if (categoryBean != null && (categoryBean.isUserOwner() || categoryBean.isUserAdmin())) {
            long timesInlong = categoryBean.getDate();
            if (timesInlong > System.currentTimeMillis()) {
                llSummary.setVisibility(View.VISIBLE);

                // Load the summary counters
                setSubmitCounters(isShowProgressDialog);

                tvResetPayments.setVisibility(View.VISIBLE);
            } else {
                tvResetPayments.setVisibility(View.GONE);
                llSummary.setVisibility(View.GONE);
            }
        } else {
            llSummary.setVisibility(View.GONE);
        }
    }


    private void showResetPaymentsAlert() {
        // Payments are reset only after the user confirms with Yes; No just closes the dialog.
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getString(R.string.are_you_sure_to_reset_payments_status), getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                resetPayments();
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to reset every payment status of this category, identified by the category
     * id and the own user id.
     */
    private void resetPayments() {
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {
            progressDialog.show();
            RESTClient.getInstance().getCustomCategoryService()
                    .resetPayedStatuses(new UserCategorySM(categoryBean.getCategory_id(), UtilsBuddypass.getOwnUserId()))
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                ResponseModel<Object> responseModel = response.body();
                                // After a successful reset, the member list reloads from offset 0
                                // and the counters reload, so the payment numbers on screen are
                                // current.
                                if (response.isSuccessful() && responseModel.isResult()) {
                                    // After a reset the member list is reloaded from offset 0 and
                                    // the counters are reloaded, so the payment numbers are current.
                                    getMembersList(true, true);
                                    updateSummary(true);
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        }
                    });

        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void openShare() {
        // A category whose date has passed cannot be shared; the user gets a message instead of
        // the share sheet.
        if (categoryBean.isPassed()) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.you_cant_share_past_date));
        } else {
            callShare(categoryBean.getCategory_name());
        }
    }

    private void getSearch() {
        // The keyboard closes first; the trimmed text is then searched on the server, and empty
        // text only shows a message.
        hideKeyboard();
        if (!TextUtils.isEmpty(mEditTextSearch.getText().toString().trim())) {
            getSearchList(mEditTextSearch.getText().toString().trim());
        } else {
            UtilsBuddypass.showMessage(mActivity, getString(R.string.please_enter_a_text_for_search));
        }
    }

    @SuppressWarnings("deprecation")
    private void getSearchList(String nameOrKey) {

        // Runs one request with limit 1000 and offset 0 and no paging. The results replace what
        // the adapter shows, while friendsBeanList is kept so the full list can be restored.
        if (ValidationUtils.isNetworkAvailable(getActivity())) {

            isSearch = true;

            progressDialog.show();

            RESTClient.getInstance().getCustomCategoryService()
                    .getFilteredCategoryMembers(new FilteredLimitCategoryMembersSM(categoryBean.getCategory_id(), ownUserId, String.valueOf(1000), String.valueOf(0), nameOrKey))
                    .enqueue(new Callback<ResponseModel<ArrayList<FriendsBean>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<FriendsBean>>> call, Response<ResponseModel<ArrayList<FriendsBean>>> response) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                if (response.isSuccessful() && response.body().isResult()) {
                                    ArrayList<FriendsBean> friendsBeen = response.body().getData();

                                    // Kept in its own list so getShownMembers can map swipe
                                    // positions to the results on screen.
                                    filteredMemberList = new ArrayList<>(friendsBeen);
                                    // Paging is off during a search, so reaching the end of the
                                    // results does not append unfiltered pages.
                                    iRecyclerView.setHasMoreItems(false);
                                    rvAdapter.update(friendsBeen);
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<FriendsBean>>> call, Throwable t) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @SuppressWarnings("deprecation")
    private void getMembersList(final boolean isUpdate, final boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {

            if (isShowProgressDialog) {
                progressDialog.show();
            }

            RESTClient.getInstance().getCustomCategoryService()
                    .getCustomCategoryMembers(new UserCategoryLimitOffsetSM(categoryBean.getCategory_id(), ownUserId, String.valueOf(limit), isUpdate ? String.valueOf(0) : String.valueOf(friendsBeanList.size())))
                    .enqueue(new Callback<ResponseModel<ArrayList<FriendsBean>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<FriendsBean>>> call, Response<ResponseModel<ArrayList<FriendsBean>>> response) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                if (response.isSuccessful() && response.body().isResult()) {
                                    ArrayList<FriendsBean> friendsBeen = response.body().getData();

                                    // An empty page leaves the list and the adapter untouched, but
                                    // still turns paging off below.
                                    if (friendsBeen.size() > 0) {
                                        if (isUpdate) {
                                            // A new list is built instead of clearing the old one,
                                            // and update hands it to the adapter.
                                            friendsBeanList = new ArrayList<>();
                                            friendsBeanList.addAll(friendsBeen);
                                        } else {
                                            friendsBeanList.addAll(friendsBeen);
                                        }
                                        // Any successful load with entries drops the search
                                        // results and shows the full list again.
                                        filteredMemberList.clear();
                                        rvAdapter.update(friendsBeanList);
                                    }
                                    // Only a full page of 50 keeps paging on; any shorter reply
                                    // ends it.
                                    iRecyclerView.setHasMoreItems((friendsBeen.size() == limit) ? true : false);
                                    // Reports the category's member count rather than the number
                                    // of members loaded so far.
                                    onUpdateMembersCount(categoryBean.getMembersCount());
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<FriendsBean>>> call, Throwable t) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
            isGettingFriendList = false;
        }
    }

    @SuppressWarnings("deprecation")
    private void setSubmitCounters(boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {

            if (isShowProgressDialog) {
                progressDialog.show();
            }

            // Submit and payment counters are loaded together in one request
            RESTClient.getInstance().getCustomCategoryService()
                    .getCategoryCounters(new UserCategorySM(categoryBean.getCategory_id(), UtilsBuddypass.getOwnUserId()))
                    .enqueue(new Callback<ResponseModel<CategoryCountersModelSM>>() {

                        @Override
                        public void onResponse(Call<ResponseModel<CategoryCountersModelSM>> call, Response<ResponseModel<CategoryCountersModelSM>> response) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                ResponseModel<CategoryCountersModelSM> responseModel = response.body();
                                if (response.isSuccessful() && responseModel.isResult()) {
                                    mSubmitCountersModelSM = responseModel.getData().getSubmitCounters();
                                    mPayedCountersModelSM = responseModel.getData().getPayedCounters();
                                    setSummaryCounters();
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<CategoryCountersModelSM>> call, Throwable t) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Does nothing unless the host is a CustomCategoryDetailActivity.
     */
    private void onUpdateMembersCount(int size) {
        if (mCustomCategoryDetailActivity != null) {
            mCustomCategoryDetailActivity.setMembersCount(size);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                getSearch();
                break;
            // setText("") already triggers afterTextChanged, which restores the full list. The
            // steps here repeat that, then hide the keyboard with the edit text's own token, so no
            // view needs to have focus.
            case R.id.iv_cross_search:
                mEditTextSearch.setText("");
                filteredMemberList.clear();
                iRecyclerView.setHasMoreItems(true);
                rvAdapter.update(friendsBeanList);
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);
                break;
            case R.id.tv_invite:
                openShare();
                break;
            case R.id.tv_reset_payments:
                showResetPaymentsAlert();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.search_edittext:
                // Search, Done or the Enter key each start a search. The method returns false, so
                // the action is not consumed and default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    getSearch();
                }
                break;
        }
        return false;
    }

    /**
     * Opens the system chooser with a plain-text invitation that names the category in its body.
     */
    private void callShare(String title) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.join_my_new_group));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi there,\n" +
                "Please check out my new group " + title + " on Buddypass, I thought you might be interested. We are getting together soon and I want you to be there. "
                + "Download Buddypass and join in! You can get it at either appstore or follow this link:\n"
                + "https://play.google.com/store/apps/details?id=com.ta.buddypass&hl=en");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }


    /**
     * A left swipe starts an invitation to the member at this position of the shown list.
     */
    @Override
    public void onLeftSwipeClick(FriendsBean object, int position) {
        openInvitationActivity(position);
    }

    /**
     * A right swipe opens a private chat with the member at this position of the shown list.
     */
    @Override
    public void onRightSwipeClick(FriendsBean object, int position) {
        openChatScreen(position);
    }


    @Override
    public void onItemClick(final FriendsBean object) {
        // Tapping your own entry (ids compared ignoring case) opens your profile; any other member
        // opens the member dialog.
        if (!UtilsBuddypass.getOwnUserId().equalsIgnoreCase(object.getUserId())) {
            openMemberDialog(object);
        } else {
            startMyProfileActivity();
        }
    }

    /**
     * isAdmin 1 promotes and 0 demotes; it is sent as the string "1" or "0". On success only the
     * local flags change, so the list is not reloaded from the server.
     */
    private void promoteUser(final String targetId, final int isAdmin, final boolean isShowProgressDialog) {
        if (ValidationUtils.isNetworkAvailable(getActivity()) && categoryBean != null) {

            if (isShowProgressDialog) {
                progressDialog.show();
            }

            RESTClient.getInstance().getCustomCategoryService()
                    .promoteUser(new PromoteUserSM(UtilsBuddypass.getOwnUserId(), categoryBean.getCategory_id(), targetId, "" + isAdmin))
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                            if (isShowProgressDialog) {
                                progressDialog.dismiss();
                            }

                            ResponseModel<Object> model = response.body();
                            if (response.isSuccessful() && model.isResult()) {

                                // The admin flag is changed in friendsBeanList, so search results
                                // are dropped and that list is shown.
                                setUserAsAdmin(targetId, isAdmin);
                                filteredMemberList.clear();
                                rvAdapter.update(friendsBeanList);
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            if (isShowProgressDialog) {
                                progressDialog.dismiss();
                            }
                            UtilsBuddypass.showServiceResponseErrorMessage((getActivity()));
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Updates every entry in friendsBeanList whose id matches; search results are not touched.
     */
    private void setUserAsAdmin(String userId, int isAdmin) {
        for (FriendsBean friendsBean : friendsBeanList) {
            if (friendsBean.getUserId().equals(userId)) {
                friendsBean.setIsAdmin(isAdmin);
            }
        }
    }

    private void startMyProfileActivity() {
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        startActivity(intent);
    }

    private void openMemberDialog(final FriendsBean object) {
        // The dialog gets the owner flag. Its callbacks lead to the profile, the kick-out
        // confirmation, a private chat or the promote confirmation; notes chat and cancel do
        // nothing.
        final boolean isOwner = categoryBean.isUserOwner();
        MemberViewAvatarDialog.newInstance(isOwner, object, new OnMemberViewAvatarDialogListener() {

            @Override
            public void onViewProfileClick(FriendsBean friendsBean) {
                startFriendProfileActivity(friendsBean.getUserId());
            }

            @Override
            public void onKickOutClick(FriendsBean friendsBean) {
                showKickOutAlert(friendsBean);
            }

            @Override
            public void onNotesChatClick(FriendsBean friendsBean) {
            }

            @Override
            public void onOpenPrivateChatClick(FriendsBean friendsBean) {
                startChatActivity(friendsBean.getUserId());
            }

            @Override
            public void onPromoteClick(FriendsBean friendsBean) {
                showPromoteAlert(friendsBean);
            }

            @Override
            public void onAvatarDialogCancelClick() {

            }
        }).show(getFragmentManager(), "member_dialog");
    }

    private void startChatActivity(String friendId) {
        startActivity(ChatActivity.getChatActivityInstance(getActivity(), friendId));
    }

    private void startFriendProfileActivity(String friendId) {
        Intent profileIntent = new Intent(getActivity(), FriendProfileActivity.class);
        profileIntent.putExtra("friend_id", friendId);

        startActivity(profileIntent);
    }

    /**
     * Opens the profile of the given member with the trimmed id and the first and last name joined
     * by a space.
     */
    private void openUserActivity(final FriendsBean object) {
        Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
        intent.putExtra("friend_id", object.getUserId().trim());
        intent.putExtra("friend_name", object.getFirstname() + " " + object.getLastname());
        startActivity(intent);
    }

    public void openChatScreen(int position) {
        // The position indexes the list the adapter shows: search results or the paged member list.
        startActivity(ChatActivity.getChatActivityInstance(getActivity(), getShownMembers().get(position).getUserId()));
    }

    /**
     * The shared static selection list is cleared and given only this member, so the invitation
     * screen opens in create mode with that one user selected.
     */
    private void openInvitationActivity(int position) {
        Intent intent = new Intent(getActivity(), InvitationCreateActivity.class);
        intent.putExtra("isCreate", true);
        UtilsBuddypass.SELECTED_USER_LIST.clear();
        UtilsBuddypass.SELECTED_USER_LIST.add(getShownMembers().get(position).getUserId());
        startActivity(intent);
    }

    private List<FriendsBean> getShownMembers() {
        // Search results are kept in filteredMemberList while the adapter shows them.
        return filteredMemberList.isEmpty() ? friendsBeanList : filteredMemberList;
    }

    /**
     * Takes the given list only when no members are held and no load is flagged. The list is
     * assigned as is and the adapter is not told.
     */
    public void setmOtherListAdapter(List<FriendsBean> list) {
        if ((friendsBeanList.size() <= 0) && !isGettingFriendList) {
            friendsBeanList = list;
        }
    }

    /**
     * Has no effect before onCreateView has built the adapter.
     */
    public void setDistanceUnit(String unit) {
        if (rvAdapter != null)
            rvAdapter.setDistanceUnit(unit);
    }

    @Override
    public void OnKickOutClick(final FriendsBean friendsBean) {

        showKickOutAlert(friendsBean);
    }

    private void showKickOutAlert(final FriendsBean friendsBean) {
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getString(R.string.are_you_sure_to_kick_out), getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                onKickOutMember(friendsBean);
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void showPromoteAlert(final FriendsBean friendsBean) {
        DialogUtils.showOkCancelWithCallback(getActivity(), "", getString(R.string.are_you_sure_to_promote), getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                // Toggles the role: a current admin is sent 0 and anyone else 1.
                promoteUser(friendsBean.getUserId(), friendsBean.isAdmin() ? 0 : 1, true);
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing while no members are loaded. On success the member is removed locally and
     * search is dropped. Paging is turned on again, the counters reload, and the loaded list size
     * is reported as the member count.
     */
    private void onKickOutMember(final FriendsBean friendsBean) {
        if (!friendsBeanList.isEmpty()) {
            progressDialog.show();
            RESTClient.getInstance().getCustomCategoryService()
                    .kickUserFromCategory(new CategoryTargetSM(categoryBean.getCategory_id(), ownUserId, friendsBean.getUserId()))
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                if (response.isSuccessful() && response.body().isResult()) {
                                    friendsBeanList.remove(friendsBean);
                                    filteredMemberList.clear();
                                    rvAdapter.update(friendsBeanList);
                                    iRecyclerView.setHasMoreItems(true);
                                    updateSummary(true);
                                    onUpdateMembersCount(friendsBeanList.size());
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            if (isAdded()) {
                                progressDialog.dismiss();
                                UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        // The first resume only clears isFirstlyCreated, because onCreateView has already loaded.
        // Each later resume reloads the counters and the first page without a dialog.
        super.onResume();

        if (isFirstlyCreated) {
            isFirstlyCreated = false;
        } else {
            updateSummary(false);
            getMembersList(true, false);
        }
    }

    /**
     * Empties the held list in place; the adapter is not updated here.
     */
    public void clearMembers() {
        friendsBeanList.clear();
    }


    @Override
    public void onSendRequestStart(boolean isShowProgressDialog) {
        if (isShowProgressDialog) {
            progressDialog.show();
        }
    }

    @Override
    public void onSendRequestFinish(boolean isShowProgressDialog, Object data) {
        // Ignored once the fragment is detached. Data is routed by its type to the attendance or
        // payment counters, any other type is dropped, and the summary is redrawn.
        if (isAdded()) {
            if (isShowProgressDialog) {
                progressDialog.dismiss();
            }

            if (data != null) {
                if (data instanceof SubmitCountersModelSM) {
                    mSubmitCountersModelSM = (SubmitCountersModelSM) data;
                    setSummaryCounters();
                } else if (data instanceof PayedCountersModelSM) {
                    mPayedCountersModelSM = (PayedCountersModelSM) data;
                    setSummaryCounters();
                }
            }
        }
    }

    @Override
    public void incrementedPaidShowingDialogCount(int newValue) {
        this.paidDialogCounter = newValue;
    }
}
