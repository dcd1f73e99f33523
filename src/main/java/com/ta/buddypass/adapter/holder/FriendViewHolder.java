/*
 * Holds the views of one swipeable friend row: avatar, category icon, name, location and distance,
 * plus separate invite and chat containers and a parent layout. Every field is resolved once in
 * the constructor from ids carrying the AdapterRowOtherFriend suffix, so the holder works only
 * with that layout.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.R;

public class FriendViewHolder extends RecyclerView.ViewHolder {


	public SwipeLayout swipeLayout;
	public LinearLayout invite;
	public LinearLayout chat;
	public LinearLayout parentView;
	public ImageView userPic;
	public ImageView iconCategory;
	public TextView userName;
	public TextView location;
	public TextView awayFrom;
	
	public FriendViewHolder(View itemView) {
		super(itemView);
		swipeLayout = (SwipeLayout)itemView
				.findViewById(R.id.sl_AdapterRowOtherFriend);
		// invite and chat are cast to LinearLayout containers, not buttons; the cast fails if the
		// layout changes them to another widget type.
		invite = (LinearLayout)itemView
				.findViewById(R.id.invite_AdapterRowOtherFriend);
		chat = (LinearLayout)itemView
				.findViewById(R.id.chat_AdapterRowOtherFriend);
		parentView = (LinearLayout)itemView
				.findViewById(R.id.parentView_AdapterRowOtherFriend);
		userPic = (ImageView)itemView
				.findViewById(R.id.userImage_AdapterRowOtherFriend);
		iconCategory = (ImageView)itemView
				.findViewById(R.id.icon_category_AdapterRowOtherFriend);
		userName = (TextView)itemView
				.findViewById(R.id.user_name_AdapterRowOtherFriend);
		location = (TextView)itemView
				.findViewById(R.id.user_location_AdapterRowOtherFriend);
		awayFrom = (TextView)itemView
				.findViewById(R.id.away_from_AdapterRowOtherFriend);
		
		
	}

}
