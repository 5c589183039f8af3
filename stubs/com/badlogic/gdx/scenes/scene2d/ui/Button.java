// Stand-in for libGDX 0.9's scene2d.ui Button: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.NinePatch;

/**
 * A text button sized by its text plus the borders of its up patch. A first-pointer touch down inside presses it
 * and takes the focus; the touch up of that press calls the listener's click if it is still inside.
 */
public class Button extends Widget {
	/**
	 * This stub has no draw of its own, unlike libGDX's Button, which draws its down or up patch
	 * and its text in the style's font and fontColor.
	 */
	protected ButtonStyle style;
	protected String text = "";
	public ClickListener listener;
	public boolean isPressed;

	public Button(String name, String text, ButtonStyle style) {
		super(name);
		this.style = style;
		setText(text);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		float w = 0, h = 0;
		if (style != null && style.font != null) {
			TextBounds bounds = style.font.getMultiLineBounds(this.text);
			w = bounds.width;
			h = bounds.height;
		}
		if (style != null && style.up != null) {
			w += style.up.getLeftWidth() + style.up.getRightWidth();
			h += style.up.getTopHeight() + style.up.getBottomHeight();
		}
		setPrefSize(w, h);
	}

	public String getText() {
		return text;
	}

	public void setStyle(ButtonStyle style) {
		this.style = style;
		setText(text);
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		if (pointer != 0 || hit(x, y) == null)
			return false;
		isPressed = true;
		if (parent != null)
			parent.focus(this, pointer);
		return true;
	}

	@Override
	protected boolean touchUp(float x, float y, int pointer) {
		if (!isPressed)
			return false;
		isPressed = false;
		if (hit(x, y) != null && listener != null)
			listener.click(this);
		return true;
	}

	@Override
	protected boolean touchDragged(float x, float y, int pointer) {
		return isPressed;
	}

	public interface ClickListener {
		void click(Button button);
	}

	public static class ButtonStyle {
		public NinePatch down, up;
		public BitmapFont font;
		public Color fontColor;

		public ButtonStyle(NinePatch down, NinePatch up, BitmapFont font, Color fontColor) {
			this.down = down;
			this.up = up;
			this.font = font;
			this.fontColor = fontColor;
		}
	}
}
