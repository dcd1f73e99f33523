/*
 * Choices from an avatar dialog on a chat message: open a private chat, view a profile, or cancel.
 */
package com.ta.buddypass.interfaces;

import com.ta.buddypass.chat.models.Message;

public interface OnChatMessageAvatarDialogListener {
    void onOpenPrivateChatClick(Message message);

    void onViewProfileClick(Message message);

    void onAvatarDialogCancelClick();
}
