/*
 * Shows a member's action menu as a dialog with view profile, private chat, notes and cancel rows,
 * plus promote and kick-out rows that appear only when isAdmin is true. newInstance puts the
 * member bean and the admin flag into the fragment arguments and sets the listener directly on the
 * field. onCreateView reads the arguments back before attachViews wires the rows. onClick forwards
 * each tap to the listener with the stored bean, then dismisses the dialog.
 */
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
import android.widget.TextView;

import com.ta.buddypass.bean.FriendsBean;
import com.ta.buddypass.interfaces.OnMemberViewAvatarDialogListener;

public class MemberViewAvatarDialog extends DialogFragment implements View.OnClickListener {
    private OnMemberViewAvatarDialogListener listener;
    private FriendsBean friendsBean;
    private boolean isAdmin;

    private static final String FRIEND_TAG = "FRIEND_TAG";
    private static final String IS_ADMIN = "IS_ADMIN";

    /**
     * The listener must be non-null here. The bean and the flag are stored under FRIEND_TAG and
     * IS_ADMIN because fragment arguments are kept when the framework recreates the fragment.
     */
    public static MemberViewAvatarDialog newInstance(boolean isAdmin, final FriendsBean friendsBean,
                                                     @NonNull final OnMemberViewAvatarDialogListener listener) {
        MemberViewAvatarDialog memberViewAvatarDialog = new MemberViewAvatarDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRIEND_TAG, friendsBean);
        bundle.putBoolean(IS_ADMIN, isAdmin);
        memberViewAvatarDialog.setArguments(bundle);
        memberViewAvatarDialog.listener = listener;
        return memberViewAvatarDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removing the title and making the window background transparent lets the inflated layout
        // supply the dialog's whole look. requestFeature has to run before the dialog's content is
        // set, which is why it happens here and not later.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_memer_avatar, container,
                false);

        // Arguments are read before attachViews because attachViews uses isAdmin to decide row
        // visibility. Without arguments the bean stays null and isAdmin stays false, so the admin
        // rows are hidden.
        if (getArguments() != null) {
            friendsBean = getArguments().getParcelable(FRIEND_TAG);
            isAdmin = getArguments().getBoolean(IS_ADMIN, false);
        }

        attachViews(view);

        return view;
    }

    @Override
    public void onResume() {

        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();

        int width = (getResources().getDisplayMetrics().widthPixels);

        // The dialog is narrowed by two ninths of the screen width, and the int cast drops any
        // fraction. For a 720-pixel-wide screen the offset is 160, so the dialog is 560 pixels
        // wide.
        int offset = (int) (getResources().getDisplayMetrics().widthPixels / 4.5);

        params.width = width - offset;

        // The width is applied on every resume, using the display width at that moment.
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

        super.onResume();
    }

    private void attachViews(View view) {

        TextView tvViewProfile = (TextView) view.findViewById(R.id.view_profile_dialog);
        tvViewProfile.setOnClickListener(this);

        TextView tvOpenPrivateChat = (TextView) view.findViewById(R.id.open_private_chat_dialog);
        tvOpenPrivateChat.setOnClickListener(this);

        TextView tvPromote = (TextView) view.findViewById(R.id.tv_promote);
        tvPromote.setOnClickListener(this);

        TextView tvKickOut = (TextView) view.findViewById(R.id.kick_out);
        tvKickOut.setOnClickListener(this);

        // One visibility value drives both admin rows and their dividers, so non-admins see
        // neither the rows nor stray separators.
        int visibility = isAdmin ? View.VISIBLE : View.GONE;
        tvPromote.setVisibility(visibility);
        view.findViewById(R.id.view_promote_divider).setVisibility(visibility);
        tvKickOut.setVisibility(visibility);
        view.findViewById(R.id.view_kickout_divider).setVisibility(visibility);

        TextView tvMemberNotes = (TextView) view.findViewById(R.id.member_notes);
        tvMemberNotes.setOnClickListener(this);

        TextView tvCancel = (TextView) view.findViewById(R.id.cancel_dialog);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Each row id maps to exactly one listener method, and every case except cancel passes the
     * bean read from the arguments.
     */
    @Override
    public void onClick(View view) {

        // A recreated instance has no listener, so the tap only closes the dialog.
        if (listener != null) switch (view.getId()) {

            case R.id.view_profile_dialog:
                listener.onViewProfileClick(friendsBean);
                break;

            case R.id.open_private_chat_dialog:
                listener.onOpenPrivateChatClick(friendsBean);
                break;

            case R.id.cancel_dialog:
                listener.onAvatarDialogCancelClick();
                break;

            case R.id.tv_promote:
                listener.onPromoteClick(friendsBean);
                break;

            case R.id.kick_out:
                listener.onKickOutClick(friendsBean);
                break;

            case R.id.member_notes:
                listener.onNotesChatClick(friendsBean);
                break;
        }

        // Runs after every tap, including unmatched ids, and always after any listener call.
        this.dismiss();
    }
}
