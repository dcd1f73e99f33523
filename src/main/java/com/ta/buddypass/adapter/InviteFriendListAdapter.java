/*
 * ListView adapter listing friends to invite to an event: each row has a name, a formatted
 * distance, an avatar that opens the friend's profile, and a checkbox. Selection is kept in the
 * static UtilsBuddypass selected-user list, not in the beans. Checkbox clicks add or remove the
 * user id there, and binding reads it back, so selections survive row recycling and list updates.
 * Friends found in alreadyInvited, given through the three-argument constructor, get a gray,
 * disabled checkbox. The distance unit is read once from the default preferences.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.newapi.models.Friend;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.List;

/**
 * Adapter class to show the list of friend to user to invite
 */
public class InviteFriendListAdapter extends BaseAdapter {

    private List<FriendsBean> mFriendList;
    /**
     * Null when the two-argument constructor is used; isAlreadyInEvent then treats nobody as
     * invited.
     */
    private List<Friend> alreadyInvited;
    private Context mContext;
    private LayoutInflater mInflater;
    private String mDisUnit;

    public InviteFriendListAdapter(Context context, List<FriendsBean> list) {
        mFriendList = list;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        mDisUnit = sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    public InviteFriendListAdapter(Context context, List<FriendsBean> mFriendList, List<Friend> mInviteFriendList) {
        // Runs the shared setup first and then stores the invited list.
        this(context, mFriendList);
        this.alreadyInvited = mInviteFriendList;
    }

    public int getCount() {
        return mFriendList == null ? 0 : mFriendList.size();
    }

    public Object getItem(int position) {
        // Returns the bean itself; throws if the list is null or the position is out of range.
        return mFriendList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_row_contacts,
                    parent, false);
            holder.mUserPic = (ImageView) convertView
                    .findViewById(R.id.img_user_pic);
            holder.mUserName = (TextView) convertView
                    .findViewById(R.id.tv_user_name);
            holder.mEmailId = (TextView) convertView
                    .findViewById(R.id.tv_user_email);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.mDistance = (TextView) convertView
                    .findViewById(R.id.adapter_row_contact_distance);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row layout's email field is always hidden here, and the distance field is always
        // shown.
        holder.mEmailId.setVisibility(View.GONE);
        holder.mDistance.setVisibility(View.VISIBLE);

        //Resetting the check box drawable,selection from recycler view added the correct checkbox
        //at correct position
        holder.mCheckBox.setButtonDrawable(R.drawable.contact_check_uncheck);
        final FriendsBean friendsBean = mFriendList.get(position);

        // Example: with alreadyInvited holding friend id "ab12", a bean with user id "AB12"
        // matches because the comparison ignores case.
        boolean st = isAlreadyInEvent(alreadyInvited, friendsBean.getUserId());
        //If Friend already in current event then disable it for invite
        if (st) {
            holder.mCheckBox.setButtonDrawable(R.drawable.btn_select_contact_gray);
            holder.mCheckBox.setEnabled(false);
        } else {
            holder.mCheckBox.setButtonDrawable(R.drawable.contact_check_uncheck);
            holder.mCheckBox.setEnabled(true);
            // Only enabled rows take their checked state from the shared selection.
            holder.mCheckBox.setChecked(isUserSelected(friendsBean.getUserId()));
        }
        final String fullName = friendsBean.getFirstname() + " "
                + friendsBean.getLastname();
        holder.mUserName.setText(fullName);

        // Null or empty distances clear the recycled label text.
        if (friendsBean.getDistance() != null && friendsBean.getDistance().length() > 0) {
            // Unlike the search adapter, the distance is formatted without trimming.
            holder.mDistance.setText(TimeUtils.getInstanse().getFormatterDistance(friendsBean.getDistance(), mDisUnit));
        } else {
            holder.mDistance.setText("");
        }

        // OnClickListener runs after the checkbox has toggled, so isChecked is the new state.
        // Setting the state during binding does not reach this listener.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox ch = (CheckBox) v;
                if (ch.isChecked()) {
                    UtilsBuddypass.addSelectedUser(friendsBean.getUserId());
                } else {
                    UtilsBuddypass.removeSelectedUser(friendsBean.getUserId());
                }
            }
        });
        // Any id in the shared list forces the box checked, including already-invited rows.
        if (UtilsBuddypass.SELECTED_USER_LIST != null && UtilsBuddypass.SELECTED_USER_LIST.contains(friendsBean.getUserId())) {
            holder.mCheckBox.setChecked(true);
        }
        final ImageView img = holder.mUserPic;
        // Cleared so a recycled row does not show the previous avatar while the new one loads.
        img.setImageBitmap(null);
        holder.mUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showProfile = new Intent(mContext, FriendProfileActivity.class);
                // The profile screen receives the trimmed user id as "friend_id" and the shown
                // full name as "friend_name".
                showProfile.putExtra("friend_id", friendsBean.getUserId().trim());
                showProfile.putExtra("friend_name", fullName);
                mContext.startActivity(showProfile);
            }
        });
        final String userAvatar = friendsBean.getAvatarPictureUrl();
        if (!TextUtils.isEmpty(userAvatar)) {
                Picasso
                        .with(mContext).load(userAvatar).fit()
                        .centerCrop().transform(new CircleTransform()).placeholder(R.drawable.user_avatar_holder)
                        .into(holder.mUserPic);
        } else {
            // Cancelling stops a load still pending for a recycled row from replacing the
            // placeholder.
            Picasso.with(mContext).cancelRequest(holder.mUserPic);
            holder.mUserPic.setImageResource(R.drawable.user_avatar_holder);
        }
        return convertView;
    }

    /**
     * Null or empty list gives false; otherwise any friend id matching without regard to case
     * gives true.
     */
    private boolean isAlreadyInEvent(List<Friend> invitationRequestStatuses, String id) {
        if (invitationRequestStatuses != null && !invitationRequestStatuses.isEmpty())
            for (Friend invitationRequestStatus : invitationRequestStatuses
                    ) {
                if (invitationRequestStatus.getFriendId().equalsIgnoreCase(id)) {
                    return true;
                }
            }
        return false;
    }

    private boolean isUserSelected(String email) {
        // Passes the bean's user id through to the shared selection check.
        return UtilsBuddypass.isUserSelected(email);
    }

    private class ViewHolder {
        private TextView mUserName;
        private TextView mEmailId;
        private ImageView mUserPic;
        private CheckBox mCheckBox;
        private TextView mDistance;
    }

    public void update(List<FriendsBean> mFriendList) {
        // Replaces the reference only; ids already in the shared selection stay selected even if
        // their rows are gone.
        this.mFriendList = mFriendList;
        notifyDataSetChanged();
    }
}
