package air.extensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * AIR native extension entry point; the hooks only log.
 */
public class VibrationExtension implements FREExtension {

	public FREContext createContext( String contextType ) {
		Log.i( "VibrationExtension", "createContext");
		// Each call returns a fresh context, and the context type is ignored.
		return new VibrationExtensionContext();
	}

	public void initialize() {
		Log.i( "VibrationExtension", "initialize");
	}

	public void dispose() {
		Log.i( "VibrationExtension", "dispose");
	}
}
