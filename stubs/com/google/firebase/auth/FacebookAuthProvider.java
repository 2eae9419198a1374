/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. Credentials of facebook.com accounts.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken, null);
    }
}
