/*
 * A physics node that hides itself after the base initialisation, while its collision start and
 * end callbacks only pass through to the base class.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.PhysicsNode;

public class Collider extends PhysicsNode {

	@Override
	public void afterInit() {
		super.afterInit();
		setVisible(false);
	}
	
	@Override
	public void onCollisionEnd(Fixture ownFixture, Fixture collideFixture,
			Object collideWith) {
		super.onCollisionEnd(ownFixture, collideFixture, collideWith);		
	}
	
	@Override
	public void onCollisionStart(Fixture ownFixture, Fixture collideFixture,
			Object collideWith) {
		super.onCollisionStart(ownFixture, collideFixture, collideWith);
		
	}
}
