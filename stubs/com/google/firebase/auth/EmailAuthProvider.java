/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. Credentials of password accounts.
 */
package com.google.firebase.auth;

public class EmailAuthProvider {

    public static final String PROVIDER_ID = "password";

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(PROVIDER_ID, email, password);
    }
}
