// Stand-in for libGDX 0.9's scene2d.ui TextField: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A one-line text input of the given width, one font line high. A first-pointer touch down inside takes the
 * keyboard focus and shows the on-screen keyboard; typed characters are appended (backspace deletes the last one)
 * and every typed key is passed on to the listener.
 */
public class TextField extends Widget {
	private final TextFieldStyle style;
	private String text = "";
	private TextFieldListener listener;

	public TextField(String name, float prefWidth, TextFieldStyle style) {
		super(name);
		this.style = style;
		setPrefSize(prefWidth, style != null && style.font != null ? style.font.getLineHeight() : 0);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public void setTextFieldListener(TextFieldListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		if (pointer != 0 || hit(x, y) == null)
			return false;
		if (parent != null)
			parent.keyboardFocus(this);
		if (Gdx.input != null)
			Gdx.input.setOnscreenKeyboardVisible(true);
		return true;
	}

	@Override
	protected boolean keyDown(int keycode) {
		return false;
	}

	@Override
	protected boolean keyTyped(char character) {
		// Typed characters are always appended and backspace always drops the last one in this
		// stub, whereas libGDX's TextField inserts and deletes at its cursor position.
		if (character == '\b') {
			if (text.length() > 0)
				text = text.substring(0, text.length() - 1);
		} else if (character >= ' ' && character != 127)
			text += character;
		if (listener != null)
			listener.keyTyped(this, character);
		return true;
	}

	public interface TextFieldListener {
		void keyTyped(TextField textField, char key);
	}

	public static class TextFieldStyle {
		public BitmapFont font;
		public Color fontColor;

		public TextFieldStyle(BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}
}
