/*
 * Runs VDK.v with the activity, a key string and an integer id from the arguments, and returns the
 * outcome as an FREObject. It also stores the outcome in the context's v flag, which the other
 * functions in these packages check before doing any work.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.VDK;
import com.elsarix.extension.firebase.auth.AuthContext;

public class VDKFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		// Starts false, so a missing argument or a thrown check clears the flag. Each call
		// overwrites the flag, so a failed call after a successful one turns it off.
		Boolean success = false;
		try
		{
			try
			{
				String key = args[0].getAsString();
				int extID = args[1].getAsInt();

				success = VDK.v( context.getActivity(), key, extID );
			}
			catch (Exception e)
			{
				// validation failure leaves success as false
			}
			try
			{
				// If wrapping fails, result stays null while the finally block still assigns the
				// flag.
				result = FREObject.newObject( success );
			}
			catch (Exception e)
			{
			}
		}
		finally
		{
			( (AuthContext) context ).v = success;
		}

		return result;
	}

}
