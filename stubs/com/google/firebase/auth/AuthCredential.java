/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. What proves an account to a
 * provider: the account's identifier there (an email, a provider token, a phone verification id)
 * and its secret (a password, a token secret, an SMS code).
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String _provider;
    final String _id;
    final String _secret;

    AuthCredential(String provider, String id, String secret) {
        _provider = provider;
        _id = id;
        _secret = secret;
    }
}
