/*
 * Spins the parent node steadily about one Euler axis, index 0 to 2 with a default of 1. init
 * caches the node's rotation and angles and must run first. Each frame adds speed times delta to
 * the chosen angle, rebuilds the quaternion and marks it dirty.
 */
package gdxe.component;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.utils.NodeComponent;

public class Rotator extends NodeComponent {
	private float speed; // values
	private int axis;
	private float degs[];
	private Quaternion rot;
	
	public Rotator() {
		speed = 1.5f;
		axis = 1; //0-2, x,y,z
	}
	
	public void init() {
		rot = parentNode.getRotation(); // get rotation
		degs = rot.toAngles(degs);
	}

	public void controllerLogic(float delta) {
		degs[axis] += speed*delta;
		rot.fromAngles(degs);
		parentNode.rotationDirty = true;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public int getAxis() {
		return axis;
	}

	public void setAxis(Integer axis) {
		this.axis = axis;
	}

}
