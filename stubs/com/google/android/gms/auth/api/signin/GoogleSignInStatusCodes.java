package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's GoogleSignInStatusCodes.
 */
public class GoogleSignInStatusCodes {

    public static final int SIGN_IN_CANCELLED = 12501;
}
