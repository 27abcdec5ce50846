package com.telneza.Kickoff;

import static org.junit.Assert.*;

import com.google.android.gms.games.Games;
import com.telneza.SampleApp.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class googlestartTest
{
	@Test public void signInWithTheDevicesGoogleAccountReachesTheEngine()
	{
		Device.addGoogleAccount("player@example.com");
		Robolectric.buildActivity(googlestart.class).setup();
		assertTrue(Device.engineLog().contains("setGoogleID player@example.com player@example.com"));
		assertTrue(Device.engineLog().contains("onGooglePlusLoginOK"));
	}

	@Test public void signInFailsWithoutAnAccount()
	{
		Robolectric.buildActivity(googlestart.class).setup();
		// With no "com.google" account, only the failure callback runs.
		assertTrue(Device.engineLog().contains("onGoogleLoginFailed"));
		assertFalse(Device.engineLog().contains("onGooglePlusLoginOK"));
	}

	@Test public void achievementsSendStepsOrUnlockAtHundred()
	{
		Device.addGoogleAccount("player@example.com");
		Robolectric.buildActivity(googlestart.class).setup();
		// Incremental achievements record their percent as steps; the test expects 7 stored under
		// "goals".
		googlestart.uploadAchievement("goals", true, 7);
		// A non-incremental achievement below 100 is expected to stay locked; 100 unlocks it.
		googlestart.uploadAchievement("cup", false, 99);
		assertEquals(Integer.valueOf(7), Games.Achievements.s_steps.get("goals"));
		assertFalse(Games.Achievements.s_unlocked.contains("cup"));

		googlestart.uploadAchievement("cup", false, 100);
		assertTrue(Games.Achievements.s_unlocked.contains("cup"));
	}
}
