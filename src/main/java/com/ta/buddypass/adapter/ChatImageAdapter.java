/*
 * Shows circular user avatars, one per ImageBean, and opens the own profile or a friend's profile
 * when an avatar is tapped. The adapter holds the list reference without copying it, and update
 * swaps in a new reference.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.ImageBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.List;

public class ChatImageAdapter extends BaseAdapter {

    private List<ImageBean> mImageList;
    private Context mContext;
    private String mResult;
    private LayoutInflater mInflater;


    public ChatImageAdapter(Context activity, List<ImageBean> imageList) {


        mImageList = imageList;
        mContext = activity;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    /**
     * Returns null, so items are reached only through mImageList and the position passed to
     * getView.
     */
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
            convertView = mInflater.inflate(R.layout.adapter_row_chat_image, parent, false);
            holder.mUserPic = (ImageView) convertView.findViewById(R.id.userImage);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind and captures this position. A tap compares the
        // item's user id with the own id, ignoring case, to pick the profile screen, and passes
        // friend_id only for other users.
        holder.mUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageList.get(position).getUserId().equalsIgnoreCase(UtilsBuddypass.getOwnUserId())) {
                    Intent myProfileInten = new Intent(mContext, MyProfileActivity.class);
                    mContext.startActivity(myProfileInten);
                }
                else {
                    Intent profileInten = new Intent(mContext, FriendProfileActivity.class);
                    profileInten.putExtra("friend_id", mImageList.get(position).getUserId());
                    mContext.startActivity(profileInten);
                }

            }
        });

        // A null or empty URL shows the default avatar drawable instead of starting a network
        // load.
        if (mImageList.get(position).getImageUrl() != null)
            mResult = mImageList.get(position).getImageUrl();
        else
            mResult = null;

        if (mResult != null && !mResult.equalsIgnoreCase("")) {

            Picasso.with(mContext).load(mResult)
                    .fit().centerInside()
                    .placeholder(R.drawable.placeholder_category)
                    .transform(new CircleTransform()).into(holder.mUserPic);
        } else {

            Picasso.with(mContext).load(R.drawable.user_avatar_holder)
                    .transform(new CircleTransform()).into(holder.mUserPic);
        }


        return convertView;
    }

    /**
     * When isPagination is false, the current list object is cleared before the reference is
     * switched, so a caller still holding that old list sees it emptied; in both cases the adapter
     * then shows imageBeen.
     */
    public void update(List<ImageBean> imageBeen, boolean isPagination) {

        if (!isPagination) {

            mImageList.clear();

        }

        mImageList = imageBeen;

        notifyDataSetChanged();
    }


    private class ViewHolder {

        private ImageView mUserPic;


    }


}
