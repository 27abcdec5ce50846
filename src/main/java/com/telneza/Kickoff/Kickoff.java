/*
 * Game activity that starts the game without the orientation listener.
 */
package com.telneza.Kickoff;

import com.telneza.SampleApp.GL2JNIActivity;

public class Kickoff extends GL2JNIActivity 
{

	protected void startGame()
	{
		startGame(false);
	}
	
}
