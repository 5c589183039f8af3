// Stand-in for libGDX 0.9's SpriteBatch: only the members this project calls.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

/** Draws nothing; keeps the matrices and colour that were set, and checks begin/end pairing. */
public class SpriteBatch {
	private final Matrix4 projection = new Matrix4(), transform = new Matrix4();
	private final Color color = new Color(1, 1, 1, 1);
	private boolean drawing;

	public void begin() {
		if (drawing)
			throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		drawing = true;
	}

	public void end() {
		if (!drawing)
			throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		drawing = false;
	}

	public void setProjectionMatrix(Matrix4 projection) {
		this.projection.set(projection);
	}

	public Matrix4 getProjectionMatrix() {
		return projection;
	}

	public void setTransformMatrix(Matrix4 transform) {
		this.transform.set(transform);
	}

	public Matrix4 getTransformMatrix() {
		return transform;
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Draws nothing and does not check that begin was called, unlike libGDX, which throws
	 * IllegalStateException when draw is called outside begin and end.
	 */
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
	}
}
