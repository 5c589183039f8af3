/*
 * Splits the payload on hyphens into three parts, so "hud-visible-false" gives three strings. Part
 * 0 picks a root descendant through descendentMatch, and parts 1 and 2 go to Utils.callSetter; any
 * exception is only printed.
 */
package gdxe.event;

import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.Utils;

public class NodeFunctionCall implements IEvent {

	public void executeEvent(Object o) {
		String[] params = ((String)o).split("-");
		try {
			Utils.callSetter(params[1] ,GameScreen.currentGameScreen.getRoot().descendentMatch(params[0]),params[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getEventID() {
		return "nodefc";
	}

	
	
	
}
