/*
 * A View that binds to a ViewPager and draws one dot per page of the pager's adapter. It registers
 * itself with addOnPageChangeListener to track the current page, and passes every page event on to
 * the optional listener given to setOnPageChangeListener. setViewPager must be called before
 * setCurrentItem, which uses the pager directly. Until a pager with an adapter is bound, the count
 * is zero, so the view measures to its padding plus one dot's height and draws nothing.
 */
package com.ta.buddypass.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page of the bound ViewPager. Every page gets an outlined dot and the
 * current page's dot is filled with the fill colour.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 4dp. At density 2 that is 8 pixels.
     */
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        // The outline is 1dp wide.
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(Color.LTGRAY);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    private int getCount() {
        // Zero pages when no pager is bound or the pager has no adapter, and onDraw then returns
        // early.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dot centres are three radii apart, and the row is centred in the view.
        float step = mRadius * 3;
        // Example: width 100, no padding, radius 8 and 3 pages give step 24 and left = (100 - 48)
        // / 2 = 26, so the centres fall at 26, 50 and 74.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - step * (count - 1)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPaintStroke);
        }
        // The filled dot is drawn after the outlines so it covers its outline. The clamp keeps it
        // on the last dot if the page count has shrunk below mCurrentPage.
        canvas.drawCircle(left + Math.min(mCurrentPage, count - 1) * step, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The wanted width is count diameters plus one radius per gap, plus 1 for the truncating
        // cast. This matches the span onDraw covers. Example: 3 pages at radius 8 give 48 + 16 + 1
        // = 65.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(count - 1, 0) * mRadius) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding again, e.g. after the pager got a new adapter, re-reads the page count.
        if (mViewPager != null) {
            // Detaching from the old pager stops its page events from moving these dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Order matters here: setViewPager sets mViewPager, which setCurrentItem then uses.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // Set here directly so the dot moves even if no onPageSelected event follows.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Call after the adapter's page count changes: requestLayout re-measures the width for the
        // new count and invalidate redraws the dots.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The filled dot follows swipes here, before the outer listener hears of the change.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
