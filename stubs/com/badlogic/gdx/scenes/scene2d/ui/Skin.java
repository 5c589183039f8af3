// Stand-in for libGDX 0.9's scene2d.ui Skin: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** Styles registered by name (per style class) and the widgets made with them. */
public class Skin {
	private final Map<String, Object> styles = new HashMap<String, Object>();

	public void addStyle(String name, Object style) {
		styles.put(style.getClass().getName() + ":" + name, style);
	}

	public <T> T getStyle(Class<T> type, String name) {
		Object style = styles.get(type.getName() + ":" + name);
		if (style == null)
			throw new GdxRuntimeException("No " + type.getSimpleName() + " registered with name: " + name);
		return type.cast(style);
	}

	public Button.ButtonStyle getButtonStyle(String name) {
		return getStyle(Button.ButtonStyle.class, name);
	}

	public Label.LabelStyle getLabelStyle(String name) {
		return getStyle(Label.LabelStyle.class, name);
	}

	public TextField.TextFieldStyle getTextFieldStyle(String name) {
		return getStyle(TextField.TextFieldStyle.class, name);
	}

	public Button newButton(String name, String text, String style) {
		return new Button(name, text, getButtonStyle(style));
	}

	/** A label in the "default" style. */
	public Label newLabel(String name, String text) {
		return newLabel(name, text, "default");
	}

	public Label newLabel(String name, String text, String style) {
		return new Label(name, text, getLabelStyle(style));
	}

	public TextField newTextField(String name, float prefWidth, String style) {
		return new TextField(name, prefWidth, getTextFieldStyle(style));
	}

	/** A combo box in the "default" style. */
	public ComboBox newComboBox(String name, Object[] entries, Stage stage) {
		return new ComboBox(name, entries, stage, getStyle(ComboBox.ComboBoxStyle.class, "default"));
	}
}
