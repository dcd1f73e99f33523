/*
 * Lists groups in pages of 50, with optional name search and endless scrolling. A tapped row opens
 * the group's details, and a join button joins directly. The same screen runs in two modes, picked
 * by the "from" extra: inside sign-up, where Done moves on to contacts, or standalone, where the
 * header button creates a group. Joins, details and creation report RESULT_OK back to the caller
 * and usually reload the list from the first page. The isLoading flag and mListSearchName tie each
 * appended page to the load and filter of the page before it.
 */
package com.ta.buddypass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.buddypass.adapter.itemdecoration.SpacesItemDecoration;
import com.ta.buddypass.adapter.rvadapters.CustomCategoryRVAdapter;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.FilteredCustomUserCategorySM;
import com.ta.buddypass.rest.servermodels.SignUpUserCategorySM;
import com.ta.buddypass.rest.servermodels.UserLimitOffsetSM;
import com.ta.buddypass.rest.services.CustomCategoryService;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Browse, search and join groups. Opened from Home ("personalize", from=isFromHome) or as the
 * sign-up step after the profile (from=isFromSignUP), where Done leads to the contacts step.
 */
public class CustomCategoryActivity extends BaseActivity implements OnItemClickListener<CategoryBean>,
        CustomCategoryRVAdapter.OnItemClickButton, IRecyclerView.OnMoreListener {

    /**
     * During sign-up only the first join shows the server's message. Shared with
     * CustomCategorySettingsFragment, which joins from the group details.
     */
    public static boolean isWeShowFirstDialogOnSignUp;
    /**
     * Request codes let onActivityResult tell the details screen from the create screen.
     */
    private static final int REQUEST_CODE_DETAILS = 300;
    private static final int REQUEST_CODE_CREATE = 301;
    /**
     * Page size. A reply with fewer rows than this ends endless scrolling.
     */
    private static final int LIMIT = 50;
    /**
     * The adapter is given this same list, and each load clears or extends it in place.
     */
    private final ArrayList<CategoryBean> mCategoryList = new ArrayList<>();
    private CustomCategoryRVAdapter mAdapter;
    private IRecyclerView irv;
    private EditText etSearch;
    private boolean isFromSignUp;
    /**
     * True while a list request is in flight. Further list requests are dropped until it ends.
     */
    private boolean isLoading;
    /**
     * The filter of the list on screen, saved only when a first page succeeds.
     */
    private String mListSearchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_category);
        // Only the exact text "isFromSignUP", ignoring case, turns on sign-up mode. A missing
        // extra means standalone mode.
        isFromSignUp = getIntent().getExtras() != null && "isFromSignUP".equalsIgnoreCase(getIntent().getExtras().getString("from"));

        TextView tvBack = (TextView) findViewById(R.id.invitation_header_left_icon);
        TextView tvRight = (TextView) findViewById(R.id.invitation_header_right_icon);
        ((TextView) findViewById(R.id.invitation_header_title)).setText(R.string.my_groups);
        // Sign-up has no way back; its right button moves on. Otherwise the right button creates a
        // new group.
        tvBack.setVisibility(isFromSignUp ? View.INVISIBLE : View.VISIBLE);
        tvRight.setText(isFromSignUp ? R.string.lbl_done : R.string.create_custom_group);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromSignUp) {
                    startNextSignUpScreen();
                } else {
                    // The create screen reports back through onActivityResult with
                    // REQUEST_CODE_CREATE.
                    startActivityForResult(new Intent(CustomCategoryActivity.this, CustomCategoryCreateActivity.class), REQUEST_CODE_CREATE);
                }
            }
        });

        etSearch = (EditText) findViewById(R.id.et_search_CustomCategoryActivity);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // A search always reloads from the first page with the current text.
                    getCustomCategoryList(-1, true);
                }
                // Returns true for every editor action, so the keyboard's other actions are
                // consumed without effect.
                return true;
            }
        });

        irv = (IRecyclerView) findViewById(R.id.irv_CustomCategoryActivity);
        irv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Gap between rows, passed as 8.
        irv.addItemDecoration(new SpacesItemDecoration(8));
        irv.setOnMoreListener(this);
        mAdapter = new CustomCategoryRVAdapter(this, mCategoryList, this, this);
        irv.setAdapter(mAdapter);

        // The first load uses the search field's current text.
        getCustomCategoryList(-1, true);
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    /**
     * Loads groups, filtered by the search text when there is one. An offset of 0 or less
     * reloads the first page and replaces the list; a larger one appends the next page, filtered
     * as the shown list was.
     */
    public void getCustomCategoryList(int offset, boolean showProgressDialog) {
        // Drops the call instead of queuing it. A search typed during a page load is lost and must
        // be sent again.
        if (isLoading) {
            return;
        }
        // Without a network, isLoading is left unset, so a later call can still try.
        if (!ValidationUtils.isNetworkAvailable(this)) {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
            return;
        }
        // Any negative offset becomes 0, which the rest of the method treats as a fresh first
        // page.
        final int start = Math.max(offset, 0);
        isLoading = true;
        if (showProgressDialog) {
            progressDialog.show();
        }
        String userId = UtilsBuddypass.getOwnUserId();
        // Later pages reuse the saved filter and ignore any text typed since. Otherwise the
        // appended rows could come from a different search than those already shown.
        final String name = start == 0 ? etSearch.getText().toString().trim() : mListSearchName;
        CustomCategoryService service = RESTClient.getInstance().getCustomCategoryService();
        // Blank or whitespace-only text asks for the unfiltered list; any other text uses the
        // filtered endpoint. Both send the limit and offset as strings.
        Call<ResponseModel<ArrayList<CategoryBean>>> call = TextUtils.isEmpty(name)
                ? service.getCustomCategoryList(new UserLimitOffsetSM(userId, String.valueOf(LIMIT), String.valueOf(start)))
                : service.getFilteredCustomCategoryList(new FilteredCustomUserCategorySM(name, userId, String.valueOf(LIMIT), String.valueOf(start)));
        call.enqueue(new Callback<ResponseModel<ArrayList<CategoryBean>>>() {
            @Override
            public void onResponse(Call<ResponseModel<ArrayList<CategoryBean>>> call, Response<ResponseModel<ArrayList<CategoryBean>>> response) {
                // Cleared on success and on failure alike, so the next request is never blocked
                // for good.
                isLoading = false;
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body().isResult()) {
                    ArrayList<CategoryBean> list = response.body().getData();
                    // A first page replaces the list and saves its filter. Later pages only
                    // append.
                    if (start == 0) {
                        mListSearchName = name;
                        mCategoryList.clear();
                    }
                    mCategoryList.addAll(list);
                    // Example: 50 rows give 50 on screen and more to load, then a reply of 20
                    // gives 70 and stops scrolling.
                    irv.setHasMoreItems(list.size() >= LIMIT);
                    mAdapter.update(mCategoryList);
                } else {
                    UtilsBuddypass.showMessage(CustomCategoryActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ArrayList<CategoryBean>>> call, Throwable t) {
                isLoading = false;
                progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(CustomCategoryActivity.this);
            }
        });
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The current row count is the next offset, so the page after 50 rows starts at 50.
        getCustomCategoryList(mCategoryList.size(), false);
    }

    /**
     * A row opens the group's details, where it can be joined too.
     */
    @Override
    public void onItemClick(CategoryBean categoryBean) {
        Intent intent = new Intent(this, CustomCategoryDetailActivity.class);
        intent.putExtra(CustomCategoryDetailActivity.CATEGORY_TAG, categoryBean);
        // The extra is true only when the group's favourite flag is exactly "1".
        intent.putExtra("isFromHome", "1".equals(categoryBean.getIs_favorite()));
        if (isFromSignUp) {
            intent.putExtra("from", "isFromSignUP");
        }
        // A RESULT_OK from details reloads this list in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    @Override
    public void OnClickJoinButton(CategoryBean categoryBean) {
        progressDialog.show();
        // The last argument is "1" during sign-up and "0" otherwise.
        RESTClient.getInstance()
                .getCustomCategoryService()
                .joinCategory(new SignUpUserCategorySM(categoryBean.getCategory_id(), UtilsBuddypass.getOwnUserId(), isFromSignUp ? "1" : "0"))
                .enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful() && response.body().isResult()) {
                            // Standalone joins always show the server message. During sign-up only
                            // the first join shows it, because the flag is static and stays set
                            // across screens.
                            if (!isFromSignUp || !isWeShowFirstDialogOnSignUp) {
                                isWeShowFirstDialogOnSignUp = true;
                                UtilsBuddypass.showMessage(CustomCategoryActivity.this, response.body().getMessage());
                            }
                            // Tells the caller the groups changed, then reloads from the first
                            // page without a progress dialog.
                            setResult(RESULT_OK);
                            getCustomCategoryList(-1, false);
                        } else {
                            UtilsBuddypass.showMessage(CustomCategoryActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(CustomCategoryActivity.this);
                    }
                });
    }

    private void startNextSignUpScreen() {
        // Records the contacts step as the current sign-up screen before opening it.
        UtilsBuddypass.setSignUpScreen(ConstantsBuddypass.SignUpScreen.ContactsActivity);
        Intent intent = new Intent(this, ContactsActivity.class);
        intent.putExtra("from", "isFromSignUP");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the result and the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Passes the child's change on, so the caller of this screen sees RESULT_OK too.
        setResult(RESULT_OK);
        // A new group goes back to the home grid ("TO GROUPS"); a joined, left or deleted group
        // refreshes this list.
        if (requestCode == REQUEST_CODE_CREATE) {
            finish();
        } else if (requestCode == REQUEST_CODE_DETAILS) {
            getCustomCategoryList(-1, false);
        }
    }
}
