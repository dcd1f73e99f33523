/*
 * Shows a swipeable tour of the images in mTourImage, one per page, with a circle indicator
 * tracking the current page. Tapping skip finishes the activity. The adapter receives the whole
 * array, so adding or removing an entry changes the page count.
 */
package com.ta.buddypass;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ta.buddypass.adapter.TourPagerAdaper;
import com.ta.buddypass.custom.CirclePageIndicator;

public class TourActivity extends FragmentActivity {
	private TextView mSkipTextView;
	private CirclePageIndicator mIndicator;
	/**
	 * Ten pages, shown in this array's order rather than the order of the drawable names.
	 */
	private int[] mTourImage = new int[] { R.drawable.s1, R.drawable.s2, R.drawable.s4, R.drawable.s5,
			R.drawable.s7, R.drawable.s8,  R.drawable.s9, R.drawable.s10, R.drawable.s6,
			R.drawable.s11 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_activity);
		mSkipTextView = (TextView) findViewById(R.id.skip_imageview_btn);
		initialisePaging();
		mSkipTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TourActivity.this.finish();
			}
		});
	}

	private void initialisePaging() {
		TourPagerAdaper mPagerAdapter = new TourPagerAdaper(this, mTourImage);
		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(mPagerAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.activity_tour_viewPagerIndicator);
		mIndicator.setViewPager(viewpager);
	}
}
