/*
 * Passes an updated showing count for a paid-user dialog to the listener.
 */
package com.ta.buddypass.interfaces;

public interface OnPaidUserClickListener {
	public void incrementedPaidShowingDialogCount(int count);
}
