/*
 * Shows a window with a message label above a row of buttons: cancel, an optional middle button
 * and ok. The middle button exists only when a middle label is passed to the constructor. Each
 * click runs the Runnable registered through that button's setter, if one is set. The setters also
 * set each button's text and visibility.
 */
package meltevan.screens;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Pane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.GameStatics;

import meltevan.NewUI;

public class Dialog extends Window {
	public Label text;
	public Button cancel;
	private Button middle;
	public Button ok;
	private Runnable onCancel;
	private Runnable onOk;
	private Runnable onMiddle;

	/**
	 * Two-button form: no middle button is created.
	 */
	public Dialog(String name, Stage stage, String title, int width,
			int height, Window.WindowStyle ws, Label.LabelStyle ls) {
		this(name, stage, title, width, height, ws, ls, null);
	}

	public Dialog(String name, Stage stage, String title, int width,
			int height, Window.WindowStyle ws, Label.LabelStyle ls, String mkmIdentifier) {
		super(name, stage, title, width, height, ws);
		Pane p = new Pane("p", stage, width, height,
				NewUI.i.windowTranspPaneStyle);

		text = new Label("dialogLbl", "Test", ls);
		p.row().fill(true, false).align(8);
		p.add(text);
		p.row();

		cancel = NewUI.skin.newButton("CANCEL", "CANCEL", "mono-normal");

		cancel.setClickListener(new Button.ClickListener() {
			@Override
			public void click(Button button) {
				if (onCancel != null)
					onCancel.run();
			}
		});
		// Without an identifier middle stays null, and setOnMiddle uses it directly, so call
		// setOnMiddle only on dialogs built with one.
		if (mkmIdentifier != null) {
			middle = NewUI.skin.newButton("MIDDLE", mkmIdentifier,
					"mono-normal");
			middle.setClickListener(new Button.ClickListener() {
				@Override
				public void click(Button button) {
					if (onMiddle != null)
						onMiddle.run();
				}
			});

		}
		ok = NewUI.skin.newButton("OK", "OK", "mono-normal");
		ok.setClickListener(new Button.ClickListener() {
			@Override
			public void click(Button button) {
				if (onOk != null)
					onOk.run();
			}
		});

		// The button row is as wide as the dialog and 15 scaled units (GameStatics.sX) high.
		Container c = new Container("c", width, (int) (GameStatics.sX * 15));
		c.add(cancel).fill(true, false).expand(true, true).align(4);
		if (mkmIdentifier != null) {
			c.add(middle).fill(true, false).expand(true, true)
			.align(4);
		}
		c.add(ok).fill(true, false).expand(true, true).align(4);
		p.add(c).fill(true, false).expand(true, true).align(4);

		this.add(p).fill(true, true).expand(true, true);
	}

	public void setText(String text) {
		this.text.setText(text);
		this.text.invalidateHierarchy();
	}

	public void setOnCancel(String buttonText, Runnable onCancel) {
		// A null label falls back to the default text, and a null action hides the button.
		this.cancel.setText(buttonText == null ? "CANCEL" : buttonText);
		this.onCancel = onCancel;
		this.cancel.visible = onCancel != null;
	}

	public void setOnOk(String buttonText, Runnable onOk) {
		this.ok.setText(buttonText == null ? "OK" : buttonText);
		this.onOk = onOk;
		this.ok.visible = onOk != null;
	}

	public void setOnMiddle(String buttonText, Runnable onMiddle) {
		// Here a null label hides the button but keeps the previously stored action. A label with
		// a null action shows a button that does nothing when clicked.
		if (buttonText == null) {
			this.middle.visible = false;
		} else {
			this.middle.setText(buttonText);
			this.onMiddle = onMiddle;
			this.middle.visible = true;
		}
	}

	public void setStyle(Label.LabelStyle ls) {
		this.text.setStyle(ls);
	}
}
