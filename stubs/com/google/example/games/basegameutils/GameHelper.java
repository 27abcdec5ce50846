/*
 * Stand-in for the Google Play Games sign-in helper: it signs in with the first Google account
 * (type "com.google") that the device's AccountManager holds, and fails when there is none.
 */
package com.google.example.games.basegameutils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

public class GameHelper
{
	public static final int CLIENT_GAMES = 1;

	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private GameHelperListener m_listener;
	private GoogleApiClient m_client;

	public GameHelper(Activity activity, int clientsToUse)
	{
	}

	public void setup(GameHelperListener listener)
	{
		m_listener = listener;
	}

	public void onStart(Activity activity)
	{
		Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
		if (accounts.length == 0)
		{
			m_listener.onSignInFailed();
			return;
		}
		m_client = new GoogleApiClient(new Player(accounts[0].name, accounts[0].name));
		m_listener.onSignInSucceeded();
	}

	public void onStop()
	{
		m_client = null;
	}

	public GoogleApiClient getApiClient()
	{
		return m_client;
	}
}
