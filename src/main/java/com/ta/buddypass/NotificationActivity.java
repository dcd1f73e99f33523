/*
 * Notification entry point that closes itself at once, first opening the home screen when
 * BaseActivity.getInstance() returns null.
 */
package com.ta.buddypass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseActivity.getInstance() != null) {
			finish();
		} else {
			Intent inten = new Intent(NotificationActivity.this,
					HomeNavigationActivity.class);
			startActivity(inten);
			finish();
		}
	}
}
