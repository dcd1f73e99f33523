// Stand-in for the Facebook SDK's FacebookCallback (sign-in service, not rebuilt): how log-in, share and invite report back.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
