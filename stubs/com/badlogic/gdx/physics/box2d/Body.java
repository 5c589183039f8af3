// Stand-in for libGDX 0.9's Body: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

/** Wraps a jbox2d body; the returned position, velocity and mass data are reused objects. */
public class Body {
	final org.jbox2d.dynamics.Body body;
	private final Vector2 position = new Vector2(), linearVelocity = new Vector2();
	private final MassData massData = new MassData();
	private Object userData;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
		body.setUserData(this);
	}

	public Fixture createFixture(FixtureDef def) {
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = def.shape.shape;
		d.density = def.density;
		d.friction = def.friction;
		d.restitution = def.restitution;
		d.isSensor = def.isSensor;
		d.filter.categoryBits = def.filter.categoryBits & 0xFFFF;
		d.filter.maskBits = def.filter.maskBits & 0xFFFF;
		d.filter.groupIndex = def.filter.groupIndex;
		return new Fixture(this, body.createFixture(d));
	}

	public Vector2 getPosition() {
		Vec2 p = body.getPosition();
		position.x = p.x;
		position.y = p.y;
		return position;
	}

	public float getAngle() {
		return body.getAngle();
	}

	public Vector2 getLinearVelocity() {
		Vec2 v = body.getLinearVelocity();
		linearVelocity.x = v.x;
		linearVelocity.y = v.y;
		return linearVelocity;
	}

	public void setLinearVelocity(Vector2 v) {
		body.setLinearVelocity(new Vec2(v.x, v.y));
	}

	public void applyForce(Vector2 force, Vector2 point) {
		body.applyForce(new Vec2(force.x, force.y), new Vec2(point.x, point.y));
	}

	public MassData getMassData() {
		org.jbox2d.collision.shapes.MassData d = new org.jbox2d.collision.shapes.MassData();
		body.getMassData(d);
		massData.mass = d.mass;
		massData.center.x = d.center.x;
		massData.center.y = d.center.y;
		massData.I = d.I;
		return massData;
	}

	public void setMassData(MassData data) {
		org.jbox2d.collision.shapes.MassData d = new org.jbox2d.collision.shapes.MassData();
		d.mass = data.mass;
		d.center.set(data.center.x, data.center.y);
		d.I = data.I;
		body.setMassData(d);
	}

	public boolean isAwake() {
		return body.isAwake();
	}

	public void setAwake(boolean flag) {
		body.setAwake(flag);
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
