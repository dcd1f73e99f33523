/*
 * Shows received friend requests in a list view. Each row has a round avatar, the requester's full
 * name and an accept button. The constructor and updateList copy the beans into a list the adapter
 * owns. Tapping the avatar starts the friend's profile screen for a result with request code 121,
 * and that cast needs the context to be a ContactsActivity. Tapping accept asks the hosting
 * BaseActivity to call the add-friend web service with the requester's friend id.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.ContactsActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.FriendRequestReceivedBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.profile.FriendProfileActivity;

import java.util.ArrayList;

public class PendingFriendRequestAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<FriendRequestReceivedBean> mDataList = new ArrayList<FriendRequestReceivedBean>();

	public PendingFriendRequestAdapter(Context context,
			ArrayList<FriendRequestReceivedBean> list) {
		mContext = context;
		mDataList.clear();
		mDataList.addAll(list);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.contact_friend_request_row_items, parent, false);
			holder.mUserImage = (ImageView) convertView
					.findViewById(R.id.contact_friend_request_row_items_frontview_imageicon);
			holder.name = (TextView) convertView
					.findViewById(R.id.contact_friend_request_row_items_frontview_textname);
			holder.frontView = (LinearLayout) convertView
					.findViewById(R.id.contact_friend_request_row_items_frontview);
			holder.accept = (TextView) convertView
					.findViewById(R.id.contact_friend_request_row_items_frontview_accept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Built once per bind and captured by the click handler, so the name extra sent to the
		// profile screen matches the name displayed.
		final String fullName = mDataList.get(position).getFirstname() + " "
				+ mDataList.get(position).getLastname();
		// The listener captures the position passed to this call. It is replaced on every bind, so
		// a recycled row's avatar opens the friend at the row's latest position.
		holder.mUserImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						FriendProfileActivity.class);
				intent.putExtra("friend_id",
						mDataList.get(position).getFriend_id().trim());
				intent.putExtra("friend_name", fullName);
				((ContactsActivity) mContext).startActivityForResult(intent, 121);
				
			}
		});
		// Clearing the bitmap first stops a recycled row from briefly showing the previous
		// requester's avatar. With no URL, pending loads for this view are also cancelled, so a
		// late image cannot overwrite the placeholder.
		holder.mUserImage.setImageBitmap(null);
		String userAvatar=mDataList.get(position).getAvatarPictureUrl();
		if (!TextUtils.isEmpty(userAvatar)) {
			Picasso.with(mContext).load(userAvatar)
					.fit().centerCrop().transform(new CircleTransform())
					.placeholder(R.drawable.user_avatar_holder)
					.into(holder.mUserImage);
		} else {
			Picasso.with(mContext).cancelRequest(holder.mUserImage);
			holder.mUserImage.setImageResource(R.drawable.user_avatar_holder);
		}
		holder.name.setText(fullName);

		holder.accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same captured position. Unlike the id sent to the profile screen, the
				// friend id here is passed untrimmed.
				acceptFrineRequest(mDataList.get(position).getFriend_id());
			}
		});
		return convertView;
	}

	private void acceptFrineRequest(String frindId) {
		// When the context is not a BaseActivity, tapping accept does nothing.
		if(mContext instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) mContext;
			activity.callAddFriendWebService(frindId);
		}
	}

	public void updateList(ArrayList<FriendRequestReceivedBean> list) {
		mDataList.clear();
		mDataList.addAll(list);
		notifyDataSetChanged();

	}

	private class ViewHolder {
		private ImageView mUserImage;
		private LinearLayout frontView;
		private TextView accept, name;
		private LinearLayout bacView;

	}
}
