/*
 * Shows chat members as round avatar images and passes the tapped member to an optional click
 * listener. The adapter displays the caller's ArrayList itself, and update changes that list in
 * place by removing, replacing or merging members. Each update is followed by a full redraw.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.MemberViewHolder;
import com.ta.buddypass.chat.models.Member;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MembersAdapter extends RecyclerView.Adapter<MemberViewHolder> {


    private ArrayList<Member> members;


    /**
     * Returns the live list the rows are drawn from; changes made through it are not shown until
     * the adapter is notified.
     */
    public ArrayList<Member> getMembers() {
        return members;
    }

    private Context mContext;
    private OnItemClickListener<Member> onItemClickListener;

    public MembersAdapter(Context context, ArrayList<Member> members, OnItemClickListener<Member> onItemClickListener) {
        this.members = members;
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
                // The position is looked up at click time rather than captured at bind, because
                // update can shift items; NO_POSITION during a pending layout is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION)
                    onItemClickListener.onItemClick(members.get(adapterPosition));
            }
        });

        Member member = members.get(position);
        String avatarPictureUrl = member.getAvatarPictureUrl();
        if (!TextUtils.isEmpty(avatarPictureUrl)) {
            Picasso.with(mContext)
                    .load(avatarPictureUrl)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.placeholder_category)
                    .transform(new CircleTransform())
                    .into(holder.mUserPic);
        } else {
            // Even with no URL, the placeholder goes through Picasso so that it is circled like
            // remote avatars.
            Picasso.with(mContext)
                    .load(R.drawable.user_avatar_holder)
                    .transform(new CircleTransform())
                    .into(holder.mUserPic);
        }

    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * Delete takes priority over isNew. For example, with the list [A,B]: update([B,C], false,
     * false) gives [A,B,C]; update([B,C], true, false) gives [B,C]; update([B], false, true) gives
     * [A]. Matching uses Member equality.
     */
    public void update(List<Member> members, boolean isNew, boolean isDelete) {

        if (isDelete)
            this.members.removeAll(members);

        else {
            if (isNew)
                this.members.clear();

            // An empty list takes all incoming members as they are, duplicates included; a
            // non-empty list adds only those not already present.
            if (this.members.isEmpty())
                this.members.addAll(members);

            else
                for (Member member : members)
                    if (!this.members.contains(member)) this.members.add(member);
        }
        notifyDataSetChanged();
    }
}
