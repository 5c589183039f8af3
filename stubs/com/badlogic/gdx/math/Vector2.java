// Stand-in for libGDX 0.9's Vector2: only the members this project calls.
package com.badlogic.gdx.math;

import java.io.Serializable;

public class Vector2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		set(x, y);
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 cpy() {
		return new Vector2(x, y);
	}

	public Vector2 add(float x, float y) {
		return set(this.x + x, this.y + y);
	}

	public Vector2 mul(float s) {
		return set(x * s, y * s);
	}

	public float len() {
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public String toString() {
		return "[" + x + ":" + y + "]";
	}
}
