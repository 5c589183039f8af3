// Stand-in for libGDX 0.9's Ray: only the members this project calls.
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

public class Ray {
	public final Vector3 origin = new Vector3(), direction = new Vector3();

	/** Copies both vectors; the direction is normalised. */
	public Ray(Vector3 origin, Vector3 direction) {
		this.origin.set(origin);
		this.direction.set(direction).nor();
	}
}
