/*
 * A screen state whose touch hooks all return false, so subclasses override only the touches they
 * handle and the rest pass on.
 */
package com.badlogic.gdx.utils;

/**
 * A state of a GameScreen: besides the per-frame update it gets the screen's touches; the hooks
 * do nothing and take no touch by default.
 */
public class ScreenState extends UpdateState {

	public ScreenState(String name) {
		super(name);
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
}
