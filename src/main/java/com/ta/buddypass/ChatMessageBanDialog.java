/*
 * Builds the action dialog for one chat message. newInstance puts the message and the admin flag
 * in the argument Bundle and keeps the listener in a field. onCreateView reads the arguments back
 * and attachViews chooses which rows to show. Admins never see mute and see kick only when the
 * message allows it; other users see mute and never kick. Block, report and cancel always get the
 * click handler, and onResume sets the window width.
 */
package com.ta.buddypass;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.chat.models.Message;
import com.ta.buddypass.interfaces.OnChatMessageBanDialogListener;

/**
 * Action menu for one chat message. Every button click dismisses the dialog after notifying the
 * listener, when one is set.
 */
public class ChatMessageBanDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys for the parcelable message and the admin flag.
     */
    private static final String MESSAGE_TAG = "MESSAGE_TAG";
    private static final String IS_ADMIN = "IS_ADMIN";

    /**
     * Kept only in this field, not in the arguments.
     */
    private OnChatMessageBanDialogListener listener;

    private boolean isAdmin;

    private Message message;

    public static ChatMessageBanDialog newInstance(Message message, @NonNull OnChatMessageBanDialogListener listener, boolean isAdmin) {
        ChatMessageBanDialog dialog = new ChatMessageBanDialog();
        Bundle args = new Bundle();
        args.putParcelable(MESSAGE_TAG, message);
        args.putBoolean(IS_ADMIN, isAdmin);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog gets content; the title is removed and the
        // window background is transparent, so the layout gives the dialog its look.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_message_ban, container, false);

        if (getArguments() != null) {
            message = getArguments().getParcelable(MESSAGE_TAG);
        }
        isAdmin = getArguments().getBoolean(IS_ADMIN);
        attachViews(view);
        return view;
    }

    @Override
    public void onResume() {
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
        // The dialog takes width minus width/4.5, about 78% of the screen; for example 1080 px
        // gives an offset of 240 and a width of 840 px.
        int offset = (int) (width / 4.5);
        params.width = (width - offset);
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void attachViews(View view) {
        if (isAdmin) {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_muteUser_dialog);
            layout.setVisibility(View.GONE);
            // The kick flag is a string; Boolean.parseBoolean gives true only for "true", ignoring
            // case, and false for null or any other value.
            if (Boolean.parseBoolean(message.getIsAllowedToKick())) {
                TextView kickOutButton = (TextView) view.findViewById(R.id.kickout_dialog);
                kickOutButton.setOnClickListener(this);
            } else {
                LinearLayout layoutKick = (LinearLayout) view.findViewById(R.id.ll_kickout_dialog);
                layoutKick.setVisibility(View.GONE);
            }
        } else {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_kickout_dialog);
            layout.setVisibility(View.GONE);
            TextView muteButton = (TextView) view.findViewById(R.id.muteUser_dialog);
            muteButton.setOnClickListener(this);
        }
        TextView blockButton = (TextView) view.findViewById(R.id.block_dialog);
        blockButton.setOnClickListener(this);

        TextView reportButton = (TextView) view.findViewById(R.id.report_dialog);
        reportButton.setOnClickListener(this);

        TextView cancelButton = (TextView) view.findViewById(R.id.cancel_dialog);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With no listener a click just closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.cancel_dialog:
                listener.onCancelClick();
                break;
            case R.id.muteUser_dialog:
                listener.onMuteClick(message);
                break;
            case R.id.kickout_dialog:
                listener.onKickOutClick(message);
                break;
            case R.id.block_dialog:
                listener.onBlockClick(message);
                break;
            case R.id.report_dialog:
                listener.onReportClick(message);
                break;
        }
        dismiss();
    }
}
