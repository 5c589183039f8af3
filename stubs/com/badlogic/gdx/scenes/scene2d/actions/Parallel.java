// Stand-in for libGDX 0.9's Parallel: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Runs its actions together; each is finished when done, and the whole is done when all are. */
public class Parallel extends Action {
	private final Action[] actions;
	private final boolean[] finished;
	private Actor target;

	public static Parallel $(Action... actions) {
		return new Parallel(actions);
	}

	private Parallel(Action[] actions) {
		this.actions = actions;
		finished = new boolean[actions.length];
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		for (int i = 0; i < actions.length; i++) {
			finished[i] = false;
			actions[i].setTarget(actor);
		}
	}

	@Override
	public Actor getTarget() {
		return target;
	}

	@Override
	public void act(float delta) {
		for (int i = 0; i < actions.length; i++) {
			if (finished[i])
				continue;
			actions[i].act(delta);
			if (actions[i].isDone()) {
				finished[i] = true;
				actions[i].finish();
			}
		}
	}

	@Override
	public boolean isDone() {
		for (boolean f : finished)
			if (!f)
				return false;
		return true;
	}

	@Override
	public Action copy() {
		Action[] copies = new Action[actions.length];
		for (int i = 0; i < actions.length; i++)
			copies[i] = actions[i].copy();
		return new Parallel(copies);
	}
}
