/*
 * Drives the Google Identity extension under Robolectric through AirHost. setup takes an options
 * object, and signIn starts an activity for result that the test answers itself through the
 * AndroidActivityWrapper. Events are read back by code from the host's list. The getToken tests
 * point the extension at a local HttpServer through the googleidentity.tokenUrl system property
 * and poll for the event, because the answer arrives off the main thread. The last tests cover
 * argument handling and ObjectTypeUtils' conversion of typed values.
 */
package com.elsarix.extension.googleidentity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleidentity.utils.ObjectTypeUtils;
import com.sun.net.httpserver.HttpServer;

import host.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoogleIdentityExtensionTest {

    private AirHost host;
    private FREContext context;

    @Before
    public void startBehindTheLicence() throws Exception {
        host = new AirHost();
        context = host.start(new GoogleIdentityExtension());
        assertFalse(AirHost.call(context, "vdk", "any key", 0).getAsBool());
        ((GoogleIdentityContext) context).v = true;
    }

    @After
    public void stop() {
        context.dispose();
    }

    @Test
    public void refusedLicenceLeavesEveryFunctionFalse() throws Exception {
        assertFalse(AirHost.call(context, "vdk", "any key", 0).getAsBool());
        assertFalse(((GoogleIdentityContext) context).v);

        for (String name : new String[] {"setup", "isSignedIn", "signIn", "signInSilently", "signOut", "disconnect", "getToken"}) {
            assertFalse(name, AirHost.call(context, name, options("sign_in", "server-id", true)).getAsBool());
        }
        assertNull(AirHost.call(context, "getUser"));
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void setupCompletesAndOpensTheOtherCalls() throws Exception {
        for (String name : new String[] {"signIn", "signInSilently", "signOut", "disconnect"}) {
            assertFalse(name, AirHost.call(context, name).getAsBool());
        }
        assertTrue(AirHost.call(context, "setup", options("sign_in", "server-id", false)).getAsBool());
        assertEquals(Collections.singletonList("googleidentity:setupcomplete {}"), host.events);
    }

    @Test
    public void signInGivesTheChosenAccount() throws Exception {
        JSONObject account = signIn(options("sign_in", "server-id", true));

        assertEquals("42", account.getString("userID"));
        assertTrue(account.has("serverAuthCode"));
        assertTrue(account.getJSONObject("authentication").has("idToken"));
        assertEquals("Ana", account.getJSONObject("profile").getString("name"));
        assertEquals("ana@example.com", account.getJSONObject("profile").getString("email"));
    }

    @Test
    public void optionsLeaveOutWhatTheyDoNotAskFor() throws Exception {
        FREObject options = options("games_sign_in", "", true);
        options.setProperty("requestProfile", FREObject.newObject(false));
        options.setProperty("requestEmail", FREObject.newObject(false));

        JSONObject account = signIn(options);

        assertFalse(account.has("serverAuthCode"));
        assertEquals(0, account.getJSONObject("authentication").length());
        assertEquals("{\"id\":\"42\"}", account.getJSONObject("profile").toString());
    }

    @Test
    public void cancelledSignInGivesAnError() throws Exception {
        AirHost.call(context, "setup", options("sign_in", "server-id", false));
        AirHost.call(context, "signOut");
        shadowOf(Looper.getMainLooper()).idle();
        AirHost.call(context, "signIn");
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();

        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);

        assertEquals(12501, new JSONObject(host.lastEvent("googleidentity:error")).getInt("errorCode"));
    }

    @Test
    public void signInSilentlyNeedsAKeptAccount() throws Exception {
        signIn(options("sign_in", "server-id", false));
        host.events.clear();
        assertTrue(AirHost.call(context, "signInSilently").getAsBool());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", new JSONObject(host.lastEvent("googleidentity:signin")).getString("userID"));

        AirHost.call(context, "signOut");
        AirHost.call(context, "signInSilently");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, new JSONObject(host.lastEvent("googleidentity:error")).getInt("errorCode"));
    }

    @Test
    public void signOutAndDisconnectForgetTheAccount() throws Exception {
        signIn(options("sign_in", "server-id", false));
        assertTrue(AirHost.call(context, "isSignedIn").getAsBool());
        assertEquals("42", new JSONObject(AirHost.call(context, "getUser").getAsString()).getString("userID"));

        assertTrue(AirHost.call(context, "signOut").getAsBool());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", host.lastEvent("googleidentity:signout"));
        assertFalse(AirHost.call(context, "isSignedIn").getAsBool());
        assertEquals("", AirHost.call(context, "getUser").getAsString());

        signIn(options("sign_in", "server-id", false));
        assertTrue(AirHost.call(context, "disconnect").getAsBool());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", host.lastEvent("googleidentity:disconnect"));
        assertFalse(AirHost.call(context, "isSignedIn").getAsBool());
    }

    @Test
    public void getTokenTradesTheServerAuthCodeOrTheRefreshToken() throws Exception {
        String code = signIn(options("sign_in", "server-id", true)).getString("serverAuthCode");
        // A one-slot array lets the server thread hand the posted body back to the test.
        final String[] posted = new String[1];
        HttpServer endpoint = tokenEndpoint("{\"access_token\":\"at\",\"refresh_token\":\"rt\",\"id_token\":\"it\"}", posted);
        try {
            assertTrue(AirHost.call(context, "getToken", "secret").getAsBool());
            JSONObject tokens = new JSONObject(awaitEvent("googleidentity:token:updated")).getJSONObject("authentication");

            // Compared as a string, so key order counts: idToken, then refreshToken, then
            // accessToken.
            assertEquals("{\"idToken\":\"it\",\"refreshToken\":\"rt\",\"accessToken\":\"at\"}", tokens.toString());
            String form = URLDecoder.decode(posted[0], "UTF-8");
            // client_id is the serverClientID from the options, not clientID.
            assertTrue(form, form.contains("client_id=server-id&client_secret=secret&"));
            assertTrue(form, form.endsWith("code=" + code));

            assertTrue(((GoogleIdentityContext) context).controller().getToken("secret", "rt"));
            awaitEvent("googleidentity:token:updated");
            form = URLDecoder.decode(posted[0], "UTF-8");
            assertTrue(form, form.startsWith("grant_type=refresh_token&") && form.endsWith("&refresh_token=rt"));
        } finally {
            endpoint.stop(0);
        }
    }

    @Test
    public void getTokenReportsEndpointErrors() throws Exception {
        signIn(options("sign_in", "server-id", true));
        HttpServer endpoint = tokenEndpoint("{\"error\":\"invalid_grant\",\"error_description\":\"Bad code\"}", new String[1]);
        AirHost.call(context, "getToken", "secret");
        JSONObject failure = new JSONObject(awaitEvent("googleidentity:token:failed"));
        assertEquals("invalid_grant", failure.getString("error"));
        assertEquals(0, failure.getInt("errorCode"));

        endpoint.stop(0);
        AirHost.call(context, "getToken", "secret");
        assertEquals(1000, new JSONObject(awaitEvent("googleidentity:token:failed")).getInt("errorCode"));
    }

    @Test
    public void handledExceptionsEndTheCall() throws Exception {
        assertNull(AirHost.call(context, "getToken"));
        assertNull(AirHost.call(context, "setup", FREObject.newObject("not options")));
    }

    @Test
    public void valuesWithPropertiesBecomeJavaValues() throws Exception {
        FREObject missing = AirHost.object("type", "String");
        FREObject array = typed("Array", Arrays.asList(typed("int", 3), missing, typed("String", "s")));
        // Arrays and objects also carry their entry list under values, and objects carry their
        // names under keys.
        array.setProperty("values", array.getProperty("value"));
        FREObject object = typed("Object", Arrays.asList(typed("Boolean", true), missing));
        object.setProperty("values", object.getProperty("value"));
        object.setProperty("keys", AirHost.value(Arrays.asList("a", "b")));

        assertEquals(2.5, ObjectTypeUtils.valueFromValueWithProperties(typed("Number", 2.5)));
        assertEquals(Arrays.asList(3.0, "s"), ObjectTypeUtils.valueFromValueWithProperties(array));
        assertEquals(Collections.singletonMap("a", true), ObjectTypeUtils.valueFromValueWithProperties(object));
        assertThrows(Exception.class, () -> ObjectTypeUtils.valueFromValueWithProperties(typed("Date", "today")));
    }

    private static FREObject typed(String type, Object value) throws Exception {
        return AirHost.object("type", type, "value", value);
    }

    private static FREObject options(String defaultOptions, String serverClientID, boolean requestServerAuthCode) throws Exception {
        // Builds the options object setup expects: clientID is fixed, serverClientID and
        // requestServerAuthCode vary, and scopes holds only profile.
        return AirHost.object("defaultOptions", defaultOptions, "clientID", "client-id", "serverClientID", serverClientID,
                "requestProfile", true, "requestEmail", true, "requestIdToken", true,
                "requestServerAuthCode", requestServerAuthCode, "scopes", Arrays.asList("profile"));
    }

    /** Sets up, starts the sign-in and answers it as the host's account picker; gives the signin event's data. */
    private JSONObject signIn(FREObject options) throws Exception {
        AirHost.call(context, "setup", options);
        assertTrue(AirHost.call(context, "signIn").getAsBool());
        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        // Copies the started intent and adds the account extras that come back as userID, email
        // and name.
        Intent answer = new Intent(started.intent).putExtra("id", "42").putExtra("email", "ana@example.com").putExtra("displayName", "Ana");

        // The result is delivered through the wrapper and reaches the controller only because
        // controller() registered it there.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(started.requestCode, Activity.RESULT_OK, answer);

        return new JSONObject(host.lastEvent("googleidentity:signin"));
    }

    private HttpServer tokenEndpoint(final String answer, final String[] posted) throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", exchange -> {
            posted[0] = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the extension's token requests at this server, so it must be set before getToken.
        // The event list is cleared so awaitEvent waits for a new event.
        System.setProperty("googleidentity.tokenUrl",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/token");
        host.events.clear();
        return server;
    }

    /** Waits for the token request, which answers on OkHttp's thread; takes the event off the list. */
    private String awaitEvent(String code) throws InterruptedException {
        // Polls at most 100 times at 100 ms, about ten seconds, until any event arrives; lastEvent
        // then picks the one with this code.
        for (int i = 0; i < 100 && host.events.isEmpty(); i++) {
            Thread.sleep(100);
        }
        String data = host.lastEvent(code);
        // Clearing lets the next awaitEvent wait for a fresh event instead of returning at once.
        host.events.clear();
        return data;
    }
}
