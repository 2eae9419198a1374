/*
 * Converts args[0] into an AuthCredential with FirebaseUtils and signs in with it through the auth
 * controller, returning the controller's boolean or false.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.google.firebase.auth.AuthCredential;

public class SignInWithCredentialFunction implements FREFunction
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
				AuthCredential credential = FirebaseUtils.authCredentialFromFREObject( args[0] );
				// A null credential from the converter skips sign-in, so the caller gets false
				// instead of an exception.
				if (credential != null)
				{
					success = ctx.controller().signInWithCredential( credential );
				}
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
