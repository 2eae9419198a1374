/*
 * Signs in through the auth controller with the custom token string in args[0] and returns the
 * boolean it reports, or false when the context's v flag is unset.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class SignInWithCustomTokenFunction implements FREFunction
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
				String customToken = args[0].getAsString();

				success = ctx.controller().signInWithCustomToken( customToken );
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// Exceptions are handed to FREUtils and the function returns null.
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
