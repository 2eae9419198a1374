/*
 * Native function that, when the AIR side calls it, looks up the Android vibrator service through
 * the context's activity and stores it in the context's androidVibrator field; it returns null.
 */
package air.extensions;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class VibrationInitNativeCodeFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) {
		Log.i("VibrationInitNativeCodeFunction", "call");

		// The cast requires that this function is registered on a VibrationExtensionContext, or a
		// ClassCastException is thrown.
		VibrationExtensionContext vibExtContext = (VibrationExtensionContext) context;
		vibExtContext.androidVibrator = (Vibrator) vibExtContext.getActivity().getSystemService(Context.VIBRATOR_SERVICE);

		return null;
	}
}
