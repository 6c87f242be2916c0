package com.google.android.gms.auth.api.signin;

import android.util.Log;

/**
 * Stand-in for Google sign-in's GoogleSignInOptions (Play services are not served): holds the
 * server client id a server auth code is asked for.
 */
public class GoogleSignInOptions {

    private static final String TAG = "GoogleSignInOptions";

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    private final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {

        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            Log.i(TAG, "requestServerAuthCode: " + serverClientId);
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
