/*
 * Shows the signed-in user's private chats in a paged, searchable list: getChats asks the chat
 * REST service for one page and feeds the result into the held list that the RecyclerView adapter
 * also receives. Page loads come from onResume, pull-to-refresh, scrolling near the end and
 * debounced typing in the search box, all funnelled through SearchAction or getChats. The
 * isPullToRefresh flag is set before a refresh and cleared by whichever callback ends it. A left
 * swipe records selectedItem, asks for confirmation, and on success leaves the chat on the server
 * before removing that row.
 */
package com.ta.buddypass;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.adapter.holder.ConversationViewHolder;
import com.ta.buddypass.adapter.itemdecoration.SpacesItemDecoration;
import com.ta.buddypass.adapter.rvadapters.ConversationRVAdapter;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.ChatModel;
import com.ta.buddypass.rest.servermodels.SearchGroupChatSM;
import com.ta.buddypass.rest.servermodels.UserChatSM;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversationsActivity extends BaseActivity implements View.OnClickListener, OnSwipeClickListener<ChatModel> {

    /**
     * limit is the page size sent with every request, and delayMillis is the pause in milliseconds
     * after the last keystroke before a search is run.
     */
    public static final int limit = 50, delayMillis = 500;
    private List<ChatModel> mListConversation = new ArrayList<>();
    private EditText etSearch;
    private ConversationRVAdapter rvAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only by the swipe-refresh listener; while true, getChats skips the progress dialog and
     * onGotConversationsSuccess replaces the list instead of appending.
     */
    private boolean isPullToRefresh;
    private ImageView mBack, mCrossImageSearch;
    private TextView mSelectAll;
    public IRecyclerView iRecyclerView;
    /**
     * Adapter position of the row waiting for delete confirmation; -1 means none is pending.
     */
    private int selectedItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);
        FontsUtils.updateFonts(findViewById(R.id.row_layout_parent), FontsUtils.getHelverticaNeue());
        UtilsBuddypass.setEventInLocalytics("Conversation screen visited");
        resolveIds();
        initListeners();
    }

    private void resolveIds() {

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_ConversationsActivity);
        etSearch = (EditText) findViewById(R.id.contact_edittext);
        mCrossImageSearch = (ImageView) findViewById(R.id.iv_cross_search);
        mSelectAll = (TextView) findViewById(R.id.tv_selectAll);
        mBack = (ImageView) findViewById(R.id.tv_menu);
        TextView mHeaderBuddypass = (TextView) findViewById(R.id.header_buddypas);

        iRecyclerView = (IRecyclerView) findViewById(R.id.irv_ConversationsActivity);
        // Runs when the list asks for more rows, loading the next page with the current search
        // text, which is an empty string rather than null when the box is blank.
        iRecyclerView.setOnMoreListener(new IRecyclerView.OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getChats(etSearch != null ? etSearch.getText().toString() : null, true);
            }
        });
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        iRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
        // The adapter is built with the same list instance the activity keeps loading into.
        rvAdapter = new ConversationRVAdapter(this, mListConversation, this);
        iRecyclerView.setAdapter(rvAdapter);

        mBack.setVisibility(View.VISIBLE);
        // The back icon gets a fixed width from getPaddingInPx with 60, centred and drawn from its
        // start edge.
        LinearLayout.LayoutParams layoutFrame = new LinearLayout.LayoutParams(UtilsBuddypass.getPaddingInPx(ConversationsActivity.this, 60), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutFrame.gravity = Gravity.CENTER;
        mBack.setLayoutParams(layoutFrame);
        mBack.setScaleType(ImageView.ScaleType.FIT_START);
        mHeaderBuddypass.setText(R.string.lbl_conversation);
        mCrossImageSearch.setVisibility(View.GONE);


        // View.setBackground exists only from API 16, so older devices get a white background
        // colour instead.
        if (Build.VERSION.SDK_INT < 16) {
            mSelectAll.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        } else {
            try {
                mSelectAll.setBackground(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The select-all view becomes a create-chat button: icon only, no text, 100 pixels wide
        // and full height.
        mSelectAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_create_chat, 0);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT);
        mSelectAll.setLayoutParams(lParams);
        mSelectAll.setText("");
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag must be set before getChats so the request runs without the progress
                // dialog and the response clears the old rows.
                isPullToRefresh = true;
                getChats(etSearch != null ? etSearch.getText().toString() : null, false);
            }
        });
        mCrossImageSearch.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mBack.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Pressing search reposts only when a pending action exists and its text
                    // differs from the field, so repeating the same query does nothing.
                    if (searchAction != null && !searchAction.search.equalsIgnoreCase(v.getText().toString())) {
                        v.removeCallbacks(searchAction);
                        searchAction = new SearchAction(v.getText().toString(), false);
                        v.post(searchAction);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim()))
                    mCrossImageSearch.setVisibility(View.GONE);
                else
                    mCrossImageSearch.setVisibility(View.VISIBLE);

                // Debounce: only search once typing pauses
                etSearch.removeCallbacks(searchAction);
                // Each keystroke cancels the previous runnable, so typing "a" then "b" 200 ms
                // apart runs a single search for "ab" 500 ms after the last key.
                searchAction = new SearchAction(s.toString(), false);
                etSearch.postDelayed(searchAction, delayMillis);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The most recent search runnable, shared by the text watcher and the editor action listener
     * so either can cancel the other's pending post.
     */
    public SearchAction searchAction;

    /**
     * Scans every held chat and, for each one whose id matches, writes the text and unread count
     * into its row; rows not currently bound return no holder and are left unchanged, and the
     * model itself is not modified.
     */
    public void changeConversationCounter(String chatId, String text, String count) {

        int pos = 0;
        for (ChatModel chatModel : mListConversation) {
            if (chatModel.getId().equals(chatId)) {
                ConversationViewHolder conversationViewHolder = (ConversationViewHolder) iRecyclerView.findViewHolderForAdapterPosition(pos);
                if (conversationViewHolder != null) {
                    conversationViewHolder.mLocation.setText(text);
                    conversationViewHolder.mUnreadMessageIndicator.setVisibility(View.VISIBLE);
                    conversationViewHolder.mUnreadMessageIndicator.setText(String.valueOf(count));
                }
            }

            pos++;
        }
    }

    /**
     * Returns true if any loaded chat has the given id; the loop does not stop early, so all items
     * are checked.
     */
    public boolean isChatExist(String chatId) {

        boolean result = false;
        for (ChatModel chatModel : mListConversation) {
            if (chatModel.getId().equals(chatId))
                result = true;
        }
        return result;
    }

    /**
     * Holds a query and pagination flag so a delayed post runs getChats with the values captured
     * when it was created.
     */
    private class SearchAction implements Runnable {
        private String search;
        private boolean isPagination;

        SearchAction(String search, boolean isPagination) {
            this.search = search;
            this.isPagination = isPagination;
        }

        @Override
        public void run() {
            getChats(search, isPagination);
        }
    }

    /**
     * Reloads the first page using the text currently in the search box.
     */
    public void updateChats() {
        getChats(etSearch != null ? etSearch.getText().toString() : null, false);
    }


    /**
     * Requests one page of private chats for the own user id; offline, it only stops the refresh
     * spinner and shows a network message.
     */
    public void getChats(final String search, final boolean isPagination) {

        if (ValidationUtils.isNetworkAvailable(this)) {

            // The blocking dialog appears only for a fresh, non-refresh load; pages and
            // pull-to-refresh use their own indicators.
            if (!isPullToRefresh && !isPagination)
                progressDialog.show();
            final boolean isSearch = !TextUtils.isEmpty(search);
            // Paging resumes after what is already loaded: with 50 chats held, the request asks
            // for 50 more starting at offset "50"; a fresh load always starts at "0".
            String offset = isPagination ? String.valueOf((mListConversation != null ? mListConversation.size() : 0)) : "0";
            RESTClient.getInstance().getChatRestService().getPrivateChatList(new SearchGroupChatSM(UtilsBuddypass.getOwnUserId(), String.valueOf(limit), offset, search)).enqueue(new Callback<ResponseModel<ArrayList<ChatModel>>>() {
                @Override
                public void onResponse(Call<ResponseModel<ArrayList<ChatModel>>> call, Response<ResponseModel<ArrayList<ChatModel>>> response) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ResponseModel<ArrayList<ChatModel>> responseModel = response.body();

                    // Success needs both an HTTP success code and the body's result flag;
                    // otherwise the service's parsed error message is shown.
                    if (response.isSuccessful() && responseModel.isResult()) {


                        ArrayList<ChatModel> chatModels = responseModel.getData();
                        // A fresh load empties the adapter first, while a page is appended to what
                        // is already shown.
                        if (!isPagination)
                            rvAdapter.clearAllItems();
                        // An empty page during pagination is ignored silently; an empty first page
                        // shows the server's message through onFailureResponse.
                        if (chatModels.size() > 0) {
                            onGotConversationsSuccess(chatModels);
                        } else if (!isPagination) {
                            onFailureResponse(responseModel.getMessage(), isSearch);
                        }
                    } else {
                        onFailureResponse(RESTClient.getInstance().getErrorMessage(response).getMessage(), isSearch);
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ArrayList<ChatModel>>> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // On a network error the refresh state is reset here because onFailureResponse
                    // is not called on this path.
                    isPullToRefresh = false;
                    swipeRefreshLayout.setRefreshing(false);
                    UtilsBuddypass.showServiceResponseErrorMessage(ConversationsActivity.this);
                }
            });

        } else {
            isPullToRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
            UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the header create-chat button, the back icon and the clear-search cross.
        switch (v.getId()) {

            case R.id.tv_selectAll:
                startActivity(ChatActivity.getEmptyChatActivityInstance(this));
                break;

            case R.id.tv_menu:
                onBackPressed();
                break;
            case R.id.iv_cross_search:
                // Clearing the text fires the watcher, which hides the cross and schedules a
                // debounced search with an empty query.
                etSearch.setText("");
                break;
        }

    }


    public void onGotConversationsSuccess(ArrayList<ChatModel> mList) {

        // Only a pull-to-refresh drops old rows here.
        if (isPullToRefresh) {
            mListConversation.clear();
        }
        // The page is appended to the held list, so isChatExist, changeConversationCounter and
        // the next pagination offset all work on every loaded item.
        mListConversation.addAll(mList);
        rvAdapter.update(mListConversation);
        if (mList == null || mList.size() == 0) {
            UtilsBuddypass.showMessage(this, getString(R.string.no_conversation));

        }
        // The spinner is stopped only after the new rows are in place, then the flag is cleared
        // for the next load.
        if (isPullToRefresh) {
            isPullToRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Yes triggers deleteConversation for the swiped position; No just closes the dialog.
     */
    private void showDeleteAlert(String title, String message, final int position) {
        DialogUtils.showOkCancelWithCallback(ConversationsActivity.this, title, message, getString(R.string.lbl_yes), getString(R.string.lbl_no), new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                deleteConversation(position);
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    private void deleteConversation(int position) {
        String userId = UtilsBuddypass.getOwnUserId();
        if (ValidationUtils.isNetworkAvailable(this)) {
            progressDialog.show();

            // The position is an index into the held list, so it must still refer to the same chat
            // when this runs.
            final ChatModel chatModel = mListConversation.get(position);
            RESTClient.getInstance().getChatRestService().leavePrivateChat(new UserChatSM(userId, chatModel.getId())).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ResponseModel<Object> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {


                        // The row is removed only if a swipe selection is still recorded;
                        // removeItem and closeItem use that index, and selectedItem is reset so a
                        // later response cannot remove a row twice.
                        if (selectedItem > -1) {

                            rvAdapter.removeItem(selectedItem);
                            rvAdapter.closeItem(selectedItem);
                            selectedItem = -1;

                            // The server's confirmation message is shown with only an OK button
                            // and no callback.
                            DialogUtils.showOkCancelWithCallback(ConversationsActivity.this, null, responseModel.getMessage(), getString(R.string.lbl_ok), null, null);
                        }
                    } else {

                        // A failed leave keeps the row and reports the server error; false means
                        // the empty-message fallback text applies.
                        onFailureResponse(RESTClient.getInstance().getErrorMessage(response).getMessage(), false);

                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    UtilsBuddypass.showServiceResponseErrorMessage(ConversationsActivity.this);

                }
            });
        } else {
            UtilsBuddypass.showMessage(ConversationsActivity.this, ConversationsActivity.this.getResources().getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }


    /**
     * Ends any pull-to-refresh and shows the message; when the message is empty and no search is
     * active, the no-conversations text is used instead.
     */
    private void onFailureResponse(String message, boolean isSearch) {

        if (isPullToRefresh) {
            isPullToRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        // For example, an empty message while searching shows that empty message, but an empty
        // message with no query shows you_dont_have_any_conv_yet.
        UtilsBuddypass.showMessage(ConversationsActivity.this, TextUtils.isEmpty(message) && !isSearch ? getString(R.string.you_dont_have_any_conv_yet) : message);

    }


    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
        // Every return to the screen reloads from offset 0, passing null rather than an empty
        // string when the search box is blank.
        mListConversation.clear();
        getChats(etSearch != null && !TextUtils.isEmpty(etSearch.getText().toString()) ? etSearch.getText().toString() : null, false);

    }


    @Override
    public void onLeftSwipeClick(ChatModel object, int position) {
        // The position is stored before the dialog opens because the delete response reads
        // selectedItem, not the dialog's position.
        selectedItem = position;
        showDeleteAlert("", getString(R.string.alert_delete), position);
    }

    @Override
    public void onRightSwipeClick(ChatModel object, int position) {

    }
}
