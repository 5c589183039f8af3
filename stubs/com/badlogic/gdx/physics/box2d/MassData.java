// Stand-in for libGDX 0.9's MassData: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class MassData {
	public float mass, I;
	public final Vector2 center = new Vector2();
}
