/*
 * Holds the picture, name, email, distance and checkbox of one selectable contact row, each found
 * once by id so the adapter can rebind them cheaply.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.buddypass.R;

public class InviteOthersFriendViewHolder extends RecyclerView.ViewHolder{

   public ImageView mUserPic;

     public TextView mUserName;

    public   TextView mEmailId;

    public   TextView mDistance;

    /**
     * A recycled CheckBox keeps its last checked state, so the binder must set it for every
     * position instead of relying on the previous value.
     */
    public CheckBox mCheckBox;

    public InviteOthersFriendViewHolder(View itemView) {
        super(itemView);

        mUserPic = (ImageView) itemView.findViewById(R.id.img_user_pic);
        mUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        mEmailId = (TextView) itemView.findViewById(R.id.tv_user_email);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.check);
        mDistance = (TextView) itemView.findViewById(R.id.adapter_row_contact_distance);
    }
}
