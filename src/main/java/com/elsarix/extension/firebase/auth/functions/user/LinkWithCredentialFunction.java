/*
 * Converts args[0] into an AuthCredential with FirebaseUtils and links it to the current user
 * through the controller's user helper, returning that helper's boolean.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.google.firebase.auth.AuthCredential;

public class LinkWithCredentialFunction implements FREFunction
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
				// When the converter yields null, linking is skipped and false is returned rather
				// than passing null on.
				if (credential != null)
				{
					success = ctx.controller().user().linkWithCredential( credential );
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
