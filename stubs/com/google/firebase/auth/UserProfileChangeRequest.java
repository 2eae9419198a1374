/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. The profile fields to change;
 * a field that is not set stays as it is.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {

    String _displayName;
    Uri _photoUri;

    public static class Builder {

        private final UserProfileChangeRequest _request = new UserProfileChangeRequest();

        public Builder setDisplayName(String displayName) {
            _request._displayName = displayName;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            _request._photoUri = photoUri;
            return this;
        }

        public UserProfileChangeRequest build() {
            return _request;
        }
    }
}
