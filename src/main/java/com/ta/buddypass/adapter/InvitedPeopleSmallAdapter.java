/*
 * Feeds a RecyclerView with small round avatars of invited people, using the shared
 * MemberViewHolder row. The adapter keeps a reference to the caller's list rather than a copy.
 * update clears and refills that same list object, so the caller sees the change too. Taps are
 * reported to the optional OnItemClickListener with the bean at the tapped position.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.MemberViewHolder;
import com.ta.buddypass.bean.InvitedPeopleBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class InvitedPeopleSmallAdapter extends RecyclerView.Adapter<MemberViewHolder> {
    private ArrayList<InvitedPeopleBean> invitedPeople;
    private Context mContext;
    private OnItemClickListener<InvitedPeopleBean> onItemClickListener;


    public InvitedPeopleSmallAdapter(Context context, ArrayList<InvitedPeopleBean> invitedPeople,
                                     OnItemClickListener<InvitedPeopleBean> onItemClickListener) {
        // Stored by reference, so update changes this same list in place.
        this.invitedPeople = invitedPeople;
        mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new MemberViewHolder(mInflater.inflate(R.layout.adapter_row_chat_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time because items may move after binding.
                    // NO_POSITION means the holder is no longer tied to an item, so the click is
                    // dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onItemClickListener.onItemClick(invitedPeople.get(adapterPosition));
                }
            }
        });


        InvitedPeopleBean invitedPerson = invitedPeople.get(position);
        String avatarPictureUrl = invitedPerson.getAvatarPictureUrl();
        // With a URL, the avatar is loaded fitted, centred and cropped to a circle, with a
        // category placeholder shown until it arrives. Without a URL, the default avatar drawable
        // goes through the same circle transform, so both cases look alike.
        if (!TextUtils.isEmpty(avatarPictureUrl)) {
            Picasso.with(mContext)
                    .load(avatarPictureUrl)
                    .fit()
                    .centerInside().placeholder(R.drawable.placeholder_category)
                    .transform(new CircleTransform())
                    .into(holder.mUserPic);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.user_avatar_holder)
                    .transform(new CircleTransform())
                    .into(holder.mUserPic);
        }

    }

    @Override
    public int getItemCount() {
        return (invitedPeople == null) ? 0 : invitedPeople.size();
    }

    public void update(List<InvitedPeopleBean> invitedPeople) {
        this.invitedPeople.clear();
        this.invitedPeople.addAll(invitedPeople);
        notifyDataSetChanged();
    }
}
