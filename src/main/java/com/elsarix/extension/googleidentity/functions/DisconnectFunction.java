/*
 * Native function that asks the context's controller to disconnect and returns the outcome to
 * ActionScript as a Boolean.
 */
package com.elsarix.extension.googleidentity.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleidentity.GoogleIdentityContext;
import com.elsarix.extension.googleidentity.utils.Errors;

public class DisconnectFunction implements FREFunction
{
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		boolean success = false;
		try
		{
			GoogleIdentityContext ctx = (GoogleIdentityContext) context;
			// When the v flag, set by VDKFunction, is false the controller is never touched and
			// false is returned.
			if (ctx.v) {
				success = ctx.controller().disconnect();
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
