/*
 * Shows a private conversation in a RecyclerView, binding each ChatMessageSM into a
 * private_chat_row that holds an incoming layout, an outgoing layout and a system-message line.
 * The sender's user id, compared with the signed-in user's id, picks the side, and the type code
 * then picks text, image, video or system display. Tapping an avatar opens FriendProfileActivity
 * for the message's user, and tapping media hands the attachment URL to any app that can view it.
 * The outgoing avatar comes from a URL kept in default SharedPreferences rather than from the
 * message. addMessage puts new messages in at index 0, addMessages appends them, and update
 * replaces the whole list.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.PrivateChatViewHolder;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.profile.FriendProfileActivity;
import com.ta.buddypass.rest.servermodels.ChatMessageSM;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ChatRVAdapter extends RecyclerView.Adapter<PrivateChatViewHolder> {
    /**
     * A public list owned by the adapter; update, clearMessages and the add methods change it in
     * place and send the matching notification.
     */
    public List<ChatMessageSM> mMessageList = new ArrayList<>();
    private Context mContext;
    private String mUserId;
    /**
     * A scratch field for the avatar URL; it is overwritten during each bind and keeps its value
     * between binds.
     */
    private String mResult;

    /**
     * Copies the elements of pMessageList, so later changes to the passed list are not seen here.
     */
    public ChatRVAdapter(Context pContext, List<ChatMessageSM> pMessageList) {
        mMessageList.addAll(pMessageList);
        mContext = pContext;
        mUserId = UtilsBuddypass.getOwnUserId();
    }

    @Override
    public PrivateChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.private_chat_row, parent, false);
        return new PrivateChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PrivateChatViewHolder holder, final int position) {
        final ChatMessageSM chatMessage = mMessageList.get(position);

        // Holders are recycled, so the rotation, video icons, tags and system-message line are
        // reset before each bind.
        holder.mToMsgImageView.setRotation(0);
        holder.mFromMsgImageView.setRotation(0);

        holder.mVideoIcon.setVisibility(View.GONE);
        holder.mFromImageView.setTag(position);
        holder.mToImageView.setTag(position);
        holder.mToVideoIcon.setVisibility(View.GONE);
        holder.mSystemMessageTextView.setVisibility(View.GONE);
        // getUser() is dereferenced on every message, so each message needs a user. Messages from
        // other users go to the incoming layout.
        if (!mUserId.equals(chatMessage.getUser().getId())) {

            holder.mToLayout.setVisibility(View.GONE);
            holder.mFromLayout.setVisibility(View.VISIBLE);

            holder.mFromTextView.setText(chatMessage.getText().trim());

            holder.mFromTextView.setVisibility(View.VISIBLE);
            holder.mFromImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read from the holder, so it follows later inserts.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The friend id comes from the list entry at the current position, not from
                    // the message captured when the row was bound.
                    String friendId = mMessageList.get(pos).getUser().getId();
                    // A null id means the tap has no effect.
                    if (friendId != null) {
                        Intent profileInten = new Intent(mContext, FriendProfileActivity.class);
                        profileInten.putExtra("friend_id", friendId);
                        mContext.startActivity(profileInten);
                    }

                }
            });
            holder.mFromTextViewTime.setText(UtilsBuddypass.getDate(chatMessage.getCreatedAt()));
            // type "1" = image, "2" = video, "3" = system message
            if (chatMessage.getType().equalsIgnoreCase("1")) {
                holder.mVideoIcon.setVisibility(View.GONE);

                holder.mFromTextView.setVisibility(View.GONE);
                holder.mFromMsgImageView.setVisibility(View.VISIBLE);
                // For images the attachment URL itself is loaded as the thumbnail, while videos
                // load getThumbnail() instead.
                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getAttachment().trim(), holder.mFromMsgImageView, holder.mFromProgressBar, false, true);

                holder.mFromMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no installed app can show the URI, startActivity throws
                        // ActivityNotFoundException. The exception is caught and printed, so the
                        // tap does nothing.
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

                            // The MIME type is fixed at image/jpeg whatever the attachment's real
                            // format; video taps use video/mp4 in the same way.
                            intent.setDataAndType(Uri.parse(chatMessage.getAttachment().trim()), "image/jpeg");
                            mContext.startActivity(intent);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            } else if (chatMessage.getType().equalsIgnoreCase("2")) {
                holder.mFromTextView.setVisibility(View.GONE);
                holder.mVideoIcon.setVisibility(View.VISIBLE);

                // Video rows display getThumbnail() but open getAttachment() when tapped.
                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getThumbnail().trim(), holder.mFromMsgImageView, holder.mFromProgressBar, false, true);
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
            } else if (chatMessage.getType().equalsIgnoreCase("3")) {
                // System messages hide both bubble layouts and show only the trimmed text on the
                // separate line; the avatar below is still loaded into the hidden view.
                holder.mToLayout.setVisibility(View.GONE);
                holder.mFromLayout.setVisibility(View.GONE);
                holder.mSystemMessageTextView.setVisibility(View.VISIBLE);
                holder.mSystemMessageTextView.setText(chatMessage.getText().trim());

            } else {
                // For plain text the image view and video icon are hidden, and the text stays
                // visible from the step above.
                holder.mFromMsgImageView.setVisibility(View.GONE);
                holder.mVideoIcon.setVisibility(View.GONE);

            }


            // A null or empty profile picture URL shows the category placeholder, made circular by
            // CircleTransform.
            mResult = chatMessage.getUser().getProfilePic();
            if (mResult != null && !mResult.equalsIgnoreCase("")) {
                Picasso.with(mContext).load(mResult).fit().centerInside().placeholder(R.drawable.placeholder_category).
                        transform(new CircleTransform())
                        .into(holder.mFromImageView);
            } else {
                Picasso.with(mContext).load(R.drawable.placeholder_category).transform(new CircleTransform())
                        .into(holder.mFromImageView);
            }

        } else {

            holder.mToLayout.setVisibility(View.VISIBLE);
            holder.mFromLayout.setVisibility(View.GONE);
            holder.mToTextView.setText(chatMessage.getText().trim());
            holder.mToTextView.setVisibility(View.VISIBLE);
            holder.mToTextViewTime.setText(UtilsBuddypass.getDate(chatMessage.getCreatedAt()));
            // Tapping the own avatar opens FriendProfileActivity with the message's user id, which
            // on this side equals the current user's id.
            holder.mToImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String friendId = mMessageList.get(pos).getUser().getId();
                    if (friendId != null) {
                        Intent profileInten = new Intent(mContext, FriendProfileActivity.class);
                        profileInten.putExtra("friend_id", friendId);
                        mContext.startActivity(profileInten);
                    }
                }
            });
            if (chatMessage.getType().equalsIgnoreCase("1")) {

                holder.mToTextView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.GONE);
                holder.mToMsgImageView.setVisibility(View.VISIBLE);
                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getAttachment().trim(), holder.mToMsgImageView, holder.mToProgressBar, false, true);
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
            } else if (chatMessage.getType().equalsIgnoreCase("2")) {
                holder.mToTextView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.VISIBLE);
                holder.mToMsgImageView.setVisibility(View.VISIBLE);

                UtilsBuddypass.loadImageThroughPicaso(mContext, chatMessage.getThumbnail().trim(), holder.mToMsgImageView, holder.mToProgressBar, false, true);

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
            } else if (chatMessage.getType().equalsIgnoreCase("3")) {
                holder.mToLayout.setVisibility(View.GONE);
                holder.mFromLayout.setVisibility(View.GONE);
                holder.mSystemMessageTextView.setVisibility(View.VISIBLE);
                holder.mSystemMessageTextView.setText(chatMessage.getText().trim());

            } else {
                holder.mToMsgImageView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.GONE);
            }
            // The own avatar URL is read from default SharedPreferences and URL-decoded as UTF-8.
            // A missing key yields "-1", which is not empty, so it takes the Picasso URL branch
            // rather than the placeholder-only branch.
            try {
                SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                mResult = URLDecoder.decode(sPrefs.getString(mContext.getString(R.string.PREF_KEY_USER_PROFILE_IMAGE), "-1"), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (mResult != null && !mResult.equalsIgnoreCase("")) {
                Picasso.with(mContext).load(mResult).placeholder(R.drawable.placeholder_category).
                        transform(new CircleTransform())
                        .into(holder.mToImageView);
            } else {
                // Only a null or empty value selects the plain placeholder, which is scaled with
                // fit and centerInside.
                Picasso.with(mContext).load(R.drawable.placeholder_category).centerInside().fit().
                        transform(new CircleTransform())
                        .into(holder.mToImageView);
            }

        }

    }

    @Override
    public int getItemCount() {
        return (mMessageList == null) ? 0 : mMessageList.size();
    }

    /**
     * Replaces the contents in place and rebinds every row; the caller's list is copied, not kept.
     */
    public void update(List<ChatMessageSM> pMessageList) {
        mMessageList.clear();

        mMessageList.addAll(pMessageList);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        mMessageList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and reports the range starting from the old size; for example, 12
     * existing items plus 3 new ones gives notifyItemRangeInserted(12, 3).
     */
    public void addMessages(List<ChatMessageSM> pMessageList) {

        int position = mMessageList.size();
        mMessageList.addAll(pMessageList);

        notifyItemRangeInserted(position, pMessageList.size());
    }

    public void addMessages(List<ChatMessageSM> pMessageList, boolean pSilentUpdate) {

        int position = mMessageList.size();
        mMessageList.addAll(pMessageList);

        // With pSilentUpdate set to false, the whole list is rebound instead of only the appended
        // range.
        if (pSilentUpdate) {
            notifyItemRangeInserted(position, pMessageList.size());
        } else {

            notifyDataSetChanged();
        }

    }

    /**
     * Inserts at index 0 and shifts every bound row down by one, which is why the avatar click
     * handlers ask the holder for its position instead of using the bound one.
     */
    public void addMessage(ChatMessageSM pMessage) {
        mMessageList.add(0, pMessage);
        notifyItemInserted(0);
    }
}
