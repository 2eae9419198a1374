/*
 * Signs in with the email in args[0] and the password in args[1] through the auth controller,
 * returning its boolean as an FREObject.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class SignInWithEmailAndPasswordFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			AuthContext ctx = ((AuthContext) context);

			boolean success = false;

			// Arguments are read only inside this check, so with the flag unset even a short args
			// array yields false.
			if (ctx.v)
			{
				String email = args[0].getAsString();
				String password = args[1].getAsString();

				success = ctx.controller().signInWithEmailAndPassword( email, password );
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
