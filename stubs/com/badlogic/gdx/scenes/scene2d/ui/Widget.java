// Stand-in for libGDX 0.9's scene2d.ui Widget, the base of the ui widgets below.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** An actor with a preferred size, which a Container uses to lay it out; alone it takes that size. */
public abstract class Widget extends Actor {
	public float prefWidth, prefHeight;

	public Widget(String name) {
		super(name);
	}

	public float getPrefWidth() {
		return prefWidth;
	}

	public float getPrefHeight() {
		return prefHeight;
	}

	/** Takes a new preferred size as its size and asks the containers above for a new layout. */
	protected void setPrefSize(float prefWidth, float prefHeight) {
		this.prefWidth = width = prefWidth;
		this.prefHeight = height = prefHeight;
		invalidateHierarchy();
	}

	/**
	 * This does nothing in this stub, unlike libGDX's Widget, which marks itself as needing a new
	 * layout.
	 */
	public void invalidate() {
	}

	public void invalidateHierarchy() {
		invalidate();
		for (Group p = parent; p != null; p = p.parent)
			if (p instanceof Container)
				((Container) p).invalidate();
	}

	public void layout() {
	}
}
