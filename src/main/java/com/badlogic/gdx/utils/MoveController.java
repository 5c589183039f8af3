/*
 * Moves a node in a straight line toward a destination at speed units per second. The direction
 * and travel time are computed when the destination is set. Each active frame advances the node
 * until the time runs out and calls the optional executor.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector3;

public class MoveController extends Controller{
	private Node mover;
	private Vector3 destination;
	private Vector3 direction = new Vector3();
	private float timeToFinish;
	private float speed = 1.5f;
	private IExecutor exe;
	
	public MoveController(Node mover,Vector3 destination) {
		this(mover, destination, null);
	}
	
	public MoveController(Node mover,Vector3 destination,IExecutor exe) {
		super();
		this.mover = mover;
		this.destination = destination;
		calculateDirection();
		this.exe = exe;
	}

	@Override
	public void controllerLogic(float delta) {
		if(mover!=null && isActive)
		{
			// tmp keeps the stored unit direction from being scaled.
			mover.getPosition().add(direction.tmp().mul(speed*delta));
			mover.updateWorldVectors(true);
			timeToFinish -=delta;
			
			// The last step is taken in full, so the node can pass the destination by up to
			// speed*delta.
			if(timeToFinish < 0)
				setActive(false);
			if(exe != null)
				exe.execute();
		}
	}
	
	public void setDestination(Vector3 dest)
	{
		this.destination = dest;
		if(mover!=null)
		{
			calculateDirection();
			setActive(true);
		}
	}
	
	protected void calculateDirection(){
		if(mover != null)
		{
			// Measured from the world position, while controllerLogic moves the local position.
			direction.set(destination.tmp().sub(mover.getWorldPosition()));
			// A distance of 3 at speed 1.5 gives 2 seconds. setSpeed does not recompute this, so
			// set the speed before setDestination.
			timeToFinish = direction.len()/speed;
			direction.nor();
			mover.getRotation().lookAt(direction, Vector3.UP);
			mover.updateWorldVectors(true);
		}
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public Vector3 getDirection() {
		return direction;
	}
	
	
}
