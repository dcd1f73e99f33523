/*
 * Holds the widgets of one chat message row, which contains two parallel sets of views, a From set
 * and a To set, each with an avatar, text, timestamp, message image, progress bar and video icon.
 * The constructor looks them all up once from the inflated row. Which set is shown for a given
 * message is left to the binding code, since the holder only resolves references.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ta.buddypass.R;

public class ChatViewHolder extends RecyclerView.ViewHolder {
	
	/**
	 * mVideoIcon belongs to the From side even without the prefix, and mToVideoIcon to the To
	 * side; the ids follow the same split.
	 */
	public ImageView mVideoIcon;
	public ImageView mToVideoIcon;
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
	 * Two progress bars declared in one statement, one per side of the row.
	 */
	public ProgressBar mFromProgressBar, mToProgressBar;
	public ImageView muteUser;
	public LinearLayout userParentView;
	public LinearLayout ownParentView;

	public ChatViewHolder(View itemView) {
		super(itemView);
		mVideoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
		mToVideoIcon = (ImageView) itemView.findViewById(R.id.to_video_icon);
		mFromImageView = (ImageView) itemView.findViewById(R.id.FromImageView);
		mFromTextView = (TextView) itemView.findViewById(R.id.msgTextView);
		mFromTextViewTime = (TextView) itemView.findViewById(R.id.textView_time);
		mFromLayout = (LinearLayout) itemView.findViewById(R.id.FromLayout);
		mFromMsgImageView = (ImageView) itemView.findViewById(R.id.MsgImageView);
		mToImageView = (ImageView) itemView.findViewById(R.id.ToImageView);
		mToTextView = (TextView) itemView.findViewById(R.id.ToMsgTextView);
		mToLayout = (LinearLayout) itemView.findViewById(R.id.ToLayout);
		mToTextViewTime = (TextView) itemView.findViewById(R.id.TotextView_time);
		mToMsgImageView = (ImageView) itemView.findViewById(R.id.ToMsgImageView);
		mFromProgressBar = (ProgressBar) itemView.findViewById(R.id.from_prog);
		mToProgressBar = (ProgressBar) itemView.findViewById(R.id.to_prog);
		// muteUser and the two parent layouts carry no From/To prefix; userParentView and
		// ownParentView are looked up as separate containers by their own ids.
		muteUser = (ImageView) itemView.findViewById(R.id.muteUser);
		userParentView = (LinearLayout) itemView.findViewById(R.id.userParentView);
		ownParentView = (LinearLayout) itemView.findViewById(R.id.ownParentView);

	}

}
