/*
 * Caches the icon, name, distance and root row widget of one category list row for a RecyclerView
 * adapter, each resolved once by id in the constructor.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.buddypass.R;

public class CustomCategoryViewHolder extends RecyclerView.ViewHolder {


	public ImageView mImgCategoryIcon;
	public  TextView mCategoryName;
	public  TextView mCategoryDistance;
	/**
	 * Typed as plain View, so the widget at row_ll_parent may be of any type.
	 */
	public  View mRowLayputFront;

	public CustomCategoryViewHolder(View itemView) {
		super(itemView);
		mImgCategoryIcon = (ImageView)itemView.findViewById(R.id.iv_category_image);
		mCategoryName = (TextView)itemView.findViewById(R.id.tv_category_name);
		mCategoryDistance = (TextView)itemView.findViewById(R.id.tv_category_distance);
		// With no cast, this lookup cannot throw ClassCastException; the field is null only if
		// row_ll_parent is absent.
		mRowLayputFront = itemView.findViewById(R.id.row_ll_parent);
	}
}
