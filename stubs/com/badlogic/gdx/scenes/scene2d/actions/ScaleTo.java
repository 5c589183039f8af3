// Stand-in for libGDX 0.9's ScaleTo: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Scales the target to the given scale. */
public class ScaleTo extends AnimationAction {
	private final float endX, endY;
	private float startX, startY;

	public static ScaleTo $(float scaleX, float scaleY, float duration) {
		return new ScaleTo(scaleX, scaleY, duration);
	}

	private ScaleTo(float scaleX, float scaleY, float duration) {
		super(duration);
		endX = scaleX;
		endY = scaleY;
	}

	@Override
	protected void begin() {
		startX = target.scaleX;
		startY = target.scaleY;
	}

	@Override
	protected void apply(float alpha) {
		target.scaleX = startX + (endX - startX) * alpha;
		target.scaleY = startY + (endY - startY) * alpha;
	}

	@Override
	public Action copy() {
		return $(endX, endY, duration);
	}
}
