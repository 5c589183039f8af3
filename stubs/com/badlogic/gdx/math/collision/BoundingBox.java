// Stand-in for the project's modified libGDX 0.9 BoundingBox (with userObject, moveCenterTo, scale ...): only the members this project calls.
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;
import java.io.Serializable;

/** An axis-aligned box. A new box is empty until it is extended. */
public class BoundingBox implements Serializable {
	private static final long serialVersionUID = 1L;
	public final Vector3 min = new Vector3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
	public final Vector3 max = new Vector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
	public Object userObject;

	public BoundingBox() {
	}

	/** The box spanning both corners, whichever way round they are given. */
	public BoundingBox(Vector3 a, Vector3 b) {
		ext(a.x, a.y, a.z);
		ext(b.x, b.y, b.z);
	}

	public boolean isValid() {
		return min.x <= max.x && min.y <= max.y && min.z <= max.z;
	}

	public BoundingBox ext(float x, float y, float z) {
		min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
		max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
		return this;
	}

	public BoundingBox ext(BoundingBox b) {
		if (!b.isValid()) return this;
		ext(b.min.x, b.min.y, b.min.z);
		return ext(b.max.x, b.max.y, b.max.z);
	}

	public Vector3 getCenter() {
		return isValid() ? min.cpy().add(max).mul(0.5f) : new Vector3();
	}

	/** Moves the box so that its centre is at c, keeping its size. An empty box becomes the point c. */
	public BoundingBox moveCenterTo(Vector3 c) {
		if (!isValid()) {
			min.set(c);
			max.set(c);
			return this;
		}
		Vector3 d = c.cpy().sub(getCenter());
		min.add(d);
		max.add(d);
		return this;
	}

	/** Scales the box's size by f about its centre. */
	public BoundingBox scale(float f) {
		if (!isValid()) return this;
		Vector3 c = getCenter(), h = max.cpy().sub(c).mul(f);
		min.set(c).sub(h);
		max.set(c).add(h);
		return this;
	}

	/** Whether the two boxes overlap (touching counts). */
	public boolean intersectsBoundingBox(BoundingBox b) {
		return isValid() && b.isValid() && min.x <= b.max.x && max.x >= b.min.x && min.y <= b.max.y && max.y >= b.min.y
				&& min.z <= b.max.z && max.z >= b.min.z;
	}

	/** Debug drawing: nothing is drawn by this stand-in. */
	public void draw() {
	}

	@Override
	public String toString() {
		return "[" + min + "|" + max + "]";
	}
}
