/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. An account, with the providers linked
 * to it; the mail that it "sends" is written to the log.
 */
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Changes apply at once to the shared in-memory account, and none of them ask for a recent
 * sign-in, which Firebase demands before deleting a user or changing its email or password.
 */
public class FirebaseUser extends UserInfo {

    private final FirebaseAuth _auth;
    private final List<UserInfo> _providers = new ArrayList<>();
    String _password;
    boolean _anonymous;
    private String _idToken;

    FirebaseUser(FirebaseAuth auth, String uid) {
        super("firebase", uid);
        _auth = auth;
    }

    public List<UserInfo> getProviderData() {
        return _providers;
    }

    public boolean isAnonymous() {
        return _anonymous;
    }

    /** The provider account of this user at providerId, or null. */
    UserInfo provider(String providerId) {
        for (UserInfo provider : _providers) {
            if (provider._providerId.equals(providerId)) {
                return provider;
            }
        }
        return null;
    }

    FirebaseUser link(UserInfo provider) {
        _providers.add(provider);
        if (provider._email != null) {
            _email = provider._email;
        }
        if (provider._phoneNumber != null) {
            _phoneNumber = provider._phoneNumber;
        }
        _anonymous = false;
        return this;
    }

    public Task<Void> delete() {
        return FirebaseAuth.task(() -> {
            _auth.delete(this);
            return null;
        });
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return FirebaseAuth.task(() -> {
            if (forceRefresh || _idToken == null) {
                // The token is a random UUID, not a signed JWT as in Firebase, and it never
                // expires, so without forceRefresh the first token is returned for good.
                _idToken = UUID.randomUUID().toString();
            }
            return new GetTokenResult(_idToken);
        });
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.task(() -> {
            boolean password = EmailAuthProvider.PROVIDER_ID.equals(credential._provider);
            UserInfo account;
            if (password) {
                _auth.checkNewEmail(credential._id, this);
                FirebaseAuth.checkPassword(credential._secret);
                account = new UserInfo(EmailAuthProvider.PROVIDER_ID, credential._id);
            } else {
                account = _auth.verify(credential);
            }
            if (provider(account._providerId) != null) {
                throw new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider.");
            }
            if (_auth.userWith(account) != null) {
                // Firebase throws FirebaseAuthUserCollisionException for this code; this stub
                // throws the base class.
                throw new FirebaseAuthException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.");
            }
            if (password) {
                _password = credential._secret;
            }
            return new AuthResult(link(account));
        });
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.task(() -> {
            if (_auth.userFor(credential) != this) {
                throw new FirebaseAuthException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.");
            }
            return null;
        });
    }

    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.task(() -> {
            FirebaseAuth.checkEmail(_email);
            Log.i(FirebaseAuth.TAG, "Mail to " + _email + ": verify your email address for " + _uid + ".");
            return null;
        });
    }

    public Task<AuthResult> unlink(String providerId) {
        return FirebaseAuth.task(() -> {
            UserInfo provider = provider(providerId);
            if (provider == null) {
                throw new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER", "User was not linked to an account with the given provider.");
            }
            _providers.remove(provider);
            if (EmailAuthProvider.PROVIDER_ID.equals(providerId)) {
                _password = null;
            }
            return new AuthResult(this);
        });
    }

    public Task<Void> updateEmail(String email) {
        return FirebaseAuth.task(() -> {
            _auth.checkNewEmail(email, this);
            _email = email;
            UserInfo password = provider(EmailAuthProvider.PROVIDER_ID);
            if (password != null) {
                password._uid = email;
                password._email = email;
            }
            return null;
        });
    }

    public Task<Void> updatePassword(String password) {
        return FirebaseAuth.task(() -> {
            FirebaseAuth.checkPassword(password);
            _password = password;
            return null;
        });
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return FirebaseAuth.task(() -> {
            // A null field is skipped, so setting a display name or photo to null does not clear
            // it as it does in Firebase.
            if (request._displayName != null) {
                _displayName = request._displayName;
            }
            if (request._photoUri != null) {
                _photoUrl = request._photoUri;
            }
            return null;
        });
    }
}
