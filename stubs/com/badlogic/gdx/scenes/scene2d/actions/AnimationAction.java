// Stand-in for libGDX 0.9's AnimationAction, the base of the timed actions below.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs linearly from the target's values when it was set to the end values over duration seconds. */
public abstract class AnimationAction extends Action {
	protected final float duration;
	protected float taken;
	protected Actor target;
	protected boolean done;

	protected AnimationAction(float duration) {
		this.duration = duration;
	}

	/** Reads the start values from the target. */
	protected abstract void begin();

	/** Sets the target's values at alpha (0 = start, 1 = end). */
	protected abstract void apply(float alpha);

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		done = false;
		begin();
	}

	@Override
	public Actor getTarget() {
		return target;
	}

	@Override
	public void act(float delta) {
		if (done)
			return;
		taken += delta;
		float alpha = duration <= 0 || taken >= duration ? 1 : taken / duration;
		apply(alpha);
		done = alpha >= 1;
	}

	@Override
	public boolean isDone() {
		return done;
	}
}
