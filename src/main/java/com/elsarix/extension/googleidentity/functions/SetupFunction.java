/*
 * Native function that copies sign-in settings from an ActionScript options object into a
 * GoogleIdentityOptions and hands them to the controller's setup call. Each field is read by
 * property name, so the object must carry every listed property with the right type; otherwise a
 * read throws before setup runs, the exception is reported through Errors, and null is returned.
 */
package com.elsarix.extension.googleidentity.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.googleidentity.GoogleIdentityContext;
import com.elsarix.extension.googleidentity.controller.GoogleIdentityOptions;
import com.elsarix.extension.googleidentity.utils.Errors;

import java.util.ArrayList;
import java.util.Arrays;

public class SetupFunction implements FREFunction
{
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		boolean success = false;
		try
		{
			GoogleIdentityContext ctx = (GoogleIdentityContext) context;
			if (ctx.v) {
				GoogleIdentityOptions options = new GoogleIdentityOptions();
				options.defaultOptions = args[0].getProperty("defaultOptions").getAsString();
				options.clientID = args[0].getProperty("clientID").getAsString();
				options.serverClientID = args[0].getProperty("serverClientID").getAsString();
				options.requestProfile = args[0].getProperty("requestProfile").getAsBool();
				options.requestIdToken = args[0].getProperty("requestIdToken").getAsBool();
				options.requestEmail = args[0].getProperty("requestEmail").getAsBool();
				options.requestServerAuthCode = args[0].getProperty("requestServerAuthCode").getAsBool();
				// The scopes array is converted to strings and copied into a new ArrayList, since
				// Arrays.asList on its own gives a fixed-size list.
				options.scopes = new ArrayList<String>(Arrays.asList(FREUtils.GetObjectAsArrayOfStrings((FREArray) args[0].getProperty("scopes"))));
				
				success = ctx.controller().setup( options );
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
