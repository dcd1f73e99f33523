/*
 * Taps on a chat message's photo, video, user photo or ban control, each given the tapped Message.
 */
package com.ta.buddypass.interfaces;

import com.ta.buddypass.chat.models.Message;

public interface OnChatMessageClick {
    void onPhotoClick(Message msg);

    void onVideoClick(Message msg);

    void onUserPhotoClick(Message msg);

    void onBanClick(Message msg);
}
