/*
 * Lets the user pick friends and create a private chat with them, returning the new chat to the
 * calling screen. On start it reads an optional chat from the "CHAT" extra, binds the views and
 * loads the friend list from the server into the adapter. Typing filters the rows by name; each
 * checkbox change updates the selected flag on the shared friend objects and rebuilds the
 * selection list, which enables or disables the Done button. Tapping Done sends the own user id
 * and the selected member ids to the server, and a successful reply is returned with RESULT_OK
 * before the activity finishes.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.buddypass.adapter.CreateGroupAdapter;
import com.ta.buddypass.bean.AddContactBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.ChatModel;
import com.ta.buddypass.rest.servermodels.UserLimitSM;
import com.ta.buddypass.rest.servermodels.UserMembersSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateGroupActivity extends BaseActivity implements  CompoundButton.OnCheckedChangeListener {
    private TextView mSelectAll;
    private ImageView mMenu;
    private EditText mEditTextContact;
    private ImageView mCrossImageSearch;
    /**
     * Full friend list from the server and the only list that selection is read from; it is
     * replaced, not refilled, when the load succeeds.
     */
    private List<FriendsBean> mArrlist = new ArrayList<>();
    /**
     * Reused buffer for search results; it holds the same objects as mArrlist, so a row checked
     * while filtered stays selected after the filter is cleared.
     */
    private List<FriendsBean> mFriendList = new ArrayList<>();
    /**
     * Mirror of the currently checked friends, rebuilt from scratch on every checkbox change by
     * getCheckedItemCount.
     */
    private ArrayList<AddContactBean> mSelectedFrientList = new ArrayList<>();
    private CreateGroupAdapter mAdapter;
    /**
     * Chat passed in by the caller, if any; its members are handed to the adapter when it is
     * built.
     */
    private ChatModel chatModel;
    /**
     * Sent as text in the friend list request as the limit value.
     */
    private static final int limit = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // Must run before resolveIds, which reads chatModel while building the adapter; resolveIds
        // in turn must run before the listeners and the text watcher are attached, because those
        // use the bound views.
        initBundleData();
        resolveIds();
        setListner();
        mEditTextContact.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // An empty or whitespace-only query restores the full list and hides the keyboard;
            // anything else is matched as a case-insensitive substring of either first or last
            // name, so "an" matches both "Anna" and "Bryan".
            public void afterTextChanged(Editable s){
                if(TextUtils.isEmpty(mEditTextContact.getText().toString().trim())){
                    mAdapter.update(mArrlist);
                    mCrossImageSearch.setVisibility(View.GONE);
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mEditTextContact.getWindowToken(), 0);
                }else{
                    mCrossImageSearch.setVisibility(View.VISIBLE);
                    String contact_name = mEditTextContact.getText().toString().trim();
                    // Cleared on each keystroke so results never carry over from the previous
                    // query.
                    mFriendList.clear();
                    for (int i = 0; i < mArrlist.size(); i++) {
                        if (mArrlist.get(i).getFirstname().toLowerCase().contains(contact_name.toLowerCase()) || mArrlist.get(i).getLastname().toLowerCase().contains(contact_name.toLowerCase())) {
                            mFriendList.add(mArrlist.get(i));
                        }
                    }
                    mAdapter.update(mFriendList);
                }
            }
        });

        getFriendList();
    }

    private void initBundleData() {
        Intent intent = getIntent();
        if(intent!=null){
            if(intent.hasExtra("CHAT")){
                chatModel = intent.getParcelableExtra("CHAT");
            }
        }
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    /**
     * setting listner for all click action
     */
    private void setListner() {
        mSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCheckedItem();
            }
        });
        mCrossImageSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty query, which restores the
                // full list and hides the cross icon.
                mEditTextContact.setText("");
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        mEditTextContact.getWindowToken(), 0);
            }
        });
        mMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

    }

    /**
     * resolve id
     */
    private void resolveIds() {

        TextView mHeaderBuddypass = (TextView) findViewById(R.id.header_buddypas);

        // setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable to clear the header background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mHeaderBuddypass.setBackground(null);
        } else {
            mHeaderBuddypass.setBackgroundDrawable(null);
        }
        mHeaderBuddypass.setVisibility(View.VISIBLE);
        mHeaderBuddypass.setText(getString(R.string.lbl_add_friends));

        mCrossImageSearch = (ImageView) findViewById(R.id.iv_cross_search);
        mCrossImageSearch.setVisibility(View.GONE);
        ListView mContacts = (ListView) findViewById(R.id.lv_contacts);
        mEditTextContact = (EditText) findViewById(R.id.contact_edittext);

        mMenu = (ImageView) findViewById(R.id.tv_menu);
        LinearLayout.LayoutParams layoutFrame = new LinearLayout.LayoutParams(UtilsBuddypass.getPaddingInPx(this,60), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutFrame.gravity = Gravity.CENTER;
        mMenu.setLayoutParams(layoutFrame);
        mMenu.setScaleType(ImageView.ScaleType.FIT_START);
        mMenu.setVisibility(View.VISIBLE);

        mSelectAll = (TextView) findViewById(R.id.tv_selectAll);
        // The Done button starts disabled and is enabled only by onCheckedChanged once at least
        // one friend is checked.
        mSelectAll.setFocusable(false);
        mSelectAll.setEnabled(false);
        mSelectAll.setText(getResources().getString(R.string.lbl_done));

        // The adapter starts with the still empty mArrlist; rows appear only after getFriendList
        // succeeds and calls update.
        mAdapter = new CreateGroupAdapter(this, mArrlist, (chatModel != null ? chatModel.getMembers() : null));
        mContacts.setAdapter(mAdapter);
    }

    /**
     * loads the user's friends to choose chat members from
     */
    private void getFriendList() {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            RESTClient.getInstance().getUserService().getChatFriendList(new UserLimitSM(userId, String.valueOf(limit))).enqueue(new Callback<ResponseModel<List<FriendsBean>>>() {
                @Override
                public void onResponse(Call<ResponseModel<List<FriendsBean>>> call, Response<ResponseModel<List<FriendsBean>>> response) {
                    ResponseModel<List<FriendsBean>> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        List<FriendsBean> arrlist_mFriendsBean = responseModel.getData();
                        // A null data field is stored as an empty list so later loops over
                        // mArrlist do not fail.
                        mArrlist = arrlist_mFriendsBean != null ? arrlist_mFriendsBean : new ArrayList<FriendsBean>();
                        mAdapter.update(arrlist_mFriendsBean);
                        if ((mArrlist == null || mArrlist.size() == 0)) {
                            // Informs the user that there are no friends yet; the dialog has only
                            // an OK button because the cancel label is null.
                            DialogUtils.showOkCancelWithCallback(
                                    CreateGroupActivity.this,
                                    CreateGroupActivity.this.getString(R.string.buddypass),
                                    "Add some friends first and you will be able to start chats. Or open someone's profile and tap on their message button.",
                                    CreateGroupActivity.this.getString(R.string.lbl_ok),
                                    null,
                                    new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDialogOK(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDialogCancel(DialogInterface dialog) {

                                        }
                                    }
                            );
                        }
                    } else {
                        // A non-2xx reply or one whose result flag is false shows the server's
                        // error message and leaves the list empty.
                        UtilsBuddypass.showMessage(CreateGroupActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<List<FriendsBean>>> call, Throwable t) {
                    UtilsBuddypass.showServiceResponseErrorMessage(CreateGroupActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    private void getCheckedItem() {
        // Extra guard besides the disabled button, so no request is sent with zero members.
        if (mSelectedFrientList.size() > 0) {
            createNewChat();
        }
    }

    /**
     * The activity finishes only when the server reports success. On a server-reported failure the
     * screen stays open without a message; a network failure shows the service error message.
     */
    private void createNewChat() {
        // Member ids come from mSelectedFrientList as last rebuilt by onCheckedChanged; the own
        // user id is sent separately.
        RESTClient.getInstance().getChatRestService().createNewPrivateChat(new UserMembersSM(UtilsBuddypass.getOwnUserId(), getMembersId())).enqueue(new Callback<ResponseModel<ChatModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<ChatModel>> call, Response<ResponseModel<ChatModel>> response) {
                if(response.isSuccessful() && response.body().isResult()) {
                    ChatModel chatModel =response.body().getData();
                    onChatCreatedSuccess(chatModel);
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<ChatModel>> call, Throwable t) {
                UtilsBuddypass.showServiceResponseErrorMessage(CreateGroupActivity.this);
            }
        });


    }

    private int getCheckedItemCount() {
        // Cleared first so the list reflects exactly the friends flagged selected now, with no
        // duplicates from earlier calls.
        mSelectedFrientList.clear();
        for (int i = 0; i < mArrlist.size(); i++) {
            if (mArrlist.get(i).isSelected()) {
                AddContactBean addContactBean = new AddContactBean();
                addContactBean.setName(mArrlist.get(i).getFirstname() + " " +
                        mArrlist.get(i).getLastname());
                // The email field is filled with the user id, the same value as the userId field.
                addContactBean.setEmail(mArrlist.get(i).getUserId());
                addContactBean.setImage(mArrlist.get(i).getAvatarPictureUrl());
                addContactBean.setUserId(mArrlist.get(i).getUserId());
                mSelectedFrientList.add(addContactBean);
            }
        }
        return mSelectedFrientList.size();
    }

    private ArrayList<String> getMembersId() {
        ArrayList<String > res = new ArrayList<>();
        for(AddContactBean addContactBean : mSelectedFrientList) {
            res.add(addContactBean.getUserId());
        }
        return res;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // the tag starts with the user id, followed by comma separated values
        String tag = (String) buttonView.getTag();
        // Only the part before the first comma is used: a tag of "u42, Anna" gives the user id
        // "u42".
        final String separated[] = tag.split(",");
        final String userid = separated[0].trim();
        for (int i = 0; i < mArrlist.size(); i++) {
            // The match ignores case, and every entry with that id gets the new checked state.
            if (mArrlist.get(i).getUserId().equalsIgnoreCase(userid)) {
                mArrlist.get(i).setSelected(buttonView.isChecked());
            }
        }

        // The Done button's background, text color and enabled state follow the selection count,
        // so it is active only while at least one friend is checked.
        if (getCheckedItemCount() > 0) {
            mSelectAll.setBackgroundResource(R.drawable.btn_select_all_contact_active);
            mSelectAll.setTextColor(getResources().getColor(R.color.white));
            mSelectAll.setEnabled(true);
        } else {
            mSelectAll.setBackgroundResource(R.drawable.btn_select_all_contact);
            mSelectAll.setTextColor(getResources().getColor(R.color.gray_dark));
            mSelectAll.setEnabled(false);
        }
    }

    public void onChatCreatedSuccess(ChatModel chatModel) {
        Intent returnIntent = new Intent();
        // The new chat goes back under the same "CHAT" key that initBundleData reads.
        returnIntent.putExtra("CHAT",chatModel);
        setResult(RESULT_OK,returnIntent );
        finish();
    }
}
