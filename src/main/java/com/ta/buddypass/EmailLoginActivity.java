/*
 * Signs a user in with email and password, and offers a forgot-password dialog and a link to
 * sign-up. getIds wires the toolbar and every click handler. The login button validates the fields
 * and goes through callService to callLoginService, which posts the credentials with the device
 * push id. Both network calls are asynchronous Retrofit requests whose callbacks clear the shared
 * isLoading flag. A successful login saves the returned profile and routes to category selection,
 * profile editing or the home screen, then finishes this screen.
 */
package com.ta.buddypass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.ta.buddypass.bean.EmailBean;
import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.UserLoginSM;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailLoginActivity extends BaseActivity {
    private EditText edtEmail, edtPassword;
    /**
     * True from the moment a login or forgot-password request is enqueued until its callback runs;
     * while it is set, the login button ignores taps, so a second login cannot be sent before the
     * first answers.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_buddypass);
        // All views and listeners are bound once here, right after the layout is set, because
        // getIds looks them up with findViewById.
        getIds();
    }

    private void getIds() {
        // Any exception while binding is only printed, so a failure part-way leaves the later
        // listeners unattached while the screen stays open.
        try {


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_Emailctivity);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's up arrow behaves the same as the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            edtEmail = (EditText) findViewById(R.id.edtemail);
            edtPassword = (EditText) findViewById(R.id.edtpassword);
            Button btnLogin = (Button) findViewById(R.id.btnlogin);
            TextView txtForgotpassword = (TextView) findViewById(R.id.txtForgotpassword);
            TextView txtaccount = (TextView) findViewById(R.id.txtaccount);
            txtaccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent browserIntent = new Intent(EmailLoginActivity.this, SignupActivity.class);
                    startActivity(browserIntent);
                    // Finishing replaces the login screen with sign-up, so pressing back from
                    // sign-up does not return here.
                    finish();
                }
            });

            txtForgotpassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            EmailLoginActivity.this);

                    alert.setMessage("Forgot Password");
                    // The dialog builds its own EditText rather than reusing edtEmail, so the
                    // address typed here is separate from the login form.
                    final EditText email = new EditText(
                            EmailLoginActivity.this);
                    email.setHint("Enter Email");
                    alert.setView(email);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // The entry must match Android's email pattern before the request is
                            // sent; for example, "abc" shows the invalid-address message.
                            if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {

                                UtilsBuddypass.showMessage(EmailLoginActivity.this, "Invalid email address");
                            } else if (!TextUtils.isEmpty(email.getText().toString().trim()))

                            {
                                callForgotPassword(email.getText().toString());
                                dialog.dismiss();
                            } else {
                                UtilsBuddypass.showMessage(EmailLoginActivity.this, "Enter email");

                            }

                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.dismiss();

                        }
                    });

                    alert.show();
                }
            });
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while any request from this screen is in flight.
                    if (!isLoading) {
                        hideKeyboard();
                        // Checks run in order: empty email, empty password, then the email
                        // pattern. The first failing check shows its message and stops, so an
                        // empty email with an empty password reports only "Enter email".
                        if (TextUtils.isEmpty(edtEmail.getText().toString().trim())) {
                            UtilsBuddypass.showMessage(EmailLoginActivity.this, "Enter email");
                        } else if (TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                            UtilsBuddypass.showMessage(EmailLoginActivity.this, "Enter password");
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText()).matches()) {

                            UtilsBuddypass.showMessage(EmailLoginActivity.this, "Invalid email address");
                        } else {
                            callService();

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the address wrapped in EmailBean to the forgot-password endpoint and shows the
     * inherited progress dialog until the response or failure arrives. Success shows the reset
     * message in a dialog; otherwise the server's error message, or a generic service error on
     * failure, is shown.
     */
    private void callForgotPassword(final String email) {
        try {
            // Without a network connection nothing is sent and isLoading is left unchanged.
            if (ValidationUtils.isNetworkAvailable(this)) {
                progressDialog.show();
                RESTClient.getInstance().getUserService().forgotPassword(new EmailBean(email)).enqueue(new Callback<ResponseModel<Object>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
                        isLoading = false;
                        progressDialog.dismiss();
                        // Success needs both an HTTP 2xx status and a true result flag in the
                        // body. Anything else takes the error branch, which asks RESTClient to
                        // extract a message from the response.
                        if (response.isSuccessful() && response.body().isResult()) {

                            DialogUtils.showOkCancelWithCallback(EmailLoginActivity.this, getString(R.string.app_name), getString(R.string.reset_password_message),
                                    getString(R.string.lbl_ok), "", new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDialogOK(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDialogCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });

                        } else {
                            UtilsBuddypass.showMessage(EmailLoginActivity.this,
                                    RESTClient.getInstance().getErrorMessage(response).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
                        isLoading = false;
                        progressDialog.dismiss();
                        UtilsBuddypass.showServiceResponseErrorMessage(EmailLoginActivity.this);
                    }
                });
                // The flag is set after enqueue returns. Retrofit on Android delivers callbacks on
                // the main thread, which is also running this code, so no callback can clear the
                // flag before this line sets it.
                isLoading = true;

            } else {
                UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The push id is read only when online and is handed to callLoginService, which includes it in
     * the login request.
     */
    private void callService() {


        if (ValidationUtils.isNetworkAvailable(this)) {
            String pushId = UtilsBuddypass.getPushId(EmailLoginActivity.this);
            callLoginService(pushId);
        } else {
            UtilsBuddypass.showMessage(EmailLoginActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
        }


    }


    /**
     * Relies on edtEmail and edtPassword already holding validated text, as the login button
     * handler ensures. The email and password are sent untrimmed in UserLoginSM.
     */
    public void callLoginService(String pushId) {
        RESTClient.getInstance().getUserService().
                loginUser(new UserLoginSM(edtEmail.getText().toString(), edtPassword.getText().toString(), pushId))
                .
                        enqueue(new Callback<ResponseModel<LoginRegisterBean>>() {
                            @Override
                            public void onResponse(Call<ResponseModel<LoginRegisterBean>> call, Response<ResponseModel<LoginRegisterBean>> response) {
                                isLoading = false;
                                if (response.isSuccessful() && response.body().isResult()) {
                                    // On success an analytics event is logged and the returned
                                    // bean is saved to preferences before the next screen is
                                    // chosen.
                                    LoginRegisterBean mLoginRegisterBean = response.body().getData();
                                    AppsFlyerLib.getInstance().trackEvent(EmailLoginActivity.this, "Login/ register", null);
                                    UtilsBuddypass.savePreferencesOnLoginSuccess(EmailLoginActivity.this, mLoginRegisterBean);
                                    // Routing order: a category flag of 0 sends the user to
                                    // CategoryActivity. Only when categories are chosen does a
                                    // missing photo lead to EditProfileActivity; otherwise
                                    // HomeNavigationActivity opens. Each target gets the same
                                    // "from" extra, and this screen finishes.
                                    if (mLoginRegisterBean.getIsCatSelected() == 0) {
                                        Intent intent = new Intent(EmailLoginActivity.this, CategoryActivity.class);

                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("from", "isFromSignUP");
                                        startActivity(intent);
                                        finish();
                                    } else if (mLoginRegisterBean.isPhotoEmpty()) {
                                        Intent intent = new Intent(EmailLoginActivity.this, EditProfileActivity.class);

                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("from", "isFromSignUP");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(EmailLoginActivity.this, HomeNavigationActivity.class);

                                        // NEW_TASK together with CLEAR_TASK empties the back
                                        // stack, so back from home cannot return to login; the
                                        // other two routes use only CLEAR_TOP.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("from", "isFromSignUP");
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    UtilsBuddypass.showMessage(EmailLoginActivity.this,
                                            RESTClient.getInstance().getErrorMessage(response).getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseModel<LoginRegisterBean>> call, Throwable t) {
                                // Unlike the forgot-password call, this request shows no progress
                                // dialog, so only the flag is reset here.
                                isLoading = false;
                                UtilsBuddypass.showServiceResponseErrorMessage(EmailLoginActivity.this);
                            }
                        });
        isLoading = true;
    }

    private boolean isPhotosEmpty(LoginRegisterBean mLoginRegisterBean) {
        return mLoginRegisterBean == null || (mLoginRegisterBean.getProfile_pic() != null && TextUtils.isEmpty(mLoginRegisterBean
                .getProfile_pic().trim()));
    }
}
