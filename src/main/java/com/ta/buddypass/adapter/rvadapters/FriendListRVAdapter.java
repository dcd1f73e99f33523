/*
 * Shows friends as swipeable rows with a full name, address, round avatar, formatted distance and
 * a category icon that is the same for every row. Dragging reveals invite on the left edge and
 * chat on the right edge. One click listener per bind sends invite, chat and row taps to the swipe
 * or item callbacks, with the bound bean and position. The distance unit is read from preferences
 * once, in the constructor, and afterwards changes only through setDistanceUnit. Both
 * setDistanceUnit and update redraw all rows.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.FriendViewHolder;
import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.interfaces.OnSwipeClickListener;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;

import java.util.List;

/**
 * Adapter class for Friend list screen.
 */
public class FriendListRVAdapter extends RecyclerSwipeAdapter<FriendViewHolder> {

    private List<FriendsBean> mFriendList;
    /**
     * One URL for the icon in every row, fixed at construction.
     */
    private String mCategoryImgUrl;
    private Context mContext;
    /**
     * Cached unit passed to getFormatterDistance on each bind.
     */
    private String mDisUnit;

    private OnSwipeClickListener<FriendsBean> onSwipeClickListener;
    private final OnItemClickListener<FriendsBean> onItemClickListener;

    /**
     * @param context               Screen context
     * @param list                  Friend list
     * @param category_img_url      category url
     * @param onSwipeClickListener   Callback to check swipe click of left and right
     * @param onItemClickListener    Item Click Callback
     */
    public FriendListRVAdapter(final Context context, final List<FriendsBean> list,
                               final String category_img_url,
                               OnSwipeClickListener<FriendsBean> onSwipeClickListener,
                               final OnItemClickListener<FriendsBean> onItemClickListener) {
        mFriendList = list;
        this.mContext = context;
        this.mCategoryImgUrl = category_img_url;
        this.onSwipeClickListener = onSwipeClickListener;
        this.onItemClickListener = onItemClickListener;


        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Read once here, so later preference changes do not show until setDistanceUnit is called.
        mDisUnit = sPrefs.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT);
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_row_other_friend_list, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder viewHolder, int VHPosition) {
        // This position indexes mFriendList and is also what the callbacks receive, as captured at
        // bind.
        final int position = viewHolder.getAdapterPosition();
        // Registers the row's swipe layout, found by the id from getSwipeLayoutResourceId, with
        // the inherited item manager.
        mItemManger.bindView(viewHolder.itemView, position);

        final FriendsBean friendsBean = mFriendList.get(position);

        // user name
        String fullName = friendsBean.getFirstname() + " " + friendsBean.getLastname();

        // set user name
        viewHolder.userName.setText(fullName);

        // set address (location)
        viewHolder.location.setText(friendsBean.getAddress());

        // remove previous image
        viewHolder.userPic.setImageBitmap(null);

        // new image url
        String userAvatar = friendsBean.getAvatarPictureUrl();

        // if image url exists load image else default image
        if (!TextUtils.isEmpty(userAvatar)) {
            Picasso.with(mContext).load(userAvatar).fit().centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.placeholder_profile_pic).into(viewHolder.userPic);
        } else {
            // Cancels any load still pending for a recycled holder, so an earlier friend's avatar
            // cannot replace the placeholder.
            Picasso.with(mContext).cancelRequest(viewHolder.userPic);
            viewHolder.userPic.setImageResource(R.drawable.placeholder_profile_pic);
        }

        // display distance in the selected unit
        viewHolder.awayFrom.setText(TimeUtils.getInstanse().getFormatterDistance(friendsBean.getDistance(), mDisUnit));

            /* setting category icon if found */
        if (mCategoryImgUrl != null && !mCategoryImgUrl.equalsIgnoreCase("")) {
            // When the URL is null or empty, iconCategory is left untouched; because the URL is
            // shared, every row is handled the same way.
            Picasso.with(mContext).load(mCategoryImgUrl).transform(new CircleTransform()).into(viewHolder.iconCategory);
        }

        // UI click listener
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked view's id selects the action, and ids not listed fall through
                // without doing anything.
                switch (v.getId()) {

                    case R.id.invite_AdapterRowOtherFriend:
                        // on left swipe item click
                        if (onSwipeClickListener != null) {
                            // Null listeners are skipped, so a missing callback just ignores the
                            // tap.
                            onSwipeClickListener.onLeftSwipeClick(friendsBean, position);
                        }
                        break;

                    case R.id.chat_AdapterRowOtherFriend:
                        // on right swipe item click
                        if (onSwipeClickListener != null) {
                            onSwipeClickListener.onRightSwipeClick(friendsBean, position);
                        }
                        break;

                    case R.id.parentView_AdapterRowOtherFriend:
                        // on item click
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(friendsBean);
                        }
                        break;

                }
            }
        };

        viewHolder.invite.setOnClickListener(onClickListener);
        viewHolder.chat.setOnClickListener(onClickListener);
        // Chat is attached to the right edge and invite to the left, each alongside its own click
        // handling.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.chat);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.invite);
        viewHolder.parentView.setOnClickListener(onClickListener);

    }

    @Override
    public int getItemCount() {
        return mFriendList == null ? 0 : mFriendList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sl_AdapterRowOtherFriend;
    }

    /**
     * To update Friend list
     *
     * @param list2 New Friend list
     */
    public void update(List<FriendsBean> list2) {
        // Stores the new list reference, not a copy, and rebinds every row.
        mFriendList = list2;
        notifyDataSetChanged();
    }

    /**
     * To update current friends distance unit
     *
     * @param unit new distance unit
     */
    public void setDistanceUnit(String unit) {
        // For example, switching the unit here rebinds every visible row, so each awayFrom text is
        // formatted again with the new unit.
        this.mDisUnit = unit;
        notifyDataSetChanged();
    }
}
