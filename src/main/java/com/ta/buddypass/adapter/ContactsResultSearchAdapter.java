/*
 * RecyclerView adapter that shows friend search results: each FriendsBean becomes a row with the
 * full name, a formatted distance and a circular avatar. A tap on the avatar goes to the item
 * click listener, and a tap on the invite button goes to the invite listener. The distance unit is
 * read once, from the default SharedPreferences, when the adapter is built. The adapter keeps the
 * caller's list object and edits it in place on update, so adapter and caller share that list.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.SuggestedFriendViewHolder;
import com.ta.buddypass.adapter.rvadapters.ContactsRVAdapter;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;

import java.util.List;

public class ContactsResultSearchAdapter extends RecyclerView.Adapter<SuggestedFriendViewHolder> {
    /**
     * Same list object the caller passed in. updateList clears and refills it, so the caller sees
     * those changes too.
     */
    private List<FriendsBean> friendList;
    private final Context context;
    private final String mDisUnit;
    private final ContactsRVAdapter.OnInviteListener onInviteListener;
    private final OnItemClickListener<FriendsBean> onItemClickListener;

    public ContactsResultSearchAdapter(Context context, List<FriendsBean> friendList, ContactsRVAdapter.OnInviteListener onInviteListener, OnItemClickListener onItemClickListener) {
        this.friendList = friendList;
        this.onInviteListener = onInviteListener;
        this.onItemClickListener = onItemClickListener;
        this.context = context;

        SharedPreferences sPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Read only here, so a unit changed in preferences later shows up only in a newly built
        // adapter.
        mDisUnit = sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    @Override
    public SuggestedFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new SuggestedFriendViewHolder(inflater.inflate(R.layout.suggested_friend_viewholder, parent, false));
    }

    @Override
    public void onBindViewHolder(final SuggestedFriendViewHolder viewHolder, int position) {
        final FriendsBean friendsBean = friendList.get(position);
        viewHolder.userName.setText(friendsBean.getFullName());
        // Null or empty distances clear the label.
        if (friendsBean.getDistance() != null && friendsBean.getDistance().length() > 0) {
            // The raw distance string is trimmed before it is formatted with the stored unit.
            viewHolder.distance.setText(TimeUtils.getInstanse().getFormatterDistance(friendsBean.getDistance()
                    .trim(), mDisUnit));
        } else {
            viewHolder.distance.setText("");
        }
        final String userAvatar = friendsBean.getAvatarPictureUrl();
        if (!TextUtils.isEmpty(userAvatar)) {
            Picasso
                .with(context).load(userAvatar).fit().centerCrop()
                .transform(new CircleTransform()).placeholder(R.drawable.user_avatar_holder)
                .into(viewHolder.userImage);
        } else {
            // Cancelling matters for recycled holders: a load still pending for an earlier row
            // would otherwise finish and overwrite the placeholder.
            Picasso.with(context).cancelRequest(viewHolder.userImage);
            viewHolder.userImage.setImageResource(R.drawable.user_avatar_holder);
        }
        viewHolder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either listener may be null, and a null one makes its tap do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(friendsBean);
                }
            }
        });
        viewHolder.invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onInviteListener != null) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it follows moves since binding. RecyclerView gives NO_POSITION (-1) if the
                    // item is already gone.
                    onInviteListener.onInviteClick(friendsBean, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    /**
     * Clears the held list before copying, so the argument must be a different list object.
     * Passing the held list itself would leave it empty.
     */
    public void updateList(List<FriendsBean> friendsBeanList) {
        friendList.clear();
        friendList.addAll(friendsBeanList);
        notifyDataSetChanged();
    }
}
