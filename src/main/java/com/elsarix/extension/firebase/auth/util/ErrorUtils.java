/*
 * Converts an exception into a JSON error object holding description, an info object with the
 * class name and localized message, and, for a FirebaseAuthException, its error code as both name
 * and info.errorCode.
 */
package com.elsarix.extension.firebase.auth.util;

import com.google.firebase.auth.FirebaseAuthException;

import org.json.JSONObject;

public class ErrorUtils
{
	public static JSONObject exceptionToErrorObject( Exception e )
	{
		JSONObject error;
		try
		{
			error = new JSONObject();
			// A null exception yields an empty object, and a JSON failure while building yields
			// null.
			if (null !=  e)
			{
				error.put( "description", e.getLocalizedMessage() );

				if (e instanceof FirebaseAuthException)
				{
					error.put( "name", ((FirebaseAuthException)e).getErrorCode() );
				}

				JSONObject info = new JSONObject();
				info.put( "className", e.getClass().getSimpleName() );
				info.put( "localizedMessage", e.getLocalizedMessage() );
				if (e instanceof FirebaseAuthException)
				{
					info.put( "errorCode", ((FirebaseAuthException)e).getErrorCode() );
				}
				error.put( "info", info );
			}
		}
		catch (Exception ex) { return null; }
		return error;
	}


}
