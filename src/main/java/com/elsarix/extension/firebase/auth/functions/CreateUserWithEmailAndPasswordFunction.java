/*
 * Passes an email and password from the runtime to the auth controller's account creation and
 * returns its boolean as an FREObject, or false when the context's v flag is not set.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;

public class CreateUserWithEmailAndPasswordFunction implements FREFunction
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
				String password = args[1].getAsString();

				success = ctx.controller().createUserWithEmailAndPassword( email, password );
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			// Any failure, such as a short args array or a context that is not an AuthContext,
			// lands here and leaves result null.
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
