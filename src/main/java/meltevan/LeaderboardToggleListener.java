/*
 * Click handler that acts only while the switch button is black: it toggles leaderboard mode,
 * refreshes social data if a session exists, then recolours the switch.
 */
package meltevan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.utils.GameStatics;

class LeaderboardToggleListener implements Button.ClickListener {
	final NewUI ui;
	LeaderboardToggleListener(NewUI ui) {
		this.ui = ui;
	}
	public void clicked(Button button) {		
		if (ui.btnSwitch.color == Color.BLACK) {
			GameStatics.toggleLeaderbordMode();
			if (TheGame.socialSession != null)
				TheGame.socialSession.getAllData().retrieve();  
			// Once recoloured away from black, further clicks do nothing until the colour is black
			// again.
			ui.btnSwitch.color = ui.colSwitchDeactivated;
		}
	}
}
