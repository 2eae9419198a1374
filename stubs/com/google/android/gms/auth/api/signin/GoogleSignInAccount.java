/*
 * Stand-in for Google Sign-In's GoogleSignInAccount (a sign-in service: the served SDK needs Google
 * Play services and Google accounts, which no machine here has). It is made from the host's answer
 * to the sign-in intent, with only what the intent's options asked for; the ID token and the
 * server auth code are new each sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

import java.util.UUID;

public class GoogleSignInAccount {

    private final String _id;
    private String _email;
    private String _displayName;
    private String _givenName;
    private String _familyName;
    private Uri _photoUrl;
    private String _idToken;
    private String _serverAuthCode;

    GoogleSignInAccount(Bundle answer) {
        _id = answer.getString("id");
        if (answer.getBoolean(GoogleSignInOptions.EMAIL)) {
            _email = answer.getString("email");
        }
        if (answer.getBoolean(GoogleSignInOptions.PROFILE)) {
            _displayName = answer.getString("displayName");
            _givenName = answer.getString("givenName");
            _familyName = answer.getString("familyName");
            String photoUrl = answer.getString("photoUrl");
            _photoUrl = (photoUrl == null) ? null : Uri.parse(photoUrl);
        }
        if (answer.getString(GoogleSignInOptions.ID_TOKEN_CLIENT) != null) {
            _idToken = UUID.randomUUID().toString();
        }
        if (answer.getString(GoogleSignInOptions.AUTH_CODE_CLIENT) != null) {
            _serverAuthCode = UUID.randomUUID().toString();
        }
    }

    public String getId() {
        return _id;
    }

    public String getEmail() {
        return _email;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getGivenName() {
        return _givenName;
    }

    public String getFamilyName() {
        return _familyName;
    }

    public Uri getPhotoUrl() {
        return _photoUrl;
    }

    public String getIdToken() {
        return _idToken;
    }

    public String getServerAuthCode() {
        return _serverAuthCode;
    }
}
