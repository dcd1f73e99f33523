package com.ta.buddypass.swipe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its listener for more items when the list is scrolled near its end,
 * so the list can be loaded on demand.
 */
public class IRRecyclerView extends IRecyclerView {

    public IRRecyclerView(Context context) {
        super(context);
    }

    public IRRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IRRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    /**
     * Inner method to compute if **more items** are asked or not.
     *
     * @param dy Scrolling offset.
     */
    @Override
    protected void check(int dy) {
        RecyclerView.LayoutManager mLayoutManager = getLayoutManager();
        mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = getLastVisibleItemPosition(getLayoutManager());

        // Fires only when the last visible position passes the item count minus half of
        // ITEM_LEFT_TO_LOAD_MORE (integer division), with more items pending, dy negative and a
        // listener set. For example, ITEM_LEFT_TO_LOAD_MORE 10 and 50 items fire past position 45.
        if (lastVisibleItemPosition > totalItemCount - (ITEM_LEFT_TO_LOAD_MORE / 2) && hasMoreItems && dy < 0 && mOnMoreListener != null) {
            mOnMoreListener.onMoreAsked(this.getAdapter().getItemCount(), ITEM_LEFT_TO_LOAD_MORE, lastVisibleItemPosition);
        }
    }
}
