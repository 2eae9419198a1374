/*
 * Native function that checks a key and extension id through VDK.v and stores the result in the
 * context's v flag, which every other function in this package reads before using the controller.
 */
package com.elsarix.extension.googleidentity.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.VDK;
import com.elsarix.extension.googleidentity.GoogleIdentityContext;

public class VDKFunction implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
        Boolean success = false;
		try
		{
            try {
                String key = args[0].getAsString();
                int extensionId = args[1].getAsInt();
                success = VDK.v( context.getActivity(), key, extensionId );
            } catch (Exception e) {
            }
			result = FREObject.newObject( success.booleanValue() );
		}
		catch (Exception e)
		{
		}finally {
            // Because this runs in finally, the flag is written on every path; a bad argument or a
            // throwing VDK.v leaves success false, so v becomes false.
            GoogleIdentityContext c = ((GoogleIdentityContext) context);
            c.v = success;
        }
		return result;
	}
}
