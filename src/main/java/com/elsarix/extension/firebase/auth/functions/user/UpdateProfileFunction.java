/*
 * Builds a UserProfileChangeRequest from the displayName and photoUrl properties of the object in
 * args[0]. It applies the request to the current user through the controller's user helper and
 * returns that helper's boolean.
 */
package com.elsarix.extension.firebase.auth.functions.user;

import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.auth.AuthContext;
import com.elsarix.extension.firebase.auth.AuthExtension;
import com.google.firebase.auth.UserProfileChangeRequest;

public class UpdateProfileFunction implements FREFunction
{

	/**
	 * Log tag holding the simple class name, UpdateProfileFunction.
	 */
	public static final String TAG = UpdateProfileFunction.class.getSimpleName();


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
				UserProfileChangeRequest.Builder builder = new UserProfileChangeRequest.Builder();

				// Each property is set on the builder only when getProperty returns non-null. An
				// object carrying only displayName, for example, yields a request with just the
				// display name set.
				if (args[0].getProperty( "displayName" ) != null)
				{
					String displayName = args[0].getProperty( "displayName" ).getAsString();
					LogUtil.d( AuthExtension.ID, TAG, "builder.setDisplayName( %s )", displayName );
					builder.setDisplayName( displayName );
				}
				if (args[0].getProperty( "photoUrl" ) != null)
				{
					String photoUrl = args[0].getProperty( "photoUrl" ).getAsString();
					LogUtil.d( AuthExtension.ID, TAG, "builder.setPhotoUri( %s )", photoUrl );
					// The URL string is wrapped with Uri.parse because setPhotoUri takes a Uri.
					builder.setPhotoUri( Uri.parse( photoUrl ) );
				}

				success = ctx.controller().user().updateProfile( builder.build() );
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
