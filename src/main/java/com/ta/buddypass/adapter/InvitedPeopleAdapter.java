/*
 * Binds a list of invited people to list view rows. Each row shows a round avatar, the full name
 * and an invitation status badge. The constructor and updateList copy the given beans into a list
 * the adapter owns, so later changes to the caller's list do not show until updateList is called
 * again. getView reuses inflated rows through a view holder, loads avatars with Picasso and passes
 * the status string to bindStatus. Tapping an avatar opens the friend's profile screen with the
 * friend's id and full name as extras.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.profile.FriendProfileActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class InvitedPeopleAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The adapter's own copy of the rows. It is created here so that the clear and addAll calls in
	 * the constructor and updateList always have a list to work on.
	 */
	private ArrayList<InvitedPeopleBean> mDataList = new ArrayList<InvitedPeopleBean>();

	public InvitedPeopleAdapter(Context context,
			ArrayList<InvitedPeopleBean> list) {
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
	public InvitedPeopleBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built only when no recycled row is passed in. Otherwise the holder
		// stored in the row's tag is reused, so the findViewById lookups run once per inflated
		// row.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.invited_people_list_row,
					parent, false);
			holder.mProfileImage = (ImageView) convertView
					.findViewById(R.id.invited_people_list_row_profileimage);
			holder.mUserName = (TextView) convertView
					.findViewById(R.id.invited_people_list_row_username);
			holder.mstatus = (TextView) convertView
					.findViewById(R.id.invited_people_list_row_status_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row's current position is stored on the avatar view. The click handler then reads
		// the position the row shows at click time, not the one it was first bound to.
		holder.mProfileImage.setTag(position);
		InvitedPeopleBean bean = mDataList.get(position);
		try {
			holder.mProfileImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the tag set above. The friend id is trimmed before it is put into the
					// intent extra.
					int pos = Integer.parseInt(v.getTag().toString());
					Intent intent = new Intent(mContext,
							FriendProfileActivity.class);
					intent.putExtra("friend_id",
							mDataList.get(pos).getFriend_id().trim());
					intent.putExtra("friend_name", mDataList.get(pos)
							.getFirstname() + " "
							+ mDataList.get(pos).getLastname());
					mContext.startActivity(intent);

				}
			});

			String avatarPictureUrl = bean.getAvatarPictureUrl();
			// Avatar URLs are stored URL-encoded and are decoded as UTF-8 before loading. An empty
			// or null URL cancels any pending load into this recycled view, so an earlier row's
			// image cannot arrive late, and then shows the placeholder.
			if (!TextUtils.isEmpty(avatarPictureUrl)) {
				Picasso.with(mContext).load(URLDecoder.decode(avatarPictureUrl, "UTF-8")).fit()
						.centerCrop().transform(new CircleTransform())
						.placeholder(R.drawable.user_avatar_holder)
						.into(holder.mProfileImage);
			} else {
				Picasso.with(mContext).cancelRequest(holder.mProfileImage);
				holder.mProfileImage
						.setImageResource(R.drawable.user_avatar_holder);
			}
		} catch (UnsupportedEncodingException e) {
			holder.mProfileImage.setImageResource(R.drawable.user_avatar_holder);
			e.printStackTrace();
		}
		holder.mUserName.setText(bean.getFirstname()+" "+bean.getLastname());
		bindStatus(holder.mstatus, bean.getStatus(), position);
		return convertView;
	}

	public void updateList(ArrayList<InvitedPeopleBean> list) {
		mDataList.clear();
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private ImageView mProfileImage;
		private TextView mUserName, mstatus;
	}
	/**
	 * Parses the status string into a number and uses it to pick the badge background and label: 0
	 * is pending, 1 is accepted and 2 is declined. A null or non-numeric status leaves the value
	 * at 0, so "abc" shows as pending. Any other number, such as 3, changes neither the background
	 * nor the text.
	 */
	private void bindStatus(TextView tv, String status,int postion) {
		int sta = 0;
		try {
			sta = Integer.parseInt(status);

		} catch (Exception e) {

		}

		switch (sta) {
		case 0:
			tv.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
					R.drawable.invitatin_button_pending));
			tv.setText(mContext.getString(R.string.btn_lbl_pending));
			break;
		case 1:
			tv.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
					R.drawable.invitatin_button_accepted));
			tv.setText(mContext.getString(R.string.btn_lbl_accepted));
			break;
		case 2:
			tv.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
					R.drawable.invitatin_button_declined));
			tv.setText(mContext.getString(R.string.btn_lbl_declined));
			break;

		default:
			break;
		}

		
	}
}
