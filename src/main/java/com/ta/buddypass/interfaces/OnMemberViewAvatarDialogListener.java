/*
 * Choices from an avatar dialog on a member: private chat, view profile, notes chat, kick out or
 * promote, each given the member's FriendsBean, or cancel with no argument.
 */
package com.ta.buddypass.interfaces;

import com.ta.buddypass.bean.FriendsBean;

public interface OnMemberViewAvatarDialogListener {
    void onOpenPrivateChatClick(FriendsBean friendBean);

    void onViewProfileClick(FriendsBean friendBean);

    void onNotesChatClick(FriendsBean friendBean);

    void onKickOutClick(FriendsBean friendBean);

    void onPromoteClick(FriendsBean friendBean);

    void onAvatarDialogCancelClick();
}
