/*
 * Callbacks for left and right swipe actions, each given the item model and its position.
 */
package com.ta.buddypass.interfaces;

public interface OnSwipeClickListener<T> {

	public abstract void onLeftSwipeClick(T model, int pos);

	public abstract void onRightSwipeClick(T model, int pos);

}
