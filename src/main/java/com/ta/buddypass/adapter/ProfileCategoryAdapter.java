/*
 * Shows a list of profile categories in a list view, each row with an icon and a name, and can
 * report row taps with the category bean. Built-in and custom categories are drawn differently.
 * Built-in icons are small, tinted white and fitted inside their box, while custom images are
 * larger, cropped to a circle and untinted. The list is held by reference and replaced as a whole
 * by update. getItemViewType labels each position by whether its category is custom.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.utility.FontsUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.List;

public class ProfileCategoryAdapter extends BaseAdapter {

	/**
	 * Type codes that getItemViewType returns for custom and built-in categories.
	 */
	private final static int ITEM_TYPE_CUSTOM=11;
	private final static int ITEM_TYPE_SYSTEM=12;

	private List<CategoryBean> mCategoryList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Null when the two-argument constructor is used, in which case rows get no click handler.
	 */
	private OnItemClickListener<CategoryBean> categoryBeanOnItemClickListener;

	public ProfileCategoryAdapter(Context activity,
								  List<CategoryBean> mCategoryFavList) {
		mCategoryList = mCategoryFavList;
		mContext = activity;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ProfileCategoryAdapter(Context activity,
								  List<CategoryBean> mCategoryFavList, OnItemClickListener<CategoryBean> categoryBeanOnItemClickListener) {
		mCategoryList = mCategoryFavList;
		mContext = activity;
		this.categoryBeanOnItemClickListener=categoryBeanOnItemClickListener;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (mCategoryList == null) ? 0 : mCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryBean categoryBean = mCategoryList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_row_profile_category, parent, false);
			holder.mCategoryImage = (ImageView) convertView
					.findViewById(R.id.userImage);
			holder.mCategoryName = (TextView) convertView
					.findViewById(R.id.category_name);
			FontsUtils.updateFontsForViews(
					FontsUtils.getOpenSansSemiboldTypeFace(), holder.mCategoryName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is set or cleared on every bind because rows are recycled. Clearing it
		// stops a reused row from reporting the category it showed before.
		if(categoryBeanOnItemClickListener!=null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					categoryBeanOnItemClickListener.onItemClick(categoryBean);
				}
			});
		}else{
			convertView.setOnClickListener(null);
		}
		holder.mCategoryName.setText(categoryBean.getCategory_name());
		String categoryImage = categoryBean.getCategory_image();
		if (!TextUtils.isEmpty(categoryImage)) {
			// Size, scale type and tint are set in both branches because a recycled view may still
			// carry the other kind's settings. For example, a custom row reused for a built-in
			// category must have its size set back from 50 to 25 and the white tint put back on.
			if(!categoryBean.isCustomCategory()){
				holder.mCategoryImage.getLayoutParams().width = UtilsBuddypass.getPaddingInPx(mContext,25);
				holder.mCategoryImage.getLayoutParams().height = UtilsBuddypass.getPaddingInPx(mContext,25);
				holder.mCategoryImage
						.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.mCategoryImage.setColorFilter(
						ContextCompat.getColor(mContext, R.color.white),
						PorterDuff.Mode.SRC_ATOP);
				// Built-in icons load fitted and centred inside the 25-unit box. The white
				// SRC_ATOP filter recolours their opaque pixels.
				Picasso.with(mContext).load(categoryImage).fit().centerInside()
						.into(holder.mCategoryImage);
			}else{
				holder.mCategoryImage.getLayoutParams().width = UtilsBuddypass.getPaddingInPx(mContext,50);
				holder.mCategoryImage.getLayoutParams().height = UtilsBuddypass.getPaddingInPx(mContext,50);
				holder.mCategoryImage
						.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.mCategoryImage.setColorFilter(null);
				// Custom images load without fit and are cropped to a circle inside the 50-unit
				// box.
				Picasso.with(mContext).load(categoryImage)
						.transform(new CircleTransform())
						.into(holder.mCategoryImage);
			}
		} else {
			// With no image, any pending load is cancelled and the view is cleared, so the
			// previous category's icon does not stay on the row.
			Picasso.with(mContext).cancelRequest(holder.mCategoryImage);
			holder.mCategoryImage.setImageDrawable(null);
		}
		return convertView;
	}

	public void update(List<CategoryBean> list) {
		mCategoryList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the same custom flag that getView branches on.
		return mCategoryList.get(position).isCustomCategory()?
				ITEM_TYPE_CUSTOM:ITEM_TYPE_SYSTEM;

	}

	private class ViewHolder {
		private ImageView mCategoryImage;
		private TextView mCategoryName;
	}
}
