/*
 * Reauthenticates the current user with an AuthCredential built from args[0] by FirebaseUtils,
 * returning the user helper's boolean, or false when the v flag is unset.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.google.firebase.auth.AuthCredential;

public class ReauthenticateFunction implements FREFunction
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
				// A null credential skips the call and leaves success false.
				if (credential != null)
				{
					success = ctx.controller().user().reauthenticate( credential );
				}
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// Conversion errors end up here too, and the function returns null.
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
