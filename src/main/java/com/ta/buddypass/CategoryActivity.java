/*
 * Shows a grid of interest categories fetched from the server, lets the user toggle them, and
 * sends the chosen ones back as favourite records. onCreate reads whether the screen came from
 * sign-up, wires views and listeners in that order, then starts the fetch. The fetched list is
 * shared with the grid adapter, and taps flip each bean's selected flag in place. Done gathers the
 * selected beans from the fetched list and from the custom list that onActivityResult fills, turns
 * them into AddCategoryBean records and posts them. On success a preference flag is set and the
 * user moves on to the next sign-up screen or to home.
 */
package com.ta.buddypass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.ta.buddypass.adapter.CategoryGridadapter;
import com.ta.buddypass.bean.AddCategoryBean;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.bean.CategoryBeanList;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseUserSM;
import com.ta.buddypass.rest.servermodels.UserCategoryFavoriteSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends ActionBarSuperActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key under which a parcelable list of custom categories is read back in
     * onActivityResult.
     */
    public static final String SELECTED_LIST = "SELECTED_CAT";
    /**
     * Only a result carrying this request code together with RESULT_OK replaces the custom
     * category list.
     */
    private static final int SELECTED_CUSTOM_CATEGORY_REQUEST_CODE = 50318;
    /**
     * Categories from the server; the same instance is handed to the adapter, so in-place
     * selection changes show once adapter.update is called.
     */
    private List<CategoryBean> listCategoryBean = new ArrayList<>();
    /**
     * Custom categories merged into the selection on Done; they are not in the grid, so
     * onItemClick and onCheckedChanged never toggle them.
     */
    private ArrayList<CategoryBean> listCustomCategoryBean = new ArrayList<>();
    private CategoryGridadapter adapter;
    private TextView mDone;
    /**
     * True only when the "from" extra equals "isFromSignUP", ignoring case; it turns on the
     * four-category minimum and the favourite marking.
     */
    private boolean isFromSignUp;
    private GridView gridViewCategory;
    /**
     * Set while either request is in flight; setCategoryListService checks it so a second Done tap
     * cannot start another submit.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        if (getIntent().hasExtra("from")) {
            // getExtras() is non-null here because hasExtra returned true for "from".
            isFromSignUp = "isFromSignUP".equalsIgnoreCase(getIntent().getExtras().getString("from"));
        }
        // resolveIds must run first: initListeners uses gridViewCategory and mDone, and the fetch
        // result goes through the adapter it creates.
        resolveIds();
        initListeners();
        getCategoryList();
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    /**
     * Returns the fetched selections first, then the custom ones, each in list order;
     * getCheckedItem relies on this order to pick which four are marked favourite.
     */
    private List<CategoryBean> getSelectedCategory() {
        List<CategoryBean> categoryBeanList = new ArrayList<>();
        for (int i = 0, s = listCategoryBean.size(); i < s; i++) {
            if (listCategoryBean.get(i).isSelected()) {
                categoryBeanList.add(listCategoryBean.get(i));
            }
        }
        for (int i = 0, s = listCustomCategoryBean.size(); i < s; i++) {
            if (listCustomCategoryBean.get(i).isSelected()) {
                categoryBeanList.add(listCustomCategoryBean.get(i));
            }
        }
        return categoryBeanList;
    }

    private void initListeners() {
        gridViewCategory.setOnItemClickListener(this);
        mDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // During sign-up, three or fewer selections show a dialog and send nothing (3
                // blocks, 4 proceeds); outside sign-up any count, even zero, goes on to
                // getCheckedItem.
                if (getSelectedCategory().size() <= 3 && isFromSignUp) {
                    DialogUtils.showOkCancelWithCallback(CategoryActivity.this, null,
                            getString(R.string.please_choose_at_least_4_categories_to_continue),
                            getString(R.string.lbl_ok), "", null);

                } else {
                    getCheckedItem();
                }

            }
        });
    }

    /**
     * to get checked items.
     */
    private void getCheckedItem() {
        // Builds one AddCategoryBean per selected category. Example, sign-up with 6 selected: ids
        // "0" to "5", the first four get favourite "1" and the last two "0"; outside sign-up all
        // six get "0".
        String userId = UtilsBuddypass.getOwnUserId();
        int j = 0;
        int k = 0;
        List<AddCategoryBean> list = new ArrayList<AddCategoryBean>();
        List<CategoryBean> selectedCategory = getSelectedCategory();
        for (int i = 0; i < selectedCategory.size(); i++) {
            if (selectedCategory.get(i).isSelected()) {
                AddCategoryBean addCategoryBean = new AddCategoryBean();
                addCategoryBean.setCategoryid(selectedCategory.get(i).getCategory_id());
                // k counts the records built so far, so only the first four in selection order can
                // be favourites.
                if (k < 4) {
                    if (isFromSignUp) {
                        addCategoryBean.setFavorite("1");
                        UtilsBuddypass.setEventInLocalytics("Select interests screen visited");
                    } else {
                        addCategoryBean.setFavorite("0");
                    }
                } else {
                    addCategoryBean.setFavorite("0");
                }
                k++;
                addCategoryBean.setUserid(userId);
                // j equals the list's current size, so the id is the zero-based position as text
                // and add(j, ...) appends.
                addCategoryBean.setId("" + j);
                list.add(j, addCategoryBean);
                j++;
            }
        }
        // An empty list, which only happens outside sign-up, closes the screen without any
        // request.
        if (list.isEmpty()) {
            onBackPressed();
        } else {
            setCategoryListService(list, userId);
        }
    }

    private void resolveIds() {

        gridViewCategory = (GridView) findViewById(R.id.grid_category);
        // The tv_selectAll view is reused as the Done button.
        mDone = (TextView) findViewById(R.id.tv_selectAll);
        mDone.setText(getResources().getString(R.string.lbl_done));
        mDone.setBackgroundResource(R.drawable.selector_done_undone_category);
        final TextView mHeaderBuddypass = (TextView) findViewById(R.id.header_buddypas);
        mHeaderBuddypass.setText(getResources().getString(R.string.lbl_select_interest));
        // View.setBackground is only available from API 16.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            mHeaderBuddypass.setBackground(null);
        }
        mDone.setTextColor(ContextCompat.getColor(this, R.color.white));

        // The adapter gets listCategoryBean itself, so later addAll and selection changes need
        // only adapter.update.
        adapter = new CategoryGridadapter(CategoryActivity.this, listCategoryBean);
        gridViewCategory.setAdapter(adapter);
    }

    /**
     * to get category list.
     */
    private void getCategoryList() {
        final String userId = UtilsBuddypass.getOwnUserId();
        // Without a network a message is shown and isLoading stays false.
        if (ValidationUtils.isNetworkAvailable(CategoryActivity.this)) {
            isLoading = true;
            Call<ResponseModel<CategoryBeanList>> getCategoryCall = RESTClient.getInstance().
                    getUserService().getCategoryList(new BaseUserSM(userId));

            getCategoryCall.enqueue(new Callback<ResponseModel<CategoryBeanList>>() {
                @Override
                public void onResponse(Call<ResponseModel<CategoryBeanList>> call, Response<ResponseModel<CategoryBeanList>> response) {

                    // A 2xx response whose body reports a false result still takes the error
                    // branch and shows the server message.
                    if (response.isSuccessful() && response.body().isResult()) {
                        ArrayList<CategoryBean> arrlist_mCategoryBean = response.body().getData();
                        onGotCategorySuccess(arrlist_mCategoryBean);
                        // The flag is cleared after the grid is filled.
                        isLoading = false;
                    } else {
                        isLoading = false;
                        UtilsBuddypass.showMessage(CategoryActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }

                }

                @Override
                public void onFailure(Call<ResponseModel<CategoryBeanList>> call, Throwable t) {
                    isLoading = false;
                    UtilsBuddypass.showServiceResponseErrorMessage(CategoryActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * to set category to listview adapter.
     *
     * @param mCategoryBean of pojo.
     */
    public void onGotCategorySuccess(ArrayList<CategoryBean> mCategoryBean) {
        // A null or empty list leaves the grid unchanged; otherwise the items are appended, so a
        // second successful fetch would add duplicates.
        if (mCategoryBean != null && mCategoryBean.size() > 0) {
            listCategoryBean.addAll(mCategoryBean);
            adapter.update(listCategoryBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // The grid position indexes listCategoryBean directly, since the adapter is backed by the
        // same list.
        CategoryBean categoryBean = listCategoryBean.get(position);
        if (categoryBean.isSelected()) {
            categoryBean.setSelected(false);
        } else {
            categoryBean.setSelected(true);
        }
        // Redraws the grid so the toggled item shows its new state.
        adapter.update(listCategoryBean);
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
    }

    /**
     * to set category set pojo to service.
     *
     * @param list   of arraylist.
     * @param userId userid.
     */
    private void setCategoryListService(List<AddCategoryBean> list, String userId) {

        if (ValidationUtils.isNetworkAvailable(CategoryActivity.this)) {
            // While a request is in flight the tap is ignored without any message.
            if (!isLoading) {
                isLoading = true;
                Call<ResponseModel<Object>> getCategoryStatusCall = RESTClient.getInstance()
                        .getUserService().setUserFavoriteCategory(new UserCategoryFavoriteSM(userId, list));

                getCategoryStatusCall.enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        // The flag is cleared before the result is handled, so a failed submit can
                        // be retried.
                        isLoading = false;
                        if (response.isSuccessful() && response.body().isResult()) {
                            onGotCategorySetterSuccess();
                        } else {
                            UtilsBuddypass.showMessage(CategoryActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        isLoading = false;
                        UtilsBuddypass.showServiceResponseErrorMessage(CategoryActivity.this);
                    }
                });
            }
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * to deliver success response of category setter.
     */
    public void onGotCategorySetterSuccess() {

        AppsFlyerLib.getInstance().trackEvent(CategoryActivity.this, "Category added", null);
        final SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sPrefs.edit();
        // Stores 1 under the category-selected key to record that categories have been chosen.
        editor.putInt(getString(R.string.PREF_KEY_IS_CATEGORY_SELECTED), 1);
        editor.apply();
        // From sign-up, the next sign-up screen opens and this one closes; otherwise home opens in
        // a cleared task, so Back cannot return here.
        if (isFromSignUp) {
            startNextSignUpScreen();
            finish();
        } else {
            Intent intent = new Intent(this, HomeNavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void startNextSignUpScreen() {
        // Records EditProfileActivity as the current sign-up step, then opens it with the same
        // "from" value so it also runs in sign-up mode.
        UtilsBuddypass.setSignUpScreen("EditProfileActivity");
        Intent intent = new Intent(this, EditProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "isFromSignUP");
        startActivity(intent);
    }

    /**
     * to update the selected/unselected checkbox item.
     *
     * @param buttonView buttonview.
     * @param isChecked  boolean.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag must hold its Integer grid position; a missing or non-Integer tag
        // throws here.
        int getPosition = (Integer) buttonView.getTag();
        listCategoryBean.get(getPosition).setSelected(buttonView.isChecked());
    }

    @Override
    protected void startMapActivity() {
        // Opens the map for a location update after login, with request code 210, which this
        // class's onActivityResult does not handle.
        Intent mapIntent = new Intent(this, MapActivity.class);

        mapIntent.putExtra("is_update", true);
        mapIntent.putExtra("is_fromSetting", false);
        mapIntent.putExtra("is_fromLogin", true);
        startActivityForResult(mapIntent, 210);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECTED_CUSTOM_CATEGORY_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<CategoryBean> selectedCat = data.getParcelableArrayListExtra(SELECTED_LIST);
            if (selectedCat != null) {
                // A received list replaces the custom selection rather than adding to it; a null
                // list keeps the previous one.
                listCustomCategoryBean.clear();
                listCustomCategoryBean.addAll(selectedCat);
            }
        }
    }

    @Override
    protected void onRequestDeclinePermissionResult(int requestCode) {
        switch (requestCode) {
            // When the GPS permission is declined the map screen is still opened.
            case PERMISSION_GPS_REQUEST_CODE:
                startMapActivity();
                break;

            default:
                break;
        }
    }
}
