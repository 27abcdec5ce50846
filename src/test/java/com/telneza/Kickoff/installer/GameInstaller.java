package com.telneza.Kickoff.installer;

/**
 * The installer that GL2JNIActivity looks for; already started unless a test says otherwise.
 */
public class GameInstaller
{
	public static boolean sbStarted = true;
}
