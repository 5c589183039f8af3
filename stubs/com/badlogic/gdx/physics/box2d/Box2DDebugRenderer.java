// Stand-in for libGDX 0.9's Box2DDebugRenderer: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

/** Draws nothing. */
public class Box2DDebugRenderer {
	/**
	 * Unlike libGDX, whose debug renderer draws the world's bodies and fixtures, this one draws
	 * nothing.
	 */
	public void render(World world) {
	}
}
