package com.ta.buddypass;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ta.buddypass.chat.models.Message;
import com.ta.buddypass.interfaces.OnChatMessageAvatarDialogListener;

/**
 * Action sheet for the author of a chat message: view profile, open a private chat or cancel.
 * Any tap forwards to the listener, when one is set, and then closes the dialog.
 */
public class ChatMessageAvatarDialog extends DialogFragment implements View.OnClickListener {
    private static final String MESSAGE_TAG = "MESSAGE_TAG";

    private OnChatMessageAvatarDialogListener listener;
    private Message message;

    public static ChatMessageAvatarDialog newInstance(Message message, @NonNull OnChatMessageAvatarDialogListener listener) {
        ChatMessageAvatarDialog dialog = new ChatMessageAvatarDialog();
        Bundle args = new Bundle();
        args.putParcelable(MESSAGE_TAG, message);
        dialog.setArguments(args);
        // The listener lives only on this instance, not in the arguments.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog receives its content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_message_avatar, container, false);

        if (getArguments() != null) {
            message = getArguments().getParcelable(MESSAGE_TAG);
        }

        view.findViewById(R.id.view_profile_dialog).setOnClickListener(this);
        view.findViewById(R.id.open_private_chat_dialog).setOnClickListener(this);
        view.findViewById(R.id.cancel_dialog).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Same width as the other chat dialogs: the screen width minus a 4.5th of it.
        params.width = width - (int) (width / 4.5);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.view_profile_dialog:
                listener.onViewProfileClick(message);
                break;

            case R.id.open_private_chat_dialog:
                listener.onOpenPrivateChatClick(message);
                break;

            case R.id.cancel_dialog:
                listener.onAvatarDialogCancelClick();
                break;
        }
        dismiss();
    }
}
