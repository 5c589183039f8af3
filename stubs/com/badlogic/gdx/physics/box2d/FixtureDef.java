// Stand-in for libGDX 0.9's FixtureDef: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
	public Shape shape;
	public float friction = 0.2f, restitution, density;
	public boolean isSensor;
	public final Filter filter = new Filter();
}
