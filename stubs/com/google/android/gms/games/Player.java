/*
 * Stand-in for Google Play Games' Player: the signed-in player's id and display name.
 */
package com.google.android.gms.games;

public class Player
{
	private String m_playerId;
	private String m_displayName;

	public Player(String playerId, String displayName)
	{
		m_playerId = playerId;
		m_displayName = displayName;
	}

	public String getPlayerId()
	{
		return m_playerId;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}
}
