/*
 * Defines the event type strings the controller dispatches and builds the JSON string payloads
 * sent with them. Account payloads nest an authentication object holding the tokens that are
 * non-null and a profile object holding the account fields that are non-null. Error payloads carry
 * error, errorCode and an optional errorDescription. Each builder catches its own exceptions and
 * returns an empty string if building fails.
 */
package com.elsarix.extension.googleidentity.events;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;

public class GoogleIdentityEvent
{

    public static final String SETUP_COMPLETE       = "googleidentity:setupcomplete";
    public static final String SIGN_IN              = "googleidentity:signin";
    public static final String SIGN_OUT             = "googleidentity:signout";
    public static final String DISCONNECT           = "googleidentity:disconnect";
    public static final String TOKEN_UPDATED        = "googleidentity:token:updated";
    public static final String TOKEN_FAILED         = "googleidentity:token:failed";
    public static final String ERROR                = "googleidentity:error";


    /**
     * Uses the account's own ID token and no refresh or access token; a null account throws inside
     * the try and yields an empty string.
     */
    public static String formatForEvent( GoogleSignInAccount account )
    {
        String result = "";
        try
        {
            result = formatForEvent( account, account.getIdToken(), null, null );
        }
        catch (Exception e)
        {
        }
        return result;
    }


    public static String formatForEvent( GoogleSignInAccount account, String idToken, String refreshToken, String accessToken )
    {
        String result = "";
        try
        {
            JSONObject obj = new JSONObject();
            // Android's JSONObject.put removes the key for a null value, so a null account ID
            // leaves userID out.
            obj.put( "userID", account.getId() );
            if (account.getServerAuthCode() != null)
            {
                obj.put( "serverAuthCode", account.getServerAuthCode() );
            }

            JSONObject auth = new JSONObject();
            if (idToken != null)
            {
                auth.put( "idToken", idToken );
            }
            if (refreshToken != null)
            {
                auth.put( "refreshToken", refreshToken );
            }
            if (accessToken != null)
            {
                auth.put( "accessToken", accessToken );
            }

            JSONObject prof = new JSONObject();
            if (account.getDisplayName() != null)
            {
                prof.put( "name", account.getDisplayName() );
            }
            if (account.getGivenName() != null)
            {
                prof.put( "givenName", account.getGivenName() );
            }
            if (account.getFamilyName() != null)
            {
                prof.put( "familyName", account.getFamilyName() );
            }
            if (account.getEmail() != null)
            {
                prof.put( "email", account.getEmail() );
            }
            if (account.getId() != null)
            {
                prof.put( "id", account.getId() );
            }
            if (account.getPhotoUrl() != null)
            {
                // The photo Uri is stored in its string form.
                prof.put( "photoUrl", account.getPhotoUrl().toString() );
            }

            obj.put( "authentication", auth );
            obj.put( "profile", prof );
            result = obj.toString();
        }
        catch (Exception e)
        {
        }
        return result;
    }


    /**
     * Gives a payload with no errorDescription key, as used for sign-in errors.
     */
    public static String formatErrorForEvent( String error, int errorCode )
    {
        return formatErrorForEvent( error, errorCode, null );
    }

    /**
     * errorCode is always present, even when it is 0, while a null error omits the error key under
     * the same put rule.
     */
    public static String formatErrorForEvent( String error, int errorCode, String errorDescription )
    {
        String result = "";
        try
        {
            JSONObject obj = new JSONObject();
            obj.put( "error", error );
            obj.put( "errorCode", errorCode );
            if (errorDescription != null)
            {
                obj.put( "errorDescription", errorDescription );
            }
            result = obj.toString();
        }
        catch (Exception e)
        {
        }
        return result;
    }

}
