/*
 * Reports which media option a dialog chose, camera or gallery and photo or video, together with
 * the related model.
 */
package com.ta.buddypass.interfaces;

public interface OnDialogOptionClickListener<T> {

	public abstract void onDialogOptionClick(DialogEnum dialogEnum, T model);

	public enum DialogEnum {
		CAMERA_PHOTO, CAMERA_VIDEO, GALLERY_PHOTO, GALLERY_VIDEO;
	}
}
