// Stand-in for libGDX 0.9's MoveBy: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Moves the target's x/y by the given amounts. */
public class MoveBy extends AnimationAction {
	private final float byX, byY;
	private float startX, startY;

	public static MoveBy $(float x, float y, float duration) {
		return new MoveBy(x, y, duration);
	}

	private MoveBy(float x, float y, float duration) {
		super(duration);
		byX = x;
		byY = y;
	}

	@Override
	protected void begin() {
		startX = target.x;
		startY = target.y;
	}

	@Override
	protected void apply(float alpha) {
		target.x = startX + byX * alpha;
		target.y = startY + byY * alpha;
	}

	@Override
	public Action copy() {
		return $(byX, byY, duration);
	}
}
