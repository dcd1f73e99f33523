/*
 * Keeps direct references to the views of one chat row. The row's layout holds a From group and a
 * To group, each with an avatar, text, time, message image and progress bar, along with two video
 * icons and a system-message text. All of them are resolved once in the constructor. A binder must
 * choose which of them to show for each message and hide the rest, because a recycled holder keeps
 * the visibility set for its previous message.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ta.buddypass.R;

public class PrivateChatViewHolder extends RecyclerView.ViewHolder{

    public ImageView mVideoIcon, mToVideoIcon;

    public ImageView mFromImageView;

    public TextView mFromTextView;

    public TextView mFromTextViewTime;

    public LinearLayout mFromLayout;

    public ImageView mFromMsgImageView;

    public ImageView mToImageView;

    public TextView mToTextView;

    public LinearLayout mToLayout;

    public TextView mToTextViewTime;

    public ImageView mToMsgImageView;

    /**
     * The two progress bars are separate views, so showing one does not hide the other; each needs
     * its own visibility set on every bind.
     */
    public ProgressBar mFromProgressBar, mToProgressBar;

    /**
     * The system-message view lives in the same row as both the From and To groups, so the layout
     * must contain every one of these ids for all the lookups to return views.
     */
    public TextView mSystemMessageTextView;



    public PrivateChatViewHolder(View itemView) {
        super(itemView);


        mVideoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
        mToVideoIcon = (ImageView) itemView.findViewById(R.id.to_video_icon);

        mFromImageView = (ImageView)itemView.findViewById(R.id.FromImageView);
        mFromTextView = (TextView)itemView.findViewById(R.id.msgTextView);
        mFromTextViewTime = (TextView)itemView.findViewById(R.id.textView_time);
        mFromLayout = (LinearLayout)itemView.findViewById(R.id.FromLayout);
        mFromMsgImageView = (ImageView)itemView.findViewById(R.id.MsgImageView);
        mToImageView = (ImageView)itemView.findViewById(R.id.ToImageView);
        mToTextView = (TextView)itemView.findViewById(R.id.ToMsgTextView);
        mToLayout = (LinearLayout)itemView.findViewById(R.id.ToLayout);
        mToTextViewTime = (TextView)itemView.findViewById(R.id.TotextView_time);
        mToMsgImageView = (ImageView)itemView.findViewById(R.id.ToMsgImageView);
        mFromProgressBar = (ProgressBar) itemView.findViewById(R.id.from_prog);
        mToProgressBar = (ProgressBar) itemView.findViewById(R.id.to_prog);
        mSystemMessageTextView = (TextView)itemView.findViewById(R.id.tv_system_message);

    }
}
