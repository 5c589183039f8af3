// Stand-in for libGDX 0.9's Fixture: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

public class Fixture {
	private final Body body;
	final org.jbox2d.dynamics.Fixture fixture;
	private Object userData;

	Fixture(Body body, org.jbox2d.dynamics.Fixture fixture) {
		this.body = body;
		this.fixture = fixture;
		fixture.setUserData(this);
	}

	public Body getBody() {
		return body;
	}

	public boolean isSensor() {
		return fixture.isSensor();
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
