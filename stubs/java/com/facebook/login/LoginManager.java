// Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): log-in always succeeds as the stand-in account, answered through the host's onActivityResult like the real dialog.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.StandInAccount;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Unlike the SDK, no log-in screen appears and the permissions are ignored: the result is
     * always RESULT_OK, posted to the host's onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        startLogin(activity);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        startLogin(fragment);
    }

    private void startLogin(Object host) {
        CallbackManagerImpl.deliverResult(host, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                Activity.RESULT_OK, new Intent());
    }

    /** The callback hears the log-in when the host forwards its onActivityResult to callbackManager. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK) {
                            callback.onCancel();
                            return true;
                        }
                        AccessToken token = new AccessToken(StandInAccount.TOKEN, StandInAccount.USER_ID);
                        AccessToken.setCurrentAccessToken(token);
                        callback.onSuccess(new LoginResult(token));
                        return true;
                    }
                });
    }
}
