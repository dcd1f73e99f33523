/*
 * Activity that shows one custom category as a screen with up to three tabs: details or group
 * management, members, and chat. onCreate reads the intent extras, binds the tab views, then asks
 * the server for the category. When it arrives, initTabs builds the fragments for the user's role
 * and clicks a tab to show one of them. Tab clicks swap fragments into main_content and track the
 * selected tab in three boolean flags. The caller gets a result when the server reports the id
 * invalid, after a confirmed delete, or through onBackToGroups.
 */
package com.ta.buddypass;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.fragments.CustomCategorySettingsFragment;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also listens for edits from the create/update fragment, so the members tab can be rebuilt with
 * the edited category.
 */
public class CustomCategoryDetailActivity extends ActionBarSuperActivity implements View.OnClickListener, CustomCategoryCreateUpdateFragment.OnCategoryUpdatedListener {
    /**
     * Extra key under which the category parcel is read from the intent and passed on to the tab
     * fragments.
     */
    public static final String CATEGORY_TAG = "CATEGORY";
    /**
     * Result extra that carries the id of a category the server no longer recognises.
     */
    public static final String CATEGORY_DELETE_ID_TAG = "CATEGORY_DELETE_ID_TAG";
    public static final String CATEGORY_DELETE_TAG = "CATEGORY_DELETE_TAG";
    private LinearLayout llTabHost;
    private TextView settingsTab, membersTab, mChatTab, mHeaderBuddypass;
    private MembersFragmentTab membersFragmentTab;
    private CustomCategorySettingsFragment customCategorySettingsFragment;
    private CustomCategoryCreateUpdateFragment customCategoryCreateUpdateFragment;
    private ChatFragment mChatFragment;
    /**
     * At most one flag is true after a tab click, and all start false. onClick ignores a click on
     * the tab whose flag is already set.
     */
    private boolean isSelectedFriendTab, isSelectedSettingsTab, isSelectedChatTab;
    private CategoryBean categoryBean;
    private InputMethodManager mInputMethodManager;
    private String mCategoryChatId;
    private String mCategorySettingsId;
    /**
     * isUserHasThisCategory comes from the "isFromHome" extra. It decides whether the chat tab is
     * shown and whether the members tab can be opened.
     */
    private boolean isUserHasThisCategory, isFromSignUp;
    private TextView ivMenuDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_category_details);
        initHeaderView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "from" extra is matched case-insensitively, so any casing of the sign-up marker
            // sets the flag.
            isFromSignUp = "isFromSignUP".equalsIgnoreCase(bundle.getString("from"));
            categoryBean = bundle.getParcelable(CATEGORY_TAG);
            isUserHasThisCategory = bundle.getBoolean("isFromHome");
            mCategoryChatId = bundle.getString("CATEGORY_CHAT_ID");
            mCategorySettingsId = bundle.getString("CATEGORY_SETTINGS_ID");
            // Views must be bound, and isUserHasThisCategory set, before any response arrives,
            // because initTabs and the tab styling both use them.
            resolveIds();
            // The id is chosen in priority order: chat id first, then settings id, then the
            // parcelled category's own id. Every path reloads the category from the server rather
            // than trusting the parcel.
            if(mCategoryChatId != null){
                getCategoryBean(mCategoryChatId, false);
            } else if(mCategorySettingsId != null){
                getCategoryBean(mCategorySettingsId, false);
            } else if(categoryBean != null) {
                getCategoryBean(categoryBean.getCategory_id(), false);
            }

        }

    }

    /**
     * Puts the current categoryBean into the intent extras, so fragments built from this bundle
     * see the latest server copy and not the one the activity was opened with.
     */
    public Bundle getPreparedBundle(){
        Bundle bundle = getIntent().getExtras();
        bundle.putParcelable(CATEGORY_TAG, categoryBean);
        // Carries the local-chat marker into the bundle whenever the intent holds it.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CATEGORY_CHAT_IS_LOCAL") != null){
            bundle.putString("CATEGORY_CHAT_IS_LOCAL", getIntent().getExtras().getString("CATEGORY_CHAT_IS_LOCAL"));
        }
        return bundle;
    }

    /**
     * Sends the category id together with the signed-in user's id. A successful result replaces
     * categoryBean and builds the tabs. isFromPush picks the refresh path in initTabs instead of
     * the first-load path.
     */
    public void getCategoryBean(String category_id, boolean isFromPush){

        RESTClient.getInstance().getCustomCategoryService().getCategory(new UserCategorySM(category_id, UtilsBuddypass.getOwnUserId())).enqueue(new Callback<ResponseModel<CategoryBean>>() {
            @Override
            public void onResponse(Call<ResponseModel<CategoryBean>> call, Response<ResponseModel<CategoryBean>> response) {
                if (response.isSuccessful() && response.body().isResult()){

                    categoryBean = response.body().getData();
                    initTabs(getPreparedBundle(), isFromPush);

                } else {
                    String errorMessage = new String(RESTClient.getInstance().getErrorMessage(response).getMessage());
                    // Only this exact server message, compared without case, is treated as
                    // "category gone". Any other error is simply shown to the user.
                    String errorCategoryYInvalid = "Category ID is invalid";
                    // The category no longer exists on the server: report it back as deleted
                    if(errorMessage.equalsIgnoreCase(errorCategoryYInvalid)){
                        finishWithDeleteGroup(category_id);
                    } else {
                        UtilsBuddypass.showMessage(CustomCategoryDetailActivity.this, errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<CategoryBean>> call, Throwable t) {
                UtilsBuddypass.showServiceResponseErrorMessage(CustomCategoryDetailActivity.this);
            }
        });

    }

    /**
     * Hands the id back through the activity result so the opener can remove that category, then
     * closes the screen.
     */
    private void finishWithDeleteGroup(String category_id) {
        Intent intent = new Intent();
        intent.putExtra(CATEGORY_DELETE_ID_TAG, category_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Role decides the settings fragment. Plain members get the read-only details fragment, while
     * owners and admins get the create/update fragment. The chat fragment is created only for a
     * member or the owner, and is not recreated on the push path.
     */
    private void initTabs(Bundle bundle, boolean isFromPush){
        if(categoryBean != null) {
            if (categoryBean.isUserOwner()) {
                ivMenuDelete.setVisibility(View.VISIBLE);
            }
            setHeaderTitle(categoryBean.getCategory_name().trim());
            if (!categoryBean.isUserOwner() && !categoryBean.isUserAdmin()) {
                initSettingsTab();
            } else {
                initUpdateSettingsTab();
            }
            if (isUserHasThisCategory || categoryBean.isUserOwner()) {
                if(!isFromPush)initChatTab(bundle);
            }
        }

        // Flushes any queued fragment transactions before the tab clicks below start new ones.
        getFragmentManager().executePendingTransactions();
        // onClick's settings and members branches use this manager to hide the keyboard, so it
        // must be set before the performClick calls that follow.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setMembersCount(categoryBean.getMembersCount());

        // Refresh path: the members fragment is rebuilt, and the tab that was already open is
        // clicked again. Its flag is cleared first, because onClick skips the currently selected
        // tab. For example, with members open: the flag goes false, performClick runs, onClick
        // sets it true again and swaps in the new members fragment.
        if(isFromPush){

            updateMembersTab(bundle);
            if (isSelectedFriendTab && membersFragmentTab != null) {
                isSelectedFriendTab = false;
                membersTab.performClick();
            } else if (isSelectedSettingsTab && (customCategorySettingsFragment != null || customCategoryCreateUpdateFragment != null)) {
                isSelectedSettingsTab = false;
                settingsTab.performClick();
            } else if(isSelectedChatTab && mChatFragment != null && mChatFragment.isConnected()){
                isSelectedChatTab = false;
                mChatTab.performClick();
            }

        } else {

            // First load: the members fragment is prepared but not shown. A member or owner who
            // arrived with a chat id lands on chat; everyone else lands on settings. When settings
            // opens on a category flagged unchecked, the server is told it has now been seen.
            initMembersTab(bundle);
            if(isUserHasThisCategory || categoryBean.isUserOwner()) {
                if(mCategoryChatId != null) {
                    mChatTab.performClick();
                } else {
                    settingsTab.performClick();
                    if (categoryBean.isUnchecked()) {
                        setCategoryAsChecked();
                    }
                }
            } else {
                settingsTab.performClick();
                if (categoryBean.isUnchecked()) {
                    setCategoryAsChecked();
                }
            }

        }
        // The tab bar was hidden in resolveIds and appears only once a tab has content.
        llTabHost.setVisibility(View.VISIBLE);
    }

    /**
     * Has no visible effect unless the user belongs to the category and members is not already the
     * open tab, because of the guard in onClick.
     */
    public void openMembersTab() {
        membersTab.performClick();
    }

    /**
     * The progress dialog is dismissed in both callbacks. Nothing changes locally on success;
     * failures are only reported as a message.
     */
    private void setCategoryAsChecked() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        RESTClient.getInstance().getCustomCategoryService().setCustomCategoryAsChecked(new UserCategorySM(categoryBean.getCategory_id(), UtilsBuddypass.getOwnUserId())).enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (!response.isSuccessful() || !response.body().isResult()) {
                    UtilsBuddypass.showMessage(CustomCategoryDetailActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(CustomCategoryDetailActivity.this);
            }
        });
    }

    /**
     * Empties the old fragment's list before the field is pointed at a fresh fragment. The new one
     * is attached only by the next members tab click.
     */
    private void updateMembersTab(Bundle bundle) {
        membersFragmentTab.clearMembers();
        initMembersTab(bundle);
    }

    /**
     * Non-members get a disabled members tab. The fragment is only created and given arguments
     * here; onClick attaches it.
     */
    private void initMembersTab(Bundle bundle) {
        membersTab.setEnabled(isUserHasThisCategory);
        membersFragmentTab = new MembersFragmentTab();
        membersFragmentTab.setArguments(bundle);
    }

    /**
     * Owners and admins see the settings tab labelled as group management, backed by the editable
     * fragment, with this activity as its update listener.
     */
    private void initUpdateSettingsTab() {
        settingsTab.setText(R.string.manage_group);
        customCategoryCreateUpdateFragment = CustomCategoryCreateUpdateFragment.getInstance(categoryBean, this);
    }

    /**
     * Other users see a read-only details fragment, which also receives the membership and sign-up
     * flags.
     */
    private void initSettingsTab() {
        settingsTab.setText(R.string.details);
        customCategorySettingsFragment = CustomCategorySettingsFragment.getInstance(categoryBean, isUserHasThisCategory, isFromSignUp);
    }

    private void initChatTab(Bundle bundle) {
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
    }

    @Override
    protected void onResume() {
        // Registers this activity through the superclass before menus are rebuilt.
        setInstance(this);
        invalidateOptionsMenu();
        supportInvalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Left empty; the header views are wired in initHeaderView instead.
     */
    @Override
    protected void initToolbar(Toolbar toolbar) {
    }

    /**
     * The tv_selectAll view is reused as a chat icon that opens the conversations list, and
     * tv_menu acts as back. The unread badge is made visible only when the counter is above zero.
     */
    private void initHeaderView() {
        TextView tvChat = (TextView) findViewById(R.id.tv_selectAll);
        ImageView tvBack = (ImageView) findViewById(R.id.tv_menu);
        TextView chat_counter_txt = (TextView) findViewById(R.id.chat_badge_count);
        setmChatMessageCounter(chat_counter_txt);

        tvBack.setVisibility(View.VISIBLE);
        tvChat.setBackgroundResource(R.drawable.icon_navbar_chat);
        tvChat.setWidth(50);
        tvChat.setText("");
        tvChat.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        long counter = BadgeUtils.getBadgesInstance().getCounter(BadgeUtils.getBadgesInstance().getUnreadChatsCount());
        if(counter > 0){
            chat_counter_txt.setVisibility(View.VISIBLE);
            chat_counter_txt.setText(String.valueOf(counter));
        }

        mHeaderBuddypass = (TextView) findViewById(R.id.header_buddypas);
        mHeaderBuddypass.setVisibility(View.VISIBLE);
        mHeaderBuddypass.setOnClickListener(this);
        setViewLeftPadding(mHeaderBuddypass, ConstantsBuddypass.ToolbarPadding.OnRightTwoIconsAtLeft.getValue());
        ivMenuDelete = (TextView) findViewById(R.id.tv_header_right_icon);
        // INVISIBLE keeps the icon's space in the header. initTabs or showDeleteMenuItem reveals
        // it only for the owner.
        ivMenuDelete.setVisibility(View.INVISIBLE);
        ivMenuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDeleteCategory();
            }
        });
    }

    /**
     * Initial styling depends on membership. For a member, chat is highlighted and settings is
     * gray. For a non-member, settings is highlighted, chat is removed, and the bar uses the
     * two-segment background. The selection flags stay false, so the later programmatic click is
     * still honoured.
     */
    private void resolveIds() {
        llTabHost = (LinearLayout) findViewById(R.id.ll_tab_host);
        settingsTab = (TextView) findViewById(R.id.setting_tab);
        membersTab = (TextView) findViewById(R.id.member_tab);
        mChatTab = (TextView) findViewById(R.id.chat_tab);

        llTabHost.setVisibility(View.INVISIBLE);

        settingsTab.setBackgroundResource(isUserHasThisCategory ? 0 : R.drawable.top_tabbar_left_select);
        settingsTab.setTextColor(ContextCompat.getColor(this, isUserHasThisCategory ? R.color.gray_dark : R.color.white));
        settingsTab.setOnClickListener(this);

        membersTab.setBackgroundResource(0);
        membersTab.setTextColor(ContextCompat.getColor(this, isUserHasThisCategory ? R.color.gray_dark : R.color.gray));
        membersTab.setOnClickListener(this);

        mChatTab.setBackgroundResource(isUserHasThisCategory ? R.drawable.top_tabbar_right_select : 0);
        mChatTab.setTextColor(ContextCompat.getColor(this, isUserHasThisCategory ? R.color.white : R.color.gray_dark));
        mChatTab.setOnClickListener(this);
        mChatTab.setVisibility(isUserHasThisCategory ? View.VISIBLE : View.GONE);
        llTabHost.setBackgroundResource(isUserHasThisCategory ? R.drawable.top_tab_bar : R.drawable.double_top_tab_bar);
    }

    /**
     * Each tab branch restyles all three tabs so that only the chosen one is highlighted, then
     * replaces main_content. Nothing happens when the tab is already selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_tab:
                if (!isSelectedSettingsTab) {
                    isSelectedSettingsTab = true;
                    isSelectedFriendTab = false;
                    isSelectedChatTab = false;
                    settingsTab.setBackgroundResource(R.drawable.top_tabbar_left_select);
                    settingsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mChatTab.setBackgroundResource(0);
                    mChatTab.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
                    membersTab.setBackgroundResource(0);
                    membersTab.setTextColor(ContextCompat.getColor(this, isUserHasThisCategory ? R.color.gray_dark : R.color.gray));
                    // The fragment is picked with the same owner/admin test as initTabs, so it
                    // matches the one that was created.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_content, categoryBean.isUserOwner() || categoryBean.isUserAdmin() ? customCategoryCreateUpdateFragment : customCategorySettingsFragment)
                            .commit();
                    mInputMethodManager.hideSoftInputFromWindow(settingsTab.getWindowToken(), 0);
                }
                break;
            case R.id.member_tab:
                // Non-members can never open the members list, even by a programmatic click.
                if (!isSelectedFriendTab && isUserHasThisCategory) {
                    isSelectedFriendTab = true;
                    isSelectedChatTab = false;
                    isSelectedSettingsTab = false;
                    membersTab.setBackgroundResource(R.drawable.top_tabbar_middle_select);
                    membersTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mChatTab.setBackgroundResource(0);
                    mChatTab.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
                    settingsTab.setBackgroundResource(0);
                    settingsTab.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_content, membersFragmentTab)
                            .commit();
                    mInputMethodManager.hideSoftInputFromWindow(membersTab.getWindowToken(), 0);
                }
                break;
            case R.id.chat_tab:
                if(!isSelectedChatTab){
                    isSelectedChatTab = true;
                    isSelectedFriendTab = false;
                    isSelectedSettingsTab = false;
                    mChatTab.setBackgroundResource(R.drawable.top_tabbar_right_select);
                    mChatTab.setTextColor(ContextCompat.getColor(this, R.color.white));
                    membersTab.setBackgroundResource(0);
                    membersTab.setTextColor(ContextCompat.getColor(this, isUserHasThisCategory ? R.color.gray_dark : R.color.gray ));
                    settingsTab.setBackgroundResource(0);
                    settingsTab.setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
                    // The chat branch does not hide the keyboard, unlike the other two tabs.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_content, mChatFragment)
                            .commit();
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

    /**
     * Trims again, so callers other than initTabs may pass untrimmed names.
     */
    public void setHeaderTitle(String title) {
        mHeaderBuddypass.setText(title.trim());
    }

    public void setMembersCount(int membersCount) {
        // For example, 4 members gives the label "Members (4)".
        membersTab.setText("Members (" + membersCount + ")");
    }

    /**
     * The unit is forwarded only while the members tab is the selected one; otherwise the call is
     * dropped.
     */
    public void setDistanceUnit(String unit) {
        if (isSelectedFriendTab)
            membersFragmentTab.setDistanceUnit(unit);
    }

    /**
     * The request is sent only after the user confirms; cancel just closes the dialog.
     */
    private void onClickDeleteCategory() {
        DialogUtils.showOkCancelWithCallback(this, null, "Are you sure you want to delete this category?", getString(R.string.lbl_yes), getString(R.string.no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                onDeleteCategory();
                dialog.dismiss();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * On success, the server's message is shown, and pressing OK returns RESULT_OK with no extras
     * before finishing. A failure leaves the screen open with an error.
     */
    private void onDeleteCategory() {
        RESTClient.getInstance().getCustomCategoryService().deleteCategory(new UserCategorySM(categoryBean.getCategory_id(), UtilsBuddypass.getOwnUserId())).enqueue(new Callback<ResponseModel<Object>>() {
            @Override
            public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (response.isSuccessful() && response.body().isResult()) {
                    DialogUtils.showOkCancelWithCallback(CustomCategoryDetailActivity.this, "",
                            response.body().getMessage(), getString(R.string.lbl_ok), null,
                            new DialogUtils.DialogListener() {
                                @Override
                                public void onDialogOK(DialogInterface dialog) {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onDialogCancel(DialogInterface dialog) {

                                }
                            });
                } else {
                    UtilsBuddypass.showMessage(CustomCategoryDetailActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(CustomCategoryDetailActivity.this);
            }
        });
    }

    /**
     * Signals the opener with a boolean extra instead of an id, then closes.
     */
    public void onBackToGroups() {
        Intent intent = new Intent();
        intent.putExtra(CATEGORY_DELETE_TAG, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Does not call super, so nothing is written into outState for this activity or its fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only the owner ever gets the delete icon back.
     */
    public void showDeleteMenuItem() {
        if (categoryBean.isUserOwner())
            ivMenuDelete.setVisibility(View.VISIBLE);
    }

    public void hideDeleteMenuItem() {
        ivMenuDelete.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns an empty string until a category has been loaded.
     */
    public String getCustomCategoryId() {
        return categoryBean != null ? categoryBean.getCategory_id() : "";
    }

    /**
     * Stores the edited category and rebuilds the members fragment from a fresh bundle. The title
     * and member count are not refreshed here.
     */
    @Override
    public void onCategoryUpdated(CategoryBean bean) {
        this.categoryBean = bean;
        initMembersTab(getPreparedBundle());
    }
}
