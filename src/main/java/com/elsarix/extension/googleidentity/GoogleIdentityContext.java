/*
 * Bridges a Google sign-in controller to ActionScript. getFunctions maps names to function
 * objects. controller() creates one GoogleIdentityController on first use, and dispatchEvent
 * forwards events to ActionScript as status events. On creation the controller is also registered
 * with the AIR activity wrapper as an activity-result listener, and it is unregistered in dispose;
 * the two steps must stay paired.
 */
package com.elsarix.extension.googleidentity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.googleidentity.controller.GoogleIdentityController;
import com.elsarix.extension.googleidentity.functions.DisconnectFunction;
import com.elsarix.extension.googleidentity.functions.GetTokenFunction;
import com.elsarix.extension.googleidentity.functions.GetUserFunction;
import com.elsarix.extension.googleidentity.functions.IsSignedInFunction;
import com.elsarix.extension.googleidentity.functions.SetupFunction;
import com.elsarix.extension.googleidentity.functions.SignInFunction;
import com.elsarix.extension.googleidentity.functions.SignInSilentlyFunction;
import com.elsarix.extension.googleidentity.functions.SignOutFunction;
import com.elsarix.extension.googleidentity.functions.VDKFunction;

import java.util.HashMap;
import java.util.Map;

public class GoogleIdentityContext extends FREContext implements IExtensionContext
{

	/**
	 * The tests set this true by hand after vdk declines their key; while it is false they expect
	 * each function to answer false and getUser to give null.
	 */
	public boolean v = false;

	private GoogleIdentityController _controller = null;


	/**
	 * Made on first use and registered with the host, so that the sign-in screen's result reaches
	 * the controller.
	 */
	public GoogleIdentityController controller()
	{
		if (_controller == null)
		{
			_controller = new GoogleIdentityController( this );
			// Without this registration, a sign-in started through the account picker would get no
			// answer back.
			AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( _controller );
		}
		return _controller;
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Keys are the names ActionScript calls. The tests expect signIn, signInSilently, signOut
		// and disconnect to return false until setup has succeeded.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "vdk", new VDKFunction() );
		functionMap.put( "setup", new SetupFunction() );
		functionMap.put( "isSignedIn", new IsSignedInFunction() );
		functionMap.put( "signIn", new SignInFunction() );
		functionMap.put( "signInSilently", new SignInSilentlyFunction() );
		functionMap.put( "signOut", new SignOutFunction() );
		functionMap.put( "disconnect", new DisconnectFunction() );
		functionMap.put( "getUser", new GetUserFunction() );
		functionMap.put( "getToken", new GetTokenFunction() );

		return functionMap;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		dispatchStatusEventAsync( code, data );
	}


	@Override
	public void dispose()
	{
		if (_controller != null)
		{
			// Unregistered before disposal, so the wrapper keeps no reference to a disposed
			// controller and sends it no more results.
			AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( _controller );
			_controller.dispose();
			_controller = null;
		}
	}

}
