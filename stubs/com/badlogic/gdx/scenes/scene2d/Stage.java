// Stand-in for libGDX 0.9's Stage: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The root of a 2D scene of width x height units laid over the screen (y up). As an input processor it turns screen
 * pixels (y down) into stage coordinates, gives a touch down to the top-most hit actor that takes it, and the drags
 * and touch up of that pointer to the actor that got the focus; key events go to the keyboard focus.
 */
public class Stage implements InputProcessor {
	protected final float width, height;
	/**
	 * This flag is stored but never read here. Touch input is always scaled by stage size over
	 * screen size on each axis on its own, unlike libGDX, where a false value keeps the stage's
	 * aspect ratio.
	 */
	protected final boolean stretch;
	protected final Group root = new Group("root");
	protected final SpriteBatch batch = new SpriteBatch();

	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		this.stretch = stretch;
		root.width = width;
		root.height = height;
		root.setStage(this);
	}

	public Group getRoot() {
		return root;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void act(float delta) {
		root.act(delta);
	}

	/** Draws every visible actor through the stage's batch. */
	public void draw() {
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public void clear() {
		root.clear();
		unfocusAll();
	}

	public void unfocusAll() {
		root.unfocusAll();
	}

	/** Screen pixel to stage coordinates: scaled by stage size over screen size, y flipped. */
	private float[] toStage(int screenX, int screenY) {
		float sw = Gdx.graphics != null ? Gdx.graphics.getWidth() : 0, sh = Gdx.graphics != null ? Gdx.graphics.getHeight() : 0;
		if (sw <= 0 || sh <= 0) {
			sw = width;
			sh = height;
		}
		return new float[] { screenX * width / sw, (sh - 1 - screenY) * height / sh };
	}

	/** Stage coordinates into the actor's local ones, through all its parents. */
	private void toLocal(Actor actor, float[] p) {
		if (actor.parent == null)
			return;
		toLocal(actor.parent, p);
		Group.toChildCoordinates(actor, p[0], p[1], p);
	}

	private Actor focused(int pointer) {
		return pointer >= 0 && pointer < root.focusedActor.length ? root.focusedActor[pointer] : null;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		float[] p = toStage(screenX, screenY);
		root.focus(null, pointer);
		return root.touchDown(p[0], p[1], pointer);
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Actor actor = focused(pointer);
		if (actor == null)
			return false;
		float[] p = toStage(screenX, screenY);
		toLocal(actor, p);
		actor.touchDragged(p[0], p[1], pointer);
		return true;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Actor actor = focused(pointer);
		if (actor == null)
			return false;
		float[] p = toStage(screenX, screenY);
		toLocal(actor, p);
		root.focus(null, pointer);
		actor.touchUp(p[0], p[1], pointer);
		return true;
	}

	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

	public boolean keyDown(int keycode) {
		Actor actor = root.keyboardFocusedActor;
		return actor != null && actor.keyDown(keycode);
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean keyTyped(char character) {
		Actor actor = root.keyboardFocusedActor;
		return actor != null && actor.keyTyped(character);
	}

	public boolean scrolled(int amount) {
		return false;
	}
}
