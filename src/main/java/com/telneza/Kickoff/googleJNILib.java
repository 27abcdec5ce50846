/*
 * Declares native callbacks that pass Google sign-in, Facebook login and friend data, and in-app
 * purchase details and results into the game library. The bodies live on the native side.
 */
package com.telneza.Kickoff;

public class googleJNILib
{
	public static native void setGoogleID(String id, String name);
	public static native void onGoogleLoginFailed();
	public static native void onGooglePlusLoginOK();

	//facebook login callback.
	public static native void setFacebookID(String userID, String firendname, String profilename);
	public static native void setFacebookFriends(String friends);
	public static native void onFacebookLoginFailed();

	//IAP message
	public static native void setIAPInfo(String infodata);
	public static native void setIAPPayData(String productID, String sign);
	public static native void setIAPComplete(boolean isok);

	
}
