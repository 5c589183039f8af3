/*
 * Splits the payload on hyphens and hands part 0 and part 1, with the current game screen, to
 * Utils.callSetter; "speed-3" yields "speed" and "3", and any exception, including a missing part,
 * is only printed.
 */
package gdxe.event;

import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.Utils;

public class GSFunctionCall implements IEvent {

	public void executeEvent(Object o) {
		String[] params = ((String)o).split("-");
		try {
			Utils.callSetter(params[0] ,GameScreen.currentGameScreen,params[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getEventID() {
		return "gsfc";
	}

	
	
	
}
