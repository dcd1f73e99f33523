/*
 * Collects a new user's name, email, password, optional birthday and gender, checks the fields in
 * a fixed order, and posts them with the device push id to the sign-up service. The button handler
 * set up in getIds runs the checks and then calls callservice. callservice sets isLoading, and
 * either Retrofit callback clears it, so repeat taps are ignored while a request is pending. On a
 * successful reply the returned user is saved to preferences. The screen then hands off to the
 * category step of sign-up when the server reports no photo, or to the home screen otherwise.
 */
package com.ta.buddypass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.SignUpUserSM;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends BaseActivity {
	private EditText edtFirstName, edtLastName, edtEmail, edtPassword,
			edtConfirmPassword;
	private TextView txtBirthday, txtgender;

	/**
	 * Stays empty until a choice is made in the gender dialog, and is sent as the empty string in
	 * that case.
	 */
	private String gender = "";
	/**
	 * True only while a sign-up request is in flight; set in callservice and cleared in both
	 * callbacks.
	 */
	private boolean isLoading;

	/**
	 * The two gender options shown in the dialog; the dialog's which index reads straight back
	 * into this array.
	 */
	private String[] countries_list = { "Male", "Female" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		getIds();
	}

	private void getIds() {
		try {

			edtFirstName = (EditText) findViewById(R.id.edtFirstName);
			edtLastName = (EditText) findViewById(R.id.edtLastName);
			edtEmail = (EditText) findViewById(R.id.edtEmail);
			edtPassword = (EditText) findViewById(R.id.edtPassword);
			edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
			txtBirthday = (TextView) findViewById(R.id.txtbirthday);
			txtgender = (TextView) findViewById(R.id.txtgender);
			LinearLayout llgender = (LinearLayout) findViewById(R.id.llgender);
			Button btnSignup = (Button) findViewById(R.id.btnsignup);

			TextView txt1 = (TextView) findViewById(R.id.txt1);
			// Link to the email login screen; finishing here removes the sign-up screen from the
			// back stack.
			txt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SignupActivity.this,
							EmailLoginActivity.class);
					startActivity(intent);
					finish();
				}
			});

			txtBirthday.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideKeyboard();
					// The picker is given the birthday view; callservice later sends that view's
					// tag, not its displayed text.
					UtilsBuddypass.showDatePickerBirthday(SignupActivity.this,
							txtBirthday);
				}
			});

			// Stops the gender field from taking typed input, so its value comes only from the
			// dialog below.
			txtgender.setInputType(InputType.TYPE_NULL);
			final ArrayAdapter<String> spinner_countries = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_dropdown_item,
					countries_list);

			llgender.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideKeyboard();
					new AlertDialog.Builder(SignupActivity.this)
							.setTitle("Select Gender")
							.setAdapter(spinner_countries,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											txtgender
													.setText(countries_list[which]);
											gender = countries_list[which];
											dialog.dismiss();
										}
									}).create().show();
				}
			});

			btnSignup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps while a request is pending do nothing, so one form cannot be submitted
					// twice.
					if (!isLoading) {
						hideKeyboard();
						// Checks run top to bottom and only the first failure is shown; comparing
						// with the empty string means a field holding only spaces passes.
						if (edtFirstName.getText().toString()
								.equalsIgnoreCase("")) {
							UtilsBuddypass.showMessage(SignupActivity.this,
									"Enter firstName");
						} else if (edtLastName.getText().toString()
								.equalsIgnoreCase("")) {
							UtilsBuddypass.showMessage(SignupActivity.this,
									"Enter lastName");
						} else if (edtEmail.getText().toString()
								.equalsIgnoreCase("")) {
							UtilsBuddypass.showMessage(SignupActivity.this,
									"Enter email");
						} else if (edtPassword.getText().toString()
								.equalsIgnoreCase("")) {
							UtilsBuddypass.showMessage(SignupActivity.this,
									"Enter password");
						} else if (edtConfirmPassword.getText().toString()
								.equalsIgnoreCase("")) {
							UtilsBuddypass.showMessage(SignupActivity.this,
									"Enter confirm password");
						} else if (!edtPassword.getText().toString()
								.equals(edtConfirmPassword.getText().toString())) {
							UtilsBuddypass
									.showMessage(
											SignupActivity.this,
											"The passwords you entered do not match, please re-enter password.");
							// Both password fields are cleared on a mismatch so the user retypes
							// them together.
							edtPassword.setText("");
							edtConfirmPassword.setText("");
						} else if (!Patterns.EMAIL_ADDRESS.matcher(
								edtEmail.getText()).matches()) {
							UtilsBuddypass.showMessage(SignupActivity.this,
									"Invalid email address");
						} else {
							callservice();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void callservice() {
		try {

			// Without a network the flag is never set and only a message is shown, so the button
			// stays usable.
			if (ValidationUtils.isNetworkAvailable(this)) {
				isLoading = true;

				String birthday = "";
				// A blank birthday is sent as the empty string; otherwise the tag placed on the
				// view is sent.
				if (!TextUtils.isEmpty(txtBirthday.getText().toString().trim())) {
					birthday = txtBirthday.getTag().toString();
				}
                RESTClient
                        .getInstance()
                        .getUserService()
                        .signUp(new SignUpUserSM(edtFirstName.getText().toString(), edtLastName.getText().toString(), birthday, gender, edtEmail.getText().toString(), edtPassword.getText().toString(), UtilsBuddypass.getPushId(this))).enqueue(new Callback<ResponseModel<LoginRegisterBean>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<LoginRegisterBean>> call, Response<ResponseModel<LoginRegisterBean>> response) {

                        // Needs both a successful HTTP status and a true result flag in the body;
                        // anything else falls through to the server's error message.
                        if (response.isSuccessful() && response.body().isResult()) {
                            LoginRegisterBean mLoginRegisterBean = response.body().getData();
                            if (mLoginRegisterBean != null) {
                                UtilsBuddypass.savePreferencesOnLoginSuccess(SignupActivity.this, mLoginRegisterBean);
                                // A user without a photo continues the sign-up steps; one with a
                                // photo goes home, with CLEAR_TOP clearing any screens above an
                                // existing home screen in the task.
                                if (mLoginRegisterBean.isPhotoEmpty()) {
                                    startNextSignUpScreen();
                                    finish();
                                } else {
                                    Intent intent = new Intent(SignupActivity.this,
                                            HomeNavigationActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                UtilsBuddypass.showMessage(SignupActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
                            }
                        } else {
                            UtilsBuddypass.showMessage(SignupActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());

                        }
                        // Reset after every response so the button works again, even when
                        // navigation has already been started.
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<LoginRegisterBean>> call, Throwable t) {
                        // Network or parsing failures show a generic error and free the button.
                        UtilsBuddypass.showServiceResponseErrorMessage(SignupActivity.this);
                        isLoading = false;
                    }
                });

			} else {
				UtilsBuddypass.showMessage(
						this,
						getString(R.string.NETWORK_NOT_AVAILABLE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Records CategoryActivity as the current sign-up step before starting it, so the splash
     * screen can reopen that step on a later launch; the extra marks the screen as reached from
     * sign-up.
     */
    private void startNextSignUpScreen() {
        UtilsBuddypass.setSignUpScreen("CategoryActivity");
        Intent mIntent = new Intent(this, CategoryActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("from", "isFromSignUP");
        startActivity(mIntent);
    }

}
