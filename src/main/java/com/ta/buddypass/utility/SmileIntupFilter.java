/*
 * Drops any typed or pasted chunk that holds a character outside the allowed letter class, by
 * returning empty text; text that matches passes through unchanged.
 */
package com.ta.buddypass.utility;

import android.text.InputFilter;
import android.text.Spanned;

public class SmileIntupFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (!source.equals("") && !source.toString().matches("[А-Яа-яA-Za-z- ,]+")) {
			return "";
		}
		return source;
	}
}
