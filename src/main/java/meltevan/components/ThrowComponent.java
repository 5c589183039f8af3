/*
 * Node component that only stores camera and player start nodes, which are set directly as Node
 * objects.
 */
package meltevan.components;

import com.badlogic.gdx.utils.Node;
import com.badlogic.gdx.utils.NodeComponent;

public class ThrowComponent extends NodeComponent {
	
	private Node cameraStart;
	private Node playerStart;	

	/**
	 * Does nothing each frame.
	 */
	@Override
	public void controllerLogic(float delta) {
		
	}	
	
	public Node getCameraStart() {
		return cameraStart;
	}
	
	public void setCameraStart(Node cameraStart) {		
		this.cameraStart = cameraStart;
	}
	
	public Node getPlayerStart() {
		return playerStart;
	}
	
	public void setPlayerStart(Node playerStart) {
		this.playerStart = playerStart;
	}

}
