/*
 * Handles the "cameralookat" event by splitting its string parameter on '-': the first part names
 * a scene node whose world position the shared camera node looks at. An optional second part is
 * parsed as a float and passed to setLookAt, and an optional third part sets smoothSetAfterFinish.
 */
package meltevan.events;

import com.badlogic.gdx.utils.Node;

import gdxe.event.IEvent;

import meltevan.TheGame;

public class CameraLookAt implements IEvent {
	@Override
	public void executeEvent(final Object obj) {
		// A hyphen inside a node name would split it. For example, "Tower-2.5" targets node Tower
		// with 2.5 and resets smoothSetAfterFinish to false.
		String[] params = ((String)obj).split("-");
		Node node = TheGame.instance.scene.descendentMatch(params[0]);
		if (params.length > 1) {
			TheGame.cameraNode.setLookAt(node.getWorldPosition(), Float.parseFloat(params[1]));
			if (params.length > 2) {
				TheGame.cameraNode.smoothSetAfterFinish = Boolean.parseBoolean(params[2]);
			} else {
				TheGame.cameraNode.smoothSetAfterFinish = false;
			}
		} else {
			TheGame.cameraNode.setLookAt(node.getWorldPosition());
		}
	}
	@Override
	public String getEventID() {
		return "cameralookat";
	}

}
