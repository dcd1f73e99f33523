/*
 * No and yes callbacks, each given the object, its position and an isin flag.
 */
package com.ta.buddypass.interfaces;

public interface OnNoYesInterface<T> {
	public void onNoClick(T object, int position, boolean isin);

	public void onYesClick(T object, int position, boolean isin);
}
