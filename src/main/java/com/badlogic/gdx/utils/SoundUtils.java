package com.badlogic.gdx.utils;

import com.badlogic.gdx.audio.Music;

/**
 * Starts music or sounds and fades their volume through a repeating executor.
 */
public class SoundUtils 
{

	/**
	 * fades a music from its current volume to the given volume over the given time. it will be implemented over Executors.
	 * IT DOESNT CHECK FOR DOUBLED EXECUTIONS.
	 * 
	 * @param m
	 *            : the music
	 * @param toVolume
	 *            : the target volume (the starting volume is the current volume)
	 * @param fadeTime
	 *            : the fade time
	 * @param isMusic
	 *            : true=music ; false=sound.
	 */
	public static void fadeMusicTo(Music m, float toVolume, float fadeTime, boolean isMusic) 
	{
		fadeMusicTo(m, m.getVolume(), toVolume, fadeTime, isMusic);
	}

	/**
	 * fades a music from the given volume to the target volume over the given time. it will be implemented over Executors.
	 * IT DOESNT CHECK FOR DOUBLED EXECUTIONS.
	 * 
	 * a music that is not playing is started. if playback is disabled, the music is only added to
	 * or (at volume 0.0f) removed from GameStatics.currentMusic.
	 * 
	 * @param m
	 *            : the music
	 * @param fromVolume
	 *            : the starting volume
	 * @param toVolume
	 *            : the target volume
	 * @param fadeTime
	 *            : the fade time
	 * @param isMusic
	 *            : true=music ; false=sound.
	 */
	public static void fadeMusicTo(Music m, float fromVolume, float toVolume, float fadeTime, boolean isMusic) 
	{
		// When playback of this kind is off, nothing plays. Only music is tracked, and a target of
		// 0 stops tracking it.
		if (isMusic && !GameStatics.playMusic || !isMusic && !GameStatics.playSounds) 
		{
			if (isMusic && toVolume > 0.0f) 
			{
				GameStatics.currentMusic.add(m); // remember this one.
			}
			if (isMusic && toVolume == 0.0f) 
			{
				GameStatics.currentMusic.remove(m);
			}
		}
		else
		{
			if(!m.isPlaying())
			{
				m.play();
			}
			if(toVolume>0.0f) 
			{
				GameStatics.currentMusic.add(m); // remember this one.
			}
			
			// The start volume is applied right away, so the fade begins from it even if the music
			// was already playing louder.
			m.setVolume(fromVolume);
			// Equal volumes need no executor.
			if (fromVolume != toVolume) 
			{
				GameStatics.i.iexes.addRepeatingExecution(new MusicFadeExecutor(m,fromVolume,toVolume,fadeTime)); // add the music change executor
			}
		}
	}
}
