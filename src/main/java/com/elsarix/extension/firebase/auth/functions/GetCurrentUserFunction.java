/*
 * Fetches the controller's current Firebase user and returns it to the runtime as a JSON string
 * built by FirebaseUtils.userToJSONObject.
 */
package com.elsarix.extension.firebase.auth.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;

public class GetCurrentUserFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;

		try
		{
			AuthContext ctx = ((AuthContext) context);

			if (ctx.v)
			{
				FirebaseUser user = ctx.controller().getCurrentUser();
				// No signed-in user, an unset v flag or a thrown exception all leave result null,
				// so callers get null rather than an empty object.
				if (user != null)
				{
					JSONObject userObj = FirebaseUtils.userToJSONObject( user );
					result = FREObject.newObject( userObj.toString() );
				}
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}

		return result;
	}

}
