/*
 * Stand-in for Google Play Games' Games entry points: achievements are kept here, per achievement
 * id, instead of being sent to the service.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games
{
	public static final class Achievements
	{
		public static final Map<String, Integer> s_steps = new HashMap<String, Integer>();
		public static final Set<String> s_unlocked = new HashSet<String>();

		public static void setSteps(GoogleApiClient client, String id, int numSteps)
		{
			s_steps.put(id, numSteps);
		}

		public static void unlock(GoogleApiClient client, String id)
		{
			s_unlocked.add(id);
		}
	}

	public static final class Players
	{
		public static Player getCurrentPlayer(GoogleApiClient client)
		{
			return client.getPlayer();
		}
	}
}
