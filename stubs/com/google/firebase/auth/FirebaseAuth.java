/*
 * Stand-in for Firebase Auth (a sign-in service; firebase-auth is not served): a plain in-memory
 * service with only the members that the extension calls. It keeps the accounts (email and
 * password, anonymous, provider and phone accounts) and the current user, checks what it is given
 * and fails as Firebase does, with Firebase's error codes; results come as completed Tasks. The
 * mail that it "sends" is written to the log.
 */
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Every call here runs to its end on the calling thread, so each returned Task is already complete
 * and each auth state listener has heard a sign-in or sign-out before the call returns; the real
 * service completes its tasks later, after a round trip to its servers.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    interface Action<T> {
        T run() throws FirebaseAuthException;
    }

    static final String TAG = FirebaseAuth.class.getSimpleName();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final FirebaseAuth sInstance = new FirebaseAuth();

    private final List<FirebaseUser> _users = new ArrayList<>();
    private final List<AuthStateListener> _listeners = new ArrayList<>();
    private FirebaseUser _currentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    /** The listener hears the current state at once, then each change. */
    public void addAuthStateListener(AuthStateListener listener) {
        _listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        _listeners.remove(listener);
    }

    public FirebaseUser getCurrentUser() {
        return _currentUser;
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return signIn(() -> {
            checkNewEmail(email, null);
            checkPassword(password);
            FirebaseUser user = newUser(null).link(new UserInfo(EmailAuthProvider.PROVIDER_ID, email));
            user._password = password;
            return user;
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signIn(() -> userWithPassword(email, password));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return task(() -> {
            checkEmail(email);
            if (userWithEmail(email) == null) {
                throw userNotFound();
            }
            Log.i(TAG, "Mail to " + email + ": follow the link to reset your password.");
            return null;
        });
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(() -> {
            // This always makes a fresh anonymous user, unlike Firebase, which returns the current
            // user when an anonymous user is already signed in.
            FirebaseUser user = newUser(null);
            user._anonymous = true;
            return user;
        });
    }

    /** A provider or phone account that no user has yet makes a new user. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn(() -> {
            if (EmailAuthProvider.PROVIDER_ID.equals(credential._provider)) {
                return userWithPassword(credential._id, credential._secret);
            }
            UserInfo provider = verify(credential);
            FirebaseUser user = userWith(provider);
            return (user != null) ? user : newUser(null).link(provider);
        });
    }

    /**
     * The token is a JWT whose payload names the user's "uid"; a new uid makes a new user. Its
     * signature is not checked: this service holds no service account key.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        return signIn(() -> {
            String uid;
            try {
                byte[] payload = Base64.getUrlDecoder().decode(token.split("\\.")[1]);
                uid = new JSONObject(new String(payload, StandardCharsets.UTF_8)).getString("uid");
            } catch (Exception e) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect.");
            }
            for (FirebaseUser user : _users) {
                if (user._uid.equals(uid)) {
                    return user;
                }
            }
            return newUser(uid);
        });
    }

    static <T> Task<T> task(Action<T> action) {
        try {
            return Tasks.forResult(action.run());
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    private Task<AuthResult> signIn(Action<FirebaseUser> action) {
        return task(() -> {
            FirebaseUser user = action.run();
            setCurrentUser(user);
            return new AuthResult(user);
        });
    }

    private void setCurrentUser(FirebaseUser user) {
        _currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(_listeners)) {
            listener.onAuthStateChanged(this);
        }
    }

    private FirebaseUser newUser(String uid) {
        FirebaseUser user = new FirebaseUser(this, (uid != null) ? uid : UUID.randomUUID().toString().replace("-", ""));
        _users.add(user);
        return user;
    }

    void delete(FirebaseUser user) {
        _users.remove(user);
        if (user == _currentUser) {
            signOut();
        }
    }

    /** The user whose password account the credential proves, or who has its provider account; null if none. */
    FirebaseUser userFor(AuthCredential credential) throws FirebaseAuthException {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential._provider)) {
            return userWithPassword(credential._id, credential._secret);
        }
        return userWith(verify(credential));
    }

    /** The provider account that a provider or phone credential proves. */
    UserInfo verify(AuthCredential credential) throws FirebaseAuthException {
        if (PhoneAuthProvider.PROVIDER_ID.equals(credential._provider)) {
            String[] sent = PhoneAuthProvider.getInstance()._sent.get(credential._id);
            if (sent == null) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "The verification ID used to create the phone auth credential is invalid.");
            }
            if (!sent[1].equals(credential._secret)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code used to create the phone auth credential is invalid.");
            }
            PhoneAuthProvider.getInstance()._sent.remove(credential._id);
            return new UserInfo(PhoneAuthProvider.PROVIDER_ID, sent[0]);
        }
        if (isEmpty(credential._id) || (TwitterAuthProvider.PROVIDER_ID.equals(credential._provider) && isEmpty(credential._secret))) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.");
        }
        // Any non-empty token is accepted and becomes the provider uid itself, so two tokens for
        // one provider account give two users here, while Firebase asks the provider for the
        // account's uid.
        return new UserInfo(credential._provider, credential._id);
    }

    FirebaseUser userWith(UserInfo provider) {
        for (FirebaseUser user : _users) {
            UserInfo linked = user.provider(provider._providerId);
            if (linked != null && linked._uid.equals(provider._uid)) {
                return user;
            }
        }
        return null;
    }

    private FirebaseUser userWithEmail(String email) {
        for (FirebaseUser user : _users) {
            if (email.equalsIgnoreCase(user._email)) {
                return user;
            }
        }
        return null;
    }

    private FirebaseUser userWithPassword(String email, String password) throws FirebaseAuthException {
        checkEmail(email);
        FirebaseUser user = userWithEmail(email);
        if (user == null || user._password == null) {
            throw userNotFound();
        }
        if (!user._password.equals(password)) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
        }
        return user;
    }

    static void checkEmail(String email) throws FirebaseAuthException {
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
    }

    /** A well-formed email that no user but owner has. */
    void checkNewEmail(String email, FirebaseUser owner) throws FirebaseAuthException {
        checkEmail(email);
        FirebaseUser user = userWithEmail(email);
        if (user != null && user != owner) {
            // Firebase throws its subclass FirebaseAuthUserCollisionException for this code; this
            // stub throws the plain base class.
            throw new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        }
    }

    static void checkPassword(String password) throws FirebaseAuthException {
        if (password == null || password.length() < 6) {
            // Firebase throws the subclass FirebaseAuthWeakPasswordException here, which also
            // reports the reason; this stub throws only the parent class.
            throw new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
        }
    }

    private static FirebaseAuthException userNotFound() {
        // Firebase throws FirebaseAuthInvalidUserException for this code, while this stub throws
        // the plain base class, so a catch on that subclass never fires here.
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
