/*
 * Every operation except isAnonymous follows one pattern. currentUser logs the call name and
 * fetches the signed-in user. The matching FirebaseUser task then gets a listener bound to the
 * host activity, and the boolean result says only whether that task was started. Listeners are
 * built per call from the same name, so the event code is "user:" plus that name. Tasks that yield
 * an AuthResult use authResultListener, so the updated user travels in the payload. The rest use
 * resultListener, and getIdToken has its own listener that carries the token.
 */
package com.elsarix.extension.firebase.auth.controller;

import android.support.annotation.NonNull;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.auth.AuthExtension;
import com.elsarix.extension.firebase.auth.events.FirebaseAuthEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * Works on the current user for the AIR extension. Each operation returns false when nobody is
 * signed in; otherwise it returns at once and reports its outcome later as a
 * "user:<name>:complete" event through the extension context.
 */
public class FirebaseUserController {

    /**
     * Used as the log tag on every log line of this class.
     */
    private static final String TAG = FirebaseUserController.class.getSimpleName();

    ///
    ///  VARIABLES
    private IExtensionContext _extContext;
    /**
     * Fetched once at construction; currentUser asks it for the user on each call, so a sign-in or
     * sign-out between calls is seen.
     */
    private FirebaseAuth _auth;

    ///
    ///  METHODS
    public FirebaseUserController(IExtensionContext extContext) {
        _extContext = extContext;
        _auth = FirebaseAuth.getInstance();
    }

    /**
     * Synchronous and sends no event; it gives false both when nobody is signed in and when the
     * user is not anonymous, so callers can't tell those cases apart.
     */
    public boolean isAnonymous() {
        FirebaseUser user = currentUser("isAnonymous");
        return (user != null) && user.isAnonymous();
    }

    public boolean deleteUser() {
        FirebaseUser user = currentUser("deleteUser");
        if (user != null) {
            // The listener is scoped to the activity: Play services removes it when the activity
            // stops, so a deletion that finishes after that sends no event.
            user.delete().addOnCompleteListener(_extContext.getActivity(), resultListener("deleteUser"));
        }
        // True means only that the delete was started; whether it worked is the success field of
        // user:deleteUser:complete.
        return (user != null);
    }

    public boolean getIdToken(boolean forceRefresh) {
        FirebaseUser user = currentUser("getIdToken");
        if (user != null) {
            // forceRefresh is passed through unchanged; with false, Firebase may return a cached
            // token.
            user.getIdToken(forceRefresh)
                    .addOnCompleteListener(_extContext.getActivity(), new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            LogUtil.d(AuthExtension.ID, TAG, "getIdToken():onComplete:" + task.isSuccessful());

                            // The payload holds success, message and error, plus the token when
                            // the task succeeded.
                            _extContext.dispatchEvent("user:getIdToken:complete", FirebaseAuthEvent.formatTokenResultForEvent(task));
                        }
                    });
        }
        return (user != null);
    }

    public boolean linkWithCredential(AuthCredential credential) {
        FirebaseUser user = currentUser("linkWithCredential");
        if (user != null) {
            // The AuthResult listener puts the user as it is after linking, with its longer
            // provider list, into the event.
            user.linkWithCredential(credential).addOnCompleteListener(_extContext.getActivity(), authResultListener("linkWithCredential"));
        }
        return (user != null);
    }

    public boolean reauthenticate(AuthCredential credential) {
        FirebaseUser user = currentUser("reauthenticate");
        if (user != null) {
            // This task carries no AuthResult, so only success, message and error are reported.
            user.reauthenticate(credential).addOnCompleteListener(_extContext.getActivity(), resultListener("reauthenticate"));
        }
        return (user != null);
    }

    public boolean sendEmailVerification() {
        FirebaseUser user = currentUser("sendEmailVerification");
        if (user != null) {
            user.sendEmailVerification().addOnCompleteListener(_extContext.getActivity(), resultListener("sendEmailVerification"));
        }
        return (user != null);
    }

    public boolean unlink(String providerId) {
        FirebaseUser user = currentUser("unlink");
        if (user != null) {
            // The event carries the user as it is after the provider is removed.
            user.unlink(providerId).addOnCompleteListener(_extContext.getActivity(), authResultListener("unlink"));
        }
        return (user != null);
    }

    public boolean updateEmail(String email) {
        FirebaseUser user = currentUser("updateEmail");
        if (user != null) {
            user.updateEmail(email).addOnCompleteListener(_extContext.getActivity(), resultListener("updateEmail"));
        }
        return (user != null);
    }

    public boolean updatePassword(String password) {
        FirebaseUser user = currentUser("updatePassword");
        if (user != null) {
            user.updatePassword(password).addOnCompleteListener(_extContext.getActivity(), resultListener("updatePassword"));
        }
        return (user != null);
    }

    public boolean updateProfile(UserProfileChangeRequest request) {
        FirebaseUser user = currentUser("updateProfile");
        if (user != null) {
            user.updateProfile(request).addOnCompleteListener(_extContext.getActivity(), resultListener("updateProfile"));
        }
        return (user != null);
    }

    /** Logs the call; the current user, or null when nobody is signed in. */
    private FirebaseUser currentUser(String name) {
        LogUtil.d(AuthExtension.ID, TAG, "%s()", name);
        return _auth.getCurrentUser();
    }

    /**
     * Each call builds its own listener; name sets both the log line and the event code, e.g.
     * "updateEmail" gives "user:updateEmail:complete".
     */
    private OnCompleteListener<Void> resultListener(final String name) {
        return new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                LogUtil.d(AuthExtension.ID, TAG, "%s():onComplete:%s", name, task.isSuccessful());

                _extContext.dispatchEvent("user:" + name + ":complete", FirebaseAuthEvent.formatResultForEvent(task));
            }
        };
    }

    /**
     * Like resultListener, but for tasks that yield an AuthResult, whose user is added to the
     * payload on success.
     */
    private OnCompleteListener<AuthResult> authResultListener(final String name) {
        return new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                LogUtil.d(AuthExtension.ID, TAG, "%s():onComplete:%s", name, task.isSuccessful());

                _extContext.dispatchEvent("user:" + name + ":complete", FirebaseAuthEvent.formatAuthResultForEvent(task));
            }
        };
    }
}
