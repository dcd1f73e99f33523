/*
 * Holds only the user picture of a member row, looked up once by id so that an adapter can set the
 * image on each bind.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ta.buddypass.R;

public class MemberViewHolder extends RecyclerView.ViewHolder {

    public ImageView mUserPic;



    public MemberViewHolder (View itemView) {
        super(itemView);

        mUserPic = (ImageView)itemView.findViewById(R.id.userImage);
    }
}
