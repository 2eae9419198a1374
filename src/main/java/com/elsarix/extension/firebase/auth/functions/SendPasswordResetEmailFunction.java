/*
 * Asks the auth controller to send a password reset email to the address in args[0] and returns
 * the controller's boolean, or false when the v flag is unset.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class SendPasswordResetEmailFunction implements FREFunction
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
				String email = args[0].getAsString();

				success = ctx.controller().sendPasswordResetEmail( email );
			}

			// This sits outside the flag check, so a skipped call still yields false rather than
			// null.
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
