/*
 * Entry point for the Adobe AIR native-extension runtime: each createContext call, whatever its
 * contextType, creates a new GoogleIdentityContext held in the static context field, which dispose
 * clears.
 */
package com.elsarix.extension.googleidentity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GoogleIdentityExtension implements FREExtension
{

	public static String ID = "com.elsarix.GoogleIdentity";

	public static GoogleIdentityContext context;

	/**
	 * FREExtension implementation
	 */

	@Override
	public FREContext createContext( String contextType )
	{
		context = new GoogleIdentityContext();
		return context;
	}

	@Override
	public void dispose()
	{
		context = null;
	}

	@Override
	public void initialize()
	{
	}

}
