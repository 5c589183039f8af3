/*
 * Back-button click handler that logs "BACK" and calls firstBack on the shared NewUI.i.
 */
package meltevan;

import com.badlogic.gdx.scenes.scene2d.actors.Button;

class BackListener implements Button.ClickListener {
	final NewUI ui;
	BackListener(NewUI ui) {
		this.ui = ui;
	}
	public void clicked(Button button) {
		System.out.println("BACK");
		NewUI.i.firstBack();		
	}
}
