/*
 * Entry point of the Firebase Auth AIR extension: each createContext call returns a new
 * AuthContext, whatever the requested type.
 */
package com.elsarix.extension.firebase.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AuthExtension implements FREExtension
{

	public static String ID = "com.elsarix.FirebaseAuth";


	/**
	 * FREExtension implementation
	 */

	@Override
	public FREContext createContext( String contextType )
	{
		return new AuthContext();
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void initialize()
	{
	}

}
