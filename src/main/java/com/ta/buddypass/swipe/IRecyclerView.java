package com.ta.buddypass.swipe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its OnMoreListener for the next page when the list is scrolled down
 * near its end. Paging runs only while hasMoreItems is set, and one request is asked at a time:
 * the next one waits until the adapter reports a change or setHasMoreItems is called.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * How close to the end, in items, the next page is asked for. setLimit changes it.
     */
    protected int ITEM_LEFT_TO_LOAD_MORE = 10;

    protected boolean hasMoreItems = true;

    protected OnMoreListener mOnMoreListener;

    private boolean isLoadingMore;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            isLoadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            isLoadingMore = false;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            isLoadingMore = false;
        }
    };

    public interface OnMoreListener {
        /**
         * @param overallItemsCount      items in the adapter
         * @param itemsBeforeMore        ITEM_LEFT_TO_LOAD_MORE
         * @param maxLastVisiblePosition last visible adapter position
         */
        void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
    }

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        mOnMoreListener = onMoreListener;
    }

    /**
     * Callers set this after each page: true while full pages arrive, false once a page comes
     * back short. It also releases a pending request.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        isLoadingMore = false;
    }

    /**
     * @param limit page size; the next page is asked for this many items before the end.
     */
    public void setLimit(int limit) {
        ITEM_LEFT_TO_LOAD_MORE = limit;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        isLoadingMore = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!isLoadingMore && getLayoutManager() != null && getAdapter() != null) {
            check(dy);
        }
    }

    /**
     * Inner method to compute if **more items** are asked or not.
     *
     * @param dy Scrolling offset; only downward scrolls (dy > 0) ask for more.
     */
    protected void check(int dy) {
        int totalItemCount = getLayoutManager().getItemCount();
        int lastVisibleItemPosition = getLastVisibleItemPosition(getLayoutManager());

        // For example, with ITEM_LEFT_TO_LOAD_MORE 10 and 50 items this fires from position 40.
        if (lastVisibleItemPosition >= totalItemCount - ITEM_LEFT_TO_LOAD_MORE && hasMoreItems && dy > 0 && mOnMoreListener != null) {
            isLoadingMore = true;
            mOnMoreListener.onMoreAsked(getAdapter().getItemCount(), ITEM_LEFT_TO_LOAD_MORE, lastVisibleItemPosition);
        }
    }

    /**
     * Last visible adapter position, or -1 when unknown. GridLayoutManager is a
     * LinearLayoutManager, so it is covered too.
     */
    public int getLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }
}
