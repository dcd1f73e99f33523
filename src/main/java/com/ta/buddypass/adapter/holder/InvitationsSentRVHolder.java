/*
 * Keeps direct references to every view of one swipeable sent-invitation row so that an adapter
 * can bind each position without searching the view tree again. The constructor runs once for each
 * inflated row. It finds each view by id under itemView and stores it in a public field. The
 * adapter then reads and writes those fields whenever RecyclerView reuses the holder for another
 * position. Each lookup is cast to a concrete widget class, so the row layout must give every id a
 * view of that class, or construction fails with a ClassCastException.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.R;

public class InvitationsSentRVHolder extends RecyclerView.ViewHolder {

    public TextView mEventTitle;

    public TextView mNoOfPeopel;

    public TextView mTime;

    public TextView mNote;

    public ImageView mMapIcon;

    public TextView mPending;

    public TextView mAccepted;

    public TextView mDeclined;

    public ImageView mAddCalendar;

    public ImageView mFacebookShare;

    /**
     * SwipeLayout comes from the com.daimajia.swipe library and is only stored here, so any open
     * or closed state it holds stays with the view when the holder is recycled, and the binder has
     * to reset it for each position.
     */
    public SwipeLayout swipeLayout;

    public LinearLayout deleteLL;

    public LinearLayout parentRow;

    /**
     * The footer views, from flfooterview down, are looked up in the same itemView as the
     * invitation views, so the row layout must contain them as well; findViewById returns null for
     * an id it cannot find, and the field then stays null until something dereferences it at bind
     * time.
     */
    public FrameLayout flfooterview;

    public LinearLayout ll_like;

    public TextView mLikeText;

    public ImageView mLikeIconImage;

    public LinearLayout ll_comment;

    public TextView mCommentText;

    public ImageView mCommentImage;

    public LinearLayout mReportAbouseLayout;

    public TextView mReportAbuse_footer;

    public LinearLayout mDeleteLayout;

    public TextView mDeletePost;




    /**
     * Runs once per created holder, not on each bind, so these id lookups are the only tree
     * searches the row pays for across all the positions it later shows.
     */
    public InvitationsSentRVHolder(View itemView) {
        super(itemView);

        mEventTitle = (TextView) itemView.findViewById(R.id.invitation_received_list_row_username_text_InvitationSentItem);
        mNoOfPeopel = (TextView) itemView.findViewById(R.id.invitation_received_list_row_dtls_noof_people_InvitationSentItem);
        mTime = (TextView) itemView.findViewById(R.id.invitation_received_list_row_dtls_line1_text_InvitationSentItem);
        mNote = (TextView) itemView.findViewById(R.id.invitation_received_list_row_dtls_line2_text_InvitationSentItem);
        mMapIcon = (ImageView) itemView.findViewById(R.id.invitation_received_list_row_map_text_InvitationSentItem);
        mPending = (TextView) itemView.findViewById(R.id.invitation_received_list_row_status_pending_InvitationSentItem);
        mAccepted = (TextView) itemView.findViewById(R.id.invitation_received_list_row_status_accept_InvitationSentItem);
        mDeclined = (TextView) itemView.findViewById(R.id.invitation_received_list_row_status_decline_InvitationSentItem);
        mAddCalendar = (ImageView) itemView.findViewById(R.id.invitation_received_list_row_calender_InvitationSentItem);
        mFacebookShare = (ImageView) itemView.findViewById(R.id.invitation_received_list_row_facebook_InvitationSentItem);
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sl_InvitationSentItem);
        deleteLL = (LinearLayout) itemView.findViewById(R.id.invitation_list_sent_back_InvitationSentItem);
        parentRow = (LinearLayout) itemView.findViewById(R.id.invitation_list_sent_front_InvitationSentItem);
        flfooterview = (FrameLayout) itemView.findViewById(R.id.parent_footer);
        ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
        mLikeText = (TextView) itemView.findViewById(R.id.announcement_row_footer_like_text);
        mLikeIconImage = (ImageView) itemView.findViewById(R.id.announcement_row_footer_like_image);
        ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        mCommentText = (TextView) itemView.findViewById(R.id.announcement_row_footer_comments_text);
        mCommentImage = (ImageView) itemView.findViewById(R.id.announcement_row_footer_comment_image);
        mReportAbouseLayout = (LinearLayout)itemView.findViewById(R.id.announcement_row_footer_report_abuse_ll);
        mReportAbuse_footer = (TextView)itemView.findViewById(R.id.announcement_row_footer_report_abuse);
        mDeleteLayout = (LinearLayout)itemView.findViewById(R.id.announcement_row_footer_report_delete_ll);
        mDeletePost = (TextView)itemView.findViewById(R.id.announcement_row_footer_report_delete);
    }
}
