/*
 * Shows either the comments or the "interested" likes list for a single post or invitation, and
 * lets the user add comments. The "list_of" extra chooses the list, and an "isEvent" value of "0"
 * chooses the post endpoints; any other value chooses the invitation endpoints. Each load and each
 * comment submit shows the progress dialog before enqueueing and dismisses it in both the response
 * and the failure callbacks. Successful loads replace the contents of mCommentList, which the
 * adapter also holds. On back, the number of comments added here and the post id are returned with
 * result code 5001.
 */
package com.ta.buddypass.announcement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.AnnouncementCommentsAdapter;
import com.ta.buddypass.bean.PostCommentBean;
import com.ta.buddypass.bean.UserProfileCommentsListBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.BaseEventSM;
import com.ta.buddypass.rest.servermodels.BasePostSM;
import com.ta.buddypass.rest.servermodels.EventCommentSM;
import com.ta.buddypass.rest.servermodels.PostCommentSM;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {
    public static final String COMMENTS = "comments";
    public static final String LIKES = "likes";
    /**
     * Static, so it is shared by every instance and overwritten in each onCreate.
     */
    public static String mListOf = COMMENTS; //Which list this screen shows: comments or likes
    private ArrayList<PostCommentBean> mCommentList = new ArrayList<>();
    private String mPostId = "";
    private AnnouncementCommentsAdapter adapter;
    private EditText commentEditText;
    /**
     * Counts only the comments the server accepted on this screen. It is returned to the caller as
     * "added".
     */
    private int noOfAddedComment = 0;
    private String mTitle = "Comments";
    private String isEvent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation pairs with the slide-down animation set in onBackPressed.
        overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
        setContentView(R.layout.announcement_comment_list);
        UtilsBuddypass.setEventInLocalytics("Comments made");
        Intent intent = getIntent();
        mPostId = intent.getStringExtra("post_id");
        isEvent = intent.getStringExtra("isEvent");
        // A missing post id becomes an empty string, so requests carry "" rather than null.
        if (mPostId == null) {
            mPostId = "";
        }
        mListOf = intent.getStringExtra("list_of");
        initUi();
        // Any "list_of" value other than the two constants loads nothing and leaves the list
        // empty.
        if (mListOf.equals(LIKES)) {
            getLikes();
        } else if (mListOf.equals(COMMENTS)) {
            getComments();
        }
    }

    @Override
    protected void onResume() {
        setInstance(this);
        super.onResume();
    }

    void initUi() {
        TextView mBackHeader = (TextView) findViewById(R.id.invitation_header_left_icon);
        TextView mRighTopIcon = (TextView) findViewById(R.id.invitation_header_right_icon);
        TextView mScreenTitle = (TextView) findViewById(R.id.invitation_header_title);
        mRighTopIcon.setVisibility(View.INVISIBLE);
        if (mListOf.equals(LIKES)) {
            mTitle = "People Interested";
        }
        mScreenTitle.setText(mTitle);

        ListView mListView = (ListView) findViewById(R.id.announcement_comment_list_listview);
        LinearLayout mCommentLinearLayout = (LinearLayout) findViewById(R.id.announcement_comment_list_comments_ll);
        commentEditText = (EditText) findViewById(R.id.announcement_comment_list_edittext);
        mListView.setDivider(ContextCompat.getDrawable(this, R.color.gray));
        mListView.setDividerHeight(1);
        adapter = new AnnouncementCommentsAdapter(this,
                mCommentList);
        mListView.setAdapter(adapter);
        // The comment input row is hidden in likes mode, so no comment can be submitted there.
        if (mListOf.equals(LIKES)) {
            mCommentLinearLayout.setVisibility(View.GONE);
        }
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // A field that is empty after trimming is rejected here. The text is trimmed when it is placed
                    // in the request.
                    if (commentEditText.getText().toString().trim().length() > 0) {
                        callUserListWebService();
                    } else {
                        UtilsBuddypass.showMessage(CommentListActivity.this, getString(R.string.alert_empty_comment));
                    }
                    InputMethodManager imm = (InputMethodManager) CommentListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                }
                // Returning true for every action id consumes all editor actions, not only send.
                // The keyboard is hidden after each send attempt, whether or not it passed the
                // check.
                return true;
            }
        });
        mBackHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    /**
     * Clears and refills the same list the adapter was built with, then passes it to updateList. A
     * new response replaces the old rows rather than adding to them.
     */
    private void setUserCommentList(ArrayList<PostCommentBean> list) {
        mCommentList.clear();
        mCommentList.addAll(list);
        adapter.updateList(mCommentList);
    }

    @Override
    public void onClick(View arg0) {
    }

    /**
     * For posting comment
     */
    private void callUserListWebService() {
        String userId = UtilsBuddypass.getOwnUserId();
        progressDialog.show();
        Callback<ResponseModel<Object>> responseModelCallback = new Callback<ResponseModel<Object>>() {

            @Override
            public void onResponse(Call<ResponseModel<Object>> call, retrofit2.Response<ResponseModel<Object>> response) {
                progressDialog.dismiss();
                ResponseModel<Object> responseModel = response.body();
                // The && short-circuits, so isResult is only read on the body of a successful HTTP
                // response. Server-side rejections and HTTP errors both show the message from
                // RESTClient's error parsing.
                if (response.isSuccessful() && responseModel.isResult()) {
                    cleareCommentBoxAndRefereshListAfterSuccessFullComment();
                    UtilsBuddypass.setEventInLocalytics("Comments made");
                } else {
                    UtilsBuddypass.showMessage(CommentListActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(CommentListActivity.this);
            }
        };
        Call<ResponseModel<Object>> modelCall;
        // "0" selects the post endpoint and every other value the invitation endpoint. The comment
        // text is trimmed here, matching the check in the editor listener.
        if (isEvent.equalsIgnoreCase("0")) { //post
            modelCall = RESTClient.getInstance().getEventService().postPostComment(new PostCommentSM(userId, mPostId, commentEditText.getText().toString().trim(), "0"));
        } else {
            modelCall = RESTClient.getInstance()
                    .getEventService().postInvitationComment(new EventCommentSM(userId, mPostId, commentEditText.getText().toString().trim(), "0"));
        }
        modelCall.enqueue(responseModelCallback);
    }

    private void getComments() {
        Callback<ResponseModel<ArrayList<PostCommentBean>>> responseModelCall = new Callback<ResponseModel<ArrayList<PostCommentBean>>>() {
            @Override
            public void onResponse(Call<ResponseModel<ArrayList<PostCommentBean>>> call, retrofit2.Response<ResponseModel<ArrayList<PostCommentBean>>> response) {
                progressDialog.dismiss();
                ResponseModel<ArrayList<PostCommentBean>> responseModel = response.body();
                if (response.isSuccessful() && responseModel.isResult()) {
                    ArrayList<PostCommentBean> list = responseModel.getData();
                    setUserCommentList(list);
                } else {
                    UtilsBuddypass.showMessage(CommentListActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<ArrayList<PostCommentBean>>> call, Throwable t) {
                progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(CommentListActivity.this);
            }
        };
        // The dialog is shown before either request is enqueued, so each path's callbacks dismiss
        // it exactly once.
        progressDialog.show();
        if (isEvent.equalsIgnoreCase("0")) {//POST
            RESTClient.getInstance().getEventService().getPostComment(new BasePostSM(UtilsBuddypass.getOwnUserId(), mPostId)).enqueue(responseModelCall);
        } else {//Invitation
            RESTClient.getInstance().getEventService().getInvitationComment(new BaseEventSM(UtilsBuddypass.getOwnUserId(), mPostId)).enqueue(responseModelCall);
        }
    }

    private void getLikes() {
        Callback<ResponseModel<UserProfileCommentsListBean>> responseModelCall = new Callback<ResponseModel<UserProfileCommentsListBean>>() {

            @Override
            public void onResponse(Call<ResponseModel<UserProfileCommentsListBean>> call, retrofit2.Response<ResponseModel<UserProfileCommentsListBean>> response) {
                progressDialog.dismiss();
                ResponseModel<UserProfileCommentsListBean> responseModel = response.body();
                if (response.isSuccessful() && responseModel.isResult()) {
                    // The likes response wraps its rows in UserProfileCommentsListBean. The
                    // comment list is taken from that wrapper and shown with the same adapter as
                    // comments.
                    ArrayList<PostCommentBean> list = responseModel.getData().getCommentList();
                    setUserCommentList(list);
                } else {
                    UtilsBuddypass.showMessage(CommentListActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<UserProfileCommentsListBean>> call, Throwable t) {
                progressDialog.dismiss();
                UtilsBuddypass.showServiceResponseErrorMessage(CommentListActivity.this);
            }
        };
        progressDialog.show();
        if (isEvent.equalsIgnoreCase("0")) {
            RESTClient.getInstance()
                    .getEventService().getPostLikeList(new BasePostSM(UtilsBuddypass.getOwnUserId(), mPostId)).enqueue(responseModelCall);
        } else {
            RESTClient.getInstance()
                    .getEventService().getInvitationLikeList(new BaseEventSM(UtilsBuddypass.getOwnUserId(), mPostId)).enqueue(responseModelCall);
        }

    }

    /**
     * Runs only after the server accepts a comment. For example, two accepted comments leave
     * noOfAddedComment at 2, and the box is cleared and comments reloaded each time.
     */
    private void cleareCommentBoxAndRefereshListAfterSuccessFullComment() {
        noOfAddedComment++;
        commentEditText.setText("");
        getComments();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("added", noOfAddedComment);
        intent.putExtra("postid", mPostId);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives 5001 with "added" and "postid". AnnouncementActivity refreshes its events on
        // 5001 when the request code was 5000.
        setResult(5001, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
    }

}
