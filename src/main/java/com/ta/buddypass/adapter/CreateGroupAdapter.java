/*
 * ListView adapter for choosing friends for a chat group: each row shows a name, an address and a
 * checkbox. Checkbox changes go to the hosting Context, which must implement
 * CompoundButton.OnCheckedChangeListener. Each checkbox is tagged with "userId,position" so the
 * listener can tell which row changed. Rows are filled with data only when the Context is a
 * CreateGroupActivity. Friends whose id matches a member in chatUsers show as checked and
 * disabled.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.CreateGroupActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.rest.servermodels.ChatMember;

import java.util.List;

/**
 * Adapter class to show user list with check box option
 *
 */
public class CreateGroupAdapter extends BaseAdapter {

    private List<FriendsBean> mFriendList;
    /**
     * Current group members; may be null, in which case no row is locked.
     */
    private List<ChatMember> chatUsers;
    private Context mContext;
    private LayoutInflater mInflater;

    public CreateGroupAdapter(Context context, List<FriendsBean> list, List<ChatMember> chatMembers) {
        mFriendList = list;
        mContext = context;
        chatUsers = chatMembers;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as empty instead of failing.
        return mFriendList == null ? 0 : mFriendList.size();
    }

    public Object getItem(int position) {
        // Always null, so callers must read rows from the friend list, not through getItem.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_row_create_chat,
                    parent, false);
            holder.mUserPic = (ImageView) convertView
                    .findViewById(R.id.img_user_pic);
            holder.mUserName = (TextView) convertView
                    .findViewById(R.id.tv_user_name);
            holder.mLocation = (TextView) convertView
                    .findViewById(R.id.tv_user_email);
            holder.mCheckbox = (CheckBox) convertView
                    .findViewById(R.id.check);
            // The cast throws ClassCastException if the Context does not implement
            // OnCheckedChangeListener. The listener stays attached across recycling, so the
            // setChecked calls below also notify it whenever the checked state changes.
            holder.mCheckbox
                    .setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) mContext);
            convertView.setTag(holder);
            // Tags keyed by view id let code that holds only the row view reach these children
            // without the private ViewHolder type.
            convertView.setTag(R.id.tv_user_name, holder.mUserName);
            convertView.setTag(R.id.tv_user_email, holder.mLocation);
            convertView.setTag(R.id.check, holder.mCheckbox);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With any other Context the inflated row is returned unbound.
        if (mContext instanceof CreateGroupActivity) {

            FriendsBean data = mFriendList.get(position);

            holder.mUserName.setText(data.getFirstname() + " " + data.getLastname());

            holder.mLocation.setText(data.getAddress());
            // Example: user "42" at position 3 gives the tag "42,3".
            holder.mCheckbox.setTag(data.getUserId() + "," + position);
            // Checked state and enabled flag are reset from the bean first, because a recycled row
            // may still be locked from an earlier member row.
            holder.mCheckbox.setChecked(data.isSelected());
            holder.mCheckbox.setEnabled(true);

            //Users already in the group are shown checked and disabled.
            if (null != chatUsers && null != mFriendList) {
                // Linear scan of the members for each bound row, matching ids without regard to
                // case.
                for (int i = 0; i < chatUsers.size(); i++) {
                    if (chatUsers.get(i).getId().equalsIgnoreCase(data.getUserId())) {
                        holder.mCheckbox.setChecked(true);
                        holder.mCheckbox.setEnabled(false);
                    }
                }
            }
            final ImageView img = holder.mUserPic;
            // Cleared first so a recycled row does not show the previous friend's avatar while the
            // new one loads.
            img.setImageBitmap(null);
            final String userAvatar = data.getAvatarPictureUrl();
            if (!TextUtils.isEmpty(userAvatar)) {
                Picasso
                    .with(mContext).load(userAvatar).fit()
                    .centerCrop().transform(new CircleTransform()).placeholder(R.drawable.user_avatar_holder)
                    .into(holder.mUserPic);
            } else {
                Picasso.with(mContext).cancelRequest(holder.mUserPic);
                holder.mUserPic.setImageResource(R.drawable.user_avatar_holder);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public CheckBox mCheckbox;
        private TextView mLocation;
        private TextView mUserName;
        private ImageView mUserPic;
    }

    public void update(List<FriendsBean> mFriendList) {
        // Replaces the reference instead of copying, so later changes to the caller's list show on
        // the next refresh.
        this.mFriendList = mFriendList;
        notifyDataSetChanged();
    }
}
