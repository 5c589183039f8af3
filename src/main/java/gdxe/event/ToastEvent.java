/*
 * When a showToast hook is set, splits the payload on hyphens and passes it one piece picked at
 * random, so "Hi-Hello-Hey" shows one of three messages; without a hook the event does nothing.
 */
package gdxe.event;

import com.badlogic.gdx.math.FastMath;
import com.badlogic.gdx.utils.GDXEGame;

/**
 * Shows a Toast .. o.O
 *
 */
public class ToastEvent implements IEvent {

	public void executeEvent(Object o) {
		if(GDXEGame.Hooks.showToast!=null) {
			String[] msgs = ((String)o).split("-");
			GDXEGame.Hooks.showToast.setValue(msgs[FastMath.rand.nextInt(msgs.length) ]);
		}
	}

	public String getEventID() {
		return "toast";
	}

}
