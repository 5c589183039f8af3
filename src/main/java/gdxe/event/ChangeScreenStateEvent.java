/*
 * Switches the current game screen to the state named by the string payload. If that call throws,
 * it retries with the ScreenState stored under the same string in fallbackScreenStates, and a
 * second failure is dropped silently. Nothing happens when no screen is current.
 */
package gdxe.event;

import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.ScreenState;

import java.util.HashMap;

public class ChangeScreenStateEvent implements IEvent {

	public static HashMap<String,ScreenState> fallbackScreenStates = new HashMap<String,ScreenState>();
	
	public void executeEvent(Object o) {
		if(GameScreen.currentGameScreen!=null) {
			try {
				GameScreen.currentGameScreen.setScreenState((String)o);
			}catch(Exception e) {
				try {
					GameScreen.currentGameScreen.setScreenState(fallbackScreenStates.get((String)o));
				}catch (Exception e1) {
				}				
			}			
		}
	}

	public String getEventID() {
		return "changestate";
	}
	

}
