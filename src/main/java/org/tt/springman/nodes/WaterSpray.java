/*
 * A small physics sphere that waits, then is launched and records its path. afterInit sets the
 * physics userdata (density, bounce, friction, sphere shape, rigid body) and a 0.1 scale before
 * the base init builds the body, then puts the body to sleep and pauses the position updater.
 * update counts waitTime down; once it is negative and the body is asleep, shoot wakes the body
 * and applies a force. While spraying, update records up to 10 body positions. Nothing is drawn.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.PhysicsNode;

import java.util.ArrayList;

public class WaterSpray extends PhysicsNode {
	private Mesh m;
	private Vector3 startPoint;
	private Vector2 directionInital = new Vector2(10, 10);
	private boolean spraying = false;
	private float waitTime = 2;
	private ArrayList<Vector2> recording = new ArrayList<Vector2>();
	
	@Override
	public void afterInit() {
		this.startPoint = this.getPosition().cpy();
		this.addUserdata("density", "0.5");
		this.addUserdata("bounce", "0.3");
		this.addUserdata("friction", "0");
		this.addUserdata("Physics.BodyShape", "sphere");
		this.addUserdata("Physics.BodyType", "rigid");
		this.getScale().set(0.1f, 0.1f, 0.1f);
		super.afterInit();
		this.getBody().setAwake(false);
		this.rigidPositionUpdater.setActive(false);
		
		this.m = this.getGeometries(true).get(0);
	}

	public void shoot(Vector2 direction){
		this.getBody().setAwake(true);
		this.rigidPositionUpdater.setActive(true);
		this.getBody().applyForce(direction,  nullVec2);
		this.spraying = true;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		if(this.waitTime < 0.0f && !this.getBody().isAwake()){
			this.shoot(new Vector2(-4,5));
		}
		
		if(this.spraying && this.waitTime < 0 && recording.size() < 10){
			waitTime = 0.01f;
			recording.add(new Vector2(this.getBody().getPosition().x, this.getBody().getPosition().y));
		}
		
		this.waitTime -= delta;
	}
	
	@Override
	public void renderNode(boolean transp) {
		
	}
	
	@Override
	public void onCollisionEnd(Fixture ownFixture, Fixture collideFixture,
			Object collideWith) {
		super.onCollisionEnd(ownFixture, collideFixture, collideWith);
		// Each collision end stops the body by zeroing its linear velocity.
		this.getBody().setLinearVelocity(nullVec2);
	}
	
}
