/*
 * Shows a list of friends as selectable rows for inviting to an event. Each row has a name, an
 * optional distance, a round avatar that opens the friend's profile, and a checkbox. Friends found
 * in the optional already-invited list get a grey, disabled checkbox. For everyone else, the
 * checked state is read from, and written back to, the static selection calls on UtilsBuddypass.
 * Because the selection is held there rather than in the adapter, it survives row recycling and
 * calls to update.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.InviteOthersFriendViewHolder;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.newapi.models.Friend;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.List;

public class InviteOthersFriendRVAdapter extends RecyclerView.Adapter<InviteOthersFriendViewHolder> {
    private List<FriendsBean> mFriendList;
    private Context mContext;
    private List<Friend> alreadyInvited;
    /**
     * For distance
     */
    private String mDisUnit;

    public InviteOthersFriendRVAdapter(Context context, List<FriendsBean> invitations) {
        mFriendList = invitations;
        mContext = context;
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mDisUnit = sPrefs.getString(
                ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    /**
     * Use this form when some friends must be shown as already invited; the two-argument form
     * leaves that list null, so every row stays selectable.
     */
    public InviteOthersFriendRVAdapter(Context context, List<FriendsBean> invitations, List<Friend> alreadyInvited) {
        this(context, invitations);
        this.alreadyInvited = alreadyInvited;
    }

    @Override
    public InviteOthersFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_row_contacts, parent, false);
        return new InviteOthersFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InviteOthersFriendViewHolder holder, final int position) {
        // Visibility is reset on every bind because a recycled holder may still have the distance
        // hidden from the row it showed before.
        holder.mEmailId.setVisibility(View.GONE);
        holder.mDistance.setVisibility(View.VISIBLE);

        final FriendsBean friendsBean = mFriendList.get(position);


        // A linear scan per bind, so binding a row costs time in proportion to the size of the
        // already-invited list.
        boolean isInvited = isAlreadyInEvent(alreadyInvited, friendsBean.getUserId());

        if (isInvited) {
            holder.mCheckBox.setButtonDrawable(R.drawable.btn_select_contact_gray);
            holder.mCheckBox.setEnabled(false);
        } else {
            holder.mCheckBox.setButtonDrawable(R.drawable.contact_check_uncheck);
            holder.mCheckBox.setEnabled(true);
            // The checkbox state comes from the shared selection on each bind, so a recycled
            // checkbox does not keep the tick from another friend.
            holder.mCheckBox.setChecked(isUserSelected(friendsBean.getUserId()));

        }


        final String text = friendsBean.getFirstname() + " " + friendsBean.getLastname();
        holder.mUserName.setText(text);

        // A distance is shown only when it is non-null and non-empty, for example "2.5", formatted
        // in mDisUnit; otherwise the view is hidden for this row.
        if (friendsBean.getDistance() != null && !(friendsBean.getDistance().length() <= 0)) {
            /** Format and set the distance in the preferred unit **/
            holder.mDistance.setText(TimeUtils.getInstanse()
                    .getFormatterDistance(friendsBean.getDistance(), mDisUnit));
        } else {
            holder.mDistance.setVisibility(View.GONE);
        }

        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox ch = (CheckBox) view;
                // On a click the checkbox has already toggled, so isChecked gives the new state,
                // and it is mirrored into the shared selection.
                if (ch.isChecked()) {
                    UtilsBuddypass.addSelectedUser(friendsBean.getUserId());
                } else {
                    UtilsBuddypass.removeSelectedUser(friendsBean.getUserId());
                }
            }
        });


        // Clearing the old bitmap stops a recycled row from briefly showing the previous friend's
        // picture.
        holder.mUserPic.setImageBitmap(null);
        holder.mUserPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendProfileActivity.class);
                // The id is trimmed before it is passed to the profile screen, and the full
                // display name goes along with it.
                intent.putExtra("friend_id", friendsBean.getUserId().trim());
                intent.putExtra("friend_name", text);
                mContext.startActivity(intent);

            }
        });

        String user_picture = friendsBean.getAvatarPictureUrl();

        if (!TextUtils.isEmpty(user_picture)) {
            Picasso.with(mContext)
                    .load(user_picture)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(holder.mUserPic);
        } else {
            // Any load still pending for this view is cancelled, so it cannot later overwrite the
            // placeholder with another friend's picture.
            Picasso.with(mContext).cancelRequest(holder.mUserPic);
            holder.mUserPic.setImageResource(R.drawable.user_avatar_holder);
        }

    }

    @Override
    public int getItemCount() {
        return mFriendList == null ? 0 : mFriendList.size();
    }

    private boolean isAlreadyInEvent(List<Friend> invitationRequestStatuses, String userId) {
        // The list is only set by the three-argument constructor
        if (invitationRequestStatuses != null && !invitationRequestStatuses.isEmpty()) {
            for (Friend invitationRequestStatus : invitationRequestStatuses) {
                // The match ignores case, so "ABC" and "abc" count as the same user; a null userId
                // never matches.
                if (invitationRequestStatus.getFriendId().equalsIgnoreCase(userId))
                    return true;
            }
        }
        return false;
    }

    private boolean isUserSelected(String id) {
        return UtilsBuddypass.isUserSelected(id);
    }

    /**
     * The adapter keeps the caller's list reference and redraws every row; checkbox selections are
     * unaffected, since they live in UtilsBuddypass.
     */
    public void update(List<FriendsBean> profileFriendsList) {
        this.mFriendList = profileFriendsList;
        notifyDataSetChanged();
    }
}
