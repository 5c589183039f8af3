// Stand-in for libGDX 0.9's PolygonShape: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {
	public PolygonShape() {
		super(new org.jbox2d.collision.shapes.PolygonShape());
	}

	private org.jbox2d.collision.shapes.PolygonShape polygon() {
		return (org.jbox2d.collision.shapes.PolygonShape) shape;
	}

	public void set(Vector2[] vertices) {
		Vec2[] v = new Vec2[vertices.length];
		for (int i = 0; i < v.length; i++)
			v[i] = new Vec2(vertices[i].x, vertices[i].y);
		polygon().set(v, v.length);
	}

	public void setAsBox(float hx, float hy, Vector2 center, float angle) {
		polygon().setAsBox(hx, hy, new Vec2(center.x, center.y), angle);
	}
}
