/*
 * Holds a swipeable row with a single name label and a delete panel, each resolved once by id from
 * the AdapterRowDeleteFB layout when the holder is created.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ta.buddypass.R;

public class FBViewHolder extends RecyclerView.ViewHolder {

    public TextView mUserName;
    public SwipeLayout swipeLayout;
    public LinearLayout deleteLL;

    public FBViewHolder(View itemView) {
        super(itemView);
        mUserName = (TextView)itemView.
                findViewById(R.id.user_name_AdapterRowDeleteFB);
        swipeLayout = (SwipeLayout)itemView.findViewById(R.id.sl_AdapterRowDeleteFB);
        // Unlike the invitation holder, no visibility is set here, so the delete panel starts as
        // the layout declares it.
        deleteLL = (LinearLayout)itemView.
                findViewById(R.id.delete_AdapterRowDeleteFB);
    }
}
