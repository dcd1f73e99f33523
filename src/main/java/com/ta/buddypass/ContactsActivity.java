/*
 * Lets the user invite phone contacts or Facebook friends, or view friend requests, switching
 * between a contacts tab and a friend-request tab inside one screen. Contacts are read on a
 * background thread into mArrlist, shown through ContactsAdapter, filtered by the search box and
 * marked selected by checkboxes or the select-all button. The Done button rebuilds the selected
 * entries and posts them to the server through RESTClient, then closes the screen or moves on to
 * the home screen. The friend-request tab hosts a ContactsFragment that is reused unless a profile
 * result asks for a fresh one. Facebook login and invite results come back through
 * onActivityResult into the shared callbackManager.
 */
package com.ta.buddypass;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ta.buddypass.adapter.ContactsAdapter;
import com.ta.buddypass.bean.AddContactBean;
import com.ta.buddypass.bean.PhoneDetailInfo;
import com.ta.buddypass.fragments.ContactsFragment;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.ContactSM;
import com.ta.buddypass.rest.servermodels.UserContactsSM;
import com.ta.buddypass.utility.BadgeUtils;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen with a contacts tab and a friend-request tab; the activity itself listens for list item
 * clicks, checkbox changes and clicks on the tab and Facebook views.
 */
public class ContactsActivity extends ActionBarSuperActivity implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static final int REQUEST_ACCESS_CONTACTS = 23;
    /**
     * Full contact list loaded by loadContacts, sorted; null until loading finishes and cleared
     * when the user switches to the friend-request tab.
     */
    public List<PhoneDetailInfo> mArrlist;
    protected boolean isFromSignUp;
    private LinearLayout layoutContacts, layoutFriendRequest;
    private ListView mContacts;
    private EditText mEditTextContact;
    private ContactsAdapter mContactAdapter;
    /**
     * Reused buffer holding the search matches; cleared and refilled on every non-empty search
     * text.
     */
    private List<PhoneDetailInfo> mPhoneDetailInfoList = new ArrayList<>();
    /**
     * Selected contacts as rebuilt by getCheckedItemCount; setContactListService sends whatever
     * this holds at the moment Done is pressed.
     */
    private List<AddContactBean> mSearchResultList = new ArrayList<>();
    private TextView mSelectAll, mFriendRequest, mHeaderBuddypass, mDone, mMenuText, mCancel;
    private ContactsFragment contactsFragment;
    private ImageView mMenu, mCrossImageSearch;
    /**
     * Whether every contact is currently selected; decides whether the select button selects or
     * clears all.
     */
    private boolean isSelectedAll = false;
    private LinearLayout mAllTabLayout, mSearchLayout;
    private Dialog mProgress;
    private CallbackManager callbackManager;
    private TextView messageCounter;
    /**
     * Friend-request count passed on to ContactsFragment; 0 when the intent extra is missing or
     * not numeric.
     */
    private int requestCount = 0;
    /**
     * Set when a friend profile reports a relation change, so the next selectFriendRequestTab
     * builds a new fragment instead of reusing the old one.
     */
    private boolean shouldReferesh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_contacts);
        try {

            UtilsBuddypass.setEventInLocalytics("Add Friends screen visited");
            // The count extra is a String; a missing extra makes parseInt throw
            // NumberFormatException, which the catch turns into 0.
            requestCount = Integer.parseInt(getIntent().getStringExtra("count"));

        } catch (Exception t) {
            requestCount = 0;
        }
        // isFromSignUp must be known before resolveIds, because resolveIds lays out the screen
        // differently for the sign-up flow.
        if (getIntent().hasExtra("from")) {
            isFromSignUp = "isFromSignUP".equalsIgnoreCase(getIntent().getExtras().getString("from"));
        }
        resolveIds();
        setListener();
    }

    public ContactsFragment getContactsFragment() {
        return contactsFragment;
    }

    @Override
    protected void onResume() {
        // Re-registers this activity and refreshes the chat badge on every return to the screen,
        // since unread counts may change while it is hidden.
        setInstance(this);
        refreshMessageCounter();
        super.onResume();
    }

    private void setListener() {

        mEditTextContact.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Empty text restores the full list and hides the clear icon; any other text
                // filters mArrlist by a case-insensitive substring of the contact name.
                if (s.length() == 0) {
                    mSelectAll.setVisibility(View.VISIBLE);
                    if (mContactAdapter != null) {
                        mContactAdapter.update(mArrlist);
                    }
                    mCrossImageSearch.setVisibility(View.GONE);
                    hideKeyboard();
                } else {
                    mCrossImageSearch.setVisibility(View.VISIBLE);
                    mSelectAll.setVisibility(View.INVISIBLE);
                    // The query is trimmed first, so " an " matches the same names as "an", such
                    // as "Dana" and "Anna".
                    String contact_name = mEditTextContact.getText().toString().trim();
                    mPhoneDetailInfoList.clear();
                    if (mArrlist != null) {
                        for (int i = 0; i < mArrlist.size(); i++) {
                            if (mArrlist.get(i).getname().toLowerCase().contains(contact_name.toLowerCase())) {
                                PhoneDetailInfo info = mArrlist.get(i);
                                mPhoneDetailInfoList.add(info);
                            }
                        }
                    }

                    if (mContactAdapter != null) {
                        mContactAdapter.update(mPhoneDetailInfoList);
                    }
                }
            }
        });

        mSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button serves two roles by tag: "select" (set by selectContactTab)
                // toggles all contacts, "chat" (set by selectFriendRequestTab) opens
                // conversations.
                String tag = (String) v.getTag();
                if (tag.equalsIgnoreCase("select")) {
                    if (isSelectedAll) {
                        mSelectAll.setBackgroundResource(R.drawable.btn_select_all_contact);
                        mSelectAll.setTextColor(ContextCompat.getColor(ContactsActivity.this, R.color.black));
                        // Clearing all when everything was selected, otherwise selecting all;
                        // setSelectAllButtonProperties then recomputes the style and the Done
                        // state from the actual selection.
                        setCheckedContacts(false);
                    } else {
                        mSelectAll.setBackgroundResource(R.drawable.btn_select_all_contact_active);
                        mSelectAll.setTextColor(ContextCompat.getColor(ContactsActivity.this, R.color.white));
                        setCheckedContacts(true);
                    }
                    mSelectAll.setFocusable(true);
                    setSelectAllButtonProperties();
                } else if (tag.equalsIgnoreCase("chat")) {
                    startActivity(new Intent(ContactsActivity.this, ConversationsActivity.class));
                }
            }
        });

        mDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCheckedItem();

            }
        });

        mFriendRequest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving the contacts tab discards the loaded contacts and all selections, so
                // coming back reloads them from the phone.
                if (ValidationUtils.isNetworkAvailable(ContactsActivity.this)) {
                    selectFriendRequestTab();

                    if (mArrlist != null) {
                        mArrlist.clear();
                    }
                    setCheckedContacts(false);
                } else {
                    UtilsBuddypass.showMessage(ContactsActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
                }
            }
        });

        mMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the sign-up flow the menu acts as Skip and goes straight to home; otherwise
                // it backs out of the contacts tab to the friend-request tab, or leaves the
                // screen.
                if (isFromSignUp) {
                    startHomeActivity();
                    finish();
                } else {
                    if (layoutContacts.isShown()) {
                        mFriendRequest.performClick();
                    } else {
                        onBackPressed();
                    }
                }
            }
        });

        mMenuText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFromSignUp) {
                    startHomeActivity();
                    finish();
                } else {
                    if (layoutContacts.isShown()) {
                        mFriendRequest.performClick();
                    } else {
                        onBackPressed();
                    }
                }
            }
        });

        mCrossImageSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which restores the full list.
                mEditTextContact.setText("");
                hideKeyboard();

            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFriendRequest.performClick();
            }
        });

    }


    /**
     * Clears the saved sign-up screen and starts home with NEW_TASK and CLEAR_TASK, so home
     * becomes the root and back does not return into the sign-up screens.
     */
    private void startHomeActivity() {
        UtilsBuddypass.setSignUpScreen("");
        Intent intent = new Intent(this, HomeNavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "isFromSignUP");
        startActivity(intent);
    }

    /**
     * Sets the all-selected flag and every contact's selected state, then refreshes the adapter;
     * does nothing to the list when contacts are not loaded yet.
     */
    private void setCheckedContacts(boolean isCheck) {

        isSelectedAll = isCheck;
        if (mArrlist != null) {
            for (int i = 0; i < mArrlist.size(); i++) {
                mArrlist.get(i).setSelected(isCheck);
            }
            if (mContactAdapter != null) {
                mContactAdapter.update(mArrlist);
            }
        }
    }

    public void updateUserLists() {

        if (contactsFragment != null) {
            contactsFragment.updateList();
        }

    }

    /**
     * Hidden first and shown only for a positive unread count, so a count of 0 leaves no stale
     * badge.
     */
    private void refreshMessageCounter() {

        messageCounter.setVisibility(View.GONE);
        long counter = BadgeUtils.getBadgesInstance()
                .getCounter(BadgeUtils.getBadgesInstance().getUnreadChatsCount());
        if (counter > 0) {
            messageCounter.setVisibility(View.VISIBLE);
            messageCounter.setText(String.valueOf(counter));
        }

    }

    /**
     * Turns the select button into a chat icon, shows the friend-request container and hosts
     * ContactsFragment there.
     */
    public void selectFriendRequestTab() {

        mHeaderBuddypass.setText(getString(R.string.lbl_add_friend));
        // The button width comes from UtilsBuddypass.getPaddingInPx(this, 60), centered both ways
        // inside its frame.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(UtilsBuddypass.getPaddingInPx(this, 60),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mSelectAll.setLayoutParams(layout);
        mSelectAll.setPadding(0, 0, UtilsBuddypass.getPaddingInPx(this, 8), 0);
        mSelectAll.setBackgroundResource(0);
        mSelectAll.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.icon_navbar_chat), null);
        mSelectAll.setText("");
        mSelectAll.setTag("chat");
        mSelectAll.setEnabled(true);
        refreshMessageCounter();
        layoutContacts.setVisibility(View.GONE);
        layoutFriendRequest.setVisibility(View.VISIBLE);
        mAllTabLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.GONE);

        // A new fragment is built only the first time or after shouldReferesh was set; otherwise
        // the existing one is reattached with its state.
        if (contactsFragment == null || shouldReferesh) {
            Bundle bundle = new Bundle();
            bundle.putInt("count", requestCount);
            contactsFragment = new ContactsFragment();
            contactsFragment.setArguments(bundle);
            shouldReferesh = false;
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out whatever fragment is in the friend-request container, so repeated
        // calls never stack fragments.
        fragmentTransaction.replace(layoutFriendRequest.getId(), contactsFragment);
        fragmentTransaction.commit();
    }

    private void selectContactTab() {
        mSelectAll.setVisibility(View.VISIBLE);
        setSelectAllButtonProperties();
        mSelectAll.setTag("select");
        // Disabled until loadContacts has built the adapter, which enables it again on the UI
        // thread.
        mSelectAll.setEnabled(false);
        mSelectAll.setPadding(0, 0, 0, 0);
        messageCounter.setVisibility(View.GONE);
        layoutContacts.setVisibility(View.VISIBLE);
        mAllTabLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        layoutFriendRequest.setVisibility(View.GONE);
        mHeaderBuddypass.setText(getResources().getString(R.string.lbl_invite_cont));
        mSelectAll.setBackgroundResource(R.drawable.btn_select_all_contact);
        mSelectAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mSelectAll.setTextColor(ContextCompat.getColor(this, R.color.black));
        mEditTextContact.setHint("Search Contacts");
        loadContactsWithCheckPermission();
    }

    private void loadContactsWithCheckPermission() {
        // On Android 6.0 and later, permission is asked unless requestIsAccessContacts is already
        // set; the grant arrives in onRequestAccessPermissionResult, which loads the contacts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !requestIsAccessContacts) {
            requestMultiplePermissions(REQUEST_ACCESS_CONTACTS);
        } else {
            // Older versions grant permissions at install time, so the flag is set and contacts
            // load at once.
            requestIsAccessContacts = true;
            loadContacts();
        }
    }

    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        switch (requestCode) {
            case REQUEST_ACCESS_CONTACTS:
                loadContacts();
                break;
        }
    }

    /**
     * Looks up views and wires listeners, then lays out either the sign-up invite screen or the
     * friend-request tab.
     */
    private void resolveIds() {
        messageCounter = (TextView) findViewById(R.id.chat_badge_count);
        // Hands the badge view to the parent class, which may update it.
        setmChatMessageCounter(messageCounter);
        mHeaderBuddypass = (TextView) findViewById(R.id.header_buddypas);
        TextView mTextOr = (TextView) findViewById(R.id.text_or);
        mFriendRequest = (TextView) findViewById(R.id.friends_find_tv);
        TextView mFacebookFriendInvite = (TextView) findViewById(R.id.friends_fb_tv);
        mFacebookFriendInvite.setText(new StringBuilder().append(Html.fromHtml("<b>f</b>")).append("+ ADD FRIENDS"));
        TextView mContactTab = (TextView) findViewById(R.id.contact_text);
        mContactTab.setText(R.string.search_contacts);
        mContacts = (ListView) findViewById(R.id.lv_contacts);
        mSelectAll = (TextView) findViewById(R.id.tv_selectAll);
        mSelectAll.setFocusable(false);
        mEditTextContact = (EditText) findViewById(R.id.contact_edittext);
        mMenu = (ImageView) findViewById(R.id.tv_menu);
        mMenuText = (TextView) findViewById(R.id.tv_menu_text);
        mCrossImageSearch = (ImageView) findViewById(R.id.iv_cross_search);
        layoutContacts = (LinearLayout) findViewById(R.id.contacts_layout);
        layoutFriendRequest = (LinearLayout) findViewById(R.id.friend_request);
        mAllTabLayout = (LinearLayout) findViewById(R.id.activity_contacts_alltabLayout);
        mSearchLayout = (LinearLayout) findViewById(R.id.activity_contacts_searchtablayout);
        mCancel = (TextView) findViewById(R.id.contact_cancel);
        mContactTab.setOnClickListener(this);
        mFacebookFriendInvite.setOnClickListener(this);
        layoutContacts.setVisibility(View.VISIBLE);
        layoutFriendRequest.setVisibility(View.GONE);
        mAllTabLayout.setVisibility(View.VISIBLE);
        mCrossImageSearch.setVisibility(View.GONE);
        // mDone must be found before the sign-up branch below, because clicking the contact tab
        // reaches setSelectAllButtonProperties, which enables or disables it.
        mDone = (TextView) findViewById(R.id.tv_done);
        mDone.setEnabled(false);
        mHeaderBuddypass.setText(getString(R.string.lbl_invite_cont));

        if (isFromSignUp) {
            // In the sign-up flow the simulated click runs onClick, which opens the contacts tab
            // and starts loading contacts.
            mContactTab.performClick();
            mSelectAll.setVisibility(View.INVISIBLE);
            mContactTab.setVisibility(View.GONE);
            mHeaderBuddypass.setText(getString(R.string.lbl_invite_cont_q));
            mFriendRequest.setVisibility(View.GONE);
            mFacebookFriendInvite.setVisibility(View.GONE);
            mTextOr.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(10, 20, 10, 20);
            mMenuText.setText(getResources().getString(R.string.lbl_skip));
            mMenuText.setLayoutParams(params);
            mMenuText.setVisibility(View.VISIBLE);
            mMenu.setVisibility(View.GONE);
            mEditTextContact.setHint(getString(R.string.invite_friend));
            mCancel.setVisibility(View.GONE);
            mProgress = UtilsBuddypass.showProgressDialog(this);
        } else {
            mHeaderBuddypass.setText(getString(R.string.lbl_invite_cont));
            mFriendRequest.setVisibility(View.GONE);
            mTextOr.setVisibility(View.GONE);
            selectFriendRequestTab();
            mProgress = UtilsBuddypass.showProgressDialog(this);
        }

        mContacts.setOnItemClickListener(this);

    }

    /**
     * Reads the phone contacts off the main thread, then builds the adapter and dismisses the
     * progress dialog on the UI thread.
     */
    private void loadContacts() {
        mProgress = UtilsBuddypass.showProgressDialog(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                mArrlist = UtilsBuddypass.fetchContactListDetail(ContactsActivity.this);
                if (mArrlist != null && mArrlist.size() > 0) {
                    // Sorted by the natural order of PhoneDetailInfo; an empty or null result is
                    // left as is.
                    Collections.sort(mArrlist);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectAll.setEnabled(true);
                        // A null mArrlist still builds an adapter, and select-all is enabled even
                        // when no contacts were found.
                        mContactAdapter = new ContactsAdapter(ContactsActivity.this, mArrlist, new ArrayList<>());
                        mContacts.setAdapter(mContactAdapter);
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        TextView mUserName;
        // check box
        CheckBox checkbox;
        // The row view carries its name view and checkbox as tags, so no view lookup is needed
        // here.
        mUserName = (TextView) v.getTag(R.id.tv_user_name);
        checkbox = (CheckBox) v.getTag(R.id.check);
        // Shows, for example, "Ann is checked" for a ticked row.
        UtilsBuddypass.showMessage(v.getContext(), mUserName.getText().toString() + " " + isCheckedOrNot(checkbox));

    }

    private String isCheckedOrNot(CheckBox checkbox) {
        return (checkbox.isChecked()) ? ("is checked") : ("is not checked");
    }

    /**
     * Sends mSearchResultList as last rebuilt by getCheckedItemCount; every checkbox or select-all
     * change calls that rebuild, so it matches the current selection.
     */
    private void getCheckedItem() {
        setContactListService(mSearchResultList);
    }

    /**
     * Rebuilds mSearchResultList from every selected contact, copying name and email, and returns
     * how many there are; 0 when contacts are not loaded.
     */
    private int getCheckedItemCount() {
        mSearchResultList.clear();
        if (mArrlist != null) {
            for (int i = 0; i < mArrlist.size(); i++) {
                if (mArrlist.get(i).isSelected()) {

                    AddContactBean addContactBean = new AddContactBean();
                    addContactBean.setName(mArrlist.get(i).getname());
                    addContactBean.setEmail(mArrlist.get(i).getemailid());
                    mSearchResultList.add(addContactBean);
                }
            }
        }
        return mSearchResultList.size();
    }

    private void setSelectAllButtonProperties() {
        mSelectAll.setText(getResources().getString(R.string.select_all));
        // Done is enabled only while at least one contact is selected.
        if (getCheckedItemCount() > 0) {
            mDone.setEnabled(true);
        } else {
            mDone.setEnabled(false);
        }

        if (mArrlist != null) {
            // When the selected count equals the list size the button shows the active style; an
            // empty list counts as all selected, so 0 of 0 gives the active style.
            if (mArrlist.size() == getCheckedItemCount()) {
                mSelectAll.setBackgroundResource(R.drawable.btn_select_all_contact_active);
                mSelectAll.setTextColor(ContextCompat.getColor(this, R.color.white));
                isSelectedAll = true;
            } else {
                mSelectAll.setBackgroundResource(R.drawable.btn_select_all_contact);
                mSelectAll.setTextColor(ContextCompat.getColor(this, R.color.black));
                isSelectedAll = false;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag's text before the first comma, trimmed, is the email: a tag of "first , rest"
        // gives "first".
        final String email = ((String) buttonView.getTag()).split(",")[0].trim();
        if (mArrlist != null) {
            for (int i = 0; i < mArrlist.size(); i++) {
                // Every contact sharing that email, compared case-insensitively, gets the same
                // state, so duplicate entries stay in step.
                if (mArrlist.get(i).getemailid().equalsIgnoreCase(email)) {
                    mArrlist.get(i).setSelected(buttonView.isChecked());
                }
            }
        }
        setSelectAllButtonProperties();
    }

    @Override
    protected void initToolbar(final Toolbar toolbar) {
        if (toolbar != null) {
            setViewActive(mAddFriend);
            setSupportActionBar(toolbar);

        }
    }

    /**
     * Posts one invitation per selected contact, each pairing the current user's full name with
     * the contact's email, under the user's own id.
     */
    private void setContactListService(List<AddContactBean> list) {

        if (ValidationUtils.isNetworkAvailable(this)) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
            // First name defaults to ConstantsBuddypass.USER_NAME and last name to empty, so a
            // user with only a first name gives the name followed by a trailing space.
            String name = sPref.getString(getResources().getString(R.string.PREF_KEY_USER_FIRSTNAME),
                    ConstantsBuddypass.USER_NAME);
            name += " "
                    + sPref.getString(getResources().getString(R.string.PREF_KEY_USER_LASTNAME), "");
            ArrayList<ContactSM> contacts = new ArrayList<>();
            for (AddContactBean addContactBean : list) {
                contacts.add(new ContactSM(name, addContactBean.getEmail()));
            }
            UserContactsSM userContactsSM = new UserContactsSM(UtilsBuddypass.getOwnUserId(), contacts);

            RESTClient.getInstance().getUserService().sendRequestContacts(userContactsSM)
                    .enqueue(new Callback<ResponseModel<Object>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Object>> call,
                                               Response<ResponseModel<Object>> response) {
                            // Success needs both an HTTP success and a true result flag in the
                            // body; anything else reports false and shows the server's error
                            // message.
                            if (response.isSuccessful() && response.body().isResult()) {

                                UtilsBuddypass.showMessage(getApplicationContext(),
                                        getString(R.string.invitation_success));
                                onGotContactSetterSuccess(true);
                            } else {
                                onGotContactSetterSuccess(false);
                                UtilsBuddypass.showMessage(ContactsActivity.this,
                                        RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                            // A network failure only shows an error and leaves the screen open,
                            // without calling onGotContactSetterSuccess.
                            UtilsBuddypass.showServiceResponseErrorMessage(ContactsActivity.this);
                        }
                    });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Outside sign-up the screen closes whatever the result; in sign-up it moves to home only on
     * success, so a failed invite keeps the user here to retry.
     */
    public void onGotContactSetterSuccess(boolean result) {
        if (!isFromSignUp) {
            finish();
        } else if (result) {
            startHomeActivity();
            finish();
        }
    }

    /**
     * With a current Facebook token the invite dialog opens at once; otherwise it logs in first
     * and opens the dialog on login success, doing nothing on cancel or error.
     */
    private void sendRequestDialog() {

        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                showInviteDialog();
            } else {
                List<String> permissions = Arrays.asList("public_profile", "user_friends", "user_about_me",
                        "user_relationships", "user_birthday", "user_location", "user_photos", "email", "user_likes");
                LoginManager.getInstance().logInWithReadPermissions(ContactsActivity.this, permissions);
                // The login result is delivered through callbackManager, which onActivityResult
                // feeds.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        showInviteDialog();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds Facebook app invite content and shows the dialog; its result also returns through
     * callbackManager.
     */
    private void showInviteDialog() {

        // Construct the app invite content
        String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
        AppInviteContent.Builder builder = new AppInviteContent.Builder();
        builder.setApplinkUrl(appLinkUrl);
        builder.setPreviewImageUrl("https://api1.app-host.example/assets/preview_phone.png");

        // Finally show the invite dialog
        AppInviteContent content = builder.build();
        AppInviteDialog appInviteDialog = new AppInviteDialog(this);
        // Success logs the invite event and confirms; cancel does nothing; errors show the
        // Facebook message.
        appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                UtilsBuddypass.setEventInLocalytics("Facebook friends invited");
                UtilsBuddypass.showMessage(ContactsActivity.this, "Your invitation has successfully sent");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                UtilsBuddypass.showMessage(ContactsActivity.this, e.getLocalizedMessage());
            }
        });
        appInviteDialog.show(content);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friends_fb_tv:

                // The invite event is logged here as soon as the flow starts, whether or not an
                // invite is actually sent.
                sendRequestDialog();

                UtilsBuddypass.setEventInLocalytics("Facebook friends invited");

                break;

            case R.id.contact_text:
                selectContactTab();
                break;
            default:
                // Other views are handled by the parent class.
                super.onClick(v);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 121, a RESULT_RELATION_CHANGED result sets shouldReferesh so
        // selectFriendRequestTab rebuilds the fragment and reloads its data.
        if (requestCode == 121) {
            switch (resultCode) {
                case FriendProfileActivity.RESULT_RELATION_CHANGED:
                    shouldReferesh = true;
                    selectFriendRequestTab();
                    AppsFlyerLib.getInstance().trackEvent(this, "Add friends", null);
                    break;

            }
        }
        // Forwarded for every request code, since Facebook login and the invite dialog deliver
        // their results only through the callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Passes the unit to ContactsFragment; ignored while no fragment has been created yet.
     */
    public void setDistanceUnit(String unit) {

        if (contactsFragment != null) {
            contactsFragment.setDistanceUnit(unit);
        }

    }

}
