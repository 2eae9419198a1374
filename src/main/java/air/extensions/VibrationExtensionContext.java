/*
 * Android context of an AIR native extension: ActionScript can call only initNativeCode, and
 * androidVibrator keeps the system Vibrator that this call stores.
 */
package air.extensions;

import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class VibrationExtensionContext extends FREContext {

	public Vibrator androidVibrator;

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put( "initNativeCode", new VibrationInitNativeCodeFunction() );
		return functions;
	}

	@Override
	public void dispose() {
	}
}
