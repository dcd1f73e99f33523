/*
 * Binds a list of post comments to ListView rows, showing each commenter's avatar, name, comment
 * text and a relative time. A row also lets the user open the commenter's profile or report the
 * comment. The adapter keeps its own copy of the comments in mDataList, filled by the constructor
 * and replaced by updateList. Reporting runs in order: the row's report icon carries its position
 * as a tag, a click asks for confirmation in a yes/no dialog, and only after OK does
 * callCommentWebService send the report. On a successful result that comment is removed from
 * mDataList and the list is refreshed.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.announcement.CommentListActivity;
import com.ta.buddypass.bean.PostCommentBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.ReportCommentSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementCommentsAdapter extends BaseAdapter {

	/**
	 * The constructor and updateList copy the given items into this list with addAll, so the
	 * adapter does not hold the caller's ArrayList object.
	 */
	private ArrayList<PostCommentBean> mDataList = new ArrayList<PostCommentBean>();
	/**
	 * Read once at construction. It is sent as both user ids in a report request and is used to
	 * skip opening the user's own profile.
	 */
	private String myUserId;

	private Context mContext;
	private LayoutInflater mInflater;

	public AnnouncementCommentsAdapter(Context context, ArrayList<PostCommentBean> mListAnnouncementList) {
		mContext = context;
		mDataList.clear();
		mDataList.addAll(mListAnnouncementList);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myUserId = UtilsBuddypass.getOwnUserId();
	}

	@Override
	public int getCount() {
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public PostCommentBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different comment after a report
		// removes an earlier row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are cached in a ViewHolder tag only when there is no
		// recycled view; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.announcement_comment_list_row, parent, false);
			holder.mProfileImage = (ImageView) convertView.findViewById(R.id.announcement_comment_list_row_profileimage);
			holder.mUserName = (TextView) convertView.findViewById(R.id.announcement_comment_list_row_username);
			holder.mComment = (TextView) convertView.findViewById(R.id.announcement_comment_list_row_comment);
			holder.mtime = (TextView) convertView.findViewById(R.id.announcement_comment_list_row_time);
			holder.announcement_row_reportabouse_text = (ImageView) convertView.findViewById(R.id.announcement_row_reportabouse_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag is reset on every bind because a recycled row may still carry the position of
		// the comment it showed before.
		holder.announcement_row_reportabouse_text.setTag(position);
		// While CommentListActivity.mListOf is "likes" in any letter case, the report icon is
		// hidden; otherwise it is shown again, because a recycled row may have hidden it.
		if (CommentListActivity.mListOf.equalsIgnoreCase("likes")) {
			holder.announcement_row_reportabouse_text.setVisibility(View.GONE);
		} else
			holder.announcement_row_reportabouse_text.setVisibility(View.VISIBLE);

		final PostCommentBean bean = mDataList.get(position);

		try {
			// Clearing the image first stops a recycled row from showing the previous commenter's
			// avatar while the new one loads.
			holder.mProfileImage.setImageBitmap(null);
			String avatarPictureUrl = bean.getAvatarPictureUrl();
			if (!TextUtils.isEmpty(avatarPictureUrl)) {
				// The URL is URL-decoded as UTF-8 before loading; if decoding throws, the catch
				// below shows the placeholder avatar instead.
				Picasso.with(mContext).load(URLDecoder.decode(avatarPictureUrl, "UTF-8")).fit().centerInside()
						.transform(new CircleTransform()).placeholder(R.drawable.user_avatar_holder).into(holder.mProfileImage);
			} else {
				// Cancelling any pending load for this view keeps an earlier request from
				// replacing the placeholder when the recycled row finishes loading.
				Picasso.with(mContext).cancelRequest(holder.mProfileImage);
				holder.mProfileImage.setImageResource(R.drawable.user_avatar_holder);
			}

		} catch (UnsupportedEncodingException e) {
			holder.mProfileImage.setImageResource(R.drawable.user_avatar_holder);
			e.printStackTrace();
		}

		holder.announcement_row_reportabouse_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the row position as an Integer, so its string form parses back to
				// the index in mDataList.
				int id = Integer.parseInt(v.getTag().toString());
				showReportAbuseAlertFirstDialog(id,"Buddypass",
						mContext.getString(R.string.alert_report_abuse_comment));
			}
		});

		// Java string concatenation prints "null" for a missing first or last name.
		holder.mUserName.setText(bean.getFirstname() + " " + bean.getLastname());
		holder.mComment.setText(bean.getComment_text());
		holder.mProfileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUserProfile(bean);
			}
		});

		holder.mUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUserProfile(bean);
			}
		});

		// created_on is turned into a relative time string by TimeUtils.
		holder.mtime.setText(TimeUtils.getInstanse().getRelatedTimeString(bean.getCreated_on()));
		return convertView;
	}

	/**
	 * Yes dismisses the dialog and sends the report for the given index; No only dismisses it.
	 */
	private void showReportAbuseAlertFirstDialog(final int index , String title, String message) {
		DialogUtils.showOkCancelWithCallback(mContext, title,
				message, mContext.getString(R.string.lbl_yes), mContext.getString(R.string.lbl_no), new DialogUtils.DialogListener() {
			@Override
			public void onDialogOK(DialogInterface dialog) {
				dialog.dismiss();
				callCommentWebService(index);
			}
			@Override
			public void onDialogCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}
	private void callCommentWebService(final int index) {
		if (ValidationUtils.isNetworkAvailable(mContext)) {
			// The bean is captured now, so the success callback removes this object rather than
			// whatever sits at the same index later.
			final PostCommentBean reportedBean = mDataList.get(index);
			// myUserId is passed as both of the first two arguments, together with the reported
			// comment's id.
			Call<ResponseModel<Object>> call = RESTClient.getInstance().getUserService().commentReport(new ReportCommentSM(myUserId, myUserId, reportedBean.getCommentid()));
			call.enqueue(new Callback<ResponseModel<Object>>() {
				@Override
				public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
					ResponseModel<Object> responseModel = response.body();
					// The body is only read once the response is successful. On success the
					// reported comment is removed locally, if it is still in the list.
					if (response.isSuccessful() && responseModel.isResult()) {
							String message= responseModel.getMessage();
							UtilsBuddypass.showMessage(mContext,message);
							mDataList.remove(reportedBean);
							notifyDataSetChanged();
					} else {
						// A non-2xx response or a result flag of false shows the message that
						// RESTClient extracts from the response.
						UtilsBuddypass.showMessage(mContext, RESTClient.getInstance().getErrorMessage(response).getMessage());
					}
				}

				@Override
				public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
					// Called when the request could not be completed; the list is left unchanged.
					UtilsBuddypass.showServiceResponseErrorMessage(mContext);
				}
			});
		} else {
			// With no network, no request is made and only a message is shown.
			UtilsBuddypass.showMessage(mContext, mContext.getString(R.string.NETWORK_NOT_AVAILABLE));
		}
	}

	/**
	 * This method is used to open FriendProfileActivity
	 */
	private void openUserProfile(PostCommentBean bean) {
		// The commenter's id is trimmed before the case-insensitive comparison; tapping one's own
		// name or avatar does nothing.
		if (!myUserId.equalsIgnoreCase(bean.getUser_id().trim())) {
			Intent intent = new Intent(mContext, FriendProfileActivity.class);
			intent.putExtra("friend_id", bean.getUser_id().trim());
			intent.putExtra("friend_name", bean.getFirstname() + " " + bean.getLastname());
			mContext.startActivity(intent);
		}
	}

	/**
	 * Replaces the whole copy and redraws. The passed list itself is not kept.
	 */
	public void updateList(ArrayList<PostCommentBean> mCommentList) {
		mDataList.clear();
		mDataList.addAll(mCommentList);
		notifyDataSetChanged();
	}

	/**
	 * The Class ViewHolder.
	 */
	private class ViewHolder {

		/**
		 * The m profile Image.
		 */
		private ImageView mProfileImage;

		/**
		 * The m user name.
		 */
		private TextView mUserName;

		/**
		 * The m comment.
		 */
		private TextView mComment;

		/**
		 * Time label and report icon of the row; the icon's tag holds the row position.
		 */
		private TextView mtime;
		private ImageView announcement_row_reportabouse_text;
	}
}
