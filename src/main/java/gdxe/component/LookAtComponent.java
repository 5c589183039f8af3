/*
 * Turns the parent node gradually toward a target node. init resets the rotation to identity. Each
 * frame, controllerLogic builds the rotation facing the target, dropping the vertical part of the
 * direction when lockY is set, and slerps part of the way there. With no target the rotation is
 * left alone.
 */
package gdxe.component;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;

public class LookAtComponent extends NodeComponent {
	
	private Node lookAtNode;
	private Quaternion targetQuat = new Quaternion(0,0,0,1);
	private Vector3 tmpVector3 = new Vector3();
	private boolean lockY=true;
	
	private float slerpSpeed = 1f;//Quaternion MoveSpeed
	
	public LookAtComponent() {
	}
	
	public LookAtComponent(Node parent) {
		parentNode = parent;
	}
	
	public void init () {
		super.init();
		parentNode.getRotation().set(0,0,0,1);
		parentNode.updateWorldRotation();
	}

	public void controllerLogic(float delta) {
		if ( lookAtNode != null ) {
			// Direction from this node to the target
			tmpVector3.set(lookAtNode.getWorldPosition()).sub(parentNode.getWorldPosition());
			if ( lockY )
				tmpVector3.y = 0f;
			
			targetQuat.lookAt(tmpVector3, Vector3.UP);
			// The slerp fraction is slerpSpeed*delta: at speed 1 and 0.016 s, each frame covers
			// about 1.6% of the remaining turn.
			parentNode.getRotation().slerp(targetQuat, slerpSpeed*delta); // interpolate, so we do not jump to the point
			parentNode.rotationDirty = true; // update qaternion
		}
	}

	public void setLookAt(String lookAtNodeName) {
		setLookAt(parentNode.getRoot().descendentMatch(lookAtNodeName));
	}
	
	public void setLookAt(Node node) {
		lookAtNode = node;
	}

	public Node getLookAt() {
		return lookAtNode;
	}

	public float getSlerpSpeed() {
		return slerpSpeed;
	}

	public void setSlerpSpeed(Float slerpSpeed) {
		this.slerpSpeed = slerpSpeed;
	}

	
	
}
