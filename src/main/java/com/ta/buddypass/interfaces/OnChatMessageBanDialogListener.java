/*
 * Choices from a moderation dialog on a chat message: kick out, mute, report or block, each given
 * the Message, or cancel.
 */
package com.ta.buddypass.interfaces;

import com.ta.buddypass.chat.models.Message;

public interface OnChatMessageBanDialogListener {

    void onCancelClick();

    void onKickOutClick(Message message);

    void onMuteClick(Message message);

    void onReportClick(Message message);

    void onBlockClick(Message message);
}
