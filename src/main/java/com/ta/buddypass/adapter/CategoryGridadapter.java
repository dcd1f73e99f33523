/*
 * BaseAdapter for a category grid. It fills each cell of adapter_row_category with the category's
 * image and name, and for custom categories also the distance text. Each cell gets a selected or
 * normal background from the bean's selected flag. The list is held by reference, and update swaps
 * in a new list and redraws. getItem returns null for every position; the list is exposed through
 * the public mListCategory field.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.CategoryBean;

import java.util.List;

/**
 * Category grid adapter. This adapter binds data
 * from Category bean class to views present in adapter_row_category.xml
 */
public class CategoryGridadapter extends BaseAdapter {
    public List<CategoryBean> mListCategory;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Type codes returned by getItemViewType: 2 for custom categories and 1 for system ones.
     */
    private static final int ITEM_SYSTEM_TYPE = 1;
    private static final int ITEM_CUSTOM_TYPE = 2;

    public CategoryGridadapter(Context context, List<CategoryBean> mListCategory) {
        this.mListCategory = mListCategory;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListCategory.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CategoryBean categoryBean = mListCategory.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row's root layout parameters are not resolved
            // against the grid.
            convertView = mInflater.inflate(R.layout.adapter_row_category, null);
            holder.mUserPic = (ImageView) convertView.findViewById(R.id.iv_category_image);
            holder.mUserName = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.mCategoryDistance = (TextView) convertView.findViewById(R.id.tv_category_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!categoryBean.isCustomCategory()) {
            // INVISIBLE rather than GONE keeps the distance's space, so system and custom cells
            // keep the same height.
            holder.mCategoryDistance.setVisibility(View.INVISIBLE);
        } else {
            // Recycled rows may have hidden the distance for a system category
            holder.mCategoryDistance.setVisibility(View.VISIBLE);
            // A null distance shows as empty text.
            holder.mCategoryDistance.setText(categoryBean.getCategoryDistance() != null ? categoryBean.getCategoryDistance() : "");
            // FIT_XY is set only for custom categories.
            holder.mUserPic.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Only a non-empty image URL starts a load; the placeholder shows until it arrives.
        if (!categoryBean.getCategory_image().equalsIgnoreCase("")) {
            Picasso.with(mContext).load(categoryBean.getCategory_image()).
                    placeholder(R.drawable.placeholder_category).into(holder.mUserPic);
        }

        // Recycled cells are always reset to one of the two backgrounds, so selection never
        // carries over to another category.
        if (categoryBean.isSelected()) {
            convertView.setBackgroundResource(R.drawable.category_grid_selected);
        } else {
            convertView.setBackgroundResource(R.drawable.category_grid);
        }

        holder.mUserName.setText(categoryBean.getCategory_name());

        return convertView;
    }

    /**
     * Replaces the category list and refreshes the grid.
     *
     * @param listCategoryBean list of category bean
     */
    public void update(List<CategoryBean> listCategoryBean) {
        // The given list is stored itself, not copied, and the grid is redrawn from it at once.
        this.mListCategory = listCategoryBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Custom categories map to 2, all others to 1.
        return mListCategory.get(position).isCustomCategory() ? ITEM_CUSTOM_TYPE : ITEM_SYSTEM_TYPE;
    }

    /**
     * The Class ViewHolder.
     */
    private class ViewHolder {
        /**
         * The m user pic.
         */
        private ImageView mUserPic;
        /**
         * The m user name.
         */
        private TextView mUserName;
        /**
         * The m category distance.
         */
        private TextView mCategoryDistance;

    }
}
