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

import com.ta.buddypass.interfaces.OnUserSummaryGoingStatusListener;

/**
 * Lets the group owner set a member's going status: yes, no or no reply. Any tap forwards to the
 * listener and then closes the dialog.
 */
public class UserSummaryGoingStatusDialog extends DialogFragment implements View.OnClickListener {

    private OnUserSummaryGoingStatusListener listener;

    public static UserSummaryGoingStatusDialog newInstance(@NonNull OnUserSummaryGoingStatusListener listener) {
        UserSummaryGoingStatusDialog fragment = new UserSummaryGoingStatusDialog();
        // The listener cannot go into a Bundle, so it is set directly on the field.
        fragment.listener = listener;
        return fragment;
    }

    public UserSummaryGoingStatusDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_summary_going_status, container, false);
        view.findViewById(R.id.tv_status_yes).setOnClickListener(this);
        view.findViewById(R.id.tv_status_no).setOnClickListener(this);
        view.findViewById(R.id.tv_status_no_reply).setOnClickListener(this);
        view.findViewById(R.id.cancel_dialog).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
        // 7/8 of the screen width, as in UserIsGoingDialog.
        params.width = width - width / 8;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            // Recreated without a listener; just close the dialog.
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_status_yes:
                listener.onYesClick();
                break;
            case R.id.tv_status_no:
                listener.onNoClick();
                break;
            case R.id.tv_status_no_reply:
                listener.onNoReplyClick();
                break;
        }
        // Cancel only closes the dialog.
        dismiss();
    }
}
