/*
 * Stand-in for Google Play services' GoogleApiClient: a connection to Google Play Games that holds
 * the player who signed in.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient
{
	private Player m_player;

	public GoogleApiClient(Player player)
	{
		m_player = player;
	}

	public Player getPlayer()
	{
		return m_player;
	}
}
