// Stand-in for libGDX 0.9's Audio: only the members this project calls. Nothing is played.
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class Audio {
	public Music newMusic(FileHandle file) {
		// The file is ignored here, while libGDX loads it.
		return new Music();
	}

	public Sound newSound(FileHandle file) {
		return new Sound();
	}
}
