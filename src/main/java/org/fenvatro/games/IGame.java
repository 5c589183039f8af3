/*
 * Contract for a game: one-time data setup, plus a check hook.
 */
package org.fenvatro.games;

public interface IGame {

	public void initalizeData();
	public void check();
}
