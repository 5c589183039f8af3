// Stand-in for libGDX 0.9's Sequence: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs its actions one after another. Each gets the target when its turn comes (so it starts from the values the
 * earlier ones left) and is finished when done.
 */
public class Sequence extends Action {
	private final Action[] actions;
	private int index;
	private Actor target;

	public static Sequence $(Action... actions) {
		return new Sequence(actions);
	}

	private Sequence(Action[] actions) {
		this.actions = actions;
	}

	@Override
	public void setTarget(Actor actor) {
		target = actor;
		index = 0;
		if (actions.length > 0)
			actions[0].setTarget(actor);
	}

	@Override
	public Actor getTarget() {
		return target;
	}

	@Override
	public void act(float delta) {
		if (index >= actions.length)
			return;
		Action current = actions[index];
		current.act(delta);
		if (current.isDone()) {
			current.finish();
			if (++index < actions.length)
				actions[index].setTarget(target);
		}
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}

	@Override
	public Action copy() {
		Action[] copies = new Action[actions.length];
		for (int i = 0; i < actions.length; i++)
			copies[i] = actions[i].copy();
		return new Sequence(copies);
	}
}
