/*
 * Asks the controller's user helper for an ID token, refreshing first when args[0] is true, and
 * returns only the helper's boolean, not the token itself.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class GetIdTokenFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			AuthContext ctx = ((AuthContext) context);

			boolean success = false;
			if (ctx.v)
			{
				boolean forceRefresh = args[0].getAsBool();

				success = ctx.controller().user().getIdToken( forceRefresh );
			}

			// With the flag unset this is false, and on an exception result stays null.
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
