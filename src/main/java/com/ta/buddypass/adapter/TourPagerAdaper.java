/*
 * Pager adapter that builds one stretched ImageView per drawable id and removes it again when the
 * pager discards the page.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ViewPager adapter with one full-page picture per drawable id, in the order of the array.
 */
public class TourPagerAdaper extends PagerAdapter {

    private Context mContext;
    private int[] mImages;

    public TourPagerAdaper(Context context, int[] images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager.
        return (mImages == null) ? 0 : mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so a simple identity check
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches each picture to fill the page, without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(mImages[position]);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the same view that was added, so it can be removed directly.
        container.removeView((View) object);
    }
}
