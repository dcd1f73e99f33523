package com.ta.buddypass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts a friends tab and a chat tab over one content area. After setup the chat tab is the one
 * shown, because resolveIds ends by clicking it.
 */
public class FriendsOthersActivity extends ActionBarSuperActivity implements
        View.OnClickListener {
    public static final String CATEGORY_TAG = "CATEGORY";
    private TextView mFriendTab, mChatTab;

    private ChatFragment mChatFragment;
    public boolean isSelectedChatTab() {
        return isSelectedChatTab;
    }

    private FriendsFragmentTab mFiendsFragmentTab;

    private boolean isSelectedFriendTab, isSelectedOtherTab , isSelectedChatTab;

    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_others);
        initHeaderView();
        Bundle bundle  = getIntent().getExtras();
        // The launching intent must carry extras. A chat category id is checked before a settings
        // id. Either one delays tab setup until the category has been fetched; with neither, the
        // tabs are built straight from the incoming extras.
        if (bundle.getString("CATEGORY_CHAT_ID") != null) {
            getCategoryBean(bundle.getString("CATEGORY_CHAT_ID"));
        } else if (bundle.getString("CATEGORY_SETTINGS_ID") != null) {
            getCategoryBean(bundle.getString("CATEGORY_SETTINGS_ID"));
        } else {
            initTabs(bundle);
        }
    }

    private void getCategoryBean(String categoryId) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        String ownUserId = UtilsBuddypass.getOwnUserId();
        RESTClient.getInstance().getCustomCategoryService().getCategoryById(new UserCategorySM(categoryId, ownUserId)).enqueue(new Callback<ResponseModel<CategoryBean>>() {
            @Override
            public void onResponse(Call<ResponseModel<CategoryBean>> call, Response<ResponseModel<CategoryBean>> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ResponseModel<CategoryBean> customResponse = response.body();
                // If the lookup fails or reports a false result, initTabs never runs, so both
                // fragments stay null. refreshChatScreen checks for that.
                if (response.isSuccessful() && customResponse.isResult()) {
                    CategoryBean categoryBean  = customResponse.getData();
                    Bundle bundle = getIntent().getExtras();
                    // The fetched category is passed to both fragments under CATEGORY_TAG, in
                    // their shared arguments bundle.
                    bundle.putParcelable(CATEGORY_TAG, categoryBean);
                    // CATEGORY_CHAT_IS_LOCAL goes into the fragment arguments only when the
                    // launching intent had it.
                    if (getIntent() != null && getIntent().getExtras() != null
                            && getIntent().getExtras().getString("CATEGORY_CHAT_IS_LOCAL") != null) {
                        bundle.putString("CATEGORY_CHAT_IS_LOCAL", getIntent().getExtras().getString("CATEGORY_CHAT_IS_LOCAL"));
                    }
                    initTabs(bundle);
                } else {
                    UtilsBuddypass.showMessage(FriendsOthersActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<CategoryBean>> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                UtilsBuddypass.showMessage(FriendsOthersActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
            }
        });
    }

    /**
     * Both fragments get the same arguments bundle. They must exist before resolveIds, because its
     * click puts mChatFragment into main_content.
     */
    private void initTabs(Bundle bundle) {
        mFiendsFragmentTab = new FriendsFragmentTab();
        mFiendsFragmentTab.setArguments(bundle);
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
        // Pending fragment transactions are run here, before the tab click below adds its own
        // replace.
        getFragmentManager().executePendingTransactions();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        resolveIds();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
    }

    public void refreshChatScreen() {
        if (mChatFragment != null) {
            mChatFragment.updateScreen();
        }
    }

    private TextView mSelectAll, mHeaderBuddypass;

    private TextView messageCounter;

    private void initHeaderView() {
        mSelectAll = (TextView) findViewById(R.id.tv_selectAll);
        ImageView mRemove = (ImageView) findViewById(R.id.tv_menu);

        messageCounter = (TextView) findViewById(R.id.chat_badge_count);
        setmChatMessageCounter(messageCounter);
        mRemove.setVisibility(View.VISIBLE);


        mSelectAll.setBackgroundResource(R.drawable.icon_navbar_chat);
        mSelectAll.setWidth(50);
        mSelectAll.setText("");
        mSelectAll.setOnClickListener(this);
        mRemove.setOnClickListener(this);

        // The badge is made visible only for a positive unread count; at zero it keeps the
        // layout's visibility.
        long counters = BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getUnreadChatsCount());
        if (counters > 0) {
            messageCounter.setVisibility(View.VISIBLE);
            messageCounter.setText(String.valueOf(counters));
        }
        // Buddypass Header Text
        mHeaderBuddypass = (TextView) findViewById(R.id.header_buddypas);
        mHeaderBuddypass.setVisibility(View.VISIBLE);
        mHeaderBuddypass.setOnClickListener(this);
    }

    /**
     * The friend tab starts out styled as selected with its flag set, but isSelectedChatTab is
     * still false. The click below therefore goes through, switches the styling to chat and clears
     * the friend flag.
     */
    private void resolveIds() {
        isSelectedFriendTab = true;
        mFriendTab = (TextView) findViewById(R.id.friend_tab);
        mFriendTab.setBackgroundResource(R.drawable.top_tabbar_left_select);
        mFriendTab.setTextColor(getResources().getColor(R.color.white));
        mFriendTab.setOnClickListener(this);

        mChatTab = (TextView) findViewById(R.id.chat_tab);
        mChatTab.setBackgroundResource(0);
        mChatTab.setTextColor(getResources().getColor(R.color.gray_dark));
        mChatTab.setOnClickListener(this);

        mChatTab.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_tab:
                // Clicking the tab that is already selected does nothing, so its fragment is not
                // replaced again.
                if (!isSelectedChatTab) {
                    isSelectedChatTab = true;
                    isSelectedOtherTab = false;
                    isSelectedFriendTab = false;
                    mFriendTab.setBackgroundResource(0);
                    mFriendTab.setTextColor(getResources().getColor(R.color.gray_dark));
                    mChatTab.setBackgroundResource(R.drawable.top_tabbar_right_select);
                    mChatTab.setTextColor(getResources().getColor(R.color.white));
                    getFragmentManager().beginTransaction().replace(R.id.main_content, mChatFragment).commit();
                }
                break;
            case R.id.friend_tab:
                if (!isSelectedFriendTab) {
                    isSelectedFriendTab = true;
                    isSelectedOtherTab = false;
                    isSelectedChatTab = false;
                    mFriendTab.setBackgroundResource(R.drawable.top_tabbar_left_select);
                    mFriendTab.setTextColor(getResources().getColor(R.color.white));
                    mChatTab.setBackgroundResource(0);
                    mChatTab.setTextColor(getResources().getColor(R.color.gray_dark));
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_content, mFiendsFragmentTab).commit();
                    // The soft keyboard is closed when leaving the chat tab for the friends list.
                    mInputMethodManager.hideSoftInputFromWindow(
                            mFriendTab.getWindowToken(), 0);
                }
                break;
            case R.id.tv_menu:
                onBackPressed();
                break;
           case R.id.tv_selectAll:
                Intent intent = new Intent(this, ConversationsActivity.class);
                startActivity(intent);
               break;
            default:
                super.onClick(v);
                break;
        }
    }

    public void setHeader_buddypas(String headerName) {
        mHeaderBuddypass.setText(headerName);
    }
/**
 * The unit is passed on only while the friends tab is selected; otherwise it is dropped. That flag
 * is set only after mFiendsFragmentTab exists.
 */
public void setDistanceUnit(String unitName) {
    if (isSelectedFriendTab) {
        mFiendsFragmentTab.setDistanceUnit(unitName);
    }
    }
}
