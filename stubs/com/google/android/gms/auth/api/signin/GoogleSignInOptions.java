/*
 * Stand-in for Google Sign-In's GoogleSignInOptions (a sign-in service: the served SDK needs Google
 * Play services and Google accounts, which no machine here has). The options decide which account
 * fields and tokens a sign-in gives; they travel in the sign-in intent as its extras.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInOptions {

    static final String PROFILE = "requestProfile";
    static final String EMAIL = "requestEmail";
    static final String ID_TOKEN_CLIENT = "idTokenClientId";
    static final String AUTH_CODE_CLIENT = "serverAuthCodeClientId";
    static final String SCOPES = "scopes";

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestProfile().build();
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new Builder().requestScopes(new Scope("https://www.googleapis.com/auth/games_lite")).build();

    final Bundle _extras;

    private GoogleSignInOptions(Bundle extras) {
        _extras = extras;
    }

    public static final class Builder {

        private final Bundle _extras;

        public Builder() {
            _extras = new Bundle();
        }

        public Builder(GoogleSignInOptions options) {
            _extras = new Bundle(options._extras);
        }

        public Builder requestProfile() {
            _extras.putBoolean(PROFILE, true);
            return this;
        }

        public Builder requestEmail() {
            _extras.putBoolean(EMAIL, true);
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            _extras.putString(ID_TOKEN_CLIENT, serverClientId);
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            _extras.putString(AUTH_CODE_CLIENT, serverClientId);
            return this;
        }

        public Builder requestScopes(Scope scope) {
            // Scopes are kept in a list here, so requesting the same scope twice stores it twice.
            // Google Sign-In's builder keeps its scopes in a set instead.
            ArrayList<String> scopes = new ArrayList<>();
            if (_extras.containsKey(SCOPES)) {
                scopes.addAll(_extras.getStringArrayList(SCOPES));
            }
            scopes.add(scope.getScopeUri());
            _extras.putStringArrayList(SCOPES, scopes);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new Bundle(_extras));
        }
    }
}
