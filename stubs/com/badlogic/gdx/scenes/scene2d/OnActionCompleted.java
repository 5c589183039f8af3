// Stand-in for libGDX 0.9's OnActionCompleted: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d;

/** Told when an action that has it as completion listener finishes. */
public interface OnActionCompleted {
	void completed(Action action);
}
