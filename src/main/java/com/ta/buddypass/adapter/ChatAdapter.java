/*
 * Renders a one-to-one chat as a list, one row per message, choosing for each row between the
 * incoming half and the own-message half of a single row layout. The constructor and update both
 * copy the given messages into mMessageList after removeDuplicate, so the adapter keeps its own
 * list rather than the caller's. getView reuses rows through ViewHolder. It picks the half by
 * comparing the sender id with the own user id read at construction, and within that half shows
 * text, an image or a video thumbnail by message type. Taps on media open an ACTION_VIEW intent,
 * and taps on avatars open a profile screen.
 */
package com.ta.buddypass.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.bean.ChatMessage;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.profile.MyProfileActivity;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * Cleared and refilled by the constructor and update rather than reassigned; getView and the
     * incoming-avatar click listener both read it by position.
     */
    public List<ChatMessage> mMessageList = new ArrayList<ChatMessage>();
    private Context mContext;
    /**
     * Scratch holder for the avatar URL decoded in getView; it is shared across all rows and
     * overwritten on each bind.
     */
    private String mResult;
    private LayoutInflater mInflater;
    private String mUserId;

    public ChatAdapter(Context activity, List<ChatMessage> mMessageList) {

        this.mMessageList.clear();
        this.mMessageList.addAll(removeDuplicate(mMessageList));

        mContext = activity;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The own user id is read only here, so later binds compare senders against the id known
        // when the adapter was built.
        mUserId = UtilsBuddypass.getOwnUserId();

    }

    public int getCount() {
        return mMessageList.size();
    }

    /**
     * Returns the position itself, not the ChatMessage; the message for a row is reached through
     * mMessageList.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ChatMessage chatMessage = mMessageList.get(position);

        // Views are inflated and looked up only for a new row; a recycled row already carries its
        // ViewHolder as its tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.private_chat_row, parent, false);

            holder.mVideoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.mToVideoIcon = (ImageView) convertView.findViewById(R.id.to_video_icon);

            holder.mFromImageView = (ImageView) convertView.
                    findViewById(R.id.FromImageView);
            holder.mFromImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.mFromTextView = (TextView) convertView.
                    findViewById(R.id.msgTextView);
            holder.mFromTextViewTime = (TextView) convertView.
                    findViewById(R.id.textView_time);
            holder.mFromLayout = (LinearLayout) convertView.
                    findViewById(R.id.FromLayout);
            holder.mFromMsgImageView = (ImageView) convertView.findViewById(R.id.MsgImageView);
            holder.mFromMsgImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            holder.mToImageView = (ImageView) convertView.
                    findViewById(R.id.ToImageView);
            holder.mToImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.mToTextView = (TextView) convertView.
                    findViewById(R.id.ToMsgTextView);
            holder.mToLayout = (LinearLayout) convertView.
                    findViewById(R.id.ToLayout);
            holder.mToTextViewTime = (TextView) convertView.
                    findViewById(R.id.TotextView_time);
            holder.mToMsgImageView = (ImageView) convertView.findViewById(R.id.ToMsgImageView);
            holder.mToMsgImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            holder.mFromProgressBar = (ProgressBar) convertView.findViewById(R.id.from_prog);
            holder.mToProgressBar = (ProgressBar) convertView.findViewById(R.id.to_prog);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A recycled row may still hold state from the message it showed before, so rotation and
        // both video icons are reset before this message is bound.
        holder.mToMsgImageView.setRotation(0);
        holder.mFromMsgImageView.setRotation(0);

        holder.mVideoIcon.setVisibility(View.GONE);

        // The row position is stored on each avatar so the click listener, reattached on every
        // bind, can read which message was tapped; a tap on row 3's avatar parses tag 3 and opens
        // the profile of the sender of mMessageList.get(3).
        holder.mFromImageView.setTag(position);
        holder.mToImageView.setTag(position);


        holder.mToVideoIcon.setVisibility(View.GONE);

        // A message whose sender is not the own user goes in the From half, and an own message
        // goes in the To half. Every row holds both halves, so the unused one is hidden on each
        // bind.
        if (!chatMessage.getFrom_user_id().equals(mUserId)) {

            holder.mToLayout.setVisibility(View.GONE);
            holder.mFromLayout.setVisibility(View.VISIBLE);
            holder.mFromTextView.setText(chatMessage.getChat_message().trim());
            holder.mFromTextView.setVisibility(View.VISIBLE);

            holder.mFromImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString());
                    Intent profileInten = new Intent(mContext, FriendProfileActivity.class);
                    profileInten.putExtra("friend_id", mMessageList.get(pos).getFrom_user_id());
                    mContext.startActivity(profileInten);
                }
            });

            holder.mFromTextViewTime.setText(UtilsBuddypass.getDate(chatMessage
                    .getTimestamp()));

            // Type "1" is an image: the text view is hidden, and the attachment URL is loaded into
            // the message image with the From progress bar passed to the loader.
            if (chatMessage.getMessageType().equalsIgnoreCase("1")) {

                holder.mVideoIcon.setVisibility(View.GONE);
                holder.mFromTextView.setVisibility(View.GONE);
                holder.mFromMsgImageView.setVisibility(View.VISIBLE);
                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getAttachment().trim(),
                        holder.mFromMsgImageView, holder.mFromProgressBar, false, true);
                // A tap hands the attachment URL to whatever app handles image/jpeg; any exception
                // from parsing or starting the activity is caught and only logged.
                holder.mFromMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(chatMessage.getAttachment().trim()), "image/jpeg");
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if (chatMessage.getMessageType().equalsIgnoreCase("2")) {

                // Type "2" is a video: the thumbnail URL fills the image view and the video icon
                // overlays it, while a tap opens the attachment itself as video/mp4.
                holder.mFromTextView.setVisibility(View.GONE);
                holder.mVideoIcon.setVisibility(View.VISIBLE);

                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getVideoThumb().trim(),
                        holder.mFromMsgImageView, holder.mFromProgressBar, false, true);

                holder.mFromMsgImageView.setVisibility(View.VISIBLE);
                holder.mFromMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(chatMessage.getAttachment().trim()), "video/mp4");
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Any other type is plain text, so the media image and video icon are hidden;
                // otherwise a recycled media row would keep showing its picture.
                holder.mFromMsgImageView.setVisibility(View.GONE);
                holder.mVideoIcon.setVisibility(View.GONE);
                holder.mFromMsgImageView.setVisibility(View.GONE);
            }

            try {

                // The avatar URL arrives URL-encoded, and decoding turns for example "a%2Fb.jpg"
                // into "a/b.jpg" before Picasso loads it.
                mResult = URLDecoder.decode(
                        chatMessage.getAvatarPictureUrl(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A null or empty decoded URL falls back to the placeholder drawable, which is still
            // cropped to a circle.
            if (mResult != null && !mResult.equalsIgnoreCase("")) {
                Picasso.with(mContext).load(mResult)
                        .fit().centerInside()
                        .placeholder(R.drawable.placeholder_category)
                        .transform(new CircleTransform()).into(holder.mFromImageView);
            } else {
                Picasso.with(mContext).load(R.drawable.placeholder_category)
                        .transform(new CircleTransform()).into(holder.mFromImageView);
            }


        } else {
            // The own-message branch mirrors the incoming one but uses the To views and the To
            // progress bar.
            holder.mToLayout.setVisibility(View.VISIBLE);
            holder.mFromLayout.setVisibility(View.GONE);
            holder.mToTextView.setText(chatMessage.getChat_message().trim());
            holder.mToTextView.setVisibility(View.VISIBLE);
            holder.mToTextViewTime.setText(UtilsBuddypass.getDate(chatMessage
                    .getTimestamp()));

            // The own avatar always opens the own profile, so this listener needs no position.
            holder.mToImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent myProfileInten = new Intent(mContext, MyProfileActivity.class);
                    mContext.startActivity(myProfileInten);
                }
            });

            if (chatMessage.getMessageType().equalsIgnoreCase("1")) {

                holder.mToTextView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.GONE);
                holder.mToMsgImageView.setVisibility(View.VISIBLE);
                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getAttachment().trim(),
                        holder.mToMsgImageView, holder.mToProgressBar, false, true);
                holder.mToMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(chatMessage.getAttachment().trim()), "image/jpeg");
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if (chatMessage.getMessageType().equalsIgnoreCase("2")) {

                holder.mToTextView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.VISIBLE);
                holder.mToMsgImageView.setVisibility(View.VISIBLE);
                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getVideoThumb().trim(),
                        holder.mToMsgImageView, holder.mToProgressBar, false, true);
                holder.mToMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(chatMessage.getAttachment().trim()), "video/mp4");
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                holder.mToMsgImageView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.GONE);
            }


            try {

                // The own avatar comes from the stored profile-image preference rather than from
                // the message. If that key is absent, the default "-1" is decoded and, because it
                // is not empty, is passed to Picasso as the path.
                SharedPreferences sPrefs = PreferenceManager
                        .getDefaultSharedPreferences(mContext);
                mResult = URLDecoder.decode(
                        sPrefs.getString(
                                mContext.getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "-1"),
                        "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (mResult != null && !mResult.equalsIgnoreCase("")) {

                Picasso.with(mContext).load(mResult)
                        .placeholder(R.drawable.placeholder_category)
                        .transform(new CircleTransform()).into(holder.mToImageView);

            } else {

                Picasso.with(mContext).load(R.drawable.placeholder_category).centerInside().fit()
                        .transform(new CircleTransform()).into(holder.mToImageView);
            }
        }

        return convertView;
    }

    /**
     * Replaces the contents in place after removing duplicates, then has the list rebind its
     * visible rows.
     */
    public void update(List<ChatMessage> chat) {

        mMessageList.clear();
        mMessageList.addAll(removeDuplicate(chat));
        notifyDataSetChanged();
    }

    /**
     * Duplicates are judged by ChatMessage's equals and hashCode, and LinkedHashSet keeps
     * first-seen order, so [A, B, A] becomes [A, B].
     */
    private List<ChatMessage> removeDuplicate(List<ChatMessage> list) {

        List<ChatMessage> tempList = new ArrayList<ChatMessage>();

        LinkedHashSet<ChatMessage> hs = new LinkedHashSet<ChatMessage>();
        hs.addAll(list);


        for (ChatMessage h : hs) {

            tempList.add(h);

        }
        return tempList;
    }


    /**
     * Caches one row's views so a recycled row skips findViewById; it holds both halves because
     * any row may show either.
     */
    private class ViewHolder {

        private ImageView mFromImageView;
        private TextView mFromTextView;
        private TextView mFromTextViewTime;
        private LinearLayout mFromLayout;
        public ImageView mVideoIcon;
        public ImageView mFromMsgImageView;
        public ImageView mToVideoIcon;




        private ImageView mToImageView;
        private TextView mToTextView;
        private TextView mToTextViewTime;
        public ImageView mToMsgImageView;
        private LinearLayout mToLayout;
        public ProgressBar mFromProgressBar;
        public ProgressBar mToProgressBar;
    }
}
