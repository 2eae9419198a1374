/*
 * Wraps the Google Sign-In client for the extension. setup builds the options and the client, and
 * signIn, signInSilently, signOut, disconnect, isSignedIn and getToken return false until it has
 * run. Outcomes are reported as events through the shared extension context, not as return values.
 * Interactive sign-in leaves through startActivityForResult and comes back via onActivityResult,
 * while silent sign-in completes a task, and both paths end in handleSignInResult. getToken posts
 * a form to an OAuth token endpoint with OkHttp and reports the parsed reply.
 */
package com.elsarix.extension.googleidentity.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.googleidentity.events.GoogleIdentityEvent;
import com.elsarix.extension.googleidentity.utils.Errors;
import com.elsarix.extension.googleidentity.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIdentityController
		extends ActivityStateListener
{
	private static final String TAG = GoogleIdentityController.class.getSimpleName();


	/**
	 * Set by setup and cleared by dispose; each sign-in, sign-out, revoke and token call checks it
	 * first, so _client is used only after it is built.
	 */
	private		boolean	_isSetup = false;
	/**
	 * Kept from setup so getToken can send serverClientID as client_id.
	 */
	private		GoogleIdentityOptions	_options = null;


	/**
	 * Only stores the context; no sign-in client exists until setup runs.
	 */
	public GoogleIdentityController( IExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}

	/**
	 * Clearing the flag makes the guarded calls return false after dispose.
	 */
	public void dispose()
	{
		_isSetup = false;
		_client = null;
		_extContext = null;
	}

	public boolean isSupported()
	{
		return true;
	}


	/**
	 * Builds the sign-in options from the settings, creates the client on the extension's activity
	 * and dispatches SETUP_COMPLETE; a call that completes always returns true.
	 */
	public boolean setup( GoogleIdentityOptions options )
	{
		Logger.d( TAG, "setup( [%s, %s, %s, %s] )", options.defaultOptions, options.clientID, options.serverClientID, options.scopes.toString() );

		_options = options;

		GoogleSignInOptions.Builder builder;
		// Only the exact value games_sign_in selects the games defaults; any other string,
		// including the default sign_in, uses the standard defaults.
		if (options.defaultOptions.equals("games_sign_in"))
			builder = new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN );
		else
			builder = new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN );
		if (_options.requestProfile)
			builder.requestProfile();
		if (_options.requestEmail)
			builder.requestEmail();
		// Both server requests are skipped when serverClientID is empty; for example,
		// requestIdToken true with serverClientID "" leaves the ID token out.
		if (options.requestIdToken && (options.serverClientID.length() > 0))
			builder.requestIdToken( options.serverClientID );
		if (options.requestServerAuthCode && (options.serverClientID.length() > 0))
			builder.requestServerAuthCode( options.serverClientID );
		// Each scope string becomes one requested Scope, and an empty list adds none.
		for (String scope : options.scopes)
		{
			builder.requestScopes( new Scope( scope ) );
		}

		GoogleSignInOptions gso = builder.build();

		_client = GoogleSignIn.getClient( _extContext.getActivity(), gso );
		_isSetup = true;

		_extContext.dispatchEvent( GoogleIdentityEvent.SETUP_COMPLETE, "{}" );
		return true;
	}



	/**
	 * Reports false before setup even if a cached account exists; after setup it is true exactly
	 * when GoogleSignIn holds a last signed-in account.
	 */
	public boolean isSignedIn()
	{
		Logger.d( TAG, "isSignedIn()" );

		boolean isSignedIn = false;
		if (_isSetup)
		{
			GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
			isSignedIn = (acc != null);
		}
		return isSignedIn;
	}



	public boolean signIn()
	{
		Logger.d( TAG, "signIn()" );

		if (_isSetup)
		{
			// The chooser's outcome returns through onActivityResult, matched by RC_SIGN_IN, so
			// true only means the activity was started.
			Intent signInIntent = _client.getSignInIntent();
			_extContext.getActivity().startActivityForResult( signInIntent, RC_SIGN_IN );
			return true;
		}
		return false;
	}



	public boolean signInSilently()
	{
		Logger.d( TAG, "signInSilently()" );

		if (_isSetup)
		{
			Task<GoogleSignInAccount> task = _client.silentSignIn();
			// Completion, whether success or failure, goes to handleSignInResult, which dispatches
			// SIGN_IN or ERROR.
			task.addOnCompleteListener( new OnCompleteListener<GoogleSignInAccount>()
			{
				@Override
				public void onComplete( @NonNull Task<GoogleSignInAccount> task )
				{
					handleSignInResult( task );
				}
			});
			return true;
		}
		return false;
	}



	public boolean signOut()
	{
		Logger.d( TAG, "signOut()" );

		if (_isSetup)
		{
			Task<Void> task = _client.signOut();
			// The listener does not inspect the task, so SIGN_OUT is dispatched once the task
			// completes, whatever its outcome.
			task.addOnCompleteListener( new OnCompleteListener<Void>()
			{
				@Override
				public void onComplete( @NonNull Task<Void> task )
				{
					_extContext.dispatchEvent( GoogleIdentityEvent.SIGN_OUT, "{}" );
				}
			} );
			return true;
		}
		return false;
	}



	public boolean disconnect()
	{
		Logger.d( TAG, "disconnect()" );

		if (_isSetup)
		{
			// Revokes granted access rather than only signing out; DISCONNECT follows completion
			// without checking the task's result.
			Task<Void> task = _client.revokeAccess();
			task.addOnCompleteListener( new OnCompleteListener<Void>()
			{
				@Override
				public void onComplete( @NonNull Task<Void> task )
				{
					_extContext.dispatchEvent( GoogleIdentityEvent.DISCONNECT, "{}" );
				}
			} );
			return true;
		}
		return false;
	}



	/**
	 * Not guarded by setup: it reads the cached account directly and returns an empty string when
	 * there is none, otherwise the same JSON as a SIGN_IN payload.
	 */
	public String getUserJSONString()
	{
		Logger.d( TAG, "getUser()" );

		GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
		if (acc != null)
		{
			return GoogleIdentityEvent.formatForEvent( acc );
		}
		return "";
	}



	/**
	 * Sends the token request asynchronously, so true means only that it was queued. The outcome
	 * arrives as TOKEN_UPDATED or TOKEN_FAILED. A refreshToken, when one is given, is sent as a
	 * refresh_token grant; otherwise the account's server auth code is sent as the code.
	 */
	public boolean getToken( final String clientSecret, String refreshToken )
	{
		Logger.d( TAG, "getToken()" );

		// isSignedIn also requires setup, so _options is set whenever this branch runs.
		if (isSignedIn())
		{
			// Captured now and reused in the callback, so the TOKEN_UPDATED payload describes the
			// account from the time of the request.
			final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );

			final OkHttpClient client = new OkHttpClient();

			RequestBody requestBody = new FormEncodingBuilder()
					.add( "grant_type", (refreshToken == null) ? "authorization_code" : "refresh_token" )
					.add( "client_id", _options.serverClientID )
					.add( "client_secret", clientSecret )
					.add( "redirect_uri", "" )
					.add( (refreshToken == null) ? "code" : "refresh_token", (refreshToken == null) ? account.getServerAuthCode() : refreshToken )
					.build();

			// The googleidentity.tokenUrl system property points the request at another endpoint.
			Request request = new Request.Builder()
					.url( System.getProperty( "googleidentity.tokenUrl", "https://www.googleapis.com/oauth2/v4/token" ) )
					.post( requestBody )
					.build();

			// enqueue runs the call on OkHttp's own threads, so both callbacks dispatch events off
			// the caller's thread.
			client.newCall( request ).enqueue( new Callback()
			{
				@Override
				public void onFailure( Request r, IOException e )
				{
					// Transport failures use code 1000, which sets them apart from endpoint and
					// parse errors, both reported with code 0.
					_extContext.dispatchEvent( GoogleIdentityEvent.TOKEN_FAILED,
							GoogleIdentityEvent.formatErrorForEvent(
									e.getMessage(),
									1000,
									e.getLocalizedMessage()
							)
					);
				}

				@Override
				public void onResponse( Response response ) throws IOException
				{
					try
					{
						String rawJSONResponse = response.body().string();
						JSONObject result = new JSONObject( rawJSONResponse );
						// The HTTP status is not checked, so the body alone decides; a missing
						// error or error_description becomes an empty string.
						if ( result.has( "error" ))
						{
							String error = "";
							if (result.has( "error" ))
							{
								error = result.getString( "error" );
							}
							String errorDescription = "";
							if (result.has( "error_description" ))
							{
								errorDescription = result.getString( "error_description" );
							}

							_extContext.dispatchEvent( GoogleIdentityEvent.TOKEN_FAILED,
									GoogleIdentityEvent.formatErrorForEvent(
											error,
											0,
											errorDescription
									)
							);
						}
						else
						{
							// An absent id_token falls back to the account's own ID token, while
							// absent refresh or access tokens stay null and are left out of the
							// payload.
							_extContext.dispatchEvent( GoogleIdentityEvent.TOKEN_UPDATED,
								GoogleIdentityEvent.formatForEvent(
									account,
									result.has( "id_token" ) ? result.getString( "id_token" ) : account.getIdToken(),
									result.has( "refresh_token" ) ? result.getString( "refresh_token" ) : null,
									result.has( "access_token" ) ? result.getString( "access_token" ) : null
								)
							);
						}

					}
					catch (JSONException e)
					{
						// An unparseable body counts as an error in the response body.
						Errors.handleException( e );
						_extContext.dispatchEvent( GoogleIdentityEvent.TOKEN_FAILED,
								GoogleIdentityEvent.formatErrorForEvent( e.getMessage(), 0, e.getLocalizedMessage() ) );
					}
				}
			} );

			return true;
		}
		return false;
	}




	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		if (requestCode == RC_SIGN_IN)
		{
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent( data );
			handleSignInResult( task );
		}
	}



	/**
	 * getResult(ApiException.class) rethrows a sign-in failure as ApiException so its status code
	 * can be forwarded; any other exception is reported with code 0.
	 */
	private void handleSignInResult( Task<GoogleSignInAccount> completedTask )
	{
		try
		{
			GoogleSignInAccount account = completedTask.getResult( ApiException.class );
			_extContext.dispatchEvent( GoogleIdentityEvent.SIGN_IN, GoogleIdentityEvent.formatForEvent( account ) );
		}
		catch (ApiException e)
		{
			checkAccountOrDispatchError( e.getMessage(), e.getStatusCode() );
		}
		catch (Exception e)
		{
			checkAccountOrDispatchError( e.getMessage(), 0 );
		}
	}


	/**
	 * Before reporting failure, looks for a cached account and dispatches SIGN_IN with it instead
	 * of ERROR; for example, a failed silent sign-in after an earlier success still reports the
	 * earlier account. Exceptions during the lookup are swallowed and fall through to ERROR.
	 */
	private void checkAccountOrDispatchError( String errorMessage, int errorCode )
	{
		try
		{
			Context context = _extContext.getActivity();
            if (context != null)
            {
                GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount( context );
                if (acc != null)
                {
                    _extContext.dispatchEvent( GoogleIdentityEvent.SIGN_IN, GoogleIdentityEvent.formatForEvent( acc ) );
                    return;
                }
            }
		}
		catch (Exception e) {}

		_extContext.dispatchEvent( GoogleIdentityEvent.ERROR, GoogleIdentityEvent.formatErrorForEvent( errorMessage, errorCode ) );
	}








	/**
	 * Request codes other than this one are ignored by onActivityResult.
	 */
	private static final int RC_SIGN_IN = 5432345;


	/**
	 * Built in setup and dropped by dispose; it is null before setup, which the _isSetup checks
	 * guard.
	 */
	private GoogleSignInClient _client = null;
	private IExtensionContext _extContext;




}
