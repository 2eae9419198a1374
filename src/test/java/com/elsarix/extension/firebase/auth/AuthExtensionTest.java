/*
 * Exercises the Firebase Auth extension end to end under Robolectric. AirHost starts the
 * extension, calls its functions by name with plain Java arguments, and records each status event
 * as a "code data" string. Most tests go through complete, which checks that the call returned
 * true, idles the main looper so task listeners run, and parses the matching ...:complete event;
 * assertFailure adds checks on success and the error name. Setup calls vdk with a key it expects
 * to be declined, sets v by hand and signs out.
 */
package com.elsarix.extension.firebase.auth;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import host.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AuthExtensionTest {

    private AirHost host;
    private FREContext context;

    /**
     * The order matters: vdk must answer false first, then signOut clears any user still signed
     * in, and its events are dropped so each test starts with an empty list.
     */
    @Before
    public void startBehindTheLicence() throws Exception {
        host = new AirHost();
        context = host.start(new AuthExtension());
        assertFalse(AirHost.call(context, "vdk", "any key", 0).getAsBool());
        ((AuthContext) context).v = true;
        AirHost.call(context, "signOut");
        host.events.clear();
    }

    @After
    public void stop() {
        context.dispose();
    }

    @Test
    public void refusedLicenceLeavesEveryFunctionFalse() throws Exception {
        assertFalse(AirHost.call(context, "vdk", "any key", 0).getAsBool());
        assertFalse(((AuthContext) context).v);

        for (String name : context.getFunctions().keySet()) {
            // getCurrentUser answers null rather than false here, so it is checked separately.
            if (!name.equals("getCurrentUser")) {
                assertFalse(name, AirHost.call(context, name, "ana@example.com", "secret1").getAsBool());
            }
        }
        assertNull(AirHost.call(context, "getCurrentUser"));
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void emailAccountsSignInAndResetTheirPassword() throws Exception {
        String email = newEmail();
        // The creation payload carries the new user, whose email must echo the input.
        assertEquals(email, complete("createUserWithEmailAndPassword", email, "secret1").getJSONObject("user").getString("email"));
        assertTrue(complete("signInWithEmailAndPassword", email, "secret1").getBoolean("success"));
        assertTrue(complete("sendPasswordResetEmail", email).getBoolean("success"));
    }

    @Test
    public void badEmailInputFailsWithTheErrorName() throws Exception {
        String email = newEmail();
        // Creating this account first is what makes the duplicate and wrong-password rows
        // possible.
        complete("createUserWithEmailAndPassword", email, "secret1");

        assertFailure("ERROR_EMAIL_ALREADY_IN_USE", "createUserWithEmailAndPassword", email, "secret1");
        assertFailure("ERROR_WEAK_PASSWORD", "createUserWithEmailAndPassword", newEmail(), "12345");
        assertFailure("ERROR_INVALID_EMAIL", "createUserWithEmailAndPassword", "ana", "secret1");
        assertFailure("ERROR_WRONG_PASSWORD", "signInWithEmailAndPassword", email, "secret2");
        assertFailure("ERROR_USER_NOT_FOUND", "signInWithEmailAndPassword", newEmail(), "secret1");
        assertFailure("ERROR_USER_NOT_FOUND", "sendPasswordResetEmail", newEmail());
    }

    @Test
    public void anonymousAndCustomTokenSignIns() throws Exception {
        assertTrue(complete("signInAnonymously").getBoolean("success"));

        // The custom token is three dot-separated parts: a fixed first part, a URL-safe Base64
        // JSON payload with uid custom-7, and an empty last part.
        String payload = Base64.getUrlEncoder().encodeToString("{\"uid\":\"custom-7\"}".getBytes(UTF_8));
        JSONObject user = complete("signInWithCustomToken", "e30." + payload + ".").getJSONObject("user");
        // The uid from the token comes back as identifier in the user JSON.
        assertEquals("custom-7", user.getString("identifier"));
        assertFailure("ERROR_INVALID_CUSTOM_TOKEN", "signInWithCustomToken", "not a token");
    }

    @Test
    public void signInWithEachProviderCredential() throws Exception {
        String email = newEmail();
        String token = UUID.randomUUID().toString();
        complete("createUserWithEmailAndPassword", email, "secret1");
        // One credential object per provider, and the property names differ by provider:
        // twitter.com needs token and secret, while github.com needs only token.
        List<FREObject> credentials = Arrays.asList(
                AirHost.object("providerId", "password", "email", email, "password", "secret1"),
                AirHost.object("providerId", "google.com", "idToken", "", "accessToken", token),
                AirHost.object("providerId", "facebook.com", "accessToken", token),
                AirHost.object("providerId", "twitter.com", "token", token, "secret", "token secret"),
                AirHost.object("providerId", "github.com", "token", token));

        for (FREObject credential : credentials) {
            // Only the first provider entry is checked, so its providerId must be the one the
            // credential named.
            JSONObject provider = complete("signInWithCredential", credential).getJSONObject("user").getJSONArray("providers").getJSONObject(0);
            assertEquals(credential.getProperty("providerId").getAsString(), provider.getString("providerId"));
        }
        // google.com with only an empty idToken completes with ERROR_INVALID_CREDENTIAL; an
        // unknown providerId instead makes the call itself return false.
        assertFailure("ERROR_INVALID_CREDENTIAL", "signInWithCredential", AirHost.object("providerId", "google.com", "idToken", ""));
        assertFalse(AirHost.call(context, "signInWithCredential", AirHost.object("providerId", "example.com")).getAsBool());
    }

    @Test
    public void phoneNumberSignsInWithTheSmsCode() throws Exception {
        // Phone verification reports through auth:verifyPhoneNumber:* events, not through
        // complete.
        assertTrue(AirHost.call(context, "verifyPhoneNumber", "+15555550100", 60).getAsBool());
        String verificationId = new JSONObject(host.lastEvent("auth:verifyPhoneNumber:codeSent")).getString("verificationId");
        // The SMS code is read from the PhoneAuthProvider log: six digits followed by "is your".
        Matcher sms = Pattern.compile("(\\d{6}) is your").matcher(ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg);
        assertTrue(sms.find());
        String code = sms.group(1);

        // Chooses a six-digit code that cannot equal the real one.
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        assertFailure("ERROR_INVALID_VERIFICATION_CODE", "signInWithCredential",
                AirHost.object("providerId", "phone", "verificationId", verificationId, "smsCode", wrongCode));
        JSONObject user = complete("signInWithCredential",
                AirHost.object("providerId", "phone", "verificationId", verificationId, "smsCode", code)).getJSONObject("user");
        assertEquals("+15555550100", user.getString("phoneNumber"));

        // A three-digit number must fail through the ...:failed event, and the test checks that
        // event's error name.
        AirHost.call(context, "verifyPhoneNumber", "555", 60);
        assertEquals("ERROR_INVALID_PHONE_NUMBER",
                new JSONObject(host.lastEvent("auth:verifyPhoneNumber:failed")).getJSONObject("error").getString("name"));
    }

    @Test
    public void signedInStateAndItsEvents() throws Exception {
        assertFalse(AirHost.call(context, "isSignedIn").getAsBool());
        assertNull(AirHost.call(context, "getCurrentUser"));

        String email = newEmail();
        AirHost.call(context, "createUserWithEmailAndPassword", email, "secret1");
        assertEquals(Arrays.asList("auth:authstate:changed ", "user:signin "), host.events);
        assertTrue(AirHost.call(context, "isSignedIn").getAsBool());
        JSONObject user = new JSONObject(AirHost.call(context, "getCurrentUser").getAsString());
        assertEquals(email, user.getString("email"));
        // For the password provider the identifier is the email.
        assertEquals(email, user.getJSONArray("providers").getJSONObject(0).getString("identifier"));

        host.events.clear();
        assertTrue(AirHost.call(context, "signOut").getAsBool());
        assertEquals(Arrays.asList("auth:authstate:changed ", "user:signout "), host.events);
        assertFalse(AirHost.call(context, "isSignedIn").getAsBool());
    }

    @Test
    public void userUpdatesProfileEmailAndPassword() throws Exception {
        String email = newEmail();
        String newEmail = newEmail();
        complete("createUserWithEmailAndPassword", email, "secret1");

        assertFalse(AirHost.call(context, "isAnonymous").getAsBool());
        // Even with forceRefresh false, a newly created user gets a non-empty token.
        assertFalse(complete("getIdToken", false).getString("token").isEmpty());
        assertTrue(complete("updateProfile", AirHost.object("displayName", "Ana", "photoUrl", "https://example.com/ana.png")).getBoolean("success"));
        assertTrue(complete("updateEmail", newEmail).getBoolean("success"));
        assertTrue(complete("updatePassword", "secret2").getBoolean("success"));
        assertTrue(complete("sendEmailVerification").getBoolean("success"));

        JSONObject user = new JSONObject(AirHost.call(context, "getCurrentUser").getAsString());
        assertEquals("Ana", user.getString("displayName"));
        assertEquals("https://example.com/ana.png", user.getString("photoUrl"));
        assertEquals(newEmail, user.getString("email"));
        assertFailure("ERROR_WRONG_PASSWORD", "signInWithEmailAndPassword", newEmail, "secret1");
        assertTrue(complete("signInWithEmailAndPassword", newEmail, "secret2").getBoolean("success"));
    }

    @Test
    public void anonymousUserLinksUnlinksReauthenticatesAndIsDeleted() throws Exception {
        String email = newEmail();
        complete("signInAnonymously");
        assertTrue(AirHost.call(context, "isAnonymous").getAsBool());

        assertTrue(complete("linkWithCredential", AirHost.object("providerId", "password", "email", email, "password", "secret1")).getBoolean("success"));
        assertFalse(AirHost.call(context, "isAnonymous").getAsBool());
        JSONObject linked = complete("linkWithCredential", AirHost.object("providerId", "github.com", "token", UUID.randomUUID().toString()));
        assertEquals(2, linked.getJSONObject("user").getJSONArray("providers").length());
        assertEquals(1, complete("unlink", "github.com").getJSONObject("user").getJSONArray("providers").length());

        // reauthenticate is checked against the linked password: secret2 fails and secret1
        // succeeds. deleteUser then leaves nobody signed in and the account gone.
        assertFailure("ERROR_WRONG_PASSWORD", "reauthenticate", AirHost.object("providerId", "password", "email", email, "password", "secret2"));
        assertTrue(complete("reauthenticate", AirHost.object("providerId", "password", "email", email, "password", "secret1")).getBoolean("success"));
        assertTrue(complete("deleteUser").getBoolean("success"));
        assertFalse(AirHost.call(context, "isSignedIn").getAsBool());
        assertFailure("ERROR_USER_NOT_FOUND", "signInWithEmailAndPassword", email, "secret1");
    }

    @Test
    public void userFunctionsNeedASignedInUser() throws Exception {
        FREObject credential = AirHost.object("providerId", "github.com", "token", "token");
        Object[][] calls = {{"isAnonymous"}, {"deleteUser"}, {"getIdToken", false}, {"linkWithCredential", credential},
                {"reauthenticate", credential}, {"sendEmailVerification"}, {"unlink", "github.com"}, {"updateEmail", "ana@example.com"},
                {"updatePassword", "secret1"}, {"updateProfile", AirHost.object("displayName", "Ana")}};

        for (Object[] call : calls) {
            // Each row's arguments are the rest of the row; for single-name rows copyOfRange(call,
            // 1, 1) gives none.
            assertFalse((String) call[0], AirHost.call(context, (String) call[0], Arrays.copyOfRange(call, 1, call.length)).getAsBool());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void missingArgumentsEndTheCall() throws Exception {
        assertNull(AirHost.call(context, "signInWithEmailAndPassword"));
        assertNull(AirHost.call(context, "signInWithCredential", AirHost.object("email", "ana@example.com")));
    }

    private static String newEmail() {
        // A random UUID keeps every address distinct, so creating an account never runs into one
        // left from another test.
        return UUID.randomUUID() + "@example.com";
    }

    /** Calls the function, lets its task complete and gives its ...:complete event's data. */
    private JSONObject complete(String function, Object... args) throws Exception {
        // Cleared first, so only this call's events are searched.
        host.events.clear();
        assertTrue(function, AirHost.call(context, function, args).getAsBool());
        shadowOf(Looper.getMainLooper()).idle();
        String code = function + ":complete";
        for (String event : host.events) {
            // Accepts either the auth: or the user: prefix, e.g. getIdToken matches
            // "user:getIdToken:complete {...}"; the data is whatever follows the first space.
            if (event.matches("(auth|user):" + code + " .*")) {
                return new JSONObject(event.substring(event.indexOf(' ') + 1));
            }
        }
        // No match after idling means the task did not finish or reported under another code.
        throw new AssertionError("no " + code + " in " + host.events);
    }

    private void assertFailure(String errorName, String function, Object... args) throws Exception {
        // Fails unless the event reports success false and an error whose name matches.
        JSONObject result = complete(function, args);
        assertFalse(result.getBoolean("success"));
        assertEquals(errorName, result.getJSONObject("error").getString("name"));
    }
}
