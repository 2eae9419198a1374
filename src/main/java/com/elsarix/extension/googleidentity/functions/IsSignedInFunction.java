/*
 * Native function that reports, as a Boolean, whether the controller considers a user signed in.
 */
package com.elsarix.extension.googleidentity.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.googleidentity.GoogleIdentityContext;
import com.elsarix.extension.googleidentity.utils.Errors;

public class IsSignedInFunction implements FREFunction
{
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		boolean isSignedIn = false;
		try
		{
			GoogleIdentityContext ctx = (GoogleIdentityContext) context;
			if (ctx.v) {
				isSignedIn = ctx.controller().isSignedIn();
			}
			result = FREObject.newObject( isSignedIn );
		}
		catch (FREWrongThreadException e)
		{
			// Only FREWrongThreadException, which newObject declares, is caught here; it is
			// reported against the passed-in context rather than the static one the other
			// functions use.
			Errors.handleException( context,e );
		}
		return result;
	}
}
