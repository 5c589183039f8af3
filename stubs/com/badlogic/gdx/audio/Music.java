// Stand-in for libGDX 0.9's Music: only the members this project calls. Nothing is played; the state is kept.
package com.badlogic.gdx.audio;

public class Music {
	private boolean playing;
	private float volume = 1;

	public void play() {
		playing = true;
	}

	public void stop() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Ignored here, while libGDX replays the track when it ends.
	 */
	public void setLooping(boolean looping) {
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}
}
