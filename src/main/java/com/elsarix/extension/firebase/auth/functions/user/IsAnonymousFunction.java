/*
 * Reports whether the current user is anonymous according to the controller's user helper. It
 * returns false when the v flag is unset and null if anything throws.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class IsAnonymousFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			AuthContext ctx = ((AuthContext) context);

			boolean isAnonymous = false;
			if (ctx.v)
			{
				isAnonymous = ctx.controller().user().isAnonymous();
			}

			result = FREObject.newObject( isAnonymous );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
