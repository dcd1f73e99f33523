/*
 * Holds the views of one swipeable conversation row: a front content layout with avatar, name,
 * location, distance, category icon, invite label and unread counter, plus a rear panel. All
 * references are resolved once in the constructor from ids sharing the AdapterRowSwipeConversation
 * suffix, so the holder only works with that layout.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.R;
import com.ta.buddypass.custom.AvatarImage;

public class ConversationViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Uses the project's AvatarImage type rather than ImageView, so the layout must declare a
	 * compatible view at this id or the cast throws ClassCastException.
	 */
	public AvatarImage mUserPic;
	public TextView mUserName;
	public TextView mLocation;
	public TextView mAwayFrom;
	public LinearLayout mLayoutFront;
	public ImageView mIconCategory;
	public TextView mInvite;
	public TextView mUnreadMessageIndicator;
	public SwipeLayout swipeLayout;
	public LinearLayout backLL;
	
	public ConversationViewHolder(View itemView) {
		super(itemView);
		mUserPic = (AvatarImage)itemView.
				findViewById(R.id.userImage_AdapterRowSwipeConversation);
		mUserName = (TextView)itemView.
				findViewById(R.id.user_name_AdapterRowSwipeConversation);
		mLocation = (TextView)itemView.
				findViewById(R.id.user_location_AdapterRowSwipeConversation);
		mAwayFrom = (TextView)itemView.
				findViewById(R.id.away_from_AdapterRowSwipeConversation);
		mLayoutFront = (LinearLayout)itemView.
				findViewById(R.id.contentView_AdapterRowSwipeConversation);
		mIconCategory = (ImageView)itemView.
				findViewById(R.id.icon_category_AdapterRowSwipeConversation);
		mInvite = (TextView)itemView.
				findViewById(R.id.conversation_tv_invite_AdapterRowSwipeConversation);
		mUnreadMessageIndicator = (TextView)itemView.
				findViewById(R.id.conversation_unread_indicator_AdapterRowSwipeConversation);
		// backLL is resolved from the delete_ id even though its field name says back; when
		// editing the layout, search for that id rather than the field name.
		swipeLayout = (SwipeLayout)itemView
				.findViewById(R.id.sl_AdapterRowSwipeConversation);
		backLL = (LinearLayout)itemView
				.findViewById(R.id.delete_AdapterRowSwipeConversation);
	}

}
