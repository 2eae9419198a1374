/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. The user that a sign-in or a
 * link gave.
 */
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser _user;

    AuthResult(FirebaseUser user) {
        _user = user;
    }

    public FirebaseUser getUser() {
        return _user;
    }
}
