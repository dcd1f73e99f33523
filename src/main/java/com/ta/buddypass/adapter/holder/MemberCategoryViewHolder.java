/*
 * Keeps direct references to the views of one swipeable member row so that an adapter can fill
 * them for each position without repeated findViewById calls. The constructor resolves fifteen
 * views from itemView and keeps them in public fields that the adapter reads directly. The status,
 * owner, admin and paid-status views sit side by side in the same row, and the binder chooses
 * which of them to show for a given member.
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

public class MemberCategoryViewHolder extends RecyclerView.ViewHolder {

    public SwipeLayout swipeLayout;

    /**
     * flUserStatus, ivUserStatus and tvNoReply are three separate views. A recycled row keeps
     * whatever visibility each of them was last given, so the binder should set all three on every
     * bind rather than only the one it wants to show.
     */
    public FrameLayout flUserStatus;

    public LinearLayout invite;

    public LinearLayout chat;

    public LinearLayout parentView;

    public ImageView userPic;

    public ImageView iconCategory;

    public TextView userName;

    public TextView location;

    public ImageView ivUserStatus;

    public TextView tvNoReply;

    public TextView owner;

    public TextView admin;

    public ImageView ivPaidStatus;

    public FrameLayout flPaidStatus;


    public MemberCategoryViewHolder(View itemView) {
        super(itemView);

        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sl_AdapterRowOtherFriend);
        flUserStatus = (FrameLayout) itemView.findViewById(R.id.fl_user_going_status);
        invite = (LinearLayout) itemView.findViewById(R.id.invite_AdapterRowOtherFriend);
        chat = (LinearLayout) itemView.findViewById(R.id.chat_AdapterRowOtherFriend);
        parentView = (LinearLayout) itemView.findViewById(R.id.parentView_AdapterRowOtherFriend);
        userPic = (ImageView) itemView.findViewById(R.id.userImage_AdapterRowOtherFriend);
        iconCategory = (ImageView) itemView.findViewById(R.id.icon_category_AdapterRowOtherFriend);
        userName = (TextView) itemView.findViewById(R.id.user_name_AdapterRowOtherFriend);
        location = (TextView) itemView.findViewById(R.id.user_location_AdapterRowOtherFriend);
        ivUserStatus = (ImageView) itemView.findViewById(R.id.iv_user_going_status);
        tvNoReply = (TextView) itemView.findViewById(R.id.tv_user_going_no_reply);
        owner = (TextView) itemView.findViewById(R.id.members_tv_owner_MembersListRVAdapter);
        admin = (TextView) itemView.findViewById(R.id.tv_Admin_MembersListRVAdapter);
        ivPaidStatus = (ImageView) itemView.findViewById(R.id.iv_paid_status);
        flPaidStatus = (FrameLayout) itemView.findViewById(R.id.fl_paid_status);
    }
}
