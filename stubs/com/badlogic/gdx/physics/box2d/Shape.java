// Stand-in for libGDX 0.9's Shape: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

/** A jbox2d shape; a fixture takes a copy of it, so it may be disposed after createFixture. */
public abstract class Shape {
	final org.jbox2d.collision.shapes.Shape shape;

	Shape(org.jbox2d.collision.shapes.Shape shape) {
		this.shape = shape;
	}

	/**
	 * This body is empty here, unlike libGDX, where dispose frees the native shape.
	 */
	public void dispose() {
	}
}
