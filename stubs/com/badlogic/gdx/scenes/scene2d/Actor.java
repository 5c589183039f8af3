// Stand-in for libGDX 0.9's Actor: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A node of the 2D scene. x/y is the lower left corner in the parent's coordinates; scale and rotation turn around
 * the origin. Touch and key methods get local coordinates and return whether they used the event.
 */
public abstract class Actor {
	public final String name;
	public Group parent;
	public Stage stage;
	public float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
	public Color color = new Color(1, 1, 1, 1);
	public boolean visible = true, touchable = true;
	protected final List<Action> actions = new ArrayList<Action>();

	public Actor(String name) {
		this.name = name;
	}

	/** Acts every action; a done action is removed and then finished (its completion listener may add new ones). */
	public void act(float delta) {
		if (actions.isEmpty())
			return;
		for (Action action : actions.toArray(new Action[actions.size()])) {
			if (!actions.contains(action))
				continue;
			action.act(delta);
			if (action.isDone()) {
				actions.remove(action);
				action.finish();
			}
		}
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		actions.clear();
	}

	protected void draw(SpriteBatch batch, float parentAlpha) {
	}

	protected boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	protected boolean touchUp(float x, float y, int pointer) {
		return false;
	}

	protected boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	protected boolean keyDown(int keycode) {
		return false;
	}

	protected boolean keyTyped(char character) {
		return false;
	}

	/** This actor if the local point lies inside its bounds, else null. */
	public Actor hit(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	void setStage(Stage stage) {
		this.stage = stage;
	}
}
