/*
 * A State with an empty per-frame update(delta) hook for subclasses to override.
 */
package com.badlogic.gdx.utils;

public class UpdateState extends State {

	public UpdateState(String name) {
		super(name);
	}

	public void update(float delta) {
	}

}
