/*
 * Adds event click and decline callbacks to the post callbacks, each given the model and its list
 * position.
 */
package com.ta.buddypass.interfaces;

public interface OnEventClickListener<T> extends OnPostClickListener<T> {

	public abstract void onEventClick(T model, int position);
	
	public abstract void onDecline(T model, int position);

}
