/*
 * Adapter that shows each liked Facebook page by name, one row per item. Views are recycled
 * through the row's tag, and updateList swaps in a new list and redraws.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ta.buddypass.R;
import com.ta.buddypass.bean.FacebookLikeBean;
import com.ta.buddypass.utility.FontsUtils;

import java.util.ArrayList;

/**
 * ListView adapter for the Facebook pages the user likes, shown by name on the profile.
 */
public class FacebookLikeAdapter extends BaseAdapter {

    private ArrayList<FacebookLikeBean> mList;
    private LayoutInflater mInflater;

    public FacebookLikeAdapter(Context context, ArrayList<FacebookLikeBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvPageName;
        // Only a new row inflates the layout, looks up its label and sets the semibold font. A
        // recycled row gets the label back from its tag and skips that work.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_row_facebook_like, parent, false);
            tvPageName = (TextView) convertView.findViewById(R.id.page_name_AdapterRowFacebookLike);
            FontsUtils.updateFontsForViews(FontsUtils.getOpenSansSemiboldTypeFace(), tvPageName);
            convertView.setTag(tvPageName);
        } else {
            tvPageName = (TextView) convertView.getTag();
        }
        // The name is set on every bind, so a recycled row never keeps the previous page's name.
        tvPageName.setText(mList.get(position).getPage_name());
        return convertView;
    }

    public void updateList(ArrayList<FacebookLikeBean> list) {
        // Replaces the reference. The new list is not copied.
        mList = list;
        notifyDataSetChanged();
    }
}
