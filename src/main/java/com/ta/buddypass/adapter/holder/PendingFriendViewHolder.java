/*
 * Keeps direct references to the views of a swipeable pending-friend row: the swipe container, two
 * layouts, and the user's picture, name and state text, each resolved once from itemView.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.R;

public class PendingFriendViewHolder extends RecyclerView.ViewHolder{

    public SwipeLayout swipeLayout;

    public LinearLayout deleteLL;

    public LinearLayout parentView;

    public ImageView userImage;

    public TextView userName;

    public TextView state;


    public PendingFriendViewHolder (View itemView) {
        super(itemView);

        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sl_PendingFriendVH);
        deleteLL = (LinearLayout) itemView.findViewById(R.id.decline_PendingFriendVH);
        parentView = (LinearLayout) itemView.findViewById(R.id.parentView_PendingFriendVH);
        userImage = (ImageView) itemView.findViewById(R.id.userImage_PendingFriendVH);
        userName = (TextView) itemView.findViewById(R.id.userName_PendingFriendVH);
        // findViewById searches only under itemView. If the inflated row lacks this id, the field
        // is null, and the failure shows up later at bind time rather than here.
        state = (TextView) itemView.findViewById(R.id.state_PendingFreindVH);
    }
}
