/*
 * Static checks for form input, network state and server responses. Each check returns a boolean
 * and keeps no state.
 */
package com.ta.buddypass.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

	/**
	 * A null field counts as not empty; otherwise, text that is only whitespace counts as empty.
	 */
	public static boolean isFieldEmpty(EditText ed) {
		if (ed != null) {
			String uname = ed.getText().toString().trim();
			if (uname.equals("") || uname.length() <= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike the EditText overload, this does not trim, so "  " is not empty.
	 */
	public static boolean isFieldEmpty(String uname) {
		if (uname.equals("") || uname.length() <= 0) {
			return true;
		}
		return false;
	}

	public static boolean validateMobileNo(EditText mMobileEditText){
		// Only the trimmed length is checked, from 10 to 15 characters inclusive; the characters
		// themselves are not checked.
		return mMobileEditText.getText().toString().trim().length() >= 10 && mMobileEditText.getText().toString().trim().length() <= 15;

	}

	// Returns true when the address does not match the e-mail pattern or is blank.
	public static boolean isEmailInvalid(String mail) {
		String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern p = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(mail);
		if (!m.matches() || mail.trim().length() <= 0) {
			return true;
		}
		return false;
	}

	public static boolean checkDateandValidate(Calendar mSelectedDate, int minAge) {
		boolean valid = false;
		if (mSelectedDate != null) {
			Calendar c = Calendar.getInstance(Locale.US);
			// The cutoff is the current moment minus minAge years. A selected date after the
			// cutoff fails, any other date passes, and a null date fails.
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) - minAge);

			if (mSelectedDate.after(c)) {
				valid = false;
			}
			else {
				valid = true;
			}
		}
		return valid;
	}


	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager) ctx
		    .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// True only when an active network exists, is available and is connected.
		if (networkInfo != null && networkInfo.isAvailable()) {

			return networkInfo.isConnected();
		}
		return false;
	}

	public static boolean checkValidResponse(Context act, String response) {

		// False for a null context, an empty response, "false", or any of the listed exception
		// names in any case. A null response with a non-null context throws.
		return !(act == null || response.equalsIgnoreCase("ConnectTimeoutException")
		    || response.equalsIgnoreCase("UnsupportedEncodingException")
		    || response.equalsIgnoreCase("ClientProtocolException")
		    || response.equalsIgnoreCase("IOException") || response.equalsIgnoreCase("ParseException")
		    || response.equalsIgnoreCase("false") || response.equals(""));

	}


}
