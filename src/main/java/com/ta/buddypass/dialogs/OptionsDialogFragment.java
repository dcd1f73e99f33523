/*
 * Shows a media chooser with up to four rows: take photo, choose photo, record video and choose
 * video. Each row is hidden unless its flag is set. A tap on a visible row reports the matching
 * DialogEnum to the listener, together with the requesting fragment, or the activity when no
 * fragment was stored, and then closes. The two factories set the same listener and flags and
 * differ only in which caller they keep. All state lives in plain fields rather than arguments.
 */
package com.ta.buddypass.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ta.buddypass.R;
import com.ta.buddypass.interfaces.OnDialogOptionClickListener;

public class OptionsDialogFragment extends DialogFragment {

    private OnDialogOptionClickListener onDialogOptionClickListener;
    private boolean isShowTakePhoto;
    private boolean isShowChoosePhoto;
    private boolean isShowRecordVideo;
    private boolean isShowChooseVideo;
    /**
     * Each factory sets exactly one of fragment and activity. Clicks pass fragment when it is
     * non-null, otherwise activity.
     */
    private Fragment fragment;
    private Activity activity;

    /**
     * For a caller that is a fragment. The fragment is what the listener receives back.
     */
    public static OptionsDialogFragment newInstance(Fragment fragment, OnDialogOptionClickListener onDialogOptionClickListener, boolean isShowTakePhoto, boolean isShowChoosePhoto, boolean isShowRecordVideo, boolean isShowChooseVideo) {
        OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
        optionsDialogFragment.onDialogOptionClickListener = onDialogOptionClickListener;
        optionsDialogFragment.isShowTakePhoto = isShowTakePhoto;
        optionsDialogFragment.isShowChoosePhoto = isShowChoosePhoto;
        optionsDialogFragment.isShowRecordVideo = isShowRecordVideo;
        optionsDialogFragment.isShowChooseVideo = isShowChooseVideo;
        optionsDialogFragment.fragment = fragment;
        return optionsDialogFragment;
    }

    /**
     * For a caller that is an activity. The fragment stays null, so clicks report this activity.
     */
    public static OptionsDialogFragment newInstance(Activity activity, OnDialogOptionClickListener onDialogOptionClickListener, boolean isShowTakePhoto, boolean isShowChoosePhoto, boolean isShowRecordVideo, boolean isShowChooseVideo) {
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.onDialogOptionClickListener = onDialogOptionClickListener;
        fragment.isShowTakePhoto = isShowTakePhoto;
        fragment.isShowChoosePhoto = isShowChoosePhoto;
        fragment.isShowRecordVideo = isShowRecordVideo;
        fragment.isShowChooseVideo = isShowChooseVideo;
        fragment.activity = activity;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the system (e.g. after a rotation), the chooser has lost its listener and
        // rows, so it has nothing to report to and closes itself.
        if (onDialogOptionClickListener == null) {
            dismiss();
        }
        // Theme_Black_NoTitleBar gives an untitled dialog, and the transparent drawable set below
        // lets the layout's own background show.
        final Dialog photoPickDialog = new Dialog(getActivity(),
                android.R.style.Theme_Black_NoTitleBar);
        photoPickDialog.setContentView(R.layout.addphotos_popup);
        photoPickDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        // Back press or an outside tap closes it without calling the listener.
        photoPickDialog.setCancelable(true);

        TextView tvTakePhoto = (TextView) photoPickDialog.findViewById(R.id.addphotoPopup_TakeNewphoto_TextView);
        if (!isShowTakePhoto) {
            // A GONE row cannot be tapped, so its listener below never fires.
            tvTakePhoto.setVisibility(View.GONE);
        }

        TextView tvChoosePhoto = (TextView) photoPickDialog.findViewById(R.id.addphotoPopup_UseExistingphoto_TextView);
        if (!isShowChoosePhoto) {
            tvChoosePhoto.setVisibility(View.GONE);
        }

        TextView tvRecordVideo = (TextView) photoPickDialog.findViewById(R.id.addphotoPopup_video_TextView);
        if (!isShowRecordVideo) {
            tvRecordVideo.setVisibility(View.GONE);
        }

        TextView tvChooseVideo = (TextView) photoPickDialog.findViewById(R.id.addphotoPopup_video_from_gallery_TextView);
        if (!isShowChooseVideo) {
            tvChooseVideo.setVisibility(View.GONE);
        }

        // Cancel
        TextView addphotoPopup_cancel = (TextView) photoPickDialog.findViewById(R.id.addphotoPopup_cancel);
        addphotoPopup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the chooser without calling the listener.
                photoPickDialog.dismiss();
            }
        });

        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, while the dialog is still attached.
                onDialogOptionClickListener.onDialogOptionClick(OnDialogOptionClickListener.DialogEnum.CAMERA_PHOTO, fragment!= null? fragment:activity);
                photoPickDialog.dismiss();
            }
        });

        tvChoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogOptionClickListener.onDialogOptionClick(OnDialogOptionClickListener.DialogEnum.GALLERY_PHOTO, fragment!= null? fragment:activity);
                photoPickDialog.dismiss();
            }
        });

        tvRecordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogOptionClickListener.onDialogOptionClick(OnDialogOptionClickListener.DialogEnum.CAMERA_VIDEO, fragment!= null? fragment:activity);
                photoPickDialog.dismiss();
            }
        });

        tvChooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogOptionClickListener.onDialogOptionClick(OnDialogOptionClickListener.DialogEnum.GALLERY_VIDEO, fragment!= null? fragment:activity);
                photoPickDialog.dismiss();
            }
        });

        // Applies the DialogAnimation style to this window's show and hide transitions.
        photoPickDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        return photoPickDialog;
    }

}
