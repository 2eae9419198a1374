/*
 * Stand-in for Google Sign-In's GoogleSignIn (a sign-in service: the served SDK needs Google Play
 * services and Google accounts, which no machine here has). It keeps the signed-in account for the
 * app.
 *
 * The host plays the account picker: it takes the intent that was started for result (action
 * ACTION_SIGN_IN, the options in its extras), adds the chosen account as extras "id" and, as it
 * likes, "email", "displayName", "givenName", "familyName" and "photoUrl", and passes it back as
 * the result's data. No data, or data without "id", is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The status code of a sign-in that the user cancelled. */
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount sAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        sAccount = new GoogleSignInAccount(data.getExtras());
        return Tasks.forResult(sAccount);
    }
}
