/*
 * Click callbacks for a card's map, Facebook and calendar icons; the map icon receives a model of
 * type H, the other two a model of type T.
 */
package com.ta.buddypass.interfaces;

public interface OnCardIconClickListener<T,H> {
	public abstract void onMapIconClick(H model);

	public abstract void onFacebookIconClick(T model);

	public abstract void onCalendarIconClick(T model);
}
