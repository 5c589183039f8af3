// Stand-in for libGDX 0.9's InputMultiplexer: only the members this project calls.
package com.badlogic.gdx;

import java.util.ArrayList;

/** Hands each event to its processors in the order they were added, until one returns true. */
public class InputMultiplexer implements InputProcessor {
	private final ArrayList<InputProcessor> processors = new ArrayList<InputProcessor>();

	public void addProcessor(InputProcessor processor) {
		processors.add(processor);
	}

	public void removeProcessor(InputProcessor processor) {
		processors.remove(processor);
	}

	/** A copy, so that processors may be added or removed while an event is handed on. */
	private InputProcessor[] all() {
		return processors.toArray(new InputProcessor[0]);
	}

	public boolean keyDown(int keycode) {
		for (InputProcessor p : all()) if (p.keyDown(keycode)) return true;
		return false;
	}

	public boolean keyUp(int keycode) {
		for (InputProcessor p : all()) if (p.keyUp(keycode)) return true;
		return false;
	}

	public boolean keyTyped(char character) {
		for (InputProcessor p : all()) if (p.keyTyped(character)) return true;
		return false;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		for (InputProcessor p : all()) if (p.touchDown(x, y, pointer, button)) return true;
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		for (InputProcessor p : all()) if (p.touchUp(x, y, pointer, button)) return true;
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		for (InputProcessor p : all()) if (p.touchDragged(x, y, pointer)) return true;
		return false;
	}

	public boolean touchMoved(int x, int y) {
		for (InputProcessor p : all()) if (p.touchMoved(x, y)) return true;
		return false;
	}

	public boolean scrolled(int amount) {
		for (InputProcessor p : all()) if (p.scrolled(amount)) return true;
		return false;
	}
}
