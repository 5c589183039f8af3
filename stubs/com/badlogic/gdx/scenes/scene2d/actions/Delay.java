// Stand-in for libGDX 0.9's Delay: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Waits duration seconds, then gives the action its target and runs it; done when that action is. */
public class Delay extends Action {
	private final Action action;
	private final float duration;
	private float taken;
	private Actor target;
	private boolean started;

	public static Delay $(Action action, float duration) {
		return new Delay(action, duration);
	}

	private Delay(Action action, float duration) {
		this.action = action;
		this.duration = duration;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		taken = 0;
		started = false;
	}

	@Override
	public Actor getTarget() {
		return target;
	}

	@Override
	public void act(float delta) {
		if (!started) {
			taken += delta;
			if (taken < duration)
				return;
			started = true;
			action.setTarget(target);
			delta = taken - duration;
		}
		if (!action.isDone())
			action.act(delta);
	}

	@Override
	public boolean isDone() {
		return started && action.isDone();
	}

	@Override
	public void finish() {
		action.finish();
		super.finish();
	}

	@Override
	public Action copy() {
		return $(action.copy(), duration);
	}
}
