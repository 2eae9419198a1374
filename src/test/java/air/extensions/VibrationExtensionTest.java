/*
 * Runs the vibration extension under Robolectric through AirHost and checks that initNativeCode
 * stores the activity's own vibrator system service in the context.
 */
package air.extensions;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.adobe.fre.FREContext;

import host.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibrationExtensionTest {

    @Test
    public void initNativeCodeKeepsTheSystemVibrator() throws Exception {
        AirHost host = new AirHost();
        FREContext context = host.start(new VibrationExtension());

        AirHost.call(context, "initNativeCode");

        Object vibrator = ((VibrationExtensionContext) context).androidVibrator;
        assertNotNull(vibrator);
        // assertSame, not assertEquals: the field must hold the very service object the activity
        // returns.
        assertSame(host.activity.getSystemService(Context.VIBRATOR_SERVICE), vibrator);
    }
}
