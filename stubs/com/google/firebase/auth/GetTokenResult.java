/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. A user's ID token.
 */
package com.google.firebase.auth;

public class GetTokenResult {

    private final String _token;

    GetTokenResult(String token) {
        _token = token;
    }

    public String getToken() {
        return _token;
    }
}
