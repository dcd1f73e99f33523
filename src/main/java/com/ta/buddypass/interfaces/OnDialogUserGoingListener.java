/*
 * Callbacks for an invite button and an add-to-calendar button in a dialog.
 */
package com.ta.buddypass.interfaces;

public interface OnDialogUserGoingListener {
	void onInviteClick();

	void onAddCalendarClick();
}
