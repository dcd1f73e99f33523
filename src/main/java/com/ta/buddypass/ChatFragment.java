/*
 * Runs one category chat screen. getChat loads the chat over REST and starts ChatService for it,
 * and LocalBroadcastManager intents from the service then add messages and members, report kicks
 * and force reloads. Standard categories get a full Chat object, with members and messages, by
 * country or by distance. Custom categories get chat info and then a separate first page of
 * messages. Text is sent straight away, while photos and videos are first uploaded to S3 as
 * attachment plus thumbnail. The shared isLoading flag holds back overlapping loads, and
 * isConnected records whether the service was started. onResume registers the receiver and
 * reloads; onPause and onDestroy unregister it and stop the service.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.appsflyer.AppsFlyerLib;
import com.ta.buddypass.adapter.rvadapters.CategoryChatRVAdapter;
import com.ta.buddypass.adapter.rvadapters.MembersAdapter;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.chat.models.Chat;
import com.ta.buddypass.chat.models.ChatInfo;
import com.ta.buddypass.chat.models.Member;
import com.ta.buddypass.chat.models.Message;
import com.ta.buddypass.chat.service.ChatService;
import com.ta.buddypass.custom.CountrySwitcher;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.interfaces.OnChatMessageAvatarDialogListener;
import com.ta.buddypass.interfaces.OnChatMessageBanDialogListener;
import com.ta.buddypass.interfaces.OnChatMessageClick;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.CategoryTargetSM;
import com.ta.buddypass.rest.servermodels.UserCategorySM;
import com.ta.buddypass.rest.servermodels.UserChatCategorySM;
import com.ta.buddypass.rest.servermodels.UserChatMessageSM;
import com.ta.buddypass.rest.servermodels.UserChatMuteSM;
import com.ta.buddypass.rest.servermodels.UserProfileLikeOrBlockSM;
import com.ta.buddypass.rest.servermodels.UserReportSM;
import com.ta.buddypass.rest.services.ChatRestService;
import com.ta.buddypass.s3.S3Async;
import com.ta.buddypass.s3.S3MediaUploader;
import com.ta.buddypass.swipe.IRRecyclerView;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.Storage;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The implemented interfaces route four click sources here: the send and attach buttons, the
 * country switcher, the members row, and per-message actions from the chat list adapter.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener, CountrySwitcher.OnSwitchClick,
        OnItemClickListener<Member>, OnChatMessageClick {

    /**
     * Broadcast actions that onResume adds to the filter. The receiver handles
     * SERVER_VALIDATION_ERROR and GET_CHAT_INTENT only when the intent has no extras, and the
     * other actions only when extras are present.
     */
    public static final String SERVER_VALIDATION_ERROR = "server_error";
    public static final String GET_CHAT_INTENT = "get_chat";
    public static final String ADD_MEMBER_INTENT = "add_member";
    public static final String DELETE_MEMBER_INTENT = "delete_member";
    public static final String CHAT_MESSAGE_INTENT = "add_message";
    public static final String KICK_OUT_MEMBER_INTENT = "kicked";

    /**
     * Extras key under which the receiver reads the Parcelable Member or Message that a broadcast
     * carries.
     */
    public static final String MESSAGE_TAG = "MESSAGE";

    private CategoryBean categoryBean;
    private boolean isGeneralChat;
    private EditText mEditTextSend;
    private String userId;
    private MembersAdapter membersAdapter;

    /**
     * Shared with the upload progress listener: false while the main attachment uploads, then true
     * once it has finished, so the listener knows the next completion belongs to the thumbnail.
     */
    protected boolean isAttachedFile;

    /**
     * Sent with each message. onActivityResult switches it to photo or video before an upload, and
     * sendMessageToServer puts it back to "text" once the request is enqueued. A video pick that
     * yields no path also resets it.
     */
    private String mMessageType = "text";
    private CategoryChatRVAdapter rvAdapter;
    /**
     * Starts as a generated name and is replaced by the uploader's reported file name when the
     * attachment upload completes.
     */
    private String attachmentName;
    /**
     * Generated alongside attachmentName and replaced by the uploader's reported name when the
     * thumbnail upload completes.
     */
    private String thumbName;

    /**
     * Read from the arguments; when it is "1", initViews and initSwitcher switch the country
     * switcher to local.
     */
    private String chatLocalFlag;
    /**
     * Stays null until a getChat response arrives. While it is null, sendMessageToServer shows a
     * connection error and getMessagesOrMembers does nothing.
     */
    private Chat chat;

    /**
     * Static handle to the live fragment. onCreateView and onResume set it, and onDestroy clears
     * it only if it still points at this instance, so an older instance being destroyed cannot
     * wipe out a newer one.
     */
    public static ChatFragment tInstance;
    /**
     * Built in onCreateView and later passed to stopService by stopChat.
     */
    private Intent chatServiceIntent;

    private final String generalChatName = "chat";
    private CustomCategoryDetailActivity mCustomCategoryDetailActivity;
    private IntentFilter filter;
    /**
     * True once ChatService has been started for the current chat. Pause, destroy, country switch
     * and updateScreen clear it, so the next load starts the service again.
     */
    private boolean isConnected;
    /**
     * Number of members currently held by membersAdapter; it is the offset for the next members
     * page.
     */
    private int offsetMembers;

    private TextView tvCountryName;
    private CountrySwitcher countrySwitcher;

    private IRRecyclerView irrv;

    /**
     * Page size for message and member requests. A message page of exactly 50 tells the list that
     * more may exist, and a shorter page tells it the end was reached.
     */
    private static final int limit = 50;
    /**
     * Cleared when a members update arrives with an empty list, which stops the members row from
     * asking for more pages on scroll.
     */
    private boolean hasMoreItems = true;
    /**
     * Set when initSystemMessage builds the local notice. getOffsetMessages then leaves that
     * notice out of the server offset.
     */
    private boolean isSystemMessageAdded;
    /**
     * Set while a chat, page or moderation request is in flight. getChat and getMessagesOrMembers
     * return early while it is true, and every callback clears it.
     */
    private boolean isLoading = false;
    /**
     * Lets showDialogOpenMap show its dialog once; only updateScreen resets it.
     */
    private boolean isFirstRequest = true;

    public ChatFragment() {
    }

    /**
     * Lets callers check whether ChatService has been started for the chat shown now.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Returns whichever instance last ran onCreateView or onResume; null before that and after its
     * onDestroy.
     */
    public static ChatFragment getInstance() {
        return tInstance;
    }

    /**
     * Keeps the host when it is CustomCategoryDetailActivity, so updateMembersCount can push count
     * changes to it, and hides that host's delete menu item.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof CustomCategoryDetailActivity) {
            mCustomCategoryDetailActivity = ((CustomCategoryDetailActivity) activity);
            mCustomCategoryDetailActivity.hideDeleteMenuItem();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A progress dialog left open by a request that never answered is closed before this
        // instance reloads.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        tInstance = this;
        // The filter is built once and reused; the receiver is registered against it on every
        // resume.
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction(DELETE_MEMBER_INTENT);
            filter.addAction(ADD_MEMBER_INTENT);
            filter.addAction(CHAT_MESSAGE_INTENT);
            filter.addAction(GET_CHAT_INTENT);
            filter.addAction(KICK_OUT_MEMBER_INTENT);
            filter.addAction(SERVER_VALIDATION_ERROR);
        }

        // Registering here and unregistering in stopChat from onPause means broadcasts only reach
        // the fragment while it is resumed.
        if (isAdded() && receiver != null && filter != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }

        // Records the open category in Storage again on resume; onDestroy deletes this record.
        if (categoryBean != null) {
            Storage.getInstance().saveCurrentCategoryChat(categoryBean.getCategory_id());
        }

        // The chat is reloaded on every resume because onPause stopped the service and cleared
        // isConnected. The switcher's local flag only matters for standard categories, where it
        // picks the distance lookup over the country lookup.
        getChat(countrySwitcher != null && countrySwitcher.isLocal());
    }

    /**
     * Public entry for the host to force a full reload. It reopens the one-time not-found dialog,
     * marks the service as not started so it is started again, and reapplies the user's country
     * before fetching.
     */
    public void updateScreen() {
        isFirstRequest = true;
        isConnected = false;
        initSwitcher();
        getChat(countrySwitcher != null && countrySwitcher.isLocal());
    }

    /**
     * The same teardown as onPause, plus removing the stored current category and clearing the
     * static instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Storage.getInstance().deleteCurrentCategoryChat();
        if (tInstance == this) {
            tInstance = null;
        }
        stopChat();
        ChatService.stopChatService(getActivity());
        isConnected = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        stopChat();
        ChatService.stopChatService(getActivity());
        isConnected = false;
    }

    /**
     * Unregistering is wrapped so that any exception it throws is logged and stopService still
     * runs; onPause and onDestroy both call this method.
     */
    private void stopChat() {
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        getActivity().stopService(chatServiceIntent);
    }

    /**
     * Reads the category and local flag from the arguments before initViews, because the layout
     * choices there depend on isGeneralChat and on whether the category is custom.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatServiceIntent = new Intent(getActivity(), ChatService.class);
        tInstance = this;
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        FontsUtils.updateFonts(rootView.findViewById(R.id.linear_parent), FontsUtils.getOpenSansSemiboldTypeFace());
        Bundle args = getArguments();
        if (args != null) {
            categoryBean = args.getParcelable("CATEGORY");
            if (categoryBean != null) {
                setTitle(categoryBean);
                Storage.getInstance().saveCurrentCategoryChat(categoryBean.getCategory_id());
            }

            chatLocalFlag = args.getString("CATEGORY_CHAT_IS_LOCAL");
        }

        // Only a category named exactly "chat" counts as general chat; that case hides the members
        // row and shows the country switcher.
        isGeneralChat = categoryBean.getCategory_name().equals(generalChatName);
        userId = UtilsBuddypass.getOwnUserId();

        initViews(rootView);

        if (categoryBean != null) {
            // Sends an analytics event carrying the category name each time the view is created
            // for a category.
            AppsFlyerLib.getInstance().trackEvent(getActivity(), "Chat category started",
                    new HashMap<String, Object>() {{
                        put("Category", categoryBean.getCategory_name());
                    }});
        }

        return rootView;
    }

    /**
     * Builds the header text and applies it only when the host is FriendsOthersActivity. A
     * category named "chat" in any case gives "General chat", and one named "Hiking" gives "Talk
     * Hiking".
     */
    private void setTitle(CategoryBean categoryBean) {
        if (categoryBean != null) {
            String categoryName = categoryBean.getCategory_name();
            String categoryText =
                    categoryName.equalsIgnoreCase(generalChatName) ? "General chat" : "Talk " + categoryName;

            if (getActivity() instanceof FriendsOthersActivity) {
                ((FriendsOthersActivity) getActivity()).setHeader_buddypas(categoryText);
            }
        }
    }

    /**
     * Does nothing while another load is running, and only shows a message when there is no
     * network. Custom categories take the chat-info path, which then loads messages on its own.
     * Standard categories receive members and messages in one response, which goes to updateUI.
     */
    private void getChat(boolean isParametersFlagNeeded) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            if (categoryBean != null && !isLoading) {
                if (categoryBean.isCustomCategory()) {
                        // Custom categories answer with a list of chat infos. Only the first entry
                        // becomes the chat; the later messages request uses its id.
                        progressDialog.show();
                        RESTClient.getInstance().getChatRestService().getChatInfoByCategory(
                                new UserCategorySM(categoryBean.getCategory_id(), ownUserId)).
                                enqueue(new Callback<ResponseModel<ArrayList<ChatInfo>>>() {
                                    @Override
                                    public void onResponse(Call<ResponseModel<ArrayList<ChatInfo>>> call,
                                                           Response<ResponseModel<ArrayList<ChatInfo>>> response) {
                                        if (isAdded()) {
                                            if (response.isSuccessful() && response.body().isResult()) {
                                                chat = new Chat();
                                                chat.setChat(response.body().getData().get(0));
                                                // The service is started once per connection, so a
                                                // repeat load for the same chat does not start a
                                                // second one.
                                                if (!isConnected) {
                                                    ChatService.startChatService(getActivity(), chat.getChatInfo().
                                                            getId(), ChatService.ChatServiceType.CATEGORY);
                                                    isConnected = true;
                                                }
                                                // isConnected is always true at this point, so this
                                                // first page always clears the list and starts at
                                                // offset 0.
                                                getMessagesByChat(isConnected);
                                            } else {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss();
                                                }

                                                // The server reports a deleted custom group with
                                                // this exact message. The user is told and the
                                                // screen is left via onBackPressed.
                                                if (response.body() != null && "Unknown category ID.".
                                                        equalsIgnoreCase(response.body().getMessage())) {
                                                    UtilsBuddypass.showMessage(getBaseActivity(), "Sorry, this custom group has been deleted");
                                                    getActivity().onBackPressed();
                                                } else {
                                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                                }
                                            }
                                        }

                                        // Cleared even when the fragment is no longer added, so a
                                        // later screen state is not blocked by a stale flag.
                                        isLoading = false;
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseModel<ArrayList<ChatInfo>>> call, Throwable t) {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        if (isAdded()) {
                                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                                        }
                                        isLoading = false;
                                    }
                                });
                        // Setting the flag after enqueue works because the Retrofit callback runs
                        // later, on the main thread.
                        isLoading = true;
                } else {
                    ChatRestService chatRestService = RESTClient.getInstance().getChatRestService();
                    UserCategorySM userCategorySM = new UserCategorySM(categoryBean.getCategory_id(), userId);
                    // When the switcher is local, the chat is found by distance; otherwise,
                    // including when there is no switcher, it is found by the user's country.
                    final Call<ResponseModel<Chat>> callChat = isParametersFlagNeeded ? chatRestService.getChatByCategoryAndDistance(userCategorySM) :
                            chatRestService.getChatByCategoryAndCountry(userCategorySM);

                    progressDialog.show();
                    callChat.enqueue(new Callback<ResponseModel<Chat>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<Chat>> call, Response<ResponseModel<Chat>> response) {
                            progressDialog.dismiss();
                            isLoading = false;
                            ResponseModel<Chat> mResponseModel = response.body();
                            if (response.isSuccessful() && mResponseModel.isResult()) {
                                chat = mResponseModel.getData();
                                updateUI();
                            } else {
                                // A not-found status message means no chat exists for the user's
                                // location; this leads to the once-only map dialog rather than a
                                // plain error.
                                if (checkIfChatNoFound(response.message())) {
                                    showDialogOpenMap();
                                } else {
                                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<Chat>> call, Throwable t) {
                            progressDialog.dismiss();
                            isLoading = false;
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                    });

                    isLoading = true;
                }
            }
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Loads one page of a custom category's messages. When clearing, it starts at offset 0 and
     * replaces the list; otherwise it appends after the messages already shown. The local system
     * notice is added in front when the page is empty, or when Storage says it should be shown.
     */
    private void getMessagesByChat(boolean isClearNeeded) {
        progressDialog.show();
        int offset = isClearNeeded ? 0 : getOffsetMessages();
        RESTClient.getInstance().getChatRestService().getChatMessages(new UserChatCategorySM(
                chat.getChatInfo().getId(), ownUserId, String.valueOf(limit), String.valueOf(offset))).
                enqueue(new Callback<ResponseModel<ArrayList<Message>>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<ArrayList<Message>>> call,
                                           Response<ResponseModel<ArrayList<Message>>> response) {
                        if (isAdded()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            if (response.isSuccessful() && response.body().isResult()) {
                                ArrayList<Message> responseMessage = new ArrayList<>();
                                responseMessage.addAll(response.body().getData());
                                // Paging carries on only after a full page: 50 results leave more
                                // available, 37 mark the end.
                                irrv.setHasMoreItems(responseMessage.size() == limit);
                                ArrayList<Message> messageList = new ArrayList<>();
                                if (isClearNeeded) {
                                    // The adapter is cleared before the new list is built, and
                                    // addMessages also receives the clear flag.
                                    rvAdapter.clearMessages();
                                }
                                if (!responseMessage.isEmpty()) {
                                    messageList.addAll(responseMessage);
                                }
                                // When the page is empty, the list holds only the system notice.
                                if (messageList.size() == 0) {
                                    messageList.add(0, initSystemMessage());
                                } else {
                                    // For a non-empty page, Storage decides whether the notice is
                                    // shown again; showing it is followed by saveChatId for the
                                    // same category id.
                                    if (Storage.getInstance().
                                            shouldShowSeverMessage(categoryBean.getCategory_id())) {
                                        messageList.add(0, initSystemMessage());
                                        Storage.getInstance().saveChatId(categoryBean.getCategory_id());
                                    }
                                }
                                rvAdapter.addMessages(messageList, isClearNeeded);
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }

                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<ArrayList<Message>>> call, Throwable t) {
                        if (isAdded()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * Builds a local notice that is never sent to the server and marks isSystemMessageAdded. The
     * fixed author "508" and type "0" are the pair onUserPhotoClick checks before it opens the
     * avatar dialog. For custom groups, details longer than 140 characters are cut to their first
     * 139 plus "...": 200 characters become 142.
     */
    @NonNull
    private Message initSystemMessage() {
        isSystemMessageAdded = true;
        Message messageSystem = new Message();
        messageSystem.setChatId(chat.getChatInfo().getId());
        messageSystem.setMessageType("0");
        messageSystem.setAuthorId("508");

        if (categoryBean.isCustomCategory()) {
            messageSystem.setText("Say hello and introduce yourself. Be sure to have your notifications on or you won't know when people reply to your messages!"
                    + "\n"
                    + categoryBean.getCategory_name() + " group mission:"
                    + "\n"
                    + (categoryBean.getCategoryDetails() != null ?
                    categoryBean.getCategoryDetails().length() > 140 ? categoryBean.getCategoryDetails().substring(0, 139) + "..." :
                            categoryBean.getCategoryDetails()
                    : ""));
        } else {
            messageSystem.setText(getString(R.string.chat_message));
        }

        messageSystem.setSystemMessage(true);
        messageSystem.setCreatedAt(TimeUtils.getInstanse().getTimeFormatted(new Date().getTime()));

        return messageSystem;
    }

    /**
     * Wires the send and attach buttons and sets up three layouts: general chat shows the country
     * switcher in place of the members row, custom categories hide the top avatar bar, and other
     * standard categories show the country name. The message list uses a reversed vertical layout,
     * so position 0 sits at the bottom.
     */
    private void initViews(View view) {
        ImageView mSendImage = (ImageView) view.findViewById(R.id.SendImage);
        mSendImage.setOnClickListener(this);

        membersAdapter = new MembersAdapter(getActivity(), new ArrayList<Member>(), this);

        mEditTextSend = (EditText) view.findViewById(R.id.chatEditText);

        tvCountryName = (TextView) view.findViewById(R.id.tv_country_name);
        if (isGeneralChat) {
            LinearLayout llMembers = (LinearLayout) view.findViewById(R.id.ll_members);
            llMembers.setVisibility(View.GONE);
            countrySwitcher = (CountrySwitcher) view.findViewById(R.id.countrySwitcher);
            countrySwitcher.setCountryName(UtilsBuddypass.getChatUserCountry());
            countrySwitcher.setOnSwitchClick(this);
            tvCountryName.setVisibility(View.GONE);
            countrySwitcher.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(chatLocalFlag)) {
                // Applies the local setting passed in the arguments, so the first getChat in
                // onResume uses the matching lookup.
                countrySwitcher.onSwitch(chatLocalFlag.equals("1"));
            }
        } else {
            if (categoryBean.isCustomCategory()) {
                LinearLayout llTopBar = (LinearLayout) view.findViewById(R.id.ll_top_avatar_bar);
                llTopBar.setVisibility(View.GONE);
            } else {
                tvCountryName.setText(UtilsBuddypass.getChatUserCountry());
            }

            RecyclerView members = (RecyclerView) view.findViewById(R.id.members_RecyclerView);
            // The members row is a horizontal reversed list that asks for more members through
            // onScrollStateChanged.
            members.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
            members.addOnScrollListener(onScrollStateChanged);
            members.setAdapter(membersAdapter);
        }

        LinearLayout mEnterImageView = (LinearLayout) view.findViewById(R.id.sendButton_ChatFragment);
        mEnterImageView.setOnClickListener(this);

        irrv = (IRRecyclerView) view.findViewById(R.id.irr_ChatFragment);
        irrv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));

        // The list is given the same page size the requests use, and the more-listener asks for
        // older messages.
        irrv.setLimit(limit);
        irrv.setOnMoreListener(new IRecyclerView.OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The listener's arguments are ignored; the offset always comes from the adapter's
                // count minus any system notice.
                getMessagesOrMembers(getOffsetMessages(), true);
            }
        });

        rvAdapter = new CategoryChatRVAdapter(getActivity(), new ArrayList<Message>(), this);
        irrv.setAdapter(rvAdapter);
    }

    /**
     * Reapplies the user's chat country after updateScreen. countrySwitcher is only assigned for
     * general chat, so every other category just has its country label refreshed.
     */
    private void initSwitcher() {
        if (tvCountryName != null) {
            if (countrySwitcher != null && categoryBean != null && categoryBean.getCategory_name().equals(generalChatName)) {
                countrySwitcher.setCountryName(UtilsBuddypass.getChatUserCountry());
                countrySwitcher.setOnSwitchClick(this);
                tvCountryName.setVisibility(View.GONE);
                countrySwitcher.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(chatLocalFlag)) {
                    countrySwitcher.onSwitch("1".equals(chatLocalFlag));
                }
            } else {
                tvCountryName.setText(UtilsBuddypass.getChatUserCountry());
            }
        }
    }

    /**
     * The attach button opens the photo/video picker, whose result comes back through
     * onActivityResult. The send button posts trimmed text of 1 to 399 characters and clears the
     * field first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SendImage:
                UtilsBuddypass.pickPhotoVideoDialog(this, this);
                break;
            case R.id.sendButton_ChatFragment:
                String textMessage = mEditTextSend.getText().toString().trim();
                if (!TextUtils.isEmpty(textMessage) && textMessage.length() < 400) {
                    mEditTextSend.setText("");
                    sendMessageToServer(textMessage, null, null);
                } else {
                    // Reached when the text is empty or too long; a length under 400 here means it
                    // was empty. Exactly 400 characters is rejected as too long.
                    if (textMessage.length() < 400) {
                        UtilsBuddypass.showMessage(getActivity(),
                                getString(R.string.error_empty_message));
                    } else {
                        UtilsBuddypass.showMessage(getActivity(),
                                getString(R.string.error_message_big_length));
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 210 is the request code startMapActivity uses. The chosen place's name, country, zip and
        // coordinates go to the host's location-change call; missing coordinates default to 0.
        if (requestCode == 210 &&
                (resultCode == 10002 || resultCode == 400)) {

            final String placename = data.getStringExtra("place_name");
            final String country = data.getStringExtra("country");
            final String zip = data.getStringExtra("zip");

            final double lat = data.getDoubleExtra("latitude", 0);
            final double longi = data.getDoubleExtra("longitude", 0);

            if (getActivity() instanceof ActionBarSuperActivity) {
                ((ActionBarSuperActivity) getActivity()).callWebApiForLocationChange(lat, longi,
                        placename, country, zip, true);
            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED &&
                resultCode == Activity.RESULT_OK) {
            // The type is set before uploading, because the upload picks its file name prefixes
            // from it and the final message sends it.
            mMessageType = "photo";
            String mImageThumbPath = ImageCaputureUtility.
                    onImageCapturedFromCamera(data, getActivity());
            // Camera and gallery images are reduced in size before uploading; videos are uploaded
            // as they are.
            mImageThumbPath = ImageCaputureUtility.reduceSizeOfImage(mImageThumbPath);

            sendImage(mImageThumbPath, false);
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY &&
                resultCode == Activity.RESULT_OK) {
            mMessageType = "photo";
            String mImageThumbPath = ImageCaputureUtility.
                    onImageFromgallery(data, getActivity());
            mImageThumbPath = ImageCaputureUtility.reduceSizeOfImage(mImageThumbPath);

            sendImage(mImageThumbPath, false);
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_GALLERY &&
                resultCode == Activity.RESULT_OK) {
            mMessageType = "video";
            String mImageThumbPath = ImageCaputureUtility.
                    onVideoTakenFromgallery(data, getActivity());
            if (mImageThumbPath != null) {
                sendImage(mImageThumbPath, true);
            } else {
                // No video path means nothing is uploaded, so the type goes back to text and the
                // next typed message is not sent as video.
                mMessageType = "text";
            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_CAPTURED &&
                resultCode == Activity.RESULT_OK) {
            mMessageType = "video";
            // A captured video's path comes from the "data" extra. A missing intent, a null value
            // or an empty string all skip the upload.
            String mImageThumbPath = "";
            if (data != null) {
                mImageThumbPath = data.getStringExtra("data");
            }
            if (mImageThumbPath != null && mImageThumbPath.length() > 0) {
                sendImage(mImageThumbPath, true);
            } else {
                mMessageType = "text";
            }
        }
    }

    /**
     * Only forwards to the S3 upload; the chat message is sent later from the upload listener.
     */
    private void sendImage(String imageThumb, boolean isVideo) {
        uploadImageOnS3Bucket(imageThumb, isVideo);
    }

    /**
     * Uploads in two steps through one listener: the attachment, then its thumbnail, then the chat
     * message with both names. Names combine a prefix, a random UUID and the current time in
     * milliseconds. When S3Async is not initialized, nothing is uploaded and no message is sent.
     */
    private void uploadImageOnS3Bucket(final String attachmentPath, boolean isVideo) {
        if (S3Async.isInitialized(getActivity())) {
            //Generate File names
            final S3MediaUploader uploader = new S3MediaUploader();

            if (mMessageType.equalsIgnoreCase("photo")) {
                attachmentName = "img_attachment_" + UUID.randomUUID().toString() + System.currentTimeMillis();
                thumbName = "img_thumb_" + UUID.randomUUID().toString() + System.currentTimeMillis();
            } else if (mMessageType.equalsIgnoreCase("video")) {
                attachmentName = "vid_attachment_" + UUID.randomUUID().toString() + System.currentTimeMillis();
                thumbName = "vid_thumb_" + UUID.randomUUID().toString() + System.currentTimeMillis();
            }

            // The attachment comes from the given path, while the thumbnail is made separately
            // from it, as a video frame or an image depending on isVideo.
            final File attachfile = new File(attachmentPath);

            final File thumbFile = UtilsBuddypass.createThumbFile(getActivity(), attachmentPath, isVideo);

            ProgressListener mListener = new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    // The listener receives every progress event and acts only on completion; the
                    // same listener is handed to both uploads.
                    if (progressEvent.getEventCode()
                            == ProgressEvent.COMPLETED_EVENT_CODE && uploader != null) {
                        // attachment uploaded: upload its thumbnail next, otherwise send the message
                        if (thumbFile != null && !isAttachedFile) {
                            // The first completion stores the attachment's final name, sets the
                            // flag, and starts the thumbnail upload with this same listener. When
                            // createThumbFile returned null, this step is skipped and the first
                            // completion goes straight to sending.
                            attachmentName = uploader.getUploadedFileName();
                            isAttachedFile = true;
                            uploader.upload(getActivity(),
                                    "buddypassstatic",
                                    "ChatAttachments/",
                                    thumbFile, thumbName, this);
                        } else {
                            // The send and the file clean-up run through runOnUiThread, and are
                            // skipped when the fragment no longer has an activity.
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The message is sent only when the uploader reports a final
                                    // file name for the upload just finished.
                                    if (uploader.getUploadedFileName() != null) {
                                        thumbName = uploader.getUploadedFileName();
                                        sendMessageToServer(null, attachmentName, thumbName);

                                        if (thumbFile != null) {
                                            // Only the local thumbnail file is deleted after
                                            // sending; the attachment file stays.
                                            thumbFile.delete();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            };
            // The flag is reset before each upload, so the shared listener treats the next
            // completion as the attachment's.
            isAttachedFile = false;
            uploader.upload(getActivity(), "buddypassstatic",
                    "ChatAttachments/", attachfile, attachmentName, mListener);
        }
    }

    /**
     * Posts one message: text messages pass null reference and thumb, media messages pass null
     * text. The list is not updated here; the receiver adds messages for this chat from
     * CHAT_MESSAGE_INTENT broadcasts.
     */
    private void sendMessageToServer(String textMessage, String reference, String thumb) {
        if (chat != null) {
            isLoading = true;
            RESTClient.getInstance().getChatRestService().chatCreateMessage(
                    new UserChatMessageSM(userId, chat.getChatInfo().getId(), textMessage,
                            reference, thumb, mMessageType)).enqueue(new Callback<ResponseModel<Object>>() {
                @Override
                public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                    isLoading = false;
                    if (response.isSuccessful() && response.body().isResult()) {
                        UtilsBuddypass.setEventInLocalytics("New post in category chat created");
                    } else {
                        if (checkIfChatNoFound(response.message())) {
                            showDialogOpenMap();
                        } else {
                            UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                    isLoading = false;
                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                }
            });
            // Reset straight after enqueue, whatever the server answers, so the next message
            // defaults to text.
            mMessageType = "text";
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.error_connection_to_chat));
        }
    }

    /**
     * Handles broadcasts while the fragment is resumed. Intents with extras carry a Member or a
     * Message, or report a kick. Intents without extras ask for a logout or a reload. Actions that
     * do not fit this split are ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                if (intent.getExtras() != null) {
                    switch (intent.getAction()) {
                        case ADD_MEMBER_INTENT:
                            Member addMember = intent.getExtras().getParcelable(MESSAGE_TAG);
                            // Member events are applied only when their chat id matches the open
                            // chat, ignoring case; events for other chats are dropped.
                            if (addMember != null && addMember.getChatId() != null && chat != null && chat.getChatInfo() != null
                                    && chat.getChatInfo().getId() != null) {
                                if (addMember.getChatId().equalsIgnoreCase(chat.getChatInfo().getId())) {
                                    // Adds the member without clearing the existing list.
                                    updateMembersAdapter(Collections.singletonList(addMember), false);
                                }
                            }
                            break;

                        case KICK_OUT_MEMBER_INTENT:
                            if (isAdded()) {
                                // Tells the user they were kicked; OK finishes the host activity,
                                // and the cancel button has an empty label.
                                DialogUtils.showOkCancelWithCallback(getActivity(), null,
                                        getString(R.string.you_was_kicked_from_chat), getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
                                            @Override
                                            public void onDialogOK(DialogInterface dialog) {
                                                dialog.dismiss();
                                                getActivity().finish();
                                            }

                                            @Override
                                            public void onDialogCancel(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                            break;

                        case DELETE_MEMBER_INTENT:
                            Member deleteMember = intent.getExtras().getParcelable(MESSAGE_TAG);
                            if (deleteMember != null && deleteMember.getChatId() != null && chat != null && chat.getChatInfo() != null
                                    && chat.getChatInfo().getId() != null) {
                                if (deleteMember.getChatId().equalsIgnoreCase(chat.getChatInfo().getId())) {
                                    // The third argument tells the adapter to remove this member
                                    // rather than add it.
                                    updateMembersAdapter(Collections.singletonList(deleteMember), false, true);
                                }
                            }
                            break;

                        case CHAT_MESSAGE_INTENT:
                            Message mMessage = intent.getExtras().getParcelable(MESSAGE_TAG);
                            // Messages without a chat id, or for a different chat, are ignored.
                            if (mMessage != null && chat != null
                                    && !TextUtils.isEmpty(mMessage.getChatId())) {
                                if (mMessage.getChatId().equalsIgnoreCase(chat.getChatInfo().getId())) {
                                    rvAdapter.addMessage(mMessage);
                                    // Position 0 is the bottom of the reversed list. The user's
                                    // own messages always scroll there, while other people's
                                    // messages scroll there only when the list is already at the
                                    // bottom, so reading older messages is not interrupted.
                                    if (UtilsBuddypass.getOwnUserId().equalsIgnoreCase(mMessage.getAuthorId())) {
                                        irrv.getLayoutManager().smoothScrollToPosition(irrv, null, 0);
                                    } else {
                                        if (!irrv.canScrollVertically(1)) {
                                            irrv.getLayoutManager().smoothScrollToPosition(irrv, null, 0);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    switch (intent.getAction()) {
                        case SERVER_VALIDATION_ERROR:
                            if (isAdded()) {
                                Activity activity = getActivity();
                                // A server validation error logs the user out through
                                // BaseActivity, or just finishes any other host.
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).callLogoutService();
                                } else activity.finish();
                            }
                            break;

                        case GET_CHAT_INTENT:
                            // Clears the list and reloads. isConnected is not reset, so a
                            // standard-category reload goes straight to showing members and
                            // messages.
                            if (rvAdapter != null) {
                                rvAdapter.clearMessages();
                            }
                            getChat(countrySwitcher != null && countrySwitcher.isLocal());
                            break;
                    }
                }
            }
        }
    };

    /**
     * On the first response after connecting, this only starts ChatService and sets isConnected.
     * Members and messages are applied on a later call that finds isConnected already true, such
     * as a reload from GET_CHAT_INTENT.
     */
    private void updateUI() {
        if (!isConnected && isAdded()) {
            ChatService.startChatService(getActivity(), chat.getChatInfo().getId(),
                    ChatService.ChatServiceType.CATEGORY);
            isConnected = true;
        } else {
            List<Member> members = chat.getMembers();
            // General chat has no members row. For other categories the members replace the
            // current list, and updateMembersAdapter then resets offsetMembers to the adapter's
            // count.
            if (!members.isEmpty() && !isGeneralChat) {
                offsetMembers = members.size();
                updateMembersAdapter(members, true);
            }

            // Works on a copy, so adding the system notice does not change the chat object's own
            // message list.
            ArrayList<Message> messageList = new ArrayList<>(chat.getMessages());
            if (messageList.size() == 0) {
                messageList.add(0, initSystemMessage());
            } else {
                if (Storage.getInstance().shouldShowSeverMessage(categoryBean.getCategory_id())) {
                    messageList.add(0, initSystemMessage());
                    Storage.getInstance().saveChatId(categoryBean.getCategory_id());
                }
            }

            if (!messageList.isEmpty()) {
                updateMessagesAdapter(messageList);
            } else {
                UtilsBuddypass.showMessage(getActivity(), getString(R.string.change_your_max_display_range));
            }
        }
    }

    /**
     * Appends through the adapter's one-argument addMessages.
     */
    private void updateMessagesAdapter(ArrayList<Message> messageList) {
        rvAdapter.addMessages(messageList);
    }

    /**
     * The server offset leaves out the local notice: 51 items including the system notice give
     * offset 50, and 51 items without it give 51.
     */
    private int getOffsetMessages() {
        return isSystemMessageAdded ? rvAdapter.getItemCount() - 1 : rvAdapter.getItemCount();
    }

    /**
     * Matches the response's status message exactly against the R.string.chat_not_found text; null
     * is never a match.
     */
    private boolean checkIfChatNoFound(String error) {
        return error != null && error.equals(getString(R.string.chat_not_found));
    }

    /**
     * Shown once until updateScreen resets the gate. OK opens the map screen so the user can
     * change location, and the cancel button has a null label.
     */
    private void showDialogOpenMap() {
        if (isFirstRequest) {
            isFirstRequest = false;
            DialogUtils.showOkCancelWithCallback(getActivity(), "Chat not found for your country",
                    "Please check your location in the side menu", getString(R.string.lbl_ok), null, new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogOK(DialogInterface dialog) {
                            if (isAdded()) {
                                startMapActivity(getActivity());
                            }
                        }

                        @Override
                        public void onDialogCancel(DialogInterface dialog) {

                        }
                    });
        }
    }

    /**
     * Started from the host activity with request code 210, so the result reaches the activity's
     * onActivityResult.
     */
    private void startMapActivity(Context context) {
        Intent mapIntent = new Intent(context, MapActivity.class);
        mapIntent.putExtra("is_update", true);
        mapIntent.putExtra("is_fromSetting", true);
        getActivity().startActivityForResult(mapIntent, 210);
    }

    /**
     * Removes the first member whose id equals messageAuthorId, ignoring case. The loop reads the
     * adapter's list while removing from a copy, so the list being read is never changed during
     * iteration. The copy then replaces the adapter's contents and offsetMembers is recomputed.
     */
    private void deleteBlockedUserFromUserList() {
        if (messageAuthorId != null) {
            ArrayList<Member> originalMembers = new ArrayList<>(membersAdapter.getMembers());
            if (!originalMembers.isEmpty()) {
                for (Member member : membersAdapter.getMembers()) {
                    if (member.getId() != null && member.getId().equalsIgnoreCase(messageAuthorId)) {
                        originalMembers.remove(member);
                        break;
                    }
                }
            }

            membersAdapter.update(originalMembers, true, false);
            membersAdapter.notifyDataSetChanged();
            offsetMembers = membersAdapter.getItemCount();
        }
    }

    /**
     * Removes every message whose author equals messageAuthorId, ignoring case, iterating the
     * adapter's list while editing a copy. The adapter is then cleared and refilled with the copy.
     */
    private void deleteBlockedUserMessagesFromChat() {
        if (messageAuthorId != null) {
            List<Message> originMessageList = new ArrayList<>(rvAdapter.getMessageList());
            if (!originMessageList.isEmpty()) {
                for (Message message : rvAdapter.getMessageList()) {
                    if (message.getAuthorId() != null && message.getAuthorId().
                            equalsIgnoreCase(messageAuthorId)) {
                        originMessageList.remove(message);
                    }
                }
            }

            rvAdapter.clearMessages();
            rvAdapter.addMessages(originMessageList);

        }
    }

    /**
     * Appends a members page; an empty page also shows the range hint.
     */
    private void updateMembers(ArrayList<Member> members) {
        updateMembersAdapter(members, false);
        if (members.isEmpty()) {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.change_your_max_display_range));
        }
    }

    /**
     * Any empty list sets hasMoreItems to false, including the empty clearing list onCountryClick
     * passes. After each update, offsetMembers follows the adapter's count.
     */
    private void updateMembersAdapter(List<Member> members, boolean isClearNeeded,
                                      boolean isDeleteNeeded) {
        if (members.isEmpty()) {
            hasMoreItems = false;
        }
        membersAdapter.update(members, isClearNeeded, isDeleteNeeded);
        offsetMembers = membersAdapter.getItemCount();
    }

    private void updateMembersAdapter(List<Member> members, boolean isClearNeeded) {
        updateMembersAdapter(members, isClearNeeded, false);
    }

    private void updateMessages(ArrayList<Message> messageList) {
        updateMessagesAdapter(messageList);
    }

    /**
     * Fetches the next members page once the last visible position passes half the item count.
     * With 50 members, position 26 is past 25 and requests offset 50; position 0 never triggers.
     */
    private final RecyclerView.OnScrollListener onScrollStateChanged = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            if ((lastVisiblePosition > (recyclerView.getAdapter().getItemCount() / 2)) && lastVisiblePosition != 0) {

                if (hasMoreItems && !isLoading) {
                    getMessagesOrMembers(offsetMembers, false);
                }
            }
        }
    };

    /**
     * For custom categories, both the offset and isMessagesRequire are ignored and the next
     * messages page is loaded. For standard categories, the given offset pages either messages,
     * which are appended, or members, which are added through updateMembers. The flag is set
     * before the request and cleared in its callbacks.
     */
    private void getMessagesOrMembers(long offset, boolean isMessagesRequire) {
        if (chat != null && !isLoading) {
            if (categoryBean.isCustomCategory()) {
                isLoading = true;
                getMessagesByChat(false);
            } else {
                UserChatCategorySM userChatCategorySM = new UserChatCategorySM(
                        chat.getChatInfo().getId(), ownUserId, String.valueOf(limit), String.valueOf(offset));

                isLoading = true;
                if (isMessagesRequire) {
                    RESTClient.getInstance().getChatRestService().getChatMessages(userChatCategorySM).
                            enqueue(new Callback<ResponseModel<ArrayList<Message>>>() {
                                @Override
                                public void onResponse(Call<ResponseModel<ArrayList<Message>>> call,
                                                       Response<ResponseModel<ArrayList<Message>>> response) {
                                    isLoading = false;
                                    ResponseModel<ArrayList<Message>> mResponseModel = response.body();
                                    if (response.isSuccessful() && mResponseModel.isResult()) {
                                        updateMessages(mResponseModel.getData());
                                    } else {
                                        if (checkIfChatNoFound(response.message())) {
                                            showDialogOpenMap();
                                        } else {
                                            UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseModel<ArrayList<Message>>> call, Throwable t) {
                                    isLoading = false;
                                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                                }
                            });
                } else {
                    RESTClient.getInstance().getChatRestService().getChatMembers(userChatCategorySM).
                            enqueue(new Callback<ResponseModel<ArrayList<Member>>>() {
                                @Override
                                public void onResponse(Call<ResponseModel<ArrayList<Member>>> call,
                                                       Response<ResponseModel<ArrayList<Member>>> response) {
                                    isLoading = false;
                                    ResponseModel<ArrayList<Member>> mResponseModel = response.body();
                                    if (response.isSuccessful() && mResponseModel.isResult()) {
                                        updateMembers(mResponseModel.getData());
                                    } else {
                                        if (checkIfChatNoFound(response.message())) {
                                            showDialogOpenMap();
                                        } else {
                                            UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseModel<ArrayList<Member>>> call, Throwable t) {
                                    isLoading = false;
                                    UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                                }
                            });
                }
            }
        }
    }

    /**
     * Switching between local and country chat drops the current chat's service, members and
     * messages, and clears isConnected so the next updateUI starts the service for the new chat.
     */
    @Override
    public void onCountryClick(boolean isLocal) {
        ChatService.stopChatService(getActivity());
        ArrayList<Member> emptyMemberList = new ArrayList<>();
        updateMembersAdapter(emptyMemberList, true);
        rvAdapter.clearMessages();
        isConnected = false;

        getChat(isLocal);
    }

    /**
     * A tap on the user's own avatar, compared ignoring case, opens their own profile; any other
     * member opens that friend's profile.
     */
    @Override
    public void onItemClick(Member item) {
        String ownerId = item.getId();
        if (!ownerId.equalsIgnoreCase(userId)) {
            startFriendProfileActivity(ownerId);
        } else {
            startMyProfileActivity();
        }
    }

    private void startMyProfileActivity() {
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the attachment URL in an external viewer as image/jpeg. Any exception, such as
     * ActivityNotFoundException when no app handles it, is logged rather than shown.
     */
    @Override
    public void onPhotoClick(Message message) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(message.getAttachment().trim()), "image/jpeg");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserPhotoClick(Message message) {
        // Taps on the local system notice, marked by author "508" and type "0", are ignored; other
        // avatars open a dialog offering the profile or a private chat.
        if (!(message.getAuthorId().equalsIgnoreCase("508") &&
                message.getMessageType().equalsIgnoreCase("0"))) {
            ChatMessageAvatarDialog.newInstance(message, new OnChatMessageAvatarDialogListener() {
                @Override
                public void onViewProfileClick(Message message) {
                    startFriendProfileActivity(message.getAuthorId());
                }

                @Override
                public void onOpenPrivateChatClick(Message message) {
                    startChatActivity(message);
                }

                @Override
                public void onAvatarDialogCancelClick() {

                }
            }).show(getActivity().getFragmentManager(), null);
        }
    }

    private void startFriendProfileActivity(String authorId) {
        Intent profileIntent = new Intent(getActivity(),
                FriendProfileActivity.class);
        profileIntent.putExtra("friend_id",
                authorId);
        startActivity(profileIntent);
    }

    private void startChatActivity(Message message) {
        startActivity(ChatActivity.getChatActivityInstance(getActivity(), message.getAuthorId()));
    }

    /**
     * Same as onPhotoClick but with the video/mp4 type.
     */
    @Override
    public void onVideoClick(Message message) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(message.getAttachment().trim()), "video/mp4");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the moderation dialog for a message's author and passes it categoryBean.isUserOwner().
     * Each choice leads to a yes/no confirmation before any request is made.
     */
    @Override
    public void onBanClick(Message message) {
        ChatMessageBanDialog.newInstance(message, new OnChatMessageBanDialogListener() {
            @Override
            public void onMuteClick(Message message) {
                showAlertDialogForMute(message);
            }

            @Override
            public void onBlockClick(Message message) {
                // Block and report share one confirmation method; the boolean decides which
                // request runs, and the dialog text differs.
                showAlertDialogForRemoveAndBlock("",
                        getString(R.string.alert_block_user), message, true);
            }

            @Override
            public void onReportClick(Message message) {
                showAlertDialogForRemoveAndBlock("",
                        getString(R.string.alert_block_user_in_chat), message, false);
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onKickOutClick(Message message) {
                showAlertDialogForKickOut("",
                        getString(R.string.are_you_sure_to_kick_out), message);
            }
        }, categoryBean.isUserOwner()).show(getActivity().getFragmentManager(), null);
    }

    /**
     * Confirms muting; on yes, muteUser sends the request and the shared callback removes the
     * author's messages and member entry.
     */
    private void showAlertDialogForMute(final Message message) {
        DialogUtils.showOkCancelWithCallback(getActivity(),
                getString(R.string.buddypass),
                getString(R.string.do_you_want_to_remove_all_posts_to_this_user),
                getString(R.string.lbl_yes),
                getString(R.string.lbl_no), new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        muteUser(message);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Set by muteUser and by blockOrReportProfile's block branch before the request;
     * muteUserCallback reads it to decide which author's messages and member entry to remove.
     * Report does not set it.
     */
    private String messageAuthorId;

    /**
     * Blocking sends the block request and reuses muteUserCallback, so a successful block removes
     * the author locally just as mute does. Reporting only shows the server's reply.
     */
    private void blockOrReportProfile(Message message, boolean isBlock) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            isLoading = true;
            progressDialog.show();
            if (isBlock) {
                messageAuthorId = message.getAuthorId();
                RESTClient.getInstance().getUserService().
                        profileBlockIsLike(new UserProfileLikeOrBlockSM(userId, messageAuthorId,
                                "1",
                                "0")).enqueue(muteUserCallback);
            } else {
                RESTClient.getInstance().getUserService().reportUser(new UserReportSM(message.getAuthorId(), ownUserId)).enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        isLoading = false;
                        progressDialog.dismiss();
                        ResponseModel<Object> mResponseModel = response.body();
                        if (response.isSuccessful() && mResponseModel.isResult()) {
                            if (isAdded()) {
                                UtilsBuddypass.showMessage(getActivity(), mResponseModel.getMessage());
                            }
                        } else {
                            if (checkIfChatNoFound(response.message())) {
                                showDialogOpenMap();
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        isLoading = false;
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                    }
                });
            }
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Mutes the message's author inside that message's chat; the author id is kept in
     * messageAuthorId for the callback's clean-up.
     */
    private void muteUser(Message message) {
        if (ValidationUtils.isNetworkAvailable(getActivity())) {
            messageAuthorId = message.getAuthorId();
            isLoading = true;
            progressDialog.show();
            RESTClient.getInstance().getChatRestService().chatUserMute(new UserChatMuteSM(
                    userId, message.getChatId(), messageAuthorId)).enqueue(muteUserCallback);
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Shared by mute and block. On success it removes messageAuthorId's messages first and then
     * its member entry; a not-found status leads to the map dialog instead.
     */
    Callback<ResponseModel<Object>> muteUserCallback = new Callback<ResponseModel<Object>>() {
        @Override
        public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
            isLoading = false;
            progressDialog.dismiss();
            ResponseModel<Object> mResponseModel = response.body();
            if (response.isSuccessful() && mResponseModel.isResult()) {
                deleteBlockedUserMessagesFromChat();
                deleteBlockedUserFromUserList();
            } else {
                if (checkIfChatNoFound(response.message())) {
                    showDialogOpenMap();
                } else {
                    UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
            isLoading = false;
            progressDialog.dismiss();
            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
        }
    };

    /**
     * Yes runs block or report depending on isBlock; either answer closes the dialog.
     */
    void showAlertDialogForRemoveAndBlock(String title, String text, final Message message, final boolean isBlock) {
        DialogUtils.showOkCancelWithCallback(getActivity(), title,
                text, getString(R.string.lbl_yes),
                getString(R.string.lbl_no), new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        blockOrReportProfile(message, isBlock);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Yes sends the kick request for the message's author; either answer closes the dialog.
     */
    void showAlertDialogForKickOut(String title, String text, final Message message) {
        DialogUtils.showOkCancelWithCallback(getActivity(), title,
                text, getString(R.string.lbl_yes),
                getString(R.string.lbl_no), new DialogUtils.DialogListener() {
                    @Override
                    public void onDialogOK(DialogInterface dialog) {
                        kickOutProfile(message);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Removes the message's author from the custom category, sending the category id, the user's
     * own id and the target id. On success the server's message is shown and the member count goes
     * down. Messages already shown stay in the list.
     */
    private void kickOutProfile(Message message) {
        progressDialog.show();
        RESTClient.getInstance().getCustomCategoryService().kickUserFromCategory(new CategoryTargetSM(
                categoryBean.getCategory_id(), ownUserId, message.getAuthorId())).
                enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (isAdded()) {
                            if (response.isSuccessful() && response.body().isResult()) {
                                UtilsBuddypass.showMessage(getActivity(), response.body().getMessage());
                                if (response.isSuccessful() && response.body().isResult()) {
                                    updateMembersCount();
                                }
                            } else {
                                UtilsBuddypass.showMessage(getActivity(), RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        if (isAdded()) {
                            UtilsBuddypass.showServiceResponseErrorMessage(getActivity());
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Lowers the stored count by one and updates the host, only when the host is
     * CustomCategoryDetailActivity; a count of 5 becomes 4, and 0 stays unchanged.
     */
    private void updateMembersCount() {
        if (mCustomCategoryDetailActivity != null) {
            int membersCount = categoryBean.getMembersCount();
            if (membersCount > 0) {
                membersCount--;
                categoryBean.setMembersCount(String.valueOf(membersCount));
                mCustomCategoryDetailActivity.setMembersCount(membersCount);
            }
        }
    }
}
