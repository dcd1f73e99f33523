/*
 * Shows category rows with a round image, name, distance, a last-changed date, member count and
 * description, plus a join label and click handling for each row. The constructor and update both
 * copy the given beans into mDataList, and onBindViewHolder reads only that copy. The distance
 * unit comes from default shared preferences on every bind, so a changed preference shows on the
 * next rebind. Only categories whose status is opened get join and row-click callbacks.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.CategoryViewHolder;
import com.ta.buddypass.bean.CategoryBean;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnItemClickListener;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for custom category landing screen
 */
public class CustomCategoryRVAdapter extends RecyclerSwipeAdapter<CategoryViewHolder> {

    /**
     * Private copy of the rows; later changes to the caller's list do not show until update is
     * called.
     */
    private ArrayList<CategoryBean> mDataList = new ArrayList<>();
    private Context context;
    private CustomCategoryRVAdapter.OnItemClickButton onJoinButtonClickListener;
    private OnItemClickListener<CategoryBean> categoryBeanOnItemClickListener;

    /**
     * @param context                          context
     * @param list                             category list
     * @param categoryBeanOnItemClickListener  for row item click
     * @param onJoinButtonClickListener        callback for join button
     */
    public CustomCategoryRVAdapter(final Context context, final List<CategoryBean> list,
                                   OnItemClickListener<CategoryBean> categoryBeanOnItemClickListener,
                                   final CustomCategoryRVAdapter.OnItemClickButton onJoinButtonClickListener) {
        // The list must be non-null, because ArrayList.addAll throws a NullPointerException when
        // given null.
        this.categoryBeanOnItemClickListener = categoryBeanOnItemClickListener;
        this.onJoinButtonClickListener = onJoinButtonClickListener;
        this.context = context;
        mDataList.clear();
        mDataList.addAll(list);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the row positions, so an id follows the index and not the bean.
        return position;
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // No swipe layout id is given, and onBindViewHolder never calls mItemManger.bindView, so
        // rows are bound without swipe handling.
        return -1;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_category, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int viewHolderPosition) {

        // The index into mDataList comes from the holder's adapter position rather than from the
        // position parameter.
        final int position =  holder.getAdapterPosition();

        final CategoryBean categoryBean = mDataList.get(position);

        // When the URL is empty, any pending request is cancelled and ivPicture shows the placeholder.
        if(!TextUtils.isEmpty(categoryBean.getCategory_image())){
            Picasso.with(context).load(categoryBean.getCategory_image()).fit().centerCrop()
                    .transform(new CircleTransform()).placeholder(R.drawable.placeholder_category)
                    .into(holder.ivPicture);
        } else {
            Picasso.with(context).cancelRequest(holder.ivPicture);
            holder.ivPicture.setImageResource(R.drawable.placeholder_category);
        }
        holder.tvName.setText(categoryBean.getCategory_name());

        // Read on every bind; the unit falls back to DEFAULT_DISTANCE_UNIT when DISTANCE_UNIT is
        // not stored.
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty distance clears tvDistance.
        if (!TextUtils.isEmpty(categoryBean.getCategoryDistance())) {
            holder.tvDistance.setText(TimeUtils.getInstanse().getFormatterDistance(
                    categoryBean.getCategoryDistance(),
                    mSharedPref.getString(ConstantsBuddypass.DISTANCE_UNIT, ConstantsBuddypass.DEFAULT_DISTANCE_UNIT)));
        } else {
            holder.tvDistance.setText("");
        }

        String dateStr;
        // The modified time wins when it is non-empty. For example, with modifiedAt empty and
        // createdAt set, createdAt is shown.
        if(!TextUtils.isEmpty(categoryBean.getModifiedAt())){
          dateStr =	categoryBean.getModifiedAt();
        }else{
          dateStr = categoryBean.getCreatedAt();
        }

        // A null createdAt, reached when modifiedAt is also empty, leaves the date text blank
        // instead of parsing null.
        if(dateStr!=null){

            Date date = UtilsBuddypass.getPostDateInLocal(dateStr);

            holder.tvCreatedAt.setText(UtilsBuddypass.getDateInBuddyPassFormate(date));
        }else{
            holder.tvCreatedAt.setText("");
        }


        // The count is formatted with the device locale, so a count of 5 shows as "5 members".
        holder.tvCountPeople.setText(String.format(Locale.getDefault(),
                "%d members", categoryBean.getMembersCount()));
        holder.tvDescription.setText(categoryBean.getCategoryDetails());


        // In the else branch both listeners are set to null. A recycled holder that earlier showed
        // an open category therefore keeps no click actions on a private one.
        if (categoryBean.isStatusOpened()) {

            holder.tvJoin.setText(context.getString(R.string.join));
            holder.tvJoin.setBackgroundResource(R.drawable.invitatin_button_accepted);

            holder.llJoinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is not null-checked, nor is the row listener below, so both
                    // must be non-null whenever any category is open.
                    onJoinButtonClickListener.OnClickJoinButton(categoryBean);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryBeanOnItemClickListener.onItemClick(categoryBean);
                }
            });

        } else {
            holder.tvJoin.setText(context.getString(R.string.private_));
            holder.tvJoin.setBackgroundResource(R.drawable.invitatin_button_declined);

            holder.llJoinButton.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }


    }

    /**
     * interface for join button click
     */
    public interface OnItemClickButton {
        /**
         * Called with the tapped category when its join area is clicked.
         */
        void OnClickJoinButton(CategoryBean categoryBean);
    }

    /**
     * to update list data
     *
     * @param list new category list
     */
    public void update(final List<CategoryBean> list) {
        // Replaces the whole copy and redraws every row; there are no per-item change
        // notifications.
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

}
