/*
 * RecyclerView adapter that shows categories in one row layout and forwards row clicks to an
 * OnItemClickListener. Binding styles each row by category type. Custom categories get a distance
 * in the user's saved unit and a circular, centre-cropped image. System categories get no distance
 * and a white-tinted icon on a dark grey circle. Rows at adapter positions 0 to 2 use the orange
 * text colour. The adapter holds the caller's list itself, so after changing it the caller calls
 * updateDeleted to redraw.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.CustomCategoryViewHolder;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CustomCategoryViewHolder> {

    private final Context mContext;
    /**
     * View type codes from getItemViewType: position 0 is reported as the header and the rest as
     * custom or system, but onCreateViewHolder inflates the same row layout for every type.
     */
    private static final int ITEM_TYPE_CUSTOM = 11;
    private static final int ITEM_TYPE_SYSTEM = 12;
    private static final int ITEM_TYPE_HEADER = 1;
    /**
     * Kept by reference, not copied; getItemCount and binding read it directly.
     */
    private List<CategoryBean> list;
    private OnItemClickListener<CategoryBean> onItemClickListener;

    /*
    * @param list categories to show
    * @param context Context
    * @param onItemClickListener notified when a category is clicked
     */
    public CategoryAdapter(List<CategoryBean> list, Context context, OnItemClickListener<CategoryBean> onItemClickListener) {
        this.list = list;
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CustomCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_row_category, parent, false);
        return new CustomCategoryViewHolder(v);
    }

    // Define the different types of Views that we have
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEADER : list.get(position).isCustomCategory() ? ITEM_TYPE_CUSTOM : ITEM_TYPE_SYSTEM;
    }

    @Override
    public void onBindViewHolder(CustomCategoryViewHolder holder, int position) {
        // The bean is looked up by the holder's current adapter position rather than the position
        // argument.
        final CategoryBean categoryBean = list.get(holder.getAdapterPosition());
        if (categoryBean != null) {

            // SET DATA
            if (categoryBean.getCategory_name().equalsIgnoreCase(mContext.getString(R.string.chat))) {
                holder.mCategoryName.setText(R.string.general_chat);
            } else {
                String category_name = categoryBean.getCategory_name().trim();
                // Other names are trimmed and passed with 22 to UtilsBuddypass.getTrimString
                // before display.
                category_name = UtilsBuddypass.getTrimString(category_name, 22);
                holder.mCategoryName.setText(category_name);
            }
            final String categoryImage = categoryBean.getCategory_image();

            // Positions 0, 1 and 2 get the orange colour; position 3, for example, gets
            // category_text_color. Both the name and the distance use it.
            final int color = holder.getAdapterPosition() < 3 ? R.color.orange_button_background : R.color.category_text_color;
            holder.mCategoryName.setTextColor(ContextCompat.getColor(mContext, color));
            holder.mCategoryDistance.setTextColor(ContextCompat.getColor(mContext, color));

            // A category without an image shows the placeholder, not the recycled cell's icon.
            Picasso.with(mContext).cancelRequest(holder.mImgCategoryIcon);
            holder.mImgCategoryIcon.setImageResource(R.drawable.placeholder_category);

            // SETUP DATA ACCORDING TO CATEGORY TYPE

            if (categoryBean.isCustomCategory()) {

                // Holds the distance unit the user chose; DEFAULT_DISTANCE_UNIT is used when none
                // is saved.
                SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

                if (!TextUtils.isEmpty(categoryBean.getCategoryDistance())) {
                    // The distance is formatted in the unit saved in default SharedPreferences, or
                    // DEFAULT_DISTANCE_UNIT if none is saved. An empty distance clears the text.
                    holder.mCategoryDistance.setText(TimeUtils.getInstanse().getFormatterDistance(categoryBean.getCategoryDistance(), mSharedPref.getString(ConstantsBuddypass.DISTANCE_UNIT,ConstantsBuddypass.DEFAULT_DISTANCE_UNIT)));
                } else {
                    holder.mCategoryDistance.setText("");
                }
                if (!TextUtils.isEmpty(categoryImage)) {
                    holder.mImgCategoryIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Removes the white tint a recycled system row may have set, so the photo
                    // shows in its own colours.
                    holder.mImgCategoryIcon.setColorFilter(null);

                    Picasso.with(mContext).load(categoryImage)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_category)
                            .transform(new CircleTransform())
                            .into(holder.mImgCategoryIcon);

                }

            } else {
                // System categories show no distance
                holder.mCategoryDistance.setText("");
                if (!TextUtils.isEmpty(categoryImage)) {
                    holder.mImgCategoryIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // System icons are drawn white over their own pixels with SRC_ATOP and scaled
                    // to the grid_image size on both sides.
                    holder.mImgCategoryIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
                    Picasso.with(mContext).load(categoryImage)
                            .resize(mContext.getResources().getDimensionPixelOffset(R.dimen.grid_image),
                                    mContext.getResources().getDimensionPixelOffset(R.dimen.grid_image))
                            .placeholder(R.drawable.placeholder_category).into(holder.mImgCategoryIcon);

                }
            }

            // Resource 0 clears the background, so only system icons sit on the dark grey circle.
            holder.mImgCategoryIcon.setBackgroundResource(
                    categoryBean.isCustomCategory() ? 0 : R.drawable.circle_shape_dark_grey);


            // SET UP CLICKS
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when no listener was given.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(categoryBean);
                }
            });

        } else {
            // A null entry in the list is only logged; the row keeps whatever a recycled holder
            // showed before.
            Log.e("WTF", "WTF");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only redraws all rows; the caller must already have removed the item from the shared list.
     */
    public void updateDeleted() {
        notifyDataSetChanged();
    }
}
