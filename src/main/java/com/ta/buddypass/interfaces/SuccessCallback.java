/*
 * Reports a single success or failure flag to the caller.
 */
package com.ta.buddypass.interfaces;

public interface SuccessCallback {
	void setSuccess(boolean b);
}
