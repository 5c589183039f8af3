// Stand-in for libGDX 0.9's ApplicationListener: what the backend drives (Game implements it).
package com.badlogic.gdx;

public interface ApplicationListener {
	void create();

	void resize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
