/*
 * Holds the app-wide game state, which starts as NOT_STARTED.
 */
package com.torratix.thomas.woodgames;

public class Globals
{
	public static States state=States.NOT_STARTED;
	
	public enum States
	{
		NOT_STARTED,PLAYING,EXITING
	}
}
