// Stand-in for libGDX 0.9's scene2d.ui Window: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A container with a title line on top (padding of one title font line). It takes every first-pointer touch inside
 * it: a child gets it first, else the window focuses itself.
 */
public class Window extends Container {
	protected final WindowStyle style;
	protected String title;

	public Window(String name, Stage stage, String title, int prefWidth, int prefHeight, WindowStyle style) {
		super(name, prefWidth, prefHeight);
		this.title = title;
		this.style = style;
		if (style != null && style.titleFont != null)
			padTop = (int) style.titleFont.getLineHeight();
	}

	@Override
	public Actor hit(float x, float y) {
		Actor hit = super.hit(x, y);
		return hit != null || x < 0 || x >= width || y < 0 || y >= height ? hit : this;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		if (pointer != 0)
			return false;
		if (super.touchDown(x, y, pointer))
			return true;
		if (x < 0 || x >= width || y < 0 || y >= height)
			return false;
		// This stub only takes focus here, while libGDX's Window also lets a touch on its title
		// bar drag the window.
		focus(this, pointer);
		return true;
	}

	public static class WindowStyle {
		public NinePatch background;
		public BitmapFont titleFont;
		public Color titleFontColor;

		public WindowStyle(NinePatch background, BitmapFont titleFont, Color titleFontColor) {
			this.background = background;
			this.titleFont = titleFont;
			this.titleFontColor = titleFontColor;
		}
	}
}
