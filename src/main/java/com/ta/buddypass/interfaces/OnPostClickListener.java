/*
 * Click callbacks for a post in a list; all but the user photo tap receive the post model and its
 * position, while the photo tap receives only a pcontactid string.
 */
package com.ta.buddypass.interfaces;

public interface OnPostClickListener<T> {

	public abstract void onUserPhotoClick(String pcontactid);

	public abstract void onReportClick(T model, int position);

	public abstract void onInterestedTextClick(T model, int position);

	public abstract void onCommentsClick(T model, int position);

	public abstract void onDeleteClick(T model, int position);
}
