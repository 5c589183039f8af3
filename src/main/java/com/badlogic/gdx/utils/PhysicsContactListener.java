/*
 * Callbacks for the start and end of a Box2D contact, given both fixtures and the other one's user
 * data.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.physics.box2d.Fixture;

public interface PhysicsContactListener {
	public void onCollisionStart(Fixture body,Fixture colidee,Object colideeUserData);
	public void onCollisionEnd(Fixture body,Fixture colidee,Object colideeUserData);
}
