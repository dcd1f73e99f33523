/*
 * Single callback made when a dialog is closed.
 */
package com.ta.buddypass.interfaces;

public interface OnCloseDialogListener {
	void onCloseDialog();
}
