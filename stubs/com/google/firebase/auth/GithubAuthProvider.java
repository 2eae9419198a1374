/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. Credentials of github.com accounts.
 */
package com.google.firebase.auth;

public class GithubAuthProvider {

    public static final String PROVIDER_ID = "github.com";

    public static AuthCredential getCredential(String token) {
        return new AuthCredential(PROVIDER_ID, token, null);
    }
}
