/*
 * Handles the "cameramove" event by switching the camera from the follow controller to the
 * waypoint controller. The waypoint controller then heads for the world position of the scene node
 * named in the first '-'-separated part, at an optional float speed given in the second part. The
 * optional third part decides what comes next: "cameraupdate" turns on the camera node's look,
 * "wait" leaves following off, and "go" turns following back on at once. Anything else installs a
 * one-shot callback that restores following when the target is reached.
 */
package meltevan.events;

import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.Node;

import gdxe.event.IEvent;

import meltevan.TheGame;

public class CameraMoveEvent implements IEvent {
	@Override
	public void executeEvent(final Object obj) {
		TheGame.instance.camWayController.setActive(true);
		String[] params = ((String)obj).split("-");
		Node node = TheGame.instance.scene.descendentMatch(params[0]);
		// Following is switched off before the new target is set, so the two controllers never
		// drive the camera together, unless "go" reactivates following below.
		TheGame.instance.camFollow.setActive(false);
		TheGame.instance.camWayController.setDynamicTarget(node.getWorldPosition());
		if (params.length > 1) {
			TheGame.instance.camWayController.setSpeed(Float.parseFloat(params[1]));
		}

		if (params.length > 2 && params[2].equalsIgnoreCase("cameraupdate")) {
			TheGame.cameraNode.setActivateLook(true);
		} else if (params.length > 2 && params[2].equalsIgnoreCase("wait")) {
			// nothing
		} else if (params.length > 2 && params[2].equalsIgnoreCase("go")) {
			TheGame.instance.camFollow.setActive(true);
		} else {
			// The callback removes itself and turns the look off, so each default move hands
			// control back exactly once.
			TheGame.instance.camWayController.afterDynamicTargetReached = new IExecutor() {
				@Override
				public void execute() {
					TheGame.instance.camFollow.setActive(true);
					TheGame.instance.camWayController.afterDynamicTargetReached = null;
					TheGame.cameraNode.setActivateLook(false);
				}
			};
		}
	}
	@Override
	public String getEventID() {
		return "cameramove";
	}

}
