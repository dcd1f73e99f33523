/*
 * Lists phone contacts with name, email, photo and a selection checkbox whose behaviour depends on
 * which activity hosts the adapter. The host activity itself is set as the checkbox listener, so
 * it must implement CompoundButton.OnCheckedChangeListener. Selection state is not kept in the
 * adapter; it is read from UtilsBuddypass in the invite flow or from ContactsActivity's mArrlist.
 * alreadyExists holds emails that cannot be selected again.
 */
package com.ta.buddypass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.ContactsActivity;
import com.ta.buddypass.InviteFriendOrOtherActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.PhoneDetailInfo;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    private List<PhoneDetailInfo> mContactList;
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<String> alreadyExists;

    public ContactsAdapter(Activity context, List<PhoneDetailInfo> list, List<String> alreadyExists) {

        mContactList = list;
        mContext = context;
        this.alreadyExists = alreadyExists;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return mContactList == null ? 0 : mContactList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_row_contacts, parent, false);

            holder.mUserPic = (ImageView) convertView.findViewById(R.id.img_user_pic);
            holder.mUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.mEmail = (TextView) convertView.findViewById(R.id.tv_user_email);
            holder.mCheckbox = (CheckBox) convertView.findViewById(R.id.check);

            convertView.setTag(holder);
            // Each view is also tagged under its own id, so code holding only the row can fetch it
            // with getTag(id).
            convertView.setTag(R.id.tv_user_name, holder.mUserName);
            convertView.setTag(R.id.tv_user_email, holder.mEmail);
            convertView.setTag(R.id.check, holder.mCheckbox);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhoneDetailInfo phoneDetailInfo = mContactList.get(position);
        holder.mUserName.setText(phoneDetailInfo.getname());
        String userEmail = phoneDetailInfo.getemailid();
        holder.mEmail.setText(userEmail);
        holder.mCheckbox.setTag(userEmail + "," + position);

        if (mContext instanceof InviteFriendOrOtherActivity) {
            // The listener is detached before the checked state is set from data, so restoring a
            // recycled row's state does not fire the activity's handler as if the user had tapped.
            holder.mCheckbox.setOnCheckedChangeListener(null);
            boolean st = isAlreadyInEvent(alreadyExists, userEmail);
            // Emails already in the event show a gray, disabled box; the rest show the normal
            // drawable and their selection from UtilsBuddypass.isUserSelected.
            if (st) {
                holder.mCheckbox.setButtonDrawable(R.drawable.btn_select_contact_gray);
                holder.mCheckbox.setEnabled(false);
            } else {
                holder.mCheckbox.setButtonDrawable(R.drawable.contact_check_uncheck);
                holder.mCheckbox.setEnabled(true);
                holder.mCheckbox.setChecked(isEmailSelected(userEmail));
            }

            if (mContext instanceof InviteFriendOrOtherActivity)
                holder.mCheckbox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) mContext);
        } else if (mContext instanceof ContactsActivity) {
            holder.mCheckbox.setOnCheckedChangeListener(null);
            // The checked flag comes from the entry in the activity's own list that equals this
            // contact; a contact not found there shows unchecked.
            List<PhoneDetailInfo> mArrlist = ((ContactsActivity) mContext).mArrlist;
            int i = mArrlist.indexOf(phoneDetailInfo);
            boolean contains = false;
            if (i >= 0)
                contains = mArrlist.get(i).isSelected();
            holder.mCheckbox.setChecked(contains);
            holder.mCheckbox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) mContext);
        }
        Picasso.with(mContext).load(phoneDetailInfo.getContactImgUri())
                .transform(new CircleTransform())
                .placeholder(R.drawable.user_avatar_holder)
                .error(R.drawable.user_avatar_holder)
                .into(holder.mUserPic);
        return convertView;
    }

    public void update(List<PhoneDetailInfo> list2) {

        mContactList = list2;
        notifyDataSetChanged();
    }

    private boolean isAlreadyInEvent(List<String> emails, String userEmail) {

        if (!emails.isEmpty())
            for (String email : emails) {

                if (email.equalsIgnoreCase(userEmail))
                    return true;
            }


        return false;
    }

    private boolean isEmailSelected(String email) {

        return UtilsBuddypass.isUserSelected(email);
    }


    private class ViewHolder {

        private ImageView mUserPic;
        private TextView mUserName;
        private TextView mEmail;
        public CheckBox mCheckbox;

    }
}
