/*
 * Native function that passes a client secret from ActionScript to the controller's getToken call
 * and returns its Boolean outcome.
 */
package com.elsarix.extension.googleidentity.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleidentity.GoogleIdentityContext;
import com.elsarix.extension.googleidentity.utils.Errors;

public class GetTokenFunction implements FREFunction
{
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		boolean success = false;
		try
		{
			GoogleIdentityContext ctx = (GoogleIdentityContext) context;
			if (ctx.v) {
				// The first argument must be present; a missing one throws, is reported through
				// Errors, and the call returns null instead of false.
				String clientSecret = args[0].getAsString();
				success = ctx.controller().getToken(clientSecret, null);
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
