/*
 * Binds chat members into a RecyclerView as circular avatars and reports taps through an
 * OnItemClickListener. Members live in imageBeens. One update replaces that list wholesale, and
 * the other edits it by removing members, clearing it, or appending members without duplicates.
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
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.rest.servermodels.ChatMember;

import java.util.ArrayList;
import java.util.List;

public class ChatUsersAdapter extends RecyclerView.Adapter<MemberViewHolder> {

    private Context mContext;
    private ArrayList<ChatMember> imageBeens = new ArrayList<>();
    private OnItemClickListener<ChatMember> onItemClickListener;

    public ChatUsersAdapter(Context context, OnItemClickListener<ChatMember> onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new MemberViewHolder(mInflater.inflate(R.layout.adapter_row_chat_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {

        // The position is read from the holder at click time instead of being captured, so a tap
        // made after items shift still resolves the current member; NO_POSITION, reported while a
        // change awaits layout, is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION)
                    onItemClickListener.onItemClick(imageBeens.get(adapterPosition));
            }
        });

        ChatMember imageBean = imageBeens.get(position);
        String avatarPictureUrl = imageBean.getProfilePic();
        // TextUtils.isEmpty treats both null and "" as missing, and either one falls back to the
        // default avatar.
        if (!TextUtils.isEmpty(avatarPictureUrl)) {
            Picasso
                    .with(mContext)
                    .load(avatarPictureUrl)
                    .fit().centerInside()
                    .placeholder(R.drawable.placeholder_category)
                    .transform(new CircleTransform())
                    .into(holder.mUserPic);
        } else {
            Picasso
                    .with(mContext)
                    .load(R.drawable.user_avatar_holder)
                    .transform(new CircleTransform())
                    .into(holder.mUserPic);
        }
    }

    @Override
    public int getItemCount() {
        // The null check is there because the one-argument update assigns whatever list it is
        // given.
        return imageBeens == null ? 0 : imageBeens.size();
    }


    /**
     * Adopts the caller's list as the backing list, so later edits by either side are shared.
     */
    public void update(ArrayList<ChatMember> imageBeen) {
        this.imageBeens = imageBeen;
        notifyDataSetChanged();
    }

    /**
     * isDelete takes precedence over isNew, and removeAll drops every entry equal to one in
     * members. Otherwise isNew clears the list first, then members are appended unless an equal
     * one is already present: current [A, B] with members [B, C] gives [A, B, C]. When the list is
     * empty, members are added as given, duplicates included.
     */
    public void update(List<ChatMember> members, boolean isNew, boolean isDelete) {

        if (isDelete) {

            imageBeens.removeAll(members);
        } else {

            if (isNew) {
                imageBeens.clear();

            }

            if (imageBeens.isEmpty()) {
                imageBeens.addAll(members);
            } else {
                for (ChatMember member : members) {

                    if (!imageBeens.contains(member)) {
                        imageBeens.add(member);
                    }
                }
            }

        }

        notifyDataSetChanged();
    }


}
