/*
 * Wraps FirebaseAuth for an AIR extension context. Each request method starts an asynchronous
 * Firebase call and returns at once, reporting only whether the call was started, while the
 * outcome arrives later as an event dispatched through the extension context. The constructor
 * registers this object as an auth state listener, so every sign-in or sign-out also produces
 * auth:authstate:changed followed by user:signin or user:signout until dispose unregisters it.
 * Completion listeners are tied to the context's activity, so a task that finishes after that
 * activity stops dispatches no completion event. One FirebaseUserController is created lazily and
 * reused.
 */
package com.elsarix.extension.firebase.auth.controller;

import android.support.annotation.NonNull;
import android.util.Log;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.auth.AuthExtension;
import com.elsarix.extension.firebase.auth.events.FirebaseAuthEvent;
import com.elsarix.extension.firebase.auth.util.ErrorUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class FirebaseAuthController
        extends ActivityStateListener
        implements FirebaseAuth.AuthStateListener {

    private static final String TAG = FirebaseAuthController.class.getSimpleName();

    ///
    ///  VARIABLES
    private IExtensionContext _extContext;
    /**
     * Set once in the constructor. Every method checks it for null and then returns false or null
     * instead of calling Firebase.
     */
    private FirebaseAuth _auth;

    /**
     * Null until user() is first called, then reused for the controller's lifetime.
     */
    private FirebaseUserController _user = null;

    ///
    ///  METHODS
    public FirebaseAuthController(IExtensionContext extContext) {
        // The context is assigned before the listener is registered because Firebase calls
        // onAuthStateChanged as soon as a listener is added, and that callback dispatches through
        // _extContext.
        _extContext = extContext;
        _auth = FirebaseAuth.getInstance();

        _auth.addAuthStateListener(this);
    }

    /**
     * Only unregisters the state listener; _auth is kept and stays signed in, so the request
     * methods still work afterwards but sign-in and sign-out events stop.
     */
    public void dispose() {
        if (_auth != null) {
            _auth.removeAuthStateListener(this);
        }
    }

    /**
     * Reads the locally cached current user synchronously; no network call is made.
     */
    public boolean isSignedIn() {
        if (_auth != null) {
            FirebaseUser currentUser = _auth.getCurrentUser();
            return (currentUser != null);
        }
        return false;
    }

    public FirebaseUser getCurrentUser() {
        LogUtil.d(AuthExtension.ID, TAG, "getCurrentUser()");
        if (_auth != null) {
            return _auth.getCurrentUser();
        }
        return null;
    }

    /**
     * Returns true once signOut returns without throwing, and any exception is swallowed and
     * reported as false. The signed-out state reaches the AIR side through onAuthStateChanged, not
     * through a completion event.
     */
    public boolean signOut() {
        try {
            if (_auth != null) {
                _auth.signOut();
                return true;
            }
        } catch (Exception e) {
            // squash
        }
        return false;
    }

    /**
     * The password is masked in the log. True means only that the task was started; success or
     * failure arrives in auth:createUserWithEmailAndPassword:complete, whose payload
     * FirebaseAuthEvent builds from the task.
     */
    public boolean createUserWithEmailAndPassword(String email, String password) {
        LogUtil.d(AuthExtension.ID, TAG, "createUserWithEmailAndPassword( %s, %s )", email, "XXXXXXXX");
        boolean result = true;
        if (_auth != null) {
            _auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(_extContext.getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            LogUtil.d(AuthExtension.ID, TAG, "createUserWithEmailAndPassword():onComplete: %s", (task.isSuccessful() ? "true" : "false"));
                            // A failure is also logged with its exception before the same complete
                            // event is sent.
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "createUserWithEmailAndPassword", task.getException());
                            }

                            _extContext.dispatchEvent("auth:createUserWithEmailAndPassword:complete", FirebaseAuthEvent.formatAuthResultForEvent(task));
                        }
                    });
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Follows the same start-then-event pattern as account creation, reporting in
     * auth:signInWithEmailAndPassword:complete.
     */
    public boolean signInWithEmailAndPassword(String email, String password) {
        LogUtil.d(AuthExtension.ID, TAG, "signInWithEmailAndPassword( %s, %s )", email, "XXXXXXXX");
        boolean result = true;
        if (_auth != null) {
            _auth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(_extContext.getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            LogUtil.d(AuthExtension.ID, TAG, "signInWithEmailAndPassword():onComplete:" + task.isSuccessful());
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "signInWithEmailAndPassword", task.getException());
                            }

                            _extContext.dispatchEvent("auth:signInWithEmailAndPassword:complete", FirebaseAuthEvent.formatAuthResultForEvent(task));
                        }
                    });
        } else {
            result = false;
        }
        return result;
    }

    public boolean sendPasswordResetEmail(String email) {
        LogUtil.d(AuthExtension.ID, TAG, "sendPasswordResetEmail( %s )", email);
        boolean result = true;
        if (_auth != null) {
            _auth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(_extContext.getActivity(), new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            LogUtil.d(AuthExtension.ID, TAG, "sendPasswordResetEmail():onComplete:" + task.isSuccessful());

                            // Uses formatResultForEvent rather than formatAuthResultForEvent
                            // because this task carries no AuthResult.
                            _extContext.dispatchEvent("auth:sendPasswordResetEmail:complete", FirebaseAuthEvent.formatResultForEvent(task));
                        }
                    });
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The result is reported in auth:signInAnonymously:complete, and a successful sign-in also
     * triggers onAuthStateChanged.
     */
    public boolean signInAnonymously() {
        LogUtil.d(AuthExtension.ID, TAG, "signInAnonymously()");
        boolean result = false;

        if (_auth != null) {
            _auth.signInAnonymously()
                    .addOnCompleteListener(_extContext.getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            LogUtil.d(AuthExtension.ID, TAG, "signInAnonymously():onComplete:" + task.isSuccessful());

                            _extContext.dispatchEvent("auth:signInAnonymously:complete", FirebaseAuthEvent.formatAuthResultForEvent(task));
                        }
                    });

            result = true;
        }

        return result;
    }

    /**
     * Also called from verifyPhoneNumber when the SDK verifies a number without the user typing a
     * code. In that case the flow ends with auth:signInWithCredential:complete rather than a
     * verifyPhoneNumber event.
     */
    public boolean signInWithCredential(AuthCredential credential) {
        LogUtil.d(AuthExtension.ID, TAG, "signInWithCredential()");
        boolean result = false;

        if (_auth != null) {
            _auth.signInWithCredential(credential)
                    .addOnCompleteListener(_extContext.getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            LogUtil.d(AuthExtension.ID, TAG, "signInWithCredential():onComplete:" + task.isSuccessful());

                            _extContext.dispatchEvent("auth:signInWithCredential:complete", FirebaseAuthEvent.formatAuthResultForEvent(task));
                        }
                    });

            result = true;
        }

        return result;
    }

    /**
     * timeoutSeconds bounds how long the SDK waits to read the SMS automatically. A sent code is
     * reported as auth:verifyPhoneNumber:codeSent with the verificationId, and a failure as
     * auth:verifyPhoneNumber:failed. An automatic verification signs in directly through
     * signInWithCredential.
     */
    public boolean verifyPhoneNumber(String phoneNumber, int timeoutSeconds) {
        LogUtil.d(AuthExtension.ID, TAG, "verifyPhoneNumber( %s, %d )", phoneNumber, timeoutSeconds);
        boolean result = false;

        if (_auth != null) {
            PhoneAuthProvider     phoneAuthProvider = PhoneAuthProvider.getInstance();
            phoneAuthProvider.verifyPhoneNumber(
                    phoneNumber,
                    timeoutSeconds,
                    TimeUnit.SECONDS,
                    _extContext.getActivity(),
                    new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        @Override
                        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                            LogUtil.d(AuthExtension.ID, TAG, "verifyPhoneNumber():onVerificationCompleted()");
                            signInWithCredential(phoneAuthCredential);
                        }

                        @Override
                        public void onVerificationFailed(FirebaseException e) {
                            LogUtil.d(AuthExtension.ID, TAG, "verifyPhoneNumber():onVerificationFailed(): %s", e.getMessage());
                            if (e instanceof FirebaseAuthInvalidCredentialsException) {

                            } else if (e instanceof FirebaseTooManyRequestsException) {

                            }
                            // Every exception type dispatches this same failed event, with success
                            // false, the exception message, an empty verificationId and the error
                            // object built by ErrorUtils.
                            _extContext.dispatchEvent(
                                    "auth:verifyPhoneNumber:failed",
                                    FirebaseAuthEvent.formatForEvent(
                                            false,
                                            e.getMessage(),
                                            "",
                                            ErrorUtils.exceptionToErrorObject(e))
                            );
                        }

                        // When auto-retrieval times out, nothing is dispatched. The verificationId
                        // from codeSent can still be combined with a code the user types.
                        @Override
                        public void onCodeAutoRetrievalTimeOut(String verificationId) {
                            LogUtil.d(AuthExtension.ID, TAG, "verifyPhoneNumber():onCodeAutoRetrievalTimeOut()");
                        }

                        // The verificationId goes in the third argument of formatForEvent. The AIR
                        // side must keep it to build a phone credential with the SMS code.
                        @Override
                        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                            LogUtil.d(AuthExtension.ID, TAG, "verifyPhoneNumber():onCodeSent()");
                            _extContext.dispatchEvent(
                                    "auth:verifyPhoneNumber:codeSent",
                                    FirebaseAuthEvent.formatForEvent(
                                            true,
                                            "",
                                            verificationId,
                                            null)
                            );
                        }
                    });

            result = true;
        }

        return result;
    }

    /**
     * The token is masked in the log like the passwords. The outcome arrives in
     * auth:signInWithCustomToken:complete.
     */
    public boolean signInWithCustomToken(String customToken) {
        LogUtil.d(AuthExtension.ID, TAG, "signInWithCustomToken( %s )", "XXXXXXXX");

        boolean result = true;
        if (_auth != null) {
            _auth.signInWithCustomToken(customToken)
                    .addOnCompleteListener(_extContext.getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            LogUtil.d(AuthExtension.ID, TAG, "signInWithCustomToken():onComplete:" + task.isSuccessful());

                            _extContext.dispatchEvent("auth:signInWithCustomToken:complete", FirebaseAuthEvent.formatAuthResultForEvent(task));
                        }
                    });
        } else {
            result = false;
        }
        return result;
    }

    // FirebaseAuth.AuthStateListener
    // Called when the user's sign-in state changes; dispatches the state
    // change and sign in / sign out events to the AIR application
    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        // The generic change event always goes first, then exactly one of user:signin or
        // user:signout depending on whether a current user exists. Because Firebase also calls
        // this on registration, the first such pair arrives right after construction.
        _extContext.dispatchEvent("auth:authstate:changed", "");

        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            LogUtil.d(AuthExtension.ID, TAG, "onAuthStateChanged(): signed in");
            _extContext.dispatchEvent("user:signin", "");
        } else {
            LogUtil.d(AuthExtension.ID, TAG, "onAuthStateChanged(): signed out");
            _extContext.dispatchEvent("user:signout", "");
        }
    }

    //
    // FirebaseUser

    public FirebaseUserController user() {
        // Created on first use with the same extension context; later calls return that same
        // instance.
        if (_user == null) {
            _user = new FirebaseUserController(_extContext);
        }
        return _user;
    }

}
