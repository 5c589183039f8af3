// Stand-in for libGDX 0.9's Input: only the members this project calls. The backend hands its events to getInputProcessor().
package com.badlogic.gdx;

public class Input {
	/** Key codes, as Android's KeyEvent numbers them. */
	public static class Keys {
		public static final int A = 29, D = 32, S = 47, W = 51, SPACE = 62;
	}

	private InputProcessor processor;

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor() {
		return processor;
	}

	/**
	 * This is a no-op here, while on Android libGDX shows or hides the keyboard.
	 */
	public void setOnscreenKeyboardVisible(boolean visible) {
	}
}
