/*
 * Reports whether the auth controller considers a user signed in, and returns false without asking
 * the controller when the context's v flag is false.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class IsSignedInFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			AuthContext ctx = (AuthContext) context;

			boolean isSignedIn = false;
			if (ctx.v)
			{
				isSignedIn = ctx.controller().isSignedIn();
			}

			result = FREObject.newObject( isSignedIn );
		}
		catch (Exception e)
		{
			// On failure result stays null instead of false.
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
