// Stand-in for libGDX 0.9's Action: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d;

/** A timed change of an actor. Actor.act acts it each frame and, once it is done, removes it and calls finish. */
public abstract class Action {
	protected OnActionCompleted listener;

	public abstract void act(float delta);

	public abstract boolean isDone();

	/** Tells the completion listener, if any. */
	public void finish() {
		if (listener != null)
			listener.completed(this);
	}

	/** A fresh, unstarted action with the same parameters and no completion listener. */
	public abstract Action copy();

	public abstract void setTarget(Actor actor);

	public abstract Actor getTarget();

	public Action setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
		return this;
	}
}
