/*
 * Lets the user write a post, optionally attach one photo or video, and hand the text and
 * attachment to the hosting posts fragment. onCreateDialog builds the window, binds the views and
 * wires clicks. A tap on the attachment row checks the GPS permission, waits for a location fix
 * and then calls UtilsBuddypass.pickPhotoVideoDialog with this dialog. Media results arrive in
 * onActivityResult, which resolves a file path for each request code and passes it to
 * attachMediaContent. attachMediaContent stores the path and type in fields and shows a thumbnail,
 * and the post button later sends those fields with the text to PostsFragment.onAttachedFile.
 */
package com.ta.buddypass.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.BaseActivity;
import com.ta.buddypass.BaseDialogFragment;
import com.ta.buddypass.R;
import com.ta.buddypass.announcement.AnnouncementActivity;
import com.ta.buddypass.fragments.BaseFragment;
import com.ta.buddypass.fragments.PostsFragment;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.ImageCaputureUtility;
import com.ta.buddypass.utility.UtilsBuddypass;

public class CreatePostDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tvAddPhoto;
    private LinearLayout llDoneButton;
    /**
     * Receives the finished post. Only a PostsFragment host is ever acted on.
     */
    private BaseFragment contextActivity;
    private ImageView thumImage;
    private ImageView btnCancel;
    private LinearLayout llAddAtachment;
    private EditText inputText;
    /**
     * Last attached file and its kind (1 photo, 2 video). They stay null and 0 until
     * attachMediaContent runs, so a text-only post sends a null path with type 0.
     */
    private String path;
    private int attachmentType;

    /**
     * The host fragment is held in a field rather than in the arguments Bundle, so a dialog
     * restored after rotation or process restore has none until its post button is tapped.
     */
    public static CreatePostDialog newInstance(BaseFragment contextActivity) {
        Bundle args = new Bundle();
        CreatePostDialog createPostDialog = new CreatePostDialog();
        createPostDialog.setArguments(args);
        createPostDialog.contextActivity = contextActivity;
        return createPostDialog;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = initDialog();
        // Views must be bound before initListeners, because the listeners are set on these fields.
        attachViews(dialog);
        initListeners();
        return dialog;
    }

    @NonNull
    private Dialog initDialog() {
        Dialog dialog = new Dialog(getActivity());
        // Back press and outside taps cannot close it, so it closes only through the cross or a
        // successful post.
        dialog.setCancelable(false);
        // requestFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        dialog.setContentView(R.layout.dialog_create_post);
        // Applied after the content is set, so the window spans the full width and its height fits
        // the layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private void initListeners() {
        llAddAtachment.setOnClickListener(this);
        llDoneButton.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void attachViews(Dialog dialog) {
        tvAddPhoto = (TextView) dialog.findViewById(R.id.tv_add_photo);
        llDoneButton = (LinearLayout) dialog.findViewById(R.id.btn_create_post);
        thumImage = (ImageView) dialog.findViewById(R.id.iv_create_post);
        btnCancel = (ImageView) dialog.findViewById(R.id.cross_imgvw);
        inputText = (EditText) dialog.findViewById(R.id.et_create_post);
        llAddAtachment = (LinearLayout) dialog.findViewById(R.id.ll_add_attachment);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_CAPTURED) {
            // PHOTO TAKEN FROM CAMERA
            if (resultCode == Activity.RESULT_OK) {
                String path = ImageCaputureUtility.onImageCapturedFromCamera(data, getActivity());
                // Photo paths, whether from the camera or the gallery, go through
                // reduceSizeOfImage before display. Video paths are used as returned.
                path = ImageCaputureUtility.reduceSizeOfImage(path);
                if (data != null && data.getData() != null) {
                    attachMediaContent(1, path);
                } else {
                    attachMediaContent(1, path);
                }

            }

        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_IMAGE_GALLERY) {
            // PHOTO PICKED FROM GALLERY
            if (resultCode == Activity.RESULT_OK) {
                String path = ImageCaputureUtility.onImageFromgallery(data, getActivity());
                path = ImageCaputureUtility.reduceSizeOfImage(path);
                // Unlike videos, photo paths are not null-checked here, so a failed lookup reaches
                // attachMediaContent and shows the try-again message.
                attachMediaContent(1, path);

            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_GALLERY) {
            // VIDEO PICKED FROM GALLERY
            if (resultCode == Activity.RESULT_OK) {
                String path = ImageCaputureUtility.onVideoTakenFromgallery(data,
                        getActivity());
                if (path != null)
                    attachMediaContent(2, path);

            }
        } else if (requestCode == ConstantsBuddypass.REQUEST_CODE_VIDEO_CAPTURED) {
            // VIDEO RECORDED FROM CAMERA
            if (resultCode == Activity.RESULT_OK) {
                // The path starts empty, so a missing intent or extra results in no attachment and
                // no message.
                String path = "";
                if (data != null)
                    path = data.getStringExtra("data");
                if (path != null && path.length() > 0) {
                    attachMediaContent(2, path);
                }


            }
        }
    }

    // type 1 is a photo, type 2 is a video
    private void attachMediaContent(int type, String path) {
        // These are stored before the emptiness check, so a failed result also replaces any
        // earlier path and type.
        this.path = path;
        attachmentType = type;
        if (path != null && path.length() > 0) {
            Bitmap bmp;
            if (type == 1) {
                bmp = BitmapFactory.decodeFile(path);
                // Hiding the attachment row after a successful attach leaves one attachment per
                // dialog.
                llAddAtachment.setVisibility(View.GONE);
                thumImage.setVisibility(View.VISIBLE);
                thumImage.setImageBitmap(bmp);

            } else if (type == 2) {
                bmp = ThumbnailUtils.createVideoThumbnail(path,
                        MediaStore.Video.Thumbnails.MICRO_KIND);
                llAddAtachment.setVisibility(View.GONE);
                thumImage.setVisibility(View.VISIBLE);
                thumImage.setImageBitmap(bmp);
                // The quarter turn applies only to video thumbnails. The photo branch leaves the
                // rotation untouched.
                thumImage.setRotation(90);


            }
        } else {
            UtilsBuddypass.showMessage(getActivity(), getString(R.string.try_again));
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_imgvw:
                ((BaseActivity) getActivity()).hideKeyboard();
                this.dismiss();
                break;

            case R.id.ll_add_attachment:
                GPSTracker gpsTracker = GPSTracker.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android M and later, with GPS on but no permission, the host activity is
                    // asked for permissions and the click stops there, so the user must tap again.
                    // With GPS off it goes on, and getLocation's error path shows the settings
                    // alert.
                    if (!gpsTracker.isGpsPermissionGranted() && gpsTracker.isGPSOn()) {
                        ((BaseActivity) getActivity()).requestMultiplePermissions(BaseActivity.PERMISSION_GPS_REQUEST_CODE);
                        break;
                    }
                }
                getLocationGPSForPickPhotoVideo();
                break;
            case R.id.btn_create_post:
                // A restored dialog takes the posts fragment its activity shows now. Posting only
                // happens for a PostsFragment host; for any other host this click does nothing.
                if (contextActivity == null && getActivity() instanceof AnnouncementActivity
                        && ((AnnouncementActivity) getActivity()).isPostTabSelected()) {
                    contextActivity = ((AnnouncementActivity) getActivity()).getPostFragment();
                }
                if(contextActivity instanceof PostsFragment){
                    // A post is refused only when both the text and the path are empty.
                    // TextUtils.isEmpty checks length, so text of only spaces counts as content.
                    if(TextUtils.isEmpty(inputText.getText().toString())&& TextUtils.isEmpty(path)){
                        UtilsBuddypass.showMessage(getActivity(),getString(R.string.alert_empty_post));
                        break;
                    }
                    ((PostsFragment) contextActivity).onAttachedFile(attachmentType, path, inputText.getText().toString());
                    ((BaseActivity) getActivity()).hideKeyboard();
                    // The keyboard is hidden and the dialog closed only after the fragment has the
                    // post.
                    this.dismiss();
                    break;

                }

        }
    }

    /**
     * The chooser opens only once a location fix arrives. The Location value itself is not used
     * here.
     */
    private void getLocationGPSForPickPhotoVideo() {
        GPSTracker.getInstance().getLocation(new GPSTracker.LocationChangeCallBack() {
            @Override
            public void onLocationCallback(Location location) {
                // This dialog is passed both as the fragment and as the listener.
                UtilsBuddypass.pickPhotoVideoDialog(CreatePostDialog.this, CreatePostDialog.this);
            }

            @Override
            public void onLocationErrorCallback() {
                // The isAdded check keeps getActivity non-null when the callback arrives after the
                // dialog has closed.
                if (isAdded())
                    GPSTracker.getInstance().showSettingsAlert(getActivity());
            }
        });
    }


}
