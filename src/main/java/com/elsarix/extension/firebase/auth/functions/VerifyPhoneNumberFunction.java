/*
 * Passes the phone number in args[0] and the integer timeout in args[1] to the auth controller's
 * verification and returns its boolean, or false when the v flag is unset.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class VerifyPhoneNumberFunction implements FREFunction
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
				String phoneNumber = args[0].getAsString();
				// The timeout is forwarded unchanged, with no range check here.
				int timeout = args[1].getAsInt();

				success = ctx.controller().verifyPhoneNumber( phoneNumber, timeout );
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
