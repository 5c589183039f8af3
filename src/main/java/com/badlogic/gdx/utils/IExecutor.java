/*
 * A single-method callback; GameStatics stores these by id in rayChecks.
 */
package com.badlogic.gdx.utils;

public interface IExecutor {
	public void execute();
}
