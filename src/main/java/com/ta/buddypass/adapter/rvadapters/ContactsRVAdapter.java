package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.HeaderContactsViewHolder;
import com.ta.buddypass.adapter.holder.PendingFriendViewHolder;
import com.ta.buddypass.adapter.holder.SuggestedFriendViewHolder;
import com.ta.buddypass.bean.FriendRequestReceivedBean;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one list in two sections, each with a header row: friend requests first, then suggested
 * friends. Row positions come from the two list sizes, so getItemCount, getItemViewType,
 * initHeaderVH and the index math in onBindViewHolder must change together.
 */
public class ContactsRVAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int HEADER = -42;
    private static final int PENDING_ITEM = -43;
    private static final int SUGGESTED_FRIEND_ITEM = -44;
    private ArrayList<FriendRequestReceivedBean> friendList = new ArrayList<>();
    private List<FriendsBean> mSuggestedFriendList = new ArrayList<>();
    private OnSwipeClickListener<FriendRequestReceivedBean> onSwipeClickListener;
    private final ContactsRVAdapter.OnInviteListener onInviteListener;
    private final OnItemClickListener onItemClickListener;
    private Context context;
    private String mDisUnit;

    public ContactsRVAdapter(Context context,
                             ArrayList<FriendRequestReceivedBean> friendList,
                             List<FriendsBean> mSuggestedFriendList,
                             @NonNull OnSwipeClickListener<FriendRequestReceivedBean> onSwipeClickListener,
                             @NonNull OnInviteListener onInviteListener,
                             @NonNull OnItemClickListener onItemClickListener) {
        this.friendList = friendList;
        this.mSuggestedFriendList = mSuggestedFriendList;
        this.onSwipeClickListener = onSwipeClickListener;
        this.onInviteListener = onInviteListener;
        this.onItemClickListener = onItemClickListener;
        this.context = context;

        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        mDisUnit = sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than the two item types gets the header layout.
        switch (viewType) {
            case SUGGESTED_FRIEND_ITEM:
                holder = new SuggestedFriendViewHolder(
                        inflater.inflate(R.layout.suggested_friend_viewholder, parent, false));
                break;
            case PENDING_ITEM:
                holder = new PendingFriendViewHolder(
                        inflater.inflate(R.layout.pending_friend_viewholder, parent, false));
                break;
            default:
                holder = new HeaderContactsViewHolder(
                        inflater.inflate(R.layout.header_contacts_viewholder, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int VHPosition = viewHolder.getAdapterPosition();
        switch (viewHolder.getItemViewType()) {
            case SUGGESTED_FRIEND_ITEM:
                // Skips the requests section and the "add friends" header. With 3 requests
                // getFriendsCount() is 4, so position 5 maps to suggestion index 0.
                initSuggestedFriendVH((SuggestedFriendViewHolder) viewHolder, mSuggestedFriendList.get(position - getFriendsCount() - 1));
                break;
            case PENDING_ITEM:
                // Only request rows swipe, so only they are registered with the swipe item
                // manager. getSwipeLayoutResourceId returns 0 for all other rows.
                mItemManger.bindView(viewHolder.itemView, position);
                // Position 0 is the section header, hence the offset of one.
                initPendingFriendVH((PendingFriendViewHolder) viewHolder, friendList.get(position - 1));
                break;
            case HEADER:
                initHeaderVH((HeaderContactsViewHolder) viewHolder, VHPosition);
                break;
        }
    }

    private void initHeaderVH(HeaderContactsViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.title.setText(R.string.lbl_friend_requests);
            viewHolder.title.setBackgroundResource(android.R.color.white);
        } else if (friendList.isEmpty() && position < getFriendsCount()) {
            viewHolder.title.setText(R.string.no_pending_freinds_request);
            viewHolder.title.setBackgroundResource(R.color.light_gray);
        } else {
            viewHolder.title.setText(R.string.lbl_add_friends);
            viewHolder.title.setBackgroundResource(android.R.color.white);
        }
    }

    private void initSuggestedFriendVH(final SuggestedFriendViewHolder viewHolder, final FriendsBean friendsBean) {
        viewHolder.userName.setText(friendsBean.getFullName());
        if (friendsBean.getDistance() != null && friendsBean.getDistance().length() > 0) {
            viewHolder.distance.setText(TimeUtils.getInstanse().getFormatterDistance(friendsBean.getDistance().trim(), mDisUnit));
        } else {
            viewHolder.distance.setText("");
        }

        String userAvatar = friendsBean.getAvatarPictureUrl();
        // A reused holder may still show another user's picture, so the placeholder is set
        // explicitly when there is no URL.
        if (!TextUtils.isEmpty(userAvatar)) {
            Picasso.with(context)
                    .load(userAvatar)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(viewHolder.userImage);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.userImage);
            viewHolder.userImage.setImageResource(R.drawable.user_avatar_holder);
        }


        viewHolder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(friendsBean);
                }
            }
        });

        viewHolder.invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onInviteListener != null) {
                    // The position is read at click time, so it reflects rows that moved after
                    // binding.
                    onInviteListener.onInviteClick(friendsBean, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    private void initPendingFriendVH(final PendingFriendViewHolder viewHolder, final FriendRequestReceivedBean requestSendedBean) {
        viewHolder.userName.setText(requestSendedBean.getFullName());
        // Swiping from the right edge reveals deleteLL.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.deleteLL);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves four views and dispatches on view id. A view whose id
                // matches no case does nothing.
                switch (view.getId()) {
                    case R.id.decline_PendingFriendVH:
                        if (onSwipeClickListener != null) {
                            onSwipeClickListener.onRightSwipeClick(requestSendedBean, viewHolder.getAdapterPosition());
                        }
                        break;
                    case R.id.userImage_PendingFriendVH:
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(requestSendedBean);
                        }
                        break;
                    case R.id.state_PendingFreindVH:
                        if (onSwipeClickListener != null) {
                            onSwipeClickListener.onLeftSwipeClick(requestSendedBean, viewHolder.getAdapterPosition());
                        }
                        break;
                }
            }
        };
        viewHolder.parentView.setOnClickListener(onClickListener);
        viewHolder.deleteLL.setOnClickListener(onClickListener);
        viewHolder.state.setOnClickListener(onClickListener);
        viewHolder.userImage.setOnClickListener(onClickListener);

        String userAvatar = requestSendedBean.getAvatarPictureUrl();
        if (!TextUtils.isEmpty(userAvatar)) {
            Picasso.with(context)
                    .load(userAvatar)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(viewHolder.userImage);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.userImage);
            viewHolder.userImage.setImageResource(R.drawable.user_avatar_holder);
        }

    }

    @Override
    public int getItemCount() {
        // Each section counts its own header. With 3 requests and 4 suggestions this gives 4 + 5 =
        // 9 rows.
        return getFriendsCount() + getSuggestedFriendCount();
    }

    private int getSuggestedFriendCount() {
        // A null suggestion list still yields its header row.
        return null == mSuggestedFriendList ? 1 : mSuggestedFriendList.size() + 1;
    }

    private int getFriendsCount() {
        // With no requests the section keeps two rows: its title header and the "none pending"
        // header.
        return friendList == null || friendList.isEmpty() ? 2 : friendList.size() + 1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        int swipeId;
        switch (getItemViewType(position)) {
            case PENDING_ITEM:
                swipeId = R.id.sl_PendingFriendVH;
                break;
            default:
                swipeId = 0;
        }
        return swipeId;

    }

    /**
     * With 3 requests the layout is: 0 header, 1 to 3 requests, 4 header, suggestions from 5. With
     * none: 0 and 1 are headers, 2 is the "add friends" header, suggestions start at 3.
     */
    @Override
    public int getItemViewType(int position) {
        int positionType;
        if (position == 0) {
            positionType = HEADER;
        } else if (friendList.isEmpty() && position < getFriendsCount()) {
            positionType = HEADER;
        } else if (position < getFriendsCount()) {
            positionType = PENDING_ITEM;
        } else if (position == getFriendsCount()) {
            positionType = HEADER;
        } else
            positionType = SUGGESTED_FRIEND_ITEM;
        return positionType;
    }

    public void updateFriendList(ArrayList<FriendRequestReceivedBean> friendList) {
        // Copies into the held list, which is the one passed to the constructor, so the caller's
        // list changes too. Passing that same list back would clear it before the copy and leave
        // it empty.
        this.friendList.clear();
        this.friendList.addAll(friendList);
        notifyDataSetChanged();
    }

    public void updateSuggestedFriends(List<FriendsBean> friendsBeen) {
        // Same copy rule as updateFriendList: the held list is cleared first, then filled.
        mSuggestedFriendList.clear();
        mSuggestedFriendList.addAll(friendsBeen);
        notifyDataSetChanged();
    }

    /**
     * The unit is read from preferences only once, in the constructor. This call replaces it and
     * rebinds every row.
     */
    public void setDistanceUnit(String unit) {
        mDisUnit = unit;
        notifyDataSetChanged();
    }

    public interface OnInviteListener {
        void onInviteClick(FriendsBean friend, int position);
    }


}
