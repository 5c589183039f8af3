/*
 * Wraps a FollowController. init builds one from this node and the node picked by setFollowNode,
 * then adds it to the picked node's controllers, so the work runs in that node's update while this
 * component's own update does nothing. setFollowNode must therefore be called before init.
 */
package gdxe.component;

import com.badlogic.gdx.utils.FollowController;
import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;

/**
 * Component form of FollowController
 * 
 */
public class FollowComponent extends NodeComponent {
	Node followNode;
	FollowController followController;

	public void init() {
		super.init();

		// Create controler
		followController = new FollowController(getParentNode(), followNode, null);
		followController.setActive(true);

		// Add controler to other node
		followNode.addController(followController);
	}

	@Override
	public void controllerLogic(float delta) {
	}

	// ///////////////////////////////////////////////////////////////////////
	// Setters
	// ///////////////////////////////////////////////////////////////////////

	public void setFollowNode(String followNode) {
		this.followNode = parentNode.getRoot().descendentMatch(followNode);
	}
}
