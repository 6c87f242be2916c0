package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's GoogleSignIn. The sign-in Intent (ACTION_SIGN_IN) comes back as the
 * result Intent: an EXTRA_ERROR text fails with an ApiException (status 8), an
 * EXTRA_SERVER_AUTH_CODE gives the account, no Intent or neither extra fails with
 * SIGN_IN_CANCELLED.
 */
public final class GoogleSignIn {

    private static final String TAG = "GoogleSignIn";

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_SERVER_AUTH_CODE = "server_auth_code";
    public static final String EXTRA_ERROR = "error";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.i(TAG, "getClient: " + activity.getClass().getSimpleName() + " serverClientId = " + options.getServerClientId());
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_SERVER_AUTH_CODE);
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        Log.i(TAG, "getSignedInAccountFromIntent: code = " + code + " error = " + error);
        if (error != null) {
            return new Task<>(null, new ApiException(8, error));
        }
        if (code == null) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(code), null);
    }
}
