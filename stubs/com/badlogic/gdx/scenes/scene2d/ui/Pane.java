// Stand-in for libGDX 0.9's scene2d.ui Pane: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** A container drawn over a background patch. */
public class Pane extends Container {
	/**
	 * Nothing here draws style.background, unlike libGDX's Pane, which draws that patch behind its
	 * children.
	 */
	protected final PaneStyle style;

	public Pane(String name, Stage stage, int prefWidth, int prefHeight, PaneStyle style) {
		super(name, prefWidth, prefHeight);
		this.style = style;
	}

	public static class PaneStyle {
		public NinePatch background;

		public PaneStyle(NinePatch background) {
			this.background = background;
		}
	}
}
