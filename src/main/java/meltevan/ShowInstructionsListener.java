/*
 * Click handler that shows the instructions image whose name the NewUI currently holds.
 */
package meltevan;

import com.badlogic.gdx.scenes.scene2d.actors.Button;

class ShowInstructionsListener implements Button.ClickListener {
	final NewUI ui;
	ShowInstructionsListener(NewUI ui) {
		this.ui = ui;
	}
	public void clicked(Button button) {		
		ui.showInstructions(ui.currentInstructionImageName);		
	}
}
