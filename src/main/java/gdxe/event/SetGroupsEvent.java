/*
 * Parses the string payload as a decimal integer into the shared GameStatics.currentGroups; a
 * non-numeric payload lets NumberFormatException escape to the caller.
 */
package gdxe.event;

import com.badlogic.gdx.utils.GameStatics;

public class SetGroupsEvent implements IEvent {

	public void executeEvent(Object o) {
		GameStatics.currentGroups=Integer.parseInt((String) o);
	}

	public String getEventID() {
		return "setgroups";
	}

}
