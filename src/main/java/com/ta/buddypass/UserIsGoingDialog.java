/*
 * Dialog that shows a group's title, date and a user's avatar, with actions to invite, add to a
 * calendar or close. newInstance puts the title, image URL and date in the arguments bundle and
 * holds the listener in a field. onCreateView reads the arguments back before attachViews fills
 * the layout. Every click, whatever its target, ends by dismissing the dialog after any listener
 * call.
 */
package com.ta.buddypass;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ta.buddypass.custom.CircleTransform;
import com.ta.buddypass.interfaces.OnDialogUserGoingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserIsGoingDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_DATE = "group_date";
    private static final String KEY_GROUP_TITLE = "group_title";

    /**
     * 0 means no date; the dialog then shows the open-ended text and hides the calendar action.
     */
    private long groupDate;
    private String groupName;
    private String userAvatar;
    private OnDialogUserGoingListener listener;

    public static UserIsGoingDialog newInstance(String groupName, String imgUrl,
                                                long date,
                                                @NonNull OnDialogUserGoingListener listener) {

        UserIsGoingDialog fragment = new UserIsGoingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_AVATAR, imgUrl);
        args.putString(KEY_GROUP_TITLE, groupName);
        args.putLong(KEY_DATE, date);
        fragment.setArguments(args);
        // The listener is not in the bundle, so an instance rebuilt by the system through the
        // empty constructor has none; onClick checks for null before each call.
        fragment.listener = listener;
        return fragment;

    }

    public UserIsGoingDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No title bar and a transparent window background, so only the inflated layout is drawn.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_is_going, container, false);

        // Missing keys fall back to empty strings and a date of 0.
        if (getArguments() != null) {
            groupName = getArguments().getString(KEY_GROUP_TITLE, "");
            userAvatar = getArguments().getString(KEY_AVATAR, "");
            groupDate = getArguments().getLong(KEY_DATE, 0);
        }

        attachViews(view);

        return view;
    }

    @Override
    public void onResume() {
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Sets the width to seven eighths of the screen: on a 1080 px wide display, padding is 135
        // and the width 945 px.
        int padding = width / 8;

        params.width = (width - padding);

        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void attachViews(View view) {

        ImageView ivUserAvatar = (ImageView) view.findViewById(R.id.iv_user_image);
        // Cleared first so an earlier image is not shown while Picasso loads; a blank URL shows
        // the placeholder directly.
        ivUserAvatar.setImageBitmap(null);
        if (!TextUtils.isEmpty(userAvatar)) {
            Picasso.with(getActivity())
                    .load(userAvatar)
                    .fit()
                    .centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_avatar_holder)
                    .into(ivUserAvatar);
        } else {
            ivUserAvatar.setImageResource(R.drawable.user_avatar_holder);

        }

        TextView tvGroupName = (TextView) view.findViewById(R.id.tv_group_title);
        tvGroupName.setText(groupName);

        TextView tvDate = (TextView) view.findViewById(R.id.tv_group_date);
        if (groupDate != 0) {
            DateFormat objFormatter = new SimpleDateFormat("MMM dd, h:mm a");
            final Date date = new Date(groupDate);
            tvDate.setText(objFormatter.format(date));
        } else {
            tvDate.setText(R.string.open_ended);
        }

        TextView tvInvite = (TextView) view.findViewById(R.id.tv_invite);
        tvInvite.setOnClickListener(this);

        TextView tvAddCalendar = (TextView) view.findViewById(R.id.tv_add_to_calendar);
        tvAddCalendar.setOnClickListener(this);

        // Dates already past, including the 0 used for no date, hide the calendar action and its
        // divider.
        if (groupDate < System.currentTimeMillis()) {
            View divider = view.findViewById(R.id.view_divider);
            divider.setVisibility(View.GONE);
            tvAddCalendar.setVisibility(View.GONE);
        }

        view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                if (listener != null) {
                    listener.onInviteClick();
                }
                break;
            case R.id.tv_add_to_calendar:
                if (listener != null) {
                    listener.onAddCalendarClick();
                }
                break;
            case R.id.iv_close_dialog:
                dismiss();
                break;
        }
        // Runs after every case, so invite and calendar taps also close the dialog once the
        // listener has been told.
        dismiss();
    }

}
