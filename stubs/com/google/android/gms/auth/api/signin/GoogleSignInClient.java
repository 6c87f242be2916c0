package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Google sign-in's GoogleSignInClient: its sign-in Intent carries the server client id.
 */
public class GoogleSignInClient {

    private static final String TAG = "GoogleSignInClient";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * This returns a bare test-action Intent with only the server client id, not Google's real
     * sign-in screen.
     */
    public Intent getSignInIntent() {
        Log.i(TAG, "getSignInIntent: serverClientId = " + options.getServerClientId());
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        return intent;
    }
}
