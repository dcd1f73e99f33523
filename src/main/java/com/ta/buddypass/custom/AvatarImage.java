/*
 * Shows a chat's avatar inside a circle, choosing what to draw from the member count parsed off
 * the chat model. One or fewer members shows the user's own stored profile image, two shows the
 * other member's picture, three shows two downloaded group images side by side, and any other
 * count shows a group icon. Both image views come from the inflated layout, and the right one
 * stays hidden except in the three-member case. That case downloads on a background thread in an
 * AsyncTask and fills both views on the UI thread when it finishes.
 */
package com.ta.buddypass.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.BuddyPassApplication;
import com.ta.buddypass.R;
import com.ta.buddypass.rest.servermodels.ChatMember;
import com.ta.buddypass.rest.servermodels.ChatModel;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class AvatarImage extends LinearLayout {
    private ImageView leftImage;
    private ImageView rightImage;
    private Paint paint;

    public AvatarImage(Context context) {
        this(context, null);
    }

    public AvatarImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AvatarImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children are added to this LinearLayout and the
        // returned view is this one, which initViews searches.
        View contentView = layoutInflater.inflate(R.layout.avatar_image, this, true);
        initViews(contentView);

    }

    private void initViews(View contentView) {
        leftImage = (ImageView) contentView.findViewById(R.id.leftAvatarIamge);
        rightImage = (ImageView) contentView.findViewById(R.id.rightAvatarIamge);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0);
    }

    /**
     * Example: a count of "3" starts the background download, "5" shows the group icon, and "abc"
     * is caught, leaves the count at 0 and shows the user's own image.
     */
    public void setGroupChat(@NonNull ChatModel chatModel) {
        int membersCount = 0;
        String imageUrl = "";
        try {
            membersCount = Integer.parseInt(chatModel.getMembersCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ownUserId = UtilsBuddypass.getOwnUserId();

        if (membersCount <= 1) {
            final SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(BuddyPassApplication.getContext());
            // The stored URL defaults to an empty string when no profile image was saved.
            imageUrl = sPrefs.getString(getContext().getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "");

            leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty URL is passed as null, because Picasso rejects an empty path but treats
            // null as no image and shows the placeholder.
            Picasso.with(getContext())
                    .load(imageUrl.isEmpty() ? null : imageUrl)
                    .fit()
                    .centerInside()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(leftImage);
            rightImage.setVisibility(View.GONE);
        } else if (membersCount == 2) {
            // Takes the picture of the first member whose id differs from the current user's id.
            for (ChatMember chatMember : chatModel.getMembers()) {
                if (!ownUserId.equals(chatMember.getId())) {
                    imageUrl = chatMember.getProfilePic();
                    break;
                }
            }
            Picasso.with(getContext())
                    .load(imageUrl)
                    .fit()
                    .centerInside()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(leftImage);
            rightImage.setVisibility(View.GONE);
        } else if (membersCount == 3) {
            // A new task is started on the shared thread pool for each call, so it runs in
            // parallel with other AsyncTasks instead of behind them.
            LoadImages loadImages = new LoadImages(getContext(), chatModel);
            loadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            leftImage.setImageResource(R.drawable.ic_group_active);
            leftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            rightImage.setVisibility(View.GONE);
        }

    }

    private class LoadImages extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
        private Context context;
        private ChatModel chatModel;

        LoadImages(Context context, ChatModel chatModel) {
            this.context = context;
            this.chatModel = chatModel;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download, so the left view shows the placeholder
            // and the right stays hidden until the bitmaps arrive.
            rightImage.setVisibility(GONE);
            leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            leftImage.setImageResource(R.drawable.user_avatar_holder);
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(Void... voids) {
            ArrayList<Bitmap> myBitmaps = new ArrayList<>();

            final int groupChatImageSize = chatModel.getGroupChatImage().size();
            // Picasso's get() blocks until the image loads, which is why this runs in
            // doInBackground; a failed load adds null so each index still matches its URL.
            for (int i = 0; i < groupChatImageSize; i++) {
                try {
                    myBitmaps.add(Picasso.with(context)
                            .load(chatModel.getGroupChatImage().get(i))
                            .get());
                } catch (IOException e) {
                    myBitmaps.add(null);
                }
            }
            return myBitmaps;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> myBitmaps) {
            // Images that failed to load are shown as the placeholder
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_avatar_holder);
            // Each null left by a failed load becomes the decoded placeholder; index 0 then fills
            // the left view and index 1 the right.
            Collections.replaceAll(myBitmaps, null, bitmap);
            leftImage.setImageBitmap(myBitmaps.get(0));
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageBitmap(myBitmaps.get(1));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving here and restoring after the children draw keeps the clip from affecting anything
        // drawn later on this canvas.
        int restoreCount = canvas.save();

        // Clip the children to a circle
        Path path = new Path();
        // Half the view width is converted as if it were dp, so a 100 px wide view on a density-2
        // screen gives a radius of 100 px.
        int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getWidth() / 2, getResources().getDisplayMetrics());
        path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getWidth()), cornerRadius, cornerRadius, Path.Direction.CW);
        // REPLACE drops any clip the canvas already had, and the second call then intersects with
        // the same rounded-square path.
        canvas.clipPath(path, Region.Op.REPLACE);
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(restoreCount);
    }
}
