/*
 * Holds every widget of one group event row: a swipe layout, the event details (image, title,
 * people count, time, distance, note, status), a like/comment/report/delete footer, a yes/no
 * button pair, a share container and accept/decline panels. Beyond the lookups, the constructor
 * sets starting state: four footer labels are marked selected, both accept and decline panels are
 * made visible, and typefaces are applied through FontsUtils. This setup runs once per holder, so
 * a recycled holder keeps whatever a binder last changed.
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

public class GroupViewHolder extends RecyclerView.ViewHolder {


	public SwipeLayout swipeLayout;

	public LinearLayout ll_like; // like container

	public LinearLayout ll_comment; // comment container

	public ImageView mLikeIconImage;
	public  TextView mLikeText;
	public  TextView mCommentText;
	public  TextView mReportAbuse_footer;
	public ImageView mCommentImage;
	public LinearLayout mDeleteLayout;
	public LinearLayout mReportAbouseLayout;
	public TextView mDeletePost;

	public ImageView mUserImage;
	public ImageView mAddCalendar;
	public ImageView mFacebookShare;
	public ImageView mMapIcon;
	public TextView mEventTitle;
	public TextView mNoOfPeopel;
	public TextView mTime;
	public TextView mDistance;
	public TextView mNote;
	public TextView mStatus;

	// 2 button
	public LinearLayout yesNoLL;
	public TextView tvYes;
	public TextView tvNoThanks;

	public FrameLayout llfooterview;

	public LinearLayout mShare;
	
	public FrameLayout declineLL;
	public FrameLayout acceptLL;
	public LinearLayout mainLL;
	
	public GroupViewHolder(View itemView) {
		super(itemView);
		swipeLayout = (SwipeLayout)itemView
				.findViewById(R.id.sl_group_event_item);

		ll_like = (LinearLayout)itemView
				.findViewById(R.id.ll_like);

		ll_comment = (LinearLayout)itemView
				.findViewById(R.id.ll_comment);

		mLikeIconImage = (ImageView)itemView
				.findViewById(R.id.announcement_row_footer_like_image);
		mLikeText = (TextView)itemView
				.findViewById(R.id.announcement_row_footer_like_text);
		mCommentText = (TextView)itemView
				.findViewById(R.id.announcement_row_footer_comments_text);
		mReportAbuse_footer = (TextView)itemView
				.findViewById(R.id.announcement_row_footer_report_abuse);
		mCommentImage = (ImageView)itemView
				.findViewById(R.id.announcement_row_footer_comment_image);
		mDeleteLayout = (LinearLayout)itemView
				.findViewById(R.id.announcement_row_footer_report_delete_ll);
		mReportAbouseLayout = (LinearLayout)itemView
				.findViewById(R.id.announcement_row_footer_report_abuse_ll);
		mDeletePost =(TextView)itemView
				.findViewById(R.id.announcement_row_footer_report_delete);

		mUserImage = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_userimage);
		// Forces software rendering for this one image view instead of hardware acceleration; it
		// must follow the lookup because it dereferences mUserImage.
		mUserImage.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		mAddCalendar = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_calender);
		mFacebookShare = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_facebook);
		mMapIcon = (ImageView)itemView
				.findViewById(R.id.invitation_received_list_row_map_text);
		mEventTitle = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_username_text);
		mNoOfPeopel = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_dtls_line1_text);
		mTime = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_dtls_line2_text);
		mDistance = (TextView)itemView
				.findViewById(R.id.tv_invitation_distance);
		mNote = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_dtls_line3_text);
		mStatus = (TextView)itemView
				.findViewById(R.id.invitation_received_list_row_status_text);

		yesNoLL = (LinearLayout)itemView
				.findViewById(R.id.layout_two_buttons_yes_no);
		tvYes = (TextView)itemView
				.findViewById(R.id.tv_two_buttons_yes);
		tvNoThanks = (TextView)itemView
				.findViewById(R.id.tv_two_buttons_no_thanks);
		// The footer is a FrameLayout found by parent_footer. InvitationReceivedViewHolder looks
		// up the same footer ids, so changing those ids or their widget types affects both
		// holders.
		llfooterview=(FrameLayout) itemView.findViewById(R.id.parent_footer);

		mShare = (LinearLayout)itemView
				.findViewById(R.id.ll_share);

		
		// Marks the four footer labels selected. A TextView's marquee only scrolls while selected,
		// so long labels set to marquee in the layout would stay still without this.
		mLikeText.setSelected(true);
		mCommentText.setSelected(true);
		mReportAbuse_footer.setSelected(true);
		mDeletePost.setSelected(true);
		
		declineLL = (FrameLayout)itemView.findViewById(R.id.decline_LinearLayout);
		acceptLL = (FrameLayout)itemView.findViewById(R.id.accept_LinearLayout);
		mainLL = (LinearLayout)itemView.findViewById(R.id.invitation_received_list_front);
		
		// Both panels start visible on every new holder, whatever the layout declares. A binder
		// that hides one must also restore it, because recycled holders skip this constructor.
		acceptLL.setVisibility(View.VISIBLE);
		declineLL.setVisibility(View.VISIBLE);
		
		// Applies the regular typeface to the footer and detail texts and the semibold one to the
		// title; a text view added later must be listed here to match.
		FontsUtils.updateFontsForViews(FontsUtils.getOpenSansRegularTypeFace(),mLikeText,mCommentText,
				mReportAbuse_footer,mDeletePost,mNoOfPeopel,mTime,mNote,mStatus,mDistance);
		FontsUtils.updateFonts(mEventTitle,FontsUtils.getOpenSansSemiboldTypeFace());
	}
}
