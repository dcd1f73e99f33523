package com.ta.buddypass.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its rows out from left to right and scrolls horizontally by drag and fling.
 * Only the rows that fit in the view exist as children; rows scrolled out are reused. A tap on a
 * row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Adapter position of the first child.
     */
    private int mFirstPosition;
    private boolean mDataChanged;
    private boolean mIsScrolling;
    private int mFlingLastX;
    private final Queue<View> mRecycledViews = new LinkedList<>();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a mostly horizontal drag scrolls the list; a vertical one is left to the
                // parent.
                if (!mIsScrolling) {
                    if (Math.abs(distanceX) < Math.abs(distanceY)) {
                        return false;
                    }
                    mIsScrolling = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                scrollContent((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mIsScrolling) {
                    return false;
                }
                mFlingLastX = 0;
                mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                ViewCompat.postInvalidateOnAnimation(HorizontalListView.this);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mFirstPosition = 0;
        mRecycledViews.clear();
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so the given row is the first one shown.
     */
    @Override
    public void setSelection(int position) {
        mFirstPosition = position;
        recycleAll();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the view is as tall as its first row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int rowHeight = 0;
            if (mAdapter != null && mAdapter.getCount() > 0) {
                View child = mAdapter.getView(0, mRecycledViews.poll(), this);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = child.getMeasuredHeight();
                mRecycledViews.offer(child);
            }
            rowHeight += getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(rowHeight, height) : rowHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scrollContent(0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int dx = x - mFlingLastX;
            mFlingLastX = x;
            // The fling stops when it reaches either end of the list.
            if (scrollContent(dx)) {
                mScroller.forceFinished(true);
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, also those a row consumes, so a drag starting on a
        // clickable row still scrolls.
        boolean handled = mGestureDetector.onTouchEvent(ev);
        handled |= super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mIsScrolling = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once scrolling, the rows get a cancel instead of a click.
        return mIsScrolling;
    }

    /**
     * Moves the rows dx pixels to the left (right when negative), adds the rows that come into
     * view and recycles those that leave it, then keeps the list within its ends.
     *
     * @return true when the list hit an end and could not move the whole distance
     */
    private boolean scrollContent(int dx) {
        if (mAdapter == null) {
            return false;
        }
        int count = mAdapter.getCount();
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int left = getChildCount() > 0 ? getChildAt(0).getLeft() : start;
        if (mDataChanged) {
            // Rows are rebuilt from the same first position and offset.
            mDataChanged = false;
            recycleAll();
            mFirstPosition = Math.max(0, Math.min(mFirstPosition, count - 1));
        }
        left -= dx;
        offsetChildren(-dx);

        int right = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : left;
        int position = mFirstPosition + getChildCount();
        while (right < end && position < count) {
            right += addRow(position++, getChildCount(), right, true);
        }

        boolean clamped = false;
        // At the last row no gap is left on the right.
        if (position >= count && getChildCount() > 0 && right < end) {
            offsetChildren(end - right);
            clamped = true;
        }
        left = getChildCount() > 0 ? getChildAt(0).getLeft() : start;
        while (left > start && mFirstPosition > 0) {
            left -= addRow(--mFirstPosition, 0, left, false);
        }
        // At the first row no gap is left on the left, which wins over the right end when all
        // rows fit.
        if (mFirstPosition == 0 && getChildCount() > 0 && getChildAt(0).getLeft() > start) {
            offsetChildren(start - getChildAt(0).getLeft());
            clamped = true;
        }

        // Rows now wholly outside the view go back to the recycler.
        while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            recycleChild(0);
            mFirstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            recycleChild(getChildCount() - 1);
        }
        invalidate();
        return clamped;
    }

    /**
     * Adds the row at position as child index, with its left edge at edge (or its right edge when
     * fromLeft is false).
     *
     * @return the row width
     */
    private int addRow(int position, int index, int edge, boolean fromLeft) {
        View child = mAdapter.getView(position, mRecycledViews.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);

        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height);
        child.measure(widthSpec, heightSpec);

        int width = child.getMeasuredWidth();
        int childLeft = fromLeft ? edge : edge - width;
        child.layout(childLeft, getPaddingTop(), childLeft + width, getPaddingTop() + child.getMeasuredHeight());
        return width;
    }

    private void offsetChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    private void recycleChild(int index) {
        mRecycledViews.offer(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }

    private void recycleAll() {
        while (getChildCount() > 0) {
            recycleChild(0);
        }
    }
}
