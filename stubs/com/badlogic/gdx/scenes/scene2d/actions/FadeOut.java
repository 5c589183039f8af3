// Stand-in for libGDX 0.9's FadeOut: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Fades the target's alpha down to 0. */
public class FadeOut extends AnimationAction {
	private float start;

	public static FadeOut $(float duration) {
		return new FadeOut(duration);
	}

	private FadeOut(float duration) {
		super(duration);
	}

	@Override
	protected void begin() {
		start = target.color.a;
	}

	@Override
	protected void apply(float alpha) {
		target.color.a = start * (1 - alpha);
	}

	@Override
	public Action copy() {
		return $(duration);
	}
}
