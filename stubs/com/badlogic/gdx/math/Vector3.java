// Stand-in for libGDX 0.9's Vector3: only the members this project calls.
package com.badlogic.gdx.math;

import java.io.Serializable;

public class Vector3 implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final Vector3 UP = new Vector3(0, 1, 0), ZERO = new Vector3();
	private static final Vector3 tmp = new Vector3();
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 cpy() {
		return new Vector3(x, y, z);
	}

	/** Copies this vector into one shared temporary vector and returns that. */
	public Vector3 tmp() {
		return tmp.set(this);
	}

	public Vector3 add(Vector3 v) {
		return add(v.x, v.y, v.z);
	}

	public Vector3 add(float x, float y, float z) {
		return set(this.x + x, this.y + y, this.z + z);
	}

	public Vector3 sub(Vector3 v) {
		return sub(v.x, v.y, v.z);
	}

	public Vector3 sub(float x, float y, float z) {
		return set(this.x - x, this.y - y, this.z - z);
	}

	public Vector3 mul(float s) {
		return set(x * s, y * s, z * s);
	}

	public Vector3 mul(Vector3 v) {
		return set(x * v.x, y * v.y, z * v.z);
	}

	public Vector3 div(Vector3 v) {
		return set(x / v.x, y / v.y, z / v.z);
	}

	public float len() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float dist2(Vector3 v) {
		float dx = v.x - x, dy = v.y - y, dz = v.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public float dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public Vector3 crs(Vector3 v) {
		return set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public Vector3 nor() {
		float l = len();
		return l == 0 ? this : mul(1 / l);
	}

	/** Moves this vector towards target by alpha (0 keeps it, 1 gives target). */
	public Vector3 lerp(Vector3 target, float alpha) {
		return set(x + (target.x - x) * alpha, y + (target.y - y) * alpha, z + (target.z - z) * alpha);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector3)) return false;
		Vector3 v = (Vector3) o;
		return Float.floatToIntBits(x) == Float.floatToIntBits(v.x) && Float.floatToIntBits(y) == Float.floatToIntBits(v.y)
				&& Float.floatToIntBits(z) == Float.floatToIntBits(v.z);
	}

	@Override
	public int hashCode() {
		return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + ":" + z + "]";
	}
}
