/*
 * Pages through a list of profile photo URLs in a ViewPager. Each page is one inflated image view
 * with a progress bar shown while the image loads. Each page's view is also the key object
 * returned to the pager: isViewFromObject compares it by identity, and destroyItem removes it from
 * the container. Tapping a photo derives a larger-image URL and passes it to the optional
 * OnPhotoClickListener.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ta.buddypass.R;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.net.URLDecoder;
import java.util.ArrayList;

public class MyProfilePicPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The adapter's own copy, filled in the constructor. The caller's list itself is not kept.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    private OnPhotoClickListener onPhotoClickListener;

    public MyProfilePicPagerAdapter(Context context, ArrayList<String> imageList,
                                    OnPhotoClickListener onPhotoClickListener) {
        mContext = context;
        this.onPhotoClickListener = onPhotoClickListener;
        mImageList.clear();
        mImageList.addAll(imageList);
    }

    @Override
    public int getCount() {
        return (mImageList == null) ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object and its view are the same instance, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pager_image_view, container, false);
        // The holder only groups the two views locally here. Nothing stores it on the page view.
        ViewHolder holder = new ViewHolder();
        holder.mImageView = (ImageView) view.findViewById(R.id.pager_image_view_image);
        holder.mProgressbar = (ProgressBar) view.findViewById(R.id.pager_image_view_progressbar);

        try {
            // URLs are decoded as UTF-8 first. If decoding or loading throws, the page is still
            // added to the container, but without an image or a click handler.
            final String result = URLDecoder.decode(mImageList.get(position),"UTF-8");
            UtilsBuddypass.loadImageThroughPicaso(mContext, result, holder.mImageView,
                    holder.mProgressbar, false);
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (result != null && result.length() > 0) {
                        String largeImageUrl = result;
                        // Strips a size suffix that sits before the extension. For example,
                        // "a/b_t.jpg" becomes "a/b.jpg", and so does "a/b_m.jpg". A URL with
                        // neither suffix is passed on unchanged. "_t." is checked first, and
                        // replace swaps every occurrence of the chosen suffix.
                        if (result.contains("_t.")) {
                            largeImageUrl = result.replace("_t.", ".");
                        } else if (result.contains("_m.")) {
                            largeImageUrl = result.replace("_m.", ".");
                        }
                        if (onPhotoClickListener != null) {
                            onPhotoClickListener.onPhotoClick(largeImageUrl);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view must be added to the container before it is returned, or the pager has nothing
        // to show for this page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class ViewHolder {
        private ProgressBar mProgressbar;
        private ImageView mImageView;
    }


    public interface OnPhotoClickListener {
        void onPhotoClick(String photoUrl);
    }
}
