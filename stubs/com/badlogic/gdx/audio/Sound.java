// Stand-in for libGDX 0.9's Sound: only the members this project calls. Nothing is played.
package com.badlogic.gdx.audio;

public class Sound {
	public void play() {
	}

	public void play(float volume) {
	}
}
