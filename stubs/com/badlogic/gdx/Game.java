// Stand-in for libGDX 0.9's Game: only the members this project calls.
package com.badlogic.gdx;

/** Hands the application's calls on to the current screen. */
public abstract class Game implements ApplicationListener {
	private Screen screen;

	/** Hides the old screen and shows the new one. */
	public void setScreen(Screen screen) {
		if (this.screen != null) this.screen.hide();
		this.screen = screen;
		if (screen != null) screen.show();
	}

	public void render() {
		if (screen != null) screen.render(Gdx.graphics.getDeltaTime());
	}

	public void resize(int width, int height) {
		if (screen != null) screen.resize(width, height);
	}

	public void pause() {
		if (screen != null) screen.pause();
	}

	public void resume() {
		if (screen != null) screen.resume();
	}

	public void dispose() {
		if (screen != null) screen.hide();
	}
}
