// Stand-in for libGDX 0.9's ContactImpulse: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse {
	final org.jbox2d.callbacks.ContactImpulse impulse;

	ContactImpulse(org.jbox2d.callbacks.ContactImpulse impulse) {
		this.impulse = impulse;
	}
}
