/*
 * Shows a list of chat messages in a RecyclerView, binding each one into a chat_row view that
 * holds both an incoming and an outgoing layout. onBindViewHolder compares each message's author
 * with the signed-in user's id to pick the layout. It then uses the message type to choose text,
 * photo or video content, and forwards taps on avatars, media and the mute button to the
 * OnChatMessageClick callback. The message list is shared state: addMessage puts new items at
 * index 0, addMessages appends them at the end, and setMessages swaps in the caller's list, each
 * followed by the matching RecyclerView notification.
 */
package com.ta.buddypass.adapter.rvadapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.R;
import com.ta.buddypass.adapter.holder.ChatViewHolder;
import com.ta.buddypass.chat.models.Message;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnChatMessageClick;
import com.ta.buddypass.utility.TimeUtils;
import com.ta.buddypass.utility.UtilsBuddypass;

import java.util.ArrayList;
import java.util.List;

public class CategoryChatRVAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    /**
     * This list is public and can be replaced. After setMessages it is the caller's own list, so
     * outside changes to it show up on the next bind without any notification.
     */
    public List<Message> mMessageList = new ArrayList<>();
    private Context mContext;
    /**
     * Read once when the adapter is built, so a later change of signed-in user is not seen by this
     * adapter.
     */
    private String mUserId;
    private OnChatMessageClick onChatMessageClick;

    /**
     * Copies the elements of pMessageList into the adapter's own list, so later changes to the
     * passed list are not seen here.
     */
    public CategoryChatRVAdapter(Context pContext, List<Message> pMessageList, OnChatMessageClick pOnChatMessageClick) {
        mMessageList.clear();
        mMessageList.addAll(pMessageList);
        mContext = pContext;
        mUserId = UtilsBuddypass.getOwnUserId();
        onChatMessageClick = pOnChatMessageClick;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChatViewHolder holder, final int position) {
        final Message message = mMessageList.get(position);

        // Holders are recycled, so the rotation, video icons and tags left by an earlier message
        // are reset before the new one is bound.
        holder.mToMsgImageView.setRotation(0);
        holder.mFromMsgImageView.setRotation(0);

        holder.mVideoIcon.setVisibility(View.GONE);
        holder.mFromImageView.setTag(position);
        holder.mToImageView.setTag(position);
        holder.mToVideoIcon.setVisibility(View.GONE);

        // Messages by anyone other than the current user go to the incoming layout. getAuthorId()
        // is dereferenced here, so it must not be null.
        if (!message.getAuthorId().equals(mUserId)) {

            // System messages get the yellow bubble and no mute button, so onBanClick cannot be
            // reached for them.
            if (message.isSystemMessage()) {
                holder.muteUser.setVisibility(View.GONE);
                holder.userParentView.setBackgroundResource(R.drawable.chat_bubble_yellow);
            } else {
                holder.userParentView.setBackgroundResource(R.drawable.chat_bubble_light);
                holder.muteUser.setVisibility(View.VISIBLE);
                holder.muteUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatMessageClick != null) {
                            // Author ids that are null or "-1" are not passed on; the same check
                            // guards the avatar tap below.
                            if (message.getAuthorId() != null && !message.getAuthorId().equals("-1")) {
                                onChatMessageClick.onBanClick(message);
                            }
                        }
                    }
                });
            }
            holder.mToLayout.setVisibility(View.GONE);
            holder.mFromLayout.setVisibility(View.VISIBLE);

            holder.mFromTextView.setText(message.getText().trim());

            holder.mFromTextView.setVisibility(View.VISIBLE);


            holder.mFromImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChatMessageClick != null) {
                        if (message.getAuthorId() != null && !message.getAuthorId().equals("-1")) {
                            onChatMessageClick.onUserPhotoClick(message);

                        }
                    }
                }
            });
            holder.mFromTextViewTime.setText(TimeUtils.getInstanse().getVariableTime(message.getCreatedAt()));
            // Types are matched ignoring case: "photo" shows the thumbnail, "video" shows the
            // thumbnail with the video icon, and any other value keeps the text.
            if ("photo".equalsIgnoreCase(message.getMessageType())) {
                holder.mVideoIcon.setVisibility(View.GONE);

                holder.mFromTextView.setVisibility(View.GONE);
                holder.mFromMsgImageView.setVisibility(View.VISIBLE);
                // The thumbnail URL is trimmed, so getThumbnail() must not be null for photo and
                // video messages.
                UtilsBuddypass.loadImageThroughPicaso(mContext, message.getThumbnail().trim(), holder.mFromMsgImageView, holder.mFromProgressBar, false, true);
                holder.mFromMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatMessageClick != null) {
                            onChatMessageClick.onPhotoClick(message);
                        }
                    }
                });
            } else if ("video".equalsIgnoreCase(message.getMessageType())) {
                holder.mFromTextView.setVisibility(View.GONE);
                holder.mVideoIcon.setVisibility(View.VISIBLE);
                UtilsBuddypass.loadImageThroughPicaso(mContext, message.getThumbnail().trim(), holder.mFromMsgImageView, holder.mFromProgressBar, false, true);
                holder.mFromMsgImageView.setVisibility(View.VISIBLE);

                holder.mFromMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatMessageClick != null) {
                            onChatMessageClick.onVideoClick(message);
                        }
                    }
                });
            } else {
                // For a text message the image view and video icon are hidden, and the text view
                // stays visible from the step above.
                holder.mFromMsgImageView.setVisibility(View.GONE);
                holder.mVideoIcon.setVisibility(View.GONE);
                holder.mFromMsgImageView.setVisibility(View.GONE);

            }


            // A null or empty avatar URL falls back to the app icon for system messages and to the
            // category placeholder otherwise; both go through CircleTransform.
            String mResult = message.getAvatarPictureUrl();
            if (mResult != null && !mResult.equalsIgnoreCase("")) {
                Picasso.with(mContext).load(mResult).fit().centerInside().placeholder(R.drawable.placeholder_category).
                        transform(new CircleTransform())
                        .into(holder.mFromImageView);
            } else {
                Picasso.with(mContext).load(message.isSystemMessage() ? R.mipmap.ic_launcher : R.drawable.placeholder_category).
                        transform(new CircleTransform())
                        .into(holder.mFromImageView);
            }

        } else {
            // Own messages use the dark bubble and the outgoing layout; the mute button and ban
            // callback are not set on this path.
            holder.userParentView.setBackgroundResource(R.drawable.chat_bubble_dark);

            holder.mToLayout.setVisibility(View.VISIBLE);
            holder.mFromLayout.setVisibility(View.GONE);
            holder.mToTextView.setText(message.getText().trim());
            holder.mToTextView.setVisibility(View.VISIBLE);
            holder.mToTextViewTime.setText(TimeUtils.getInstanse().getVariableTime(message.getCreatedAt()));
            if ("photo".equalsIgnoreCase(message.getMessageType())) {

                holder.mToTextView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.GONE);
                holder.mToMsgImageView.setVisibility(View.VISIBLE);
                UtilsBuddypass.loadImageThroughPicaso(mContext, message.getThumbnail().trim(), holder.mToMsgImageView, holder.mToProgressBar, false, true);

                holder.mToMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatMessageClick != null) {
                            onChatMessageClick.onPhotoClick(message);
                        }
                    }
                });
            } else if ("video".equalsIgnoreCase(message.getMessageType())) {
                holder.mToTextView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.VISIBLE);
                holder.mToMsgImageView.setVisibility(View.VISIBLE);

                UtilsBuddypass.loadImageThroughPicaso(mContext, message.getThumbnail().trim(), holder.mToMsgImageView, holder.mToProgressBar, false, true);

                holder.mToMsgImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChatMessageClick != null) {
                            onChatMessageClick.onVideoClick(message);
                        }
                    }
                });
            } else {
                holder.mToMsgImageView.setVisibility(View.GONE);
                holder.mToVideoIcon.setVisibility(View.GONE);
            }

            // The own avatar is hidden, and no avatar image is loaded for outgoing messages.
            holder.mToImageView.setVisibility(View.GONE);


        }

    }

    @Override
    public int getItemCount() {
        return (mMessageList == null) ? 0 : mMessageList.size();
    }

    /**
     * Empties the current list in place. After setMessages that list is the caller's, so the
     * caller's list is emptied too.
     */
    public void clearMessages() {
        mMessageList.clear();
        notifyDataSetChanged();
    }

    public void setMessages(List<Message> pMessageList, boolean pSilentUpdate) {
        // Keeps the caller's list itself, not a copy. The silent path reports changes over the
        // list when its size stays the same; otherwise everything is rebound.
        int oldSize = getItemCount();
        mMessageList = pMessageList;
        // For example, with 20 items before and a new list of 20, only notifyItemRangeChanged(0,
        // 20) is sent. A new list of 21 items, or pSilentUpdate set to false, triggers
        // notifyDataSetChanged instead.
        if (pSilentUpdate && oldSize == pMessageList.size()) {

            notifyItemRangeChanged(0, pMessageList.size());
        } else {

            notifyDataSetChanged();

        }

    }

    /**
     * Appends at the end and reports the new range starting from the old size; for example, 10
     * existing items plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    public void addMessages(List<Message> pMessageList) {

        int position = mMessageList.size();
        mMessageList.addAll(pMessageList);
        notifyItemRangeInserted(position, pMessageList.size());

    }

    public void addMessages(List<Message> pMessageList, boolean pSilentUpdate) {

        int position = mMessageList.size();
        mMessageList.addAll(pMessageList);

        // With pSilentUpdate set to false, every row is rebound instead of only the appended
        // range.
        if (pSilentUpdate) {
            notifyItemRangeInserted(position, pMessageList.size());
        } else {

            notifyDataSetChanged();
        }

    }

    /**
     * Puts one message at index 0, above all the others, and shifts every existing position down
     * by one.
     */
    public void addMessage(Message pMessage) {
        mMessageList.add(0, pMessage);
        notifyItemInserted(0);
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notifications.
     */
    public List<Message> getMessageList() {
        return mMessageList;
    }
}
