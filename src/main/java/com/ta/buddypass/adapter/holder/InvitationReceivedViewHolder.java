/*
 * Holds every widget of one received-invitation row: swipe layout and delete panel, event details
 * (image, title, people count, time, distance, note, status, unread flag, received time), a share
 * container, a like/comment/report/delete footer and a yes/no button pair. The constructor
 * resolves each reference once, then sets starting state: the received time and delete panel are
 * hidden and typefaces are applied. Because that setup runs only at creation, a recycled holder
 * keeps whatever visibility and content a binder last set.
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
import com.ta.buddypass.utility.FontsUtils;

public class InvitationReceivedViewHolder extends RecyclerView.ViewHolder {

	public SwipeLayout swipeLayout;
	public LinearLayout deleteLL;
	public LinearLayout parentRow;
	public TextView mEventTitle;
	public ImageView mUserImage;
	public ImageView mAddCalendar;
	public ImageView mFacebookShare;
	public ImageView mMapIcon;
	public TextView mNoOfPeople;
	public TextView mTime;
	public TextView mDistance;
	public TextView mNote;
	public TextView mStatus;
	public TextView mEventIsUnread;
	public LinearLayout mShare;
	public TextView tvReceivedTime;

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
	 * The yes/no pair is looked up but left as the layout declares it.
	 */
	public LinearLayout yesNoLL;
	public TextView tvYes;
	public TextView tvNoThanks;


	public InvitationReceivedViewHolder(View itemView) {
		super(itemView);

		// Row-specific views use ids ending in InvitationListReceivedRow, while the footer and
		// yes/no views below use unsuffixed ids that GroupViewHolder also reads.
		swipeLayout = (SwipeLayout)itemView
				.findViewById(R.id.sl_InvitationListReceivedRow);
		deleteLL = (LinearLayout)itemView.
				findViewById(R.id.delete_LinearLayout_InvitationListReceivedRow);
		parentRow = (LinearLayout)itemView
				.findViewById(R.id.invitation_received_list_front_InvitationListReceivedRow);
		mEventTitle = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_username_text_InvitationListReceivedRow);
		mUserImage = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_userimage_InvitationListReceivedRow);
		mAddCalendar = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_calender_InvitationListReceivedRow);
		mFacebookShare = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_facebook_InvitationListReceivedRow);
		mMapIcon = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_map_text_InvitationListReceivedRow);
		mNoOfPeople = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_dtls_line1_text_InvitationListReceivedRow);
		mTime = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_dtls_line2_text_InvitationListReceivedRow);
		mDistance = (TextView)itemView
				.findViewById(R.id.tv_invitation_distance_InvitationListReceivedRow);
		mNote = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_dtls_line3_text_InvitationListReceivedRow);
		mStatus = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_status_text_InvitationListReceivedRow);
		// mEventIsUnread and, below, tvReceivedTime break the suffix pattern, since their ids have
		// no InvitationListReceivedRow ending.
		mEventIsUnread = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_flag_is_unread);
		mShare = (LinearLayout)itemView
				.findViewById(R.id.ll_share_InvitationListReceivedRow);
		tvReceivedTime =(TextView)itemView
				.findViewById(R.id.invitation_received_list_row_received_time);
		// Footer lookups start here; these ids match the ones GroupViewHolder reads, so renaming
		// them in the footer layout breaks both holders.
		flfooterview=(FrameLayout)itemView.
				findViewById(R.id.parent_footer);
		ll_like = (LinearLayout)itemView
				.findViewById(R.id.ll_like);
		mLikeText = (TextView)itemView
				.findViewById(R.id.announcement_row_footer_like_text);
		mLikeIconImage = (ImageView)itemView
				.findViewById(R.id.announcement_row_footer_like_image);
		ll_comment = (LinearLayout)itemView
				.findViewById(R.id.ll_comment);
		mCommentText = (TextView)itemView
				.findViewById(R.id.announcement_row_footer_comments_text);
		mCommentImage = (ImageView)itemView
				.findViewById(R.id.announcement_row_footer_comment_image);
		mReportAbouseLayout = (LinearLayout)itemView
				.findViewById(R.id.announcement_row_footer_report_abuse_ll);
		mReportAbuse_footer = (TextView)itemView
				.findViewById(R.id.announcement_row_footer_report_abuse);
		mDeleteLayout = (LinearLayout)itemView
				.findViewById(R.id.announcement_row_footer_report_delete_ll);
		mDeletePost = (TextView)itemView
				.findViewById(R.id.announcement_row_footer_report_delete);
		yesNoLL = (LinearLayout)itemView
				.findViewById(R.id.layout_two_buttons_yes_no);
		tvYes =(TextView)itemView
				.findViewById(R.id.tv_two_buttons_yes);
		tvNoThanks =(TextView)itemView
				.findViewById(R.id.tv_two_buttons_no_thanks);
		
		// Both views start hidden whatever the layout says. A binder that shows them must hide
		// them again for rows that don't need them, because recycled holders skip this
		// constructor.
		tvReceivedTime.setVisibility(View.GONE);
		deleteLL.setVisibility(View.GONE);

		// Same typeface assignment as in GroupViewHolder, over the same set of footer and detail
		// labels; unlike there, no label is marked selected here.
		FontsUtils.updateFontsForViews(FontsUtils.getOpenSansRegularTypeFace(),mLikeText,mCommentText,
				mReportAbuse_footer,mDeletePost,mNoOfPeople,mTime,mNote,mStatus,mDistance);
		FontsUtils.updateFonts(mEventTitle,FontsUtils.getOpenSansSemiboldTypeFace());
	}
}
