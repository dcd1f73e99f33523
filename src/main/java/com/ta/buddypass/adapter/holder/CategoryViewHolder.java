/*
 * Caches the widgets of one category list row so a RecyclerView adapter can bind data without
 * searching the view tree on every bind. The constructor resolves every field once, by resource
 * id, when the holder is created, and each lookup yields null if the inflated layout lacks that
 * id.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {


	public ImageView ivPicture;
	public  TextView tvName;
	public  TextView tvCreatedAt;
	public  TextView tvDistance;
	public  TextView tvDescription;
	public  TextView tvCountPeople;
	public  TextView tvJoin;
	public LinearLayout llJoinButton;
	

	public CategoryViewHolder(View itemView) {
		super(itemView);
		ivPicture = (ImageView)itemView.findViewById(R.id.iv_custom_category_user_image);
		tvName = (TextView)itemView.findViewById(R.id.tv_custom_category_name);
		tvCreatedAt = (TextView)itemView.findViewById(R.id.custom_category_time);
		tvDistance = (TextView)itemView.findViewById(R.id.tv_custom_category_distance);
		tvDescription = (TextView)itemView.findViewById(R.id.tv_custom_category_description);
		tvCountPeople = (TextView)itemView.findViewById(R.id.custom_category_count_members);
		tvJoin = (TextView)itemView.findViewById(R.id.tv_custom_category_join_button);
		// The join control is held both as its label (tvJoin) and as its surrounding LinearLayout,
		// so binding code can change the text and the container separately.
		llJoinButton = (LinearLayout)itemView.findViewById(R.id.ll_join_button);

	}
}
