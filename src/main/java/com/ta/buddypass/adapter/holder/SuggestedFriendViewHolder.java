/*
 * Keeps the picture, name, distance and invite views of a suggested-friend row, found once from
 * itemView so that binding avoids repeated lookups.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.buddypass.R;

public class  SuggestedFriendViewHolder extends RecyclerView.ViewHolder{

    public ImageView userImage;

    public TextView userName;

    public TextView distance;

    public TextView invite;



    public SuggestedFriendViewHolder(View itemView) {
        super(itemView);
        userImage = (ImageView) itemView.findViewById(R.id.userImage_SuggestedFriendVH);
        userName = (TextView) itemView.findViewById(R.id.userName_SuggestedFriendVH);
        distance = (TextView) itemView.findViewById(R.id.distance_SuggestedFriendVH);
        // invite is a TextView found under the id state_SuggestedFriendVH, so any click listener
        // or text set through this field acts on that view.
        invite = (TextView) itemView.findViewById(R.id.state_SuggestedFriendVH);
    }
}
