// Stand-in for libGDX 0.9's scene2d.ui Label: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;

/** Text in a style; its preferred size is the text's bounds in the style's font (lines split at '\n'). */
public class Label extends Widget {
	/**
	 * This stub has no draw of its own, unlike libGDX's Label, which draws its text in the style's
	 * font and fontColor.
	 */
	private LabelStyle style;
	private String text = "";

	public Label(String name, String text, LabelStyle style) {
		super(name);
		this.style = style;
		setText(text);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (style == null || style.font == null)
			setPrefSize(0, 0);
		else {
			TextBounds bounds = style.font.getMultiLineBounds(this.text);
			setPrefSize(bounds.width, bounds.height);
		}
	}

	public String getText() {
		return text;
	}

	public void setStyle(LabelStyle style) {
		this.style = style;
		setText(text);
	}

	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;

		public LabelStyle(BitmapFont font, Color fontColor) {
			this.font = font;
			this.fontColor = fontColor;
		}
	}
}
