/*
 * Converts between Firebase Auth objects and plain data for the AIR side. A user becomes a JSON
 * object with one nested entry per linked sign-in provider. An ActionScript credential object
 * becomes a Firebase AuthCredential, with the provider factory chosen by its providerId. Both
 * methods are static and keep no state between calls.
 */
package com.elsarix.extension.firebase.auth;

import com.adobe.fre.FREObject;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GithubAuthProvider;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUtils {
    /**
     * The identifier, email and displayName keys are put unconditionally. The photo URL and phone
     * number are added only when the user has them, and the URI is stored as its string form.
     */
    public static JSONObject userToJSONObject(FirebaseUser user) throws JSONException {
        JSONObject userObj = new JSONObject();

        userObj.put("identifier", user.getUid());
        userObj.put("email", user.getEmail());
        userObj.put("displayName", user.getDisplayName());

        if (user.getPhotoUrl() != null) {
            userObj.put("photoUrl", user.getPhotoUrl().toString());
        }
        if (user.getPhoneNumber() != null) {
            userObj.put("phoneNumber", user.getPhoneNumber());
        }

        // now add providers data...
        JSONArray providers = new JSONArray();
        // Each provider entry always carries providerId, identifier and isEmailVerified, while the
        // four optional fields appear only when non-null, so readers must treat them as possibly
        // absent; entries keep the order getProviderData returns.
        for (UserInfo provider : user.getProviderData()) {
            JSONObject providerObj = new JSONObject();
            providerObj.put("providerId", provider.getProviderId());
            providerObj.put("identifier", provider.getUid());
            providerObj.put("isEmailVerified", provider.isEmailVerified());

            if (provider.getDisplayName() != null) {
                providerObj.put("displayName", provider.getDisplayName());
            }
            if (provider.getEmail() != null) {
                providerObj.put("email", provider.getEmail());
            }
            if (provider.getPhoneNumber() != null) {
                providerObj.put("phoneNumber", provider.getPhoneNumber());
            }
            if (provider.getPhotoUrl() != null) {
                providerObj.put("photoUrl", provider.getPhotoUrl().toString());
            }

            providers.put(providerObj);
        }

        // A user with no linked providers still gets a providers key, holding an empty array.
        userObj.put("providers", providers);
        return userObj;
    }

    /**
     * Reads providerId first and then only the fields that provider's factory needs, passing a
     * property that comes back null on as null. An unrecognised providerId falls through every
     * branch and returns null instead of throwing, so callers must check the result before signing
     * in.
     */
    public static AuthCredential authCredentialFromFREObject(FREObject object) throws Exception {
        AuthCredential credential = null;

        String providerId = object.getProperty("providerId").getAsString();
        // Password and Twitter match string literals, while the other branches compare against the
        // SDK's PROVIDER_ID constants; all comparisons are exact and case-sensitive.
        if (providerId.equals("password")) {
            credential = EmailAuthProvider.getCredential(
                    object.getProperty("email") == null ? null : object.getProperty("email").getAsString(),
                    object.getProperty("password") == null ? null : object.getProperty("password").getAsString());
        } else if (providerId.equals(GoogleAuthProvider.PROVIDER_ID)) {
            String idToken = object.getProperty("idToken") == null ? null : object.getProperty("idToken").getAsString();
            String accessToken = object.getProperty("accessToken") == null ? null : object.getProperty("accessToken").getAsString();

            // Empty token strings are turned into null before the credential is built, so an
            // idToken of "" with an accessToken of "abc" gives a credential from the access token
            // alone.
            if (idToken != null && idToken.length() == 0) {
                idToken = null;
            }
            if (accessToken != null && accessToken.length() == 0) {
                accessToken = null;
            }

            credential = GoogleAuthProvider.getCredential(idToken, accessToken);
        } else if (providerId.equals(FacebookAuthProvider.PROVIDER_ID)) {
            credential = FacebookAuthProvider.getCredential(
                    object.getProperty("accessToken") == null ? null : object.getProperty("accessToken").getAsString());
        } else if (providerId.equals("twitter.com")) {
            credential = TwitterAuthProvider.getCredential(
                    object.getProperty("token") == null ? null : object.getProperty("token").getAsString(),
                    object.getProperty("secret") == null ? null : object.getProperty("secret").getAsString());
        } else if (providerId.equals(GithubAuthProvider.PROVIDER_ID)) {
            credential = GithubAuthProvider.getCredential(
                    object.getProperty("token") == null ? null : object.getProperty("token").getAsString());
        } else if (providerId.equals(PhoneAuthProvider.PROVIDER_ID)) {
            // Pairs a verificationId, such as the one sent with auth:verifyPhoneNumber:codeSent,
            // with the SMS code the user entered.
            credential = PhoneAuthProvider.getCredential(
                    object.getProperty("verificationId") == null ? null : object.getProperty("verificationId").getAsString(),
                    object.getProperty("smsCode") == null ? null : object.getProperty("smsCode").getAsString());
        }

        // Null when no branch matched.
        return credential;
    }
}
