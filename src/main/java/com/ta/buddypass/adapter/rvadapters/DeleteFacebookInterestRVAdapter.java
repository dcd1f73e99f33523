/*
 * Lists page names from FacebookLikeBean rows inside swipe layouts. Tapping a row's delete area
 * passes the bean and its position to the OnSwipeClickListener. The adapter keeps the caller's
 * list itself rather than a copy, so the caller must notify the adapter after changing it.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.FBViewHolder;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.interfaces.OnSwipeClickListener;

import java.util.List;

/**
 * Adapter class for delete facebook interest screen.
 */
public class DeleteFacebookInterestRVAdapter extends RecyclerSwipeAdapter<FBViewHolder> {

    private List<FacebookLikeBean> mFacebookLikeList;

    private OnSwipeClickListener<FacebookLikeBean> onSwipeClickListener;

    /**
     * @param mFacebookLikeList     facebook like list
     * @param onSwipeClickListener  Right Swipe click callback
     */
    public DeleteFacebookInterestRVAdapter(final List<FacebookLikeBean> mFacebookLikeList,
                                           OnSwipeClickListener<FacebookLikeBean> onSwipeClickListener) {
        // The reference is stored as given; a null list gives an item count of 0.
        this.mFacebookLikeList = mFacebookLikeList;
        this.onSwipeClickListener = onSwipeClickListener;
    }

    @Override
    public FBViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_row_delete_facebook_interest, parent, false);
        return new FBViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FBViewHolder holder, int position) {

        final FacebookLikeBean facebookLikeBean = mFacebookLikeList.get(position);
        // Captured once at bind time, so the callback reports the position from the most recent
        // bind of this holder.
        final int adapterPosition = holder.getAdapterPosition();
        // Hands this row's swipe layout to the item manager inherited from RecyclerSwipeAdapter,
        // for this position.
        mItemManger.bindView(holder.itemView, position);
        holder.mUserName.setText(facebookLikeBean.getPage_name());

        holder.deleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the delete tap do nothing.
                if (onSwipeClickListener != null) {
                    onSwipeClickListener.onRightSwipeClick(facebookLikeBean, adapterPosition);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mFacebookLikeList == null ? 0 : mFacebookLikeList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the SwipeLayout inside each row, which the inherited item manager looks up.
        return R.id.sl_AdapterRowDeleteFB;
    }


}
