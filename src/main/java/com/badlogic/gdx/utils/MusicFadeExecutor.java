/*
 * Drives a MusicFader once per frame with the frame delta; when the fader signals completion, this
 * executor removes itself from the shared repeating-executor list.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

class MusicFadeExecutor implements IExecutor {
	MusicFader musicFader;
	
	MusicFadeExecutor(Music music, float fromVolume, float toVolume, float fadeTime)
	{
		// Captured so the anonymous Runnable can hand this executor, not itself, to the removal
		// call.
		final MusicFadeExecutor executor=this;
		musicFader = new MusicFader(music, fromVolume, toVolume, fadeTime,new Runnable() {
			
			@Override
			public void run() {
				// removes this executor once the fade is done
				GameStatics.i.iexes.removeRepeatingExectur(executor);
			}
		},true);
	}

	@Override
	public void execute() {
		if (musicFader.isActive()) {
			musicFader.update(Gdx.graphics.getDeltaTime());
		}
	}

}
