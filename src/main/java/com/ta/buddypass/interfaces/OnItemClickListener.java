/*
 * Generic callback that passes the model of the clicked item.
 */
package com.ta.buddypass.interfaces;

public interface OnItemClickListener<T> {

	public abstract void onItemClick(T model);
}
