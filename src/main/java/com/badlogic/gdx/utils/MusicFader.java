/*
 * Fades a Music's volume linearly between two levels as update is called with the frame time. When
 * the target is passed, the exact target volume is set, the fader deactivates and onFinish runs. A
 * fade to zero with stopOnZero also stops the music and removes it from GameStatics.currentMusic.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.audio.Music;

/**
 * Implements a Music that fades from one volume to another.
 */
public class MusicFader {
	public Music c;
	public float toVolume;
	public float fromVolume;
	public float currentVolume;
	public float deltaPerSecond;
	public boolean isActive = false;
	public Runnable onFinish = null;
	private boolean stopOnZero;
	
	/**
	 * 
	 * @param music
	 * @param fromVolume
	 * @param toVolume
	 * @param speed in Seconds
	 * @param onFinish
	 * @param stopOnZero IF BUG PUT TO TRUE
	 */
	public MusicFader(Music music, float fromVolume, float toVolume, float speed,Runnable onFinish, boolean stopOnZero) {
		this.c = music;
		this.toVolume = toVolume;
		this.fromVolume = fromVolume;
		this.currentVolume = fromVolume;
		this.onFinish = onFinish;
		
		// speed is the fade duration, so fading from 1 to 0 over 2 seconds gives -0.5 per second.
		// Equal volumes give a rate of zero, so update never finishes.
		deltaPerSecond = (toVolume-fromVolume)/speed;
		isActive = true;
		this.stopOnZero = stopOnZero;
	}
	
	public void update(float delta)
	{
		// While GameStatics.playMusic is false, the fade is paused and the volume is left as it
		// is.
		if(isActive && GameStatics.playMusic)
		{
			currentVolume += deltaPerSecond*delta;
			// The fade ends only once the volume passes the target; landing exactly on it takes
			// one more update.
			if((deltaPerSecond < 0 && currentVolume<toVolume) ||  (deltaPerSecond > 0 && currentVolume>toVolume))
			{
				c.setVolume(toVolume);
				isActive = false;
				if(onFinish != null)
				{
					onFinish.run();
				}
				if(toVolume == 0 && stopOnZero)
				{
					c.stop();
					GameStatics.currentMusic.remove(c);
				}
			}else
			{
				c.setVolume(currentVolume);
			}
		}
	}

	public Music getMusic() {
		return c;
	}

	public void setMusic(Music music) {
		this.c = music;
	}

	public float getToVolume() {
		return toVolume;
	}

	public void setToVolume(float toVolume) {
		// The rate is not recomputed from the new volume.
		this.toVolume = toVolume;
	}

	public float getFromVolume() {
		return fromVolume;
	}

	public void setFromVolume(float fromVolume) {
		this.fromVolume = fromVolume;
	}

	public float getDeltaPerSecond() {
		return deltaPerSecond;
	}

	public void setDeltaPerSecond(float deltaPerSecond) {
		this.deltaPerSecond = deltaPerSecond;
	}

	public float getCurrentVolume() {
		return currentVolume;
	}

	public void setCurrentVolume(float currentVolume) {
		this.currentVolume = currentVolume;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	
}
