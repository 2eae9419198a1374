/*
 * Native function that returns the controller's user description to ActionScript as a JSON string.
 */
package com.elsarix.extension.googleidentity.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleidentity.GoogleIdentityContext;
import com.elsarix.extension.googleidentity.utils.Errors;

public class GetUserFunction implements FREFunction
{
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			GoogleIdentityContext ctx = (GoogleIdentityContext) context;
			// A false v flag yields null rather than false, because the result object is only
			// built inside this branch.
			if (ctx.v) {
				result = FREObject.newObject( ctx.controller().getUserJSONString() );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
