/*
 * Drives each extension the way the AIR runtime would, under Robolectric. The constructor puts a
 * built activity into the AndroidActivityWrapper singleton. start() initializes an extension,
 * creates its context and records every status event. call() turns plain Java values into
 * FREObjects and then invokes a context function by name. The events list is synchronized, and
 * lastEvent holds its lock while iterating. run() exercises three extensions in turn and disposes
 * each context before the next one starts.
 */
package host;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import air.extensions.VibrationExtension;
import com.elsarix.extension.firebase.auth.AuthExtension;
import com.elsarix.extension.googleidentity.GoogleIdentityExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The AIR host's part, as an example: it makes each extension as AIR does, gives it the activity,
 * calls its functions by name with FREObject arguments and prints each result and status event.
 * Run it with: mvn -q test -Dtest=AirHost -Dkey=YOUR_KEY
 * The tests use it as their host.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

    /** Status events as AIR's listener gets them: "code level". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * setup() takes the activity through create, start and resume, so extensions get a running
     * activity.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public AirHost() {
        // Field initializers have already run here, so activity is non-null. This has to happen
        // before any start(), because FREContext.getActivity() reads the activity from this
        // wrapper.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity);
    }

    public FREContext start(FREExtension extension) {
        extension.initialize();
        FREContext context = extension.createContext("");
        // The listener is attached only after createContext returns, so any status event
        // dispatched during initialize or createContext finds no listener and is lost.
        context.setStatusEventListener(new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                System.out.println("  event " + code + " " + level);
                events.add(code + " " + level);
            }
        });
        return context;
    }

    /** The data of the last status event with this code; fails when there is none. */
    public String lastEvent(String code) {
        String data = null;
        // Iterating a synchronizedList is not atomic on its own, so the lock guards against a
        // listener adding an event mid-scan.
        synchronized (events) {
            for (String event : events) {
                // The trailing space stops code "login" from matching an event "loginFailed x".
                // Later matches overwrite earlier ones: with events "login ok" and then "login
                // error", the result is "error".
                if (event.startsWith(code + " ")) {
                    data = event.substring(code.length() + 1);
                }
            }
        }
        if (data == null) {
            throw new AssertionError("no " + code + " in " + events);
        }
        return data;
    }

    public static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] freArgs = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Each argument is converted through value(), so nested Lists become nested FREArrays.
            freArgs[i] = value(args[i]);
        }
        // An unknown function name makes get() return null, and the call then throws
        // NullPointerException.
        FREObject result = context.getFunctions().get(name).call(context, freArgs);
        System.out.println(name + " -> " + describe(result));
        return result;
    }

    /** An ActionScript value for a String, Boolean, Integer, Double, List or FREObject. */
    public static FREObject value(Object value) throws Exception {
        if (value instanceof String) {
            return FREObject.newObject((String) value);
        } else if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        } else if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        } else if (value instanceof Double) {
            return FREObject.newObject((Double) value);
        } else if (value instanceof List) {
            List<?> items = (List<?>) value;
            FREArray array = FREArray.newArray(items.size());
            for (int i = 0; i < items.size(); i++) {
                array.setObjectAt(i, value(items.get(i)));
            }
            return array;
        }
        // Any other type is cast as it stands: a Long throws ClassCastException, and null passes
        // through as a null argument.
        return (FREObject) value;
    }

    /** An ActionScript Object with the given property names and values. */
    public static FREObject object(Object... namesAndValues) throws Exception {
        FREObject object = FREObject.newObject("Object", null);
        // Arguments go in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // when it reads the missing last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.setProperty((String) namesAndValues[i], value(namesAndValues[i + 1]));
        }
        return object;
    }

    public static String describe(FREObject result) {
        if (result == null) {
            return "null";
        }
        try {
            // Tries boolean first, then string, then toString(). A result holding an Integer fails
            // both reads and is printed through toString().
            return String.valueOf(result.getAsBool());
        } catch (Exception e) {
            try {
                return result.getAsString();
            } catch (Exception notAString) {
                return result.toString();
            }
        }
    }

    @Test
    public void run() throws Exception {
        System.out.println("Vibration");
        FREContext vibration = start(new VibrationExtension());
        call(vibration, "initNativeCode");
        vibration.dispose();

        // With no -Dkey, an empty key is passed to the licence call.
        String key = System.getProperty("key", "");
        System.out.println("Firebase Auth");
        FREContext auth = start(new AuthExtension());
        // The second argument goes through value() as an Integer, so it becomes an int FREObject.
        call(auth, "vdk", key, 0);
        call(auth, "isSignedIn");
        auth.dispose();

        System.out.println("Google Identity");
        FREContext googleIdentity = start(new GoogleIdentityExtension());
        call(googleIdentity, "vdk", key, 0);
        call(googleIdentity, "isSignedIn");
        googleIdentity.dispose();
    }
}
