/*
 * Lists a user's friends in a list view, with a round avatar and first name in each row, and sends
 * item taps to the right profile screen. The constructor reads the signed-in user's id from the
 * default shared preferences and falls back to "-1" when none is stored. Given a row position,
 * onItemClickFunctionality opens the user's own profile when that row is the signed-in user, and a
 * friend profile otherwise.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.utility.FontsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class OtherProfileAdapter extends BaseAdapter {

	private List<FriendsBean> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private String mMyUserId;

	public OtherProfileAdapter(Context activity, List<FriendsBean> friendsList) {
		// Kept by reference. update swaps in a new list instead of copying it.
		mList = friendsList;
		mContext = activity;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SharedPreferences sPrefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		mMyUserId = sPrefs.getString(
				mContext.getString(R.string.PREF_KEY_USER_ID), "-1");
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_row_other_profile, parent, false);
			holder.mUserPic = (ImageView) convertView
					.findViewById(R.id.userImage);
			holder.mUserName = (TextView) convertView
					.findViewById(R.id.user_name);
			// The semibold font is applied only when a row is inflated, because recycled rows keep
			// it.
			FontsUtils.updateFontsForViews(
					FontsUtils.getOpenSansSemiboldTypeFace(), holder.mUserName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mUserName.setText(mList.get(position).getFirstname());

		try {
            // Any pending load for this recycled image view is cancelled and the old bitmap is
            // cleared first. This stops a previous row's avatar from showing, or arriving late, on
            // this row.
            Picasso.with(mContext).cancelRequest(holder.mUserPic);
            holder.mUserPic.setImageBitmap(null);
			String userAvatar=mList.get(position).getAvatarPictureUrl();
			if (!TextUtils.isEmpty(userAvatar)) {
				// The stored URL is decoded as UTF-8, then loaded fitted, centred and cropped to a
				// circle, with the default avatar shown until it arrives.
				Picasso.with(mContext).load(URLDecoder.decode(mList.get(position).getAvatarPictureUrl(), "UTF-8")).fit().centerInside()
						.transform(new CircleTransform())
						.placeholder(R.drawable.user_avatar_holder)
						.into(holder.mUserPic);
			} else {
				holder.mUserPic.setImageResource(R.drawable.user_avatar_holder);
			}
		} catch (UnsupportedEncodingException e) {
			holder.mUserPic.setImageResource(R.drawable.user_avatar_holder);
			e.printStackTrace();
		}

		return convertView;
	}

	public void update(List<FriendsBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void onItemClickFunctionality(int position) {
		// Compares the trimmed row id to the stored id, ignoring case. When no id is stored, the
		// "-1" default only matches a row whose id is "-1".
		if (mList.get(position).getUserId().trim().equalsIgnoreCase(mMyUserId)) {

			Intent intent = new Intent(mContext, MyProfileActivity.class);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, FriendProfileActivity.class);
			intent.putExtra("friend_id", mList.get(position).getUserId().trim());
			intent.putExtra("friend_name", mList.get(position).getFirstname()
					+ " " + mList.get(position).getLastname());
			mContext.startActivity(intent);
		}
	}

	private class ViewHolder {
		private ImageView mUserPic;
		private TextView mUserName;
	}
}
