/*
 * Settings read by GoogleIdentityController.setup; the ID-token and server-auth-code requests
 * apply only with a non-empty serverClientID, which getToken also sends as client_id.
 */
package com.elsarix.extension.googleidentity.controller;

import java.util.ArrayList;

public class GoogleIdentityOptions
{

	public String				defaultOptions = "sign_in";        // sign_in | games_sign_in
	public String 				clientID = "";
	public String				serverClientID = "";
	public boolean 				requestProfile = true;
	public boolean 				requestEmail = true;
	public boolean 				requestIdToken = true;
	public boolean 				requestServerAuthCode = false;
	public ArrayList<String>	scopes = new ArrayList<>();


}
