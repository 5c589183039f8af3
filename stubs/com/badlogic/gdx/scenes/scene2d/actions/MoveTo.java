// Stand-in for libGDX 0.9's MoveTo: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Moves the target's x/y to the given point. */
public class MoveTo extends AnimationAction {
	private final float endX, endY;
	private float startX, startY;

	public static MoveTo $(float x, float y, float duration) {
		return new MoveTo(x, y, duration);
	}

	private MoveTo(float x, float y, float duration) {
		super(duration);
		endX = x;
		endY = y;
	}

	@Override
	protected void begin() {
		startX = target.x;
		startY = target.y;
	}

	@Override
	protected void apply(float alpha) {
		target.x = startX + (endX - startX) * alpha;
		target.y = startY + (endY - startY) * alpha;
	}

	@Override
	public Action copy() {
		return $(endX, endY, duration);
	}
}
