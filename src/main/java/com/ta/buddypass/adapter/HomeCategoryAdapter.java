/*
 * Grid adapter for the home screen categories, with an edit mode that a long press starts. A long
 * press sets isLongPressed, vibrates, rebinds every tile so delete icons appear and tiles wiggle,
 * starts a drag of the pressed tile, hides it and asks the activity to invalidate its menu.
 * updateDeleted turns edit mode off. Tile and delete-icon clicks go to the hosting Context, which
 * must implement View.OnClickListener, and read their data from view tags: the tile front holds
 * the CategoryBean, the delete icon the category id, the name view the position. Custom categories
 * fill the tile with a cropped image and white text, while the others show a fixed-size centred
 * icon with black text.
 */
package com.ta.buddypass.adapter;

import android.content.ClipData;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.HomeNavigationActivity;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.List;

/**
 * Adapter class for showing category
 */
public class HomeCategoryAdapter extends BaseAdapter {

    /**
     * Public, so the host can read or set edit mode; getView reads it each time it binds a tile.
     */
    public boolean isLongPressed = false;
    private List<CategoryBean> mCategoryListHome;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * One shared Animation per direction. Tiles alternate between them by position, so
     * neighbouring tiles wiggle in opposite directions.
     */
    private Animation mAnimWiggle, mAnimWiggleOposite;

    public HomeCategoryAdapter(Context context, List<CategoryBean> mCategoryBean) {
        mCategoryListHome = mCategoryBean;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAnimWiggle = AnimationUtils.loadAnimation(mContext, R.anim.wiggle);
        mAnimWiggleOposite = AnimationUtils.loadAnimation(mContext, R.anim.wiggle_oposite);
    }

    /**
     * Count method
     */
    @Override
    public int getCount() {
        // A null list counts as empty.
        return mCategoryListHome == null ? 0 : mCategoryListHome.size();
    }

    /**
     * Method used to get item by position
     */
    @Override
    public Object getItem(int position) {
        // Always null: click handlers get their category from the tile front's tag instead.
        return null;
    }

    /**
     * Method used to get item id at position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Method used to create Adapter view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            // Create a new view into the list.
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_grid_home_category,
                    parent,
                    false);
            holder.mImgCategoryIcon = (ImageView) convertView.findViewById(R.id.iv_category_image);
            holder.mCategoryDelete = (ImageView) convertView.findViewById(R.id.img_category_delete);
            // The cast fails with ClassCastException unless the Context implements
            // View.OnClickListener; the same holds for the tile front below.
            holder.mCategoryDelete.setOnClickListener((View.OnClickListener) mContext);
            holder.mCategoryDistance = (TextView) convertView.findViewById(R.id.tv_category_distance);
            holder.mCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.mRowLayputFront = convertView.findViewById(R.id.row_ll_parent);
            LinearLayout card = (LinearLayout) convertView.findViewById(R.id.row_layout_category_parent);
            // The card background is set transparent once, when the row is inflated.
            card.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent_no_color));

            holder.mRowLayputFront.setOnClickListener((View.OnClickListener) mContext);
            holder.mRowLayoutParent = convertView.findViewById(R.id.row_layout_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set again on every bind. Touching the delete icon removes the wiggle from its tile so it
        // holds still for the tap. Returning false lets the touch go on to the click listener.
        holder.mCategoryDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                holder.mRowLayoutParent.setAnimation(null);
                return false;
            }

        });

        holder.mCategoryName.setTag(position);
        // Name tag is the grid position and icon tag is the fixed string "other", both reset on
        // each bind because views are recycled.
        holder.mImgCategoryIcon.setTag("other");
        // Only a HomeNavigationActivity gets bound tiles, and the long-press handler's cast below
        // depends on this check.
        if (mContext instanceof HomeNavigationActivity) {
            final CategoryBean data = mCategoryListHome.get(position);
            holder.mRowLayputFront.setTag(data);
            // Delete icons use INVISIBLE, not GONE, so the tile layout does not shift when edit
            // mode changes.
            if (isLongPressed) {
                holder.mCategoryDelete.setVisibility(View.VISIBLE);
            } else {
                holder.mCategoryDelete.setVisibility(View.INVISIBLE);
            }

            holder.mCategoryName.setText(data.getCategory_name());
            FrameLayout.LayoutParams params;
            // Custom tiles show the category's distance string as is, and the image fills the
            // whole frame.
            if (data.isCustomCategory()) {
                holder.mCategoryDistance.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                holder.mCategoryName.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                final String userAvatar = data.getCategoryDistance();
                holder.mCategoryDistance.setText(userAvatar);
                holder.mImgCategoryIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Distance text is cleared so a recycled custom tile's text does not remain.
                holder.mCategoryDistance.setText("");
                holder.mCategoryName.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
                holder.mImgCategoryIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Built-in icons get a square box of the grid_image dimension, in pixels.
                params = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.grid_image), mContext.getResources().getDimensionPixelOffset(R.dimen.grid_image));
            }
            // Centres the image box in its FrameLayout parent for both tile kinds.
            params.gravity = Gravity.CENTER;
            holder.mImgCategoryIcon.setLayoutParams(params);
            final String userImg = data.getCategory_image();
            // An empty image URL skips loading and shows the placeholder instead.
            if (!TextUtils.isEmpty(userImg)) {
                Picasso
                        .with(mContext).load(data.getCategory_image()).placeholder(R.drawable.placeholder_category)
                        .into(holder.mImgCategoryIcon);
            } else {
                // Cancelling stops a load still pending for a recycled tile from replacing the
                // placeholder.
                Picasso.with(mContext).cancelRequest(holder.mImgCategoryIcon);
                holder.mImgCategoryIcon.setImageResource(R.drawable.placeholder_category);
            }
            // The delete click handler gets the category id from this tag.
            holder.mCategoryDelete.setTag(data.getCategory_id());
            if (isLongPressed) {
                // Example: positions 0 and 2 get mAnimWiggle, positions 1 and 3 get the opposite
                // animation.
                if (position % 2 == 0) {
                    holder.mRowLayoutParent.setAnimation(mAnimWiggle);
                } else {
                    holder.mRowLayoutParent.setAnimation(mAnimWiggleOposite);
                }
            } else {
                // Leaving edit mode stops the wiggle and drops any touch listener on the tile
                // front.
                holder.mRowLayoutParent.setAnimation(null);
                holder.mRowLayputFront.setOnTouchListener(null);
            }
            // Installed on each bind so the handler captures this tile's adapter state.
            holder.mRowLayputFront.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isLongPressed = true;
                    UtilsBuddypass.vibrateDevice(mContext, new long[] {30, 30});
                    // Rebinds every tile so all of them pick up the delete icon and wiggle from
                    // the flag set above.
                    notifyDataSetChanged();
                    // The ClipData is empty; the dragged view itself is passed as the drag's local
                    // state for drop handlers.
                    ClipData clipData = ClipData.newPlainText("", "");
                    View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
                    v.startDrag(clipData, dragShadowBuilder, v, 0);
                    // Hidden so that only the drag shadow shows while dragging.
                    v.setVisibility(View.INVISIBLE);
                    ((HomeNavigationActivity) mContext).invalidateMenu();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Update list method
     */
    public void update(List<CategoryBean> mCategoryList) {
        // Replaces the reference instead of copying; edit mode is left unchanged.
        this.mCategoryListHome = mCategoryList;
        notifyDataSetChanged();
    }

    /**
     * Ends edit mode. The rebind that follows hides the delete icons and clears the animations.
     */
    public void updateDeleted() {
        isLongPressed = false;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class inflate the row to used view in list
     */
    private class ViewHolder {
        public TextView mCategoryName;
        public TextView mCategoryDistance;
        public ImageView mImgCategoryIcon;
        public ImageView mCategoryDelete;
        public View mRowLayputFront;
        public View mRowLayoutParent;
    }
}
