/*
 * Result callback for a Facebook request; Type marks whether the request was for albums or a
 * profile.
 */
package com.ta.buddypass.interfaces;

public interface OnFacebookListener<T> {

	void onError(String error, Type type);

	void onSuccess(T obj, Type type);

	public enum Type {
		Albums, Profile;
	}
}
