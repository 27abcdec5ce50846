/*
 * Ties the Kickoff activity to Google Play Games sign-in, and passes sign-in results and
 * achievements between it and the engine. The helper is built and given this activity as its
 * listener before the base onCreate runs. Its onStart signs in and calls back onSignInSucceeded or
 * onSignInFailed, which report to the engine through googleJNILib. Its onStop drops the client.
 * The static instance lets the engine's static call post achievement work to the UI thread.
 */
package com.telneza.Kickoff;

import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.GameHelper;

/**
 * The launcher: Kickoff with Google Play Games sign-in, reported to the engine, and achievements
 * from the engine.
 */
public class googlestart extends Kickoff implements GameHelper.GameHelperListener
{
	/**
	 * Set in onCreate, so uploadAchievement may be called only after an instance has been created.
	 */
	static googlestart s_googlestart = null;
	GameHelper mHelper;

	@Override protected void onCreate(Bundle icicle)
	{
		s_googlestart = this;
		mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		mHelper.setup(this);
		super.onCreate(icicle);
	}

	@Override protected void onStart()
	{
		super.onStart();
		mHelper.onStart(this);
	}

	@Override protected void onStop()
	{
		super.onStop();
		mHelper.onStop();
	}

	public void onSignInSucceeded()
	{
		// The helper's client exists only between a successful sign-in and onStop, so this runs
		// only in the success callback.
		Player player = Games.Players.getCurrentPlayer(mHelper.getApiClient());
		googleJNILib.setGoogleID(player.getPlayerId(), player.getDisplayName());
		googleJNILib.onGooglePlusLoginOK();
	}

	public void onSignInFailed()
	{
		googleJNILib.onGoogleLoginFailed();
	}

	// Called by the engine.
	public static void uploadAchievement(String achieveid, boolean isincrement, int percent)
	{
		// The engine calls from its own thread, and the upload is handed to the UI thread before
		// any Games call is made.
		s_googlestart.runOnUiThread(new RunUploadAchievement(s_googlestart, achieveid, isincrement, percent));
	}
}
