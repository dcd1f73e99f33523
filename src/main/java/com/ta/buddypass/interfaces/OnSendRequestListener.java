/*
 * Marks the two ends of a request: start, with whether to show progress, and finish, with a status
 * and the response.
 */
package com.ta.buddypass.interfaces;

public interface OnSendRequestListener<T> {

	public void onSendRequestStart(boolean showProgressDialog);
	
	public void onSendRequestFinish(boolean status, T response);
}
