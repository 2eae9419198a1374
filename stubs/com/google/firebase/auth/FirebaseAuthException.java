/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. An error with its Firebase error code.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String _errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        _errorCode = errorCode;
    }

    public String getErrorCode() {
        return _errorCode;
    }
}
