// Stand-in for libGDX 0.9's FadeIn: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Fades the target's alpha up to 1. */
public class FadeIn extends AnimationAction {
	private float start;

	public static FadeIn $(float duration) {
		return new FadeIn(duration);
	}

	private FadeIn(float duration) {
		super(duration);
	}

	@Override
	protected void begin() {
		start = target.color.a;
	}

	@Override
	protected void apply(float alpha) {
		target.color.a = start + (1 - start) * alpha;
	}

	@Override
	public Action copy() {
		return $(duration);
	}
}
