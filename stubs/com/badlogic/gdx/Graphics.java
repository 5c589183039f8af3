// Stand-in for libGDX 0.9's Graphics: only the members this project calls. The backend sets the fields each frame.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Graphics {
	public int width, height;
	public float deltaTime;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	/** Frames per second as the last frame's time gives it (0 before the first frame). */
	public int getFramesPerSecond() {
		// libGDX counts frames over each second instead.
		return deltaTime > 0 ? Math.round(1 / deltaTime) : 0;
	}

	public GL10 getGL10() {
		return Gdx.gl10;
	}
}
