/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. One provider's account of a user.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class UserInfo {

    final String _providerId;
    String _uid;
    String _displayName;
    String _email;
    String _phoneNumber;
    Uri _photoUrl;

    /** The uid of a password account is its email, that of a phone account its number. */
    UserInfo(String providerId, String uid) {
        _providerId = providerId;
        _uid = uid;
        if (EmailAuthProvider.PROVIDER_ID.equals(providerId)) {
            _email = uid;
        } else if (PhoneAuthProvider.PROVIDER_ID.equals(providerId)) {
            _phoneNumber = uid;
        }
    }

    public String getProviderId() {
        return _providerId;
    }

    public String getUid() {
        return _uid;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getEmail() {
        return _email;
    }

    public String getPhoneNumber() {
        return _phoneNumber;
    }

    public Uri getPhotoUrl() {
        return _photoUrl;
    }

    /** No one follows the verification mail's link here. */
    public boolean isEmailVerified() {
        return false;
    }
}
