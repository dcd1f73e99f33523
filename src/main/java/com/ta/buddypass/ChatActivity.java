/*
 * Shows one chat conversation: it works out which chat to open from the launching intent, loads
 * the message history page by page over REST, and sends text and media messages. Every onResume
 * registers a local broadcast receiver and resolves the chat again, because onPause runs stopChat,
 * which unregisters the receiver, stops ChatService and clears chatModel. History is fetched by
 * REST only once isConnected is true. The first request starts ChatService through startSocket
 * instead, and later requests, such as the "get_chat" broadcast, do the fetch. Typed texts go
 * through a first-in, first-out queue and are sent one at a time. Media is uploaded to S3,
 * attachment then thumbnail, before its message is posted.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.ta.buddypass.adapter.ChatUsersAdapter;
import com.ta.buddypass.adapter.rvadapters.ChatRVAdapter;
import com.ta.buddypass.chat.service.ChatService;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.ChatMember;
import com.ta.buddypass.rest.servermodels.ChatMessageSM;
import com.ta.buddypass.rest.servermodels.ChatModel;
import com.ta.buddypass.rest.servermodels.UserChatLimitOffsetSM;
import com.ta.buddypass.rest.servermodels.UserChatSM;
import com.ta.buddypass.rest.servermodels.UserMembersSM;
import com.ta.buddypass.rest.servermodels.UserNewChatMessageSM;
import com.ta.buddypass.s3.S3Async;
import com.ta.buddypass.s3.S3MediaUploader;
import com.ta.buddypass.swipe.IRRecyclerView;
import com.ta.buddypass.swipe.IRecyclerView;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on its own views and taps on the member strip. The static tInstance points at
 * whichever instance is between onResume and onPause.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener<ChatMember> {

    /**
     * Intent extra keys. initData checks the chat object first, then the friend id, then the chat
     * id.
     */
    public static final String RECEIVER_USER_ID = "RECEIVER_USER_ID";
    public static final String CHAT_ID_BUNDLE = "CHAT_ID";
    public static final String CHAT_BUNDLE = "CHAT";

    /**
     * Page size used for each history request and given to irrv.setLimit. A returned page of
     * exactly 20 messages marks that more may follow.
     */
    private static final int mEndLimit = 20;
    private static final int mStartLimit = 0;

    /**
     * Own user id, set in onCreate and sent as the user of every history and message request.
     */
    private String mSenderUserId = "";
    private String mReceiverUserId;
    /**
     * Text of the message being sent. For text messages it is copied from the head of
     * mTempMessageList.
     */
    private String mMessage = "";
    /**
     * Message type as a string. It is "0" for text and is set to "1" for image results and "2" for
     * video results in onActivityResult; the upload reads it to pick the file name prefixes.
     */
    private String mMessageType = "" + 0;
    /**
     * Numeric chat id, or -1 when the chat's id does not parse as a long. Unlike chatModel it
     * survives stopChat, so initData can fetch the chat again by id after a pause.
     */
    private long chatModelId;

    // Text messages waiting to be sent, oldest first
    private List<String> mTempMessageList = new ArrayList<>();
    /**
     * True while a text request is in flight, so a click during a send only queues the text
     * instead of starting a second concurrent request.
     */
    private boolean isSendingText;

    private ImageView mAddPeople;
    private EditText mEditTextSend;
    private IRRecyclerView irrv;
    private ChatRVAdapter rvAdapter;
    private ChatUsersAdapter chatUserAdapter;
    private RecyclerView recyclerView;

    /**
     * isComefromCreateChat unlocks sending for an activity opened with
     * getEmptyChatActivityInstance. isLoading blocks overlapping history requests. isConnected
     * records that ChatService was started for this chat.
     */
    private boolean isComefromCreateChat, isLoading, isConnected;

    private ChatModel chatModel;

    /**
     * Static handle to the resumed instance. It is null after stopChat.
     */
    public static ChatActivity tInstance;

    private ProgressDialog dialog;
    /**
     * Tells the upload listener whether the completion it sees belongs to the attachment (false)
     * or to the thumbnail (true).
     */
    protected boolean isAttachedFile;
    /**
     * Generated upload names, later replaced by the names the uploader reports back.
     */
    private String attachmentName, thumbName;

    /**
     * Built once on the first resume and reused on every later resume.
     */
    private IntentFilter filter;


    @Override
    protected void onResume() {
        super.onResume();
        tInstance = this;

        // The receiver also handles "kicked", which is not added here, so that action reaches it
        // only if something else registers it.
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("delete_member");
            filter.addAction("add_member");
            filter.addAction("add_message");
            filter.addAction("get_chat");
            filter.addAction("server_error");
        }

        // Registration is paired with the unregister in stopChat on every pause, so re-registering
        // on each resume does not stack receivers.
        if (receiver != null && filter != null)
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // Runs on every resume, including the first, because stopChat on pause nulls chatModel and
        // the chat must be fetched again.
        initData();
    }


    /**
     * Opens the chat with one friend. initData asks the server for a private chat with this user
     * as the only other member.
     */
    public static Intent getChatActivityInstance(Context context, String friendUserId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(RECEIVER_USER_ID, friendUserId);
        return intent;
    }

    /**
     * Opens a chat whose model is already known. Its history is loaded without fetching the chat
     * first.
     */
    public static Intent getChatActivityInstance(Context context, ChatModel chatModel) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CHAT_BUNDLE, chatModel);
        return intent;
    }

    /**
     * Opens a chat by numeric id. The chat is fetched only if the id is greater than zero.
     */
    public static Intent getChatActivityInstance(Context context, long chatModelId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(CHAT_ID_BUNDLE, chatModelId);
        return intent;
    }

    /**
     * Opens with no chat. Sending text or media then shows an alert leading to CreateGroupActivity
     * until a chat comes back from it.
     */
    public static Intent getEmptyChatActivityInstance(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("ConversationActivity", "ConversationActivity");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tInstance = this;

        setContentView(R.layout.activity_chat);
        FontsUtils.updateFonts(findViewById(R.id.linear_parent), FontsUtils.getOpenSansSemiboldTypeFace());

        // Must be set before any request, because it is sent as the user id of both history and
        // message calls.
        mSenderUserId = UtilsBuddypass.getOwnUserId();

        // Views come first so chatUserAdapter exists when initBundleData shows the bundled chat's
        // members.
        initViews();
        initBundleData();
    }

    /**
     * Picks the first available source. Example: launched with a chat whose id is "57", the first
     * resume takes branch one and sets chatModelId to 57. After a pause chatModel is null, so the
     * next resume falls to getChatByChatId with 57, unless a friend id extra is also present.
     */
    private void initData() {
        if (chatModel != null) {
            try {
                this.chatModelId = Long.valueOf(chatModel.getId());
            } catch (NumberFormatException e) {
                // A -1 id keeps the third branch from firing on a later resume.
                this.chatModelId = -1;
            }
            // With isConnected still false, this call only starts ChatService.
            callGetChatHistoryService(true);
        } else if (mReceiverUserId != null) {
            getChatByFriendId();
        } else if (chatModelId > 0) {
            getChatByChatId();

        }
    }

    private void initBundleData() {
        if (getIntent().hasExtra(CHAT_BUNDLE)) {
            chatModel = (ChatModel) getIntent().getParcelableExtra(CHAT_BUNDLE);
            if (chatUserAdapter != null) {
                chatUserAdapter.update(chatModel.getMembers());
            }
        }
        if (getIntent().hasExtra(RECEIVER_USER_ID)) {
            mReceiverUserId = getIntent().getStringExtra(RECEIVER_USER_ID);
        }
        if (getIntent().hasExtra(CHAT_ID_BUNDLE)) {
            // Defaults to -1 when the extra is not a long, which initData then ignores.
            chatModelId = getIntent().getLongExtra(CHAT_ID_BUNDLE, -1);
        }
    }

    /**
     * Fetches the chat by chatModelId and stores it. It then asks for the history with the list
     * cleared, replacing anything shown.
     */
    private void getChatByChatId() {
        RESTClient.getInstance().getChatRestService().getPrivateChatById(new UserChatSM(UtilsBuddypass.getOwnUserId(), String.valueOf(chatModelId))).enqueue(new Callback<ResponseModel<ChatModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<ChatModel>> call, Response<ResponseModel<ChatModel>> response) {
                // A failed HTTP status and a body whose result flag is false both go to
                // checkResponse.
                if(response.isSuccessful() && response.body().isResult()) {
                    chatModel = response.body().getData();
                    if (chatModel != null) {
                        try {
                            chatModelId = Long.valueOf(chatModel.getId());
                        } catch (NumberFormatException e) {
                            chatModelId = -1;
                        }
                        if (chatUserAdapter != null) {
                            chatUserAdapter.update(chatModel.getMembers());
                        }
                        callGetChatHistoryService(true, true);
                    }
                } else {
                    checkResponse(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ChatModel>> call, Throwable t) {
                UtilsBuddypass.showServiceResponseErrorMessage(ChatActivity.this);
            }
        });
    }

    /**
     * Sends the own id plus a one-element list holding the friend's id. It then handles the
     * returned chat exactly as getChatByChatId does.
     */
    private void getChatByFriendId() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(mReceiverUserId);

        RESTClient.getInstance().getChatRestService().createNewPrivateChat(new UserMembersSM(UtilsBuddypass.getOwnUserId(), arrayList)).enqueue(new Callback<ResponseModel<ChatModel>>() {
            @Override
            public void onResponse(Call<ResponseModel<ChatModel>> call, Response<ResponseModel<ChatModel>> response) {
                if(response.isSuccessful() && response.body().isResult()) {
                    chatModel = response.body().getData();
                    if (chatModel != null) {
                        try {
                            chatModelId = Long.valueOf(chatModel.getId());
                        } catch (NumberFormatException e) {
                            chatModelId = -1;
                        }
                        if (chatUserAdapter != null) {
                            chatUserAdapter.update(chatModel.getMembers());
                        }
                        callGetChatHistoryService(true, true);
                    }
                } else {
                    checkResponse(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<ChatModel>> call, Throwable t) {
                UtilsBuddypass.showServiceResponseErrorMessage(ChatActivity.this);
            }
        });
    }

    /**
     * Loads the next page after the messages already shown, keeping them.
     */
    private void callGetChatHistoryService(boolean showLoader) {
        callGetChatHistoryService(showLoader, false);
    }

    /**
     * Requests up to 20 messages starting at an offset. Example: with 20 messages shown and
     * shouldClear false, the offset is 20, giving messages 21 to 40. With shouldClear true the
     * offset stays 0 and the adapter content is replaced.
     */
    private void callGetChatHistoryService(boolean showLoader, boolean shouldClear) {
        int offset = 0;
        if (ValidationUtils.isNetworkAvailable(this)) {
            // Without a chat, or while a request is pending, the call does nothing. isLoading is
            // cleared in both REST callbacks.
            if (isValidData() && !isLoading) {
                isLoading = true;
                // The REST fetch runs only after startSocket has set isConnected. The first call
                // per resume returns after starting the service, and a later call does the
                // loading.
                if (isConnected) {
                    if (showLoader && progressDialog != null) {
                        progressDialog.show();
                    }
                    if (rvAdapter != null && !shouldClear) {
                        offset = rvAdapter.getItemCount();
                    }
                    RESTClient.getInstance().getChatRestService().getPrivateChatMessages(new UserChatLimitOffsetSM(mSenderUserId, String.valueOf(mEndLimit), String.valueOf(offset), chatModel.getId())).enqueue(new Callback<ResponseModel<ArrayList<ChatMessageSM>>>() {
                        @Override
                        public void onResponse(Call<ResponseModel<ArrayList<ChatMessageSM>>> call, Response<ResponseModel<ArrayList<ChatMessageSM>>> response) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            isLoading = false;
                            ResponseModel<ArrayList<ChatMessageSM>> responseModel = response.body();
                            if (response.isSuccessful() && responseModel.isResult()) {
                                onChatReceived(responseModel.getData(), shouldClear);

                            } else {
                                checkResponse(response);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseModel<ArrayList<ChatMessageSM>>> call, Throwable t) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            isLoading = false;
                            UtilsBuddypass.showServiceResponseErrorMessage(ChatActivity.this);
                        }
                    });

                } else {
                    // Clears the flag set just above, since no request was made on this path.
                    isLoading = false;
                    startSocket();
                }
            }
        } else {
            UtilsBuddypass.showMessage(this, getResources().getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * Status 422 shows the server's message in a dialog whose OK closes the activity. Any other
     * failure shows the message only.
     */
    private void checkResponse(Response response) {
        if (response.code() == 422) {
            UtilsBuddypass.showMessage(this, RESTClient.getInstance().getErrorMessage(response).getMessage(), new DialogUtils.DialogListener() {
                @Override
                public void onDialogOK(DialogInterface dialog) {
                    finish();
                }

                @Override
                public void onDialogCancel(DialogInterface dialog) {

                }
            });
        } else {
            UtilsBuddypass.showMessage(this, RESTClient.getInstance().getErrorMessage(response).getMessage());
        }
    }

    void initViews() {

        ImageView mSendImage = (ImageView) findViewById(R.id.SendImage);
        mSendImage.setOnClickListener(this);

        ImageView mMenu = (ImageView) findViewById(R.id.tv_menu);
        mMenu.setOnClickListener(this);

        TextView mSelectAll = (TextView) findViewById(R.id.tv_selectAll);
        TextView mHeaderBuddypass = (TextView) findViewById(R.id.header_buddypas);

        mSelectAll.setVisibility(View.INVISIBLE);
        mMenu.setVisibility(View.VISIBLE);
        mHeaderBuddypass.setText(R.string.lbl_chat);

        mAddPeople = (ImageView) findViewById(R.id.add_people);
        mAddPeople.setOnClickListener(this);

        mEditTextSend = (EditText) findViewById(R.id.chatEditText);

        LinearLayout mEnterImageView = (LinearLayout) findViewById(R.id.sendButton_ChatFragment);
        mEnterImageView.setOnClickListener(this);

        irrv = (IRRecyclerView) findViewById(R.id.irrv_ChatActivity);

        // Ties the list's paging to the page size, so a full page leaves room for onMoreAsked.
        irrv.setLimit(mEndLimit);

        // Reverse layout puts position 0, the newest message, at the bottom, so scrolling to
        // position 0 shows the latest message.
        final LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        irrv.setLayoutManager(layout);

        // Older pages load without the progress dialog, appended after the current item count.
        irrv.setOnMoreListener(new IRecyclerView.OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                callGetChatHistoryService(false);
            }
        });

        rvAdapter = new ChatRVAdapter(this, new ArrayList<ChatMessageSM>());

        irrv.setAdapter(rvAdapter);


        chatUserAdapter = new ChatUsersAdapter(this, this);

        recyclerView = (RecyclerView) findViewById(R.id.users_recyclerView);
        // Member avatars in a horizontal strip. Taps on them come back to onItemClick.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        recyclerView.setAdapter(chatUserAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SendImage:
                // An activity opened empty cannot attach media until a chat has come back from
                // CreateGroupActivity.
                if (getIntent().hasExtra("ConversationActivity") && isComefromCreateChat != true) {
                    showAlert("", getString(R.string.alert_add_people));

                } else {
                    UtilsBuddypass.pickPhotoVideoDialog(this, this);
                }

                break;

            case R.id.add_people:
            case R.id.tv_text_no_friends:
                startCreateGroupActivity();
                break;


            case R.id.tv_menu:
                onBackPressed();
                break;

            case R.id.sendButton_ChatFragment:
                if (!mEditTextSend.getText().toString().trim().equals("")) {
                    // The typed text is discarded, not queued, when there is no chat yet.
                    if (getIntent().hasExtra("ConversationActivity") && isComefromCreateChat != true) {
                        mEditTextSend.setText("");
                        showAlert("", getString(R.string.alert_add_people));

                    } else {

                        // Only trimmed, non-empty text is queued. Two quick sends queue two
                        // entries, which go out in order.
                        mTempMessageList.add(mEditTextSend.getText().toString().trim());

                        mEditTextSend.setText("");

                        // Starts sending only when idle. When busy, onNewMessageSendSuccess picks
                        // up the queued text after the current one succeeds.
                        if (mTempMessageList.size() > 0 && !isSendingText) {
                            sendNewChatMessage(null, null);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Passes the current chat, if any, so the next screen can change its members. The result comes
     * back in onActivityResult.
     */
    private void startCreateGroupActivity() {
        Intent intent = new Intent(this, CreateGroupActivity.class);
        if (chatModel != null) {
            intent.putExtra(CHAT_BUNDLE, chatModel);
        }
        startActivityForResult(intent, ConstantsBuddypass.REQUESTCODE_CREATE_GROUP);
    }

    /**
     * Null or empty names mean a text message taken from the queue head. Otherwise the media
     * message is posted with the given upload names and the current mMessage and mMessageType.
     * With no network nothing is sent and the queue keeps its head.
     */
    private void sendNewChatMessage(String attachmentName, String thumbName) {
        if (isTextChatMessage(attachmentName, thumbName)) {
            // The head stays in the queue until the server confirms it, so a failed text is
            // retried on the next send click.
            mMessage = mTempMessageList.get(0);
            mMessageType = "" + 0;
        }

        if (ValidationUtils.isNetworkAvailable(this)) {
            if (isTextChatMessage(attachmentName, thumbName)) {
                // Set only for text, so a media upload finishing mid-send does not unblock the
                // text queue.
                isSendingText = true;
            }
            RESTClient.getInstance().getChatRestService().createNewPrivateChatMessage(new UserNewChatMessageSM(mSenderUserId, chatModel.getId(), mMessage, attachmentName, thumbName, mMessageType)).enqueue(new Callback<ResponseModel<ChatMessageSM>>() {
                @Override
                public void onResponse(Call<ResponseModel<ChatMessageSM>> call, Response<ResponseModel<ChatMessageSM>> response) {
                    // Cleared before handling the result, so onNewMessageSendSuccess can start the
                    // next queued text.
                    if (isTextChatMessage(attachmentName, thumbName)) {
                        isSendingText = false;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ResponseModel<ChatMessageSM> responseModel = response.body();
                    if (response.isSuccessful() && responseModel.isResult()) {
                        onNewMessageSendSuccess(attachmentName, thumbName);
                    } else {
                        checkResponse(response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<ChatMessageSM>> call, Throwable t) {
                    // On failure the head stays queued and nothing is retried automatically.
                    if (isTextChatMessage(attachmentName, thumbName)) {
                        isSendingText = false;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UtilsBuddypass.showServiceResponseErrorMessage(ChatActivity.this);
                }
            });
        } else {
            UtilsBuddypass.showMessage(this, getResources().getString(R.string.NETWORK_NOT_AVAILABLE));
        }
    }

    /**
     * For text, drops the confirmed head and sends the next queued item, if any. This chains until
     * the queue is empty. Media results change no state here.
     */
    private void onNewMessageSendSuccess(String attachmentName, String thumbName) {
        if (isTextChatMessage(attachmentName, thumbName)) {
            mTempMessageList.remove(0);

            mMessage = "";

            if (mTempMessageList.size() > 0) {
                sendNewChatMessage(null, null);
            }
        }
    }

    /**
     * True when neither upload name is set. Example: (null, "") is text, and ("a", null) is media.
     */
    private boolean isTextChatMessage(String attachmentName, String thumbName) {
        return (attachmentName == null || attachmentName.isEmpty()) && (thumbName == null || thumbName.isEmpty());
    }


    /**
     * Handles media picks and the CreateGroupActivity result. Android delivers this before
     * onResume, so chatModel is already null from stopChat.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks leave mMessageType unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED) {
                // The type is set before the upload, which reads it to name the files. It returns
                // to "0" when no usable path is found.
                mMessageType = "1";

                String path = ImageCaputureUtility.onImageCapturedFromCamera(data, this);
                path = ImageCaputureUtility.reduceSizeOfImage(path);
                if (path != null) {
                    sendImage(path, false);
                } else {
                    mMessageType = "" + 0;
                }

            } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY) {

                mMessageType = "1";

                String path = ImageCaputureUtility.onImageFromgallery(data, this);
                System.out.println("" + path);

                path = ImageCaputureUtility.reduceSizeOfImage(path);
                if (path != null) {

                    sendImage(path, false);
                } else {

                    mMessageType = "" + 0;
                }

            }
            else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_GALLERY) {
                mMessageType = "2";

                String path = ImageCaputureUtility.onVideoTakenFromgallery(data, this);
                if (path != null) {
                    sendImage(path, true);
                } else {
                    mMessageType = "" + 0;

                }
            }else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_CAPTURED) {
                mMessageType = "2";
                // The recorded video path comes from the "data" extra. A missing intent or an
                // empty path sends nothing.
                String path = "";

                if(data != null) {
                    path = data.getStringExtra("data");
                }

                if (path != null && path.length() > 0) {
                    sendImage(path, true);
                } else {
                    mMessageType = "" + 0;

                }
            } else if (requestCode == ConstantsBuddypass.REQUESTCODE_CREATE_GROUP) {
                // A chat id that differs, or no current chat, which is the usual case after the
                // pause, replaces the chat and empties the message list. The following onResume
                // then loads the new chat.
                ChatModel newChatModel = data.getParcelableExtra(CHAT_BUNDLE);
                if (chatModel == null || !chatModel.getId().equals(newChatModel.getId())) {
                    this.chatModel = newChatModel;
                    if (chatUserAdapter != null) {
                        chatUserAdapter.update(chatModel.getMembers());
                    }
                    rvAdapter.clearMessages();
                    // Lets an activity opened empty start sending from now on.
                    isComefromCreateChat = true;
                    UtilsBuddypass.setEventInLocalytics("New chat (regular) created");
                }
            }
        }
    }

    private void sendImage(String path, boolean isVideo) {
        uploadImageOnS3Bucket(path, isVideo);
    }


    /**
     * Does nothing unless S3Async reports it is initialized. It uploads the attachment, then the
     * thumbnail with the same listener, and then posts the message with both reported names.
     */
    private void uploadImageOnS3Bucket(String attachmentPath, final boolean isVideo) {

        if (S3Async.isInitialized(this)) {
            final S3MediaUploader uploader = new S3MediaUploader();
            dialog = new ProgressDialog(this, R.style.TransparentDialogTheme);
            dialog.setMessage("Please wait..");
            dialog.show();

            if (mMessageType.equalsIgnoreCase("1")) {
                // A random UUID plus the current millis keeps names distinct across uploads. The
                // prefix follows mMessageType.
                attachmentName = "img_attachment_" + UUID.randomUUID().toString() + System.currentTimeMillis();
                thumbName = "img_thumb_" + UUID.randomUUID().toString() + System.currentTimeMillis();
            } else if (mMessageType.equalsIgnoreCase("2")) {
                attachmentName = "vid_attachment_" + UUID.randomUUID().toString() + System.currentTimeMillis();
                thumbName = "vid_thumb_" + UUID.randomUUID().toString() + System.currentTimeMillis();
            }

            final File attachfile = new File(attachmentPath);

            // Built from the picked file. When it is null, the attachment's completion posts the
            // message right away and uses the uploader's reported name as the thumb.
            final File thumbFile = UtilsBuddypass.createThumbFile(this, attachmentPath, isVideo);

            // Uploads the attachment first, then the thumbnail, then sends the message
            final ProgressListener mListener = new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent progressEvent) {

                    // Shows the dialog again on the UI thread, because progress callbacks may
                    // arrive off the main thread.
                    if (progressEvent.getEventCode() == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.show();

                            }
                        });
                    }

                    // A failure at either stage only dismisses the dialog and reports an error. No
                    // message is posted.
                    if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                UtilsBuddypass.showServiceResponseErrorMessage(ChatActivity.this);
                            }
                        });
                    }

                    // First completion, with a thumb present: the reported attachment name is
                    // stored and the thumbnail upload starts, reusing this same listener.
                    if (progressEvent.getEventCode() == 4) {
                        if (uploader != null) {
                            if (thumbFile != null && !isAttachedFile) {
                                attachmentName = uploader.getUploadedFileName();
                                isAttachedFile = true;
                                uploader.upload(ChatActivity.this, "buddypassstatic", "ChatAttachments/", thumbFile, thumbName, this);
                            } else {
                                // Second completion: on the UI thread the reported thumb name is
                                // taken, the message is posted and the local thumb file is
                                // deleted.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        if (uploader.getUploadedFileName() != null) {
                                            thumbName = uploader.getUploadedFileName();
                                            sendNewChatMessage(attachmentName, thumbName);
                                            if (thumbFile != null)
                                                thumbFile.delete();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            };

            // Reset before the upload starts so this upload's first completion is treated as the
            // attachment.
            isAttachedFile = false;


            uploader.upload(this, "buddypassstatic", "ChatAttachments/", attachfile, attachmentName, mListener);

        }


    }


    /**
     * An empty or null page changes nothing, so even a clearing request keeps the old list.
     */
    public void onChatReceived(ArrayList<ChatMessageSM> list, boolean shouldClear) {
        if (list != null && list.size() > 0) {
            // Example: a page of 20 keeps paging enabled, and a page of 7 ends it.
            irrv.setHasMoreItems(list.size() == mEndLimit);
            if (shouldClear) {
                // A clearing load replaces the adapter content, and otherwise the page is added to
                // the existing messages.
                rvAdapter.update(list);
            } else {
                rvAdapter.addMessages(list, true);
            }
        }
    }

    /**
     * Returns null while the activity is paused.
     */
    public static ChatActivity getInstance() {
        return tInstance;
    }

    /**
     * The OK button opens CreateGroupActivity, and cancel only closes the alert.
     */
    private void showAlert(String title, String message) {
        DialogUtils.showOkCancelWithCallback(this, title, message, getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
            @Override
            public void onDialogOK(DialogInterface dialog) {
                dialog.dismiss();
                startCreateGroupActivity();
            }

            @Override
            public void onDialogCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reacts to local broadcasts while resumed: reloading history, removing members, adding live
     * messages and logging out.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    // Reloads the first page and replaces the list. With isConnected already true,
                    // this is where the REST fetch happens.
                    case "get_chat":
                        callGetChatHistoryService(true, true);
                        break;
                    // Expects a ChatMember under the "MESSAGE" extra. Anything else is ignored.
                    case "delete_member":
                    case "kicked":
                        if (chatModel != null && chatUserAdapter != null) {
                            Parcelable object = intent.getExtras().getParcelable("MESSAGE");
                            if (object instanceof ChatMember) {
                                chatModel.removeChatMember(((ChatMember) object).getId());
                                chatUserAdapter.update(chatModel.getMembers());
                            }
                        }
                        break;
                    case "add_message":
                        // Missing extras throw here instead of being skipped.
                        if (intent.getExtras() == null) {
                            throw new IllegalArgumentException("Bundle can not be emptyMESSAGE");
                        }
                        ChatMessageSM message = intent.getExtras().getParcelable("MESSAGE");
                        if (message != null) {
                            rvAdapter.addMessage(message);
                            // Own messages always scroll to the newest. Others scroll only if the
                            // list is already at its bottom.
                            if (UtilsBuddypass.getOwnUserId().equalsIgnoreCase(message.getUser().getId())) {
                                irrv.getLayoutManager().smoothScrollToPosition(irrv, null, 0);
                            } else {
                                // canScrollVertically(1) is false when nothing lies further down,
                                // meaning the user is already viewing the newest messages.
                                if (!irrv.canScrollVertically(1)) {
                                    irrv.getLayoutManager().smoothScrollToPosition(irrv, null, 0);
                                }
                            }
                        }
                        break;
                    // Delegates to callLogoutService.
                    case "server_error":
                        callLogoutService();
                        break;
                }

            }
        }
    };

    /**
     * Runs the whole teardown on each pause, so the chat is fetched again on resume.
     */
    @Override
    protected void onPause() {
        stopChat();
        super.onPause();
    }

    /**
     * Opens the own profile for the signed-in user's id, and otherwise the friend's profile with
     * "friend_id". Null taps are ignored.
     */
    @Override
    public void onItemClick(ChatMember imageBean) {

        if (imageBean != null) {

            if (!imageBean.getId().equalsIgnoreCase(UtilsBuddypass.getOwnUserId())) {
                Intent profileInten = new Intent(this, FriendProfileActivity.class);
                profileInten.putExtra("friend_id", imageBean.getId());
                startActivity(profileInten);
            } else {
                Intent myProfileInten = new Intent(this, MyProfileActivity.class);
                startActivity(myProfileInten);
            }
        }

    }

    /**
     * A chat is loaded, which history requests require.
     */
    public boolean isValidData() {
        return chatModel != null;
    }

    /**
     * Lets callers check whether this instance shows the chat with the given id. The comparison
     * ignores case.
     */
    public boolean isChatIsCurrent(String chatId) {
        return chatModel != null && chatModel.getId().equalsIgnoreCase(chatId);
    }

    /**
     * Starts ChatService for the current chat once per resume. isConnected stays true until
     * stopChat.
     */
    private void startSocket() {
        if (!isConnected) {
            ChatService.startChatService(this, chatModel.getId(), ChatService.ChatServiceType.PRIVATE);
            isConnected = true;
        }
    }

    /**
     * Repeats the teardown in case the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        stopChat();
        super.onDestroy();
    }

    /**
     * Undoes what onResume and startSocket set up. It runs from both onPause and onDestroy.
     */
    private void stopChat() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        tInstance = null;
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatService.stopChatService(this);
        isConnected = false;
        // Forces initData to resolve the chat again on the next resume, through the friend id or
        // chatModelId.
        chatModel = null;
    }

}
