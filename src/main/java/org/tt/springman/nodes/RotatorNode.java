/*
 * Spins the node's first child: afterInit reads that child's rotation as angles, and a controller
 * adds 1.5 times delta to the second angle, rebuilds the quaternion and flags the child's rotation
 * dirty.
 */
package org.tt.springman.nodes;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.utils.Controller;
import com.badlogic.gdx.utils.Node;

public class RotatorNode extends Node {
	public float[] degs;
	private Quaternion rot;

	@Override
	public void afterInit() {
		super.afterInit();
		rot = getChildren().get(0).getRotation();

		degs = rot.toAngles(degs);
		this.addController(new Controller() {
			
			@Override
			public void controllerLogic(float delta) {
				degs[1] += 1.5f * delta;
				rot.fromAngles(degs);
				getChildren().get(0).rotationDirty = true;
			}
		});
		
	}

}
