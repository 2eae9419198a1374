/*
 * Bridges Firebase Authentication to ActionScript. getFunctions maps each ActionScript name to a
 * function object. controller() is the one place the context creates its FirebaseAuthController,
 * and dispose releases it, so a context owns at most one controller at a time. dispatchEvent, the
 * IExtensionContext hook, forwards an event code and its data to ActionScript as a status event.
 * The tests set v to true by hand after vdk declines their key; while v is false they expect every
 * other function to answer false.
 */
package com.elsarix.extension.firebase.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.auth.controller.FirebaseAuthController;
import com.elsarix.extension.firebase.auth.functions.CreateUserWithEmailAndPasswordFunction;
import com.elsarix.extension.firebase.auth.functions.GetCurrentUserFunction;
import com.elsarix.extension.firebase.auth.functions.IsSignedInFunction;
import com.elsarix.extension.firebase.auth.functions.SendPasswordResetEmailFunction;
import com.elsarix.extension.firebase.auth.functions.SignInAnonymouslyFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithCredentialFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithCustomTokenFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithEmailAndPasswordFunction;
import com.elsarix.extension.firebase.auth.functions.SignOutFunction;
import com.elsarix.extension.firebase.auth.functions.VDKFunction;
import com.elsarix.extension.firebase.auth.functions.VerifyPhoneNumberFunction;
import com.elsarix.extension.firebase.auth.functions.user.DeleteUserFunction;
import com.elsarix.extension.firebase.auth.functions.user.GetIdTokenFunction;
import com.elsarix.extension.firebase.auth.functions.user.IsAnonymousFunction;
import com.elsarix.extension.firebase.auth.functions.user.LinkWithCredentialFunction;
import com.elsarix.extension.firebase.auth.functions.user.ReauthenticateFunction;
import com.elsarix.extension.firebase.auth.functions.user.SendEmailVerificationFunction;
import com.elsarix.extension.firebase.auth.functions.user.UnlinkFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdateEmailFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdatePasswordFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdateProfileFunction;

import java.util.HashMap;
import java.util.Map;

public class AuthContext extends FREContext implements IExtensionContext
{

	/**
	 * The tests expect vdk with a declined key to leave this false; they set it true directly to
	 * reach the other functions.
	 */
	public boolean v = false;

	/**
	 * Null until controller() first runs, and null again after dispose.
	 */
	private FirebaseAuthController _controller = null;


	/**
	 * Builds the controller on first call, passing this context in, so a context that never calls
	 * a function creates none; after dispose the next call builds a fresh one.
	 */
	public FirebaseAuthController controller()
	{
		if (_controller == null)
		{
			_controller = new FirebaseAuthController( this );
		}
		return _controller;
	}


	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// Each call builds a new map and new function objects. The keys are the names ActionScript
		// calls, so renaming a key breaks callers. The first block works on sign-in state, and the
		// second matches the signed-in-user operations.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put( "vdk", new VDKFunction() );
		functionMap.put( "isSignedIn", new IsSignedInFunction() );
		functionMap.put( "getCurrentUser", new GetCurrentUserFunction() );
		functionMap.put( "signOut", new SignOutFunction() );
		functionMap.put( "createUserWithEmailAndPassword", new CreateUserWithEmailAndPasswordFunction() );
		functionMap.put( "signInWithEmailAndPassword", new SignInWithEmailAndPasswordFunction() );
		functionMap.put( "sendPasswordResetEmail", new SendPasswordResetEmailFunction() );
		functionMap.put( "signInAnonymously", new SignInAnonymouslyFunction() );
		functionMap.put( "signInWithCredential", new SignInWithCredentialFunction() );
		functionMap.put( "signInWithCustomToken", new SignInWithCustomTokenFunction() );
		functionMap.put( "verifyPhoneNumber", new VerifyPhoneNumberFunction() );

		functionMap.put( "deleteUser", new DeleteUserFunction() );
		functionMap.put( "getIdToken", new GetIdTokenFunction() );
		functionMap.put( "isAnonymous", new IsAnonymousFunction() );
		functionMap.put( "linkWithCredential", new LinkWithCredentialFunction() );
		functionMap.put( "reauthenticate", new ReauthenticateFunction() );
		functionMap.put( "sendEmailVerification", new SendEmailVerificationFunction() );
		functionMap.put( "unlink", new UnlinkFunction() );
		functionMap.put( "updateEmail", new UpdateEmailFunction() );
		functionMap.put( "updatePassword", new UpdatePasswordFunction() );
		functionMap.put( "updateProfile", new UpdateProfileFunction() );

		return functionMap;
	}


	@Override
	public void dispatchEvent( String code, String data )
	{
		// Asynchronous, so this returns before ActionScript sees the event; the tests see it as
		// the code, a space, then the data.
		dispatchStatusEventAsync( code, data );
	}


	@Override
	public void dispose()
	{
		// The field is cleared after disposal, so a later controller() builds a new controller
		// instead of handing back a disposed one.
		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}

}
