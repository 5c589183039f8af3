// Stand-in for libGDX 0.9's Animator: only the members this project calls.
package com.badlogic.gdx.graphics.g3d;

import java.io.Serializable;

/**
 * Keyframe timing. Wrap mode 0 loops; any other mode plays once and stops on the last frame (the first when
 * played backwards), then tells the listener. Direction 1 plays forwards, -1 backwards.
 */
public abstract class Animator implements Serializable {
	private static final long serialVersionUID = 1L;

	public interface AnimationListener {
		void onAnimationEnd(Animator animator);
	}

	/** Time into the animation in seconds. */
	protected float time;
	protected int currentFrame, nextFrame;
	/** Between currentFrame (0) and nextFrame (1). */
	protected float frameDelta;
	protected int wrapMode;
	protected byte direction = 1;
	protected boolean ended;
	protected transient AnimationListener listener;

	protected abstract int getFrameCount();

	protected abstract float getFrameDuration();

	/** Called once per frame the time enters, in playing order. */
	protected void frameEntered(int frame) {
	}

	/** Called after the frames and frameDelta are set. */
	protected abstract void interpolate();

	public void setWrapMode(int wrapMode) {
		this.wrapMode = wrapMode;
	}

	public void setAnimationDirection(byte direction) {
		this.direction = direction;
	}

	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	/** Back to the start (the last frame when playing backwards). */
	public void reinit() {
		int frames = getFrameCount();
		time = direction < 0 ? Math.max(0, frames - 1) * getFrameDuration() : 0;
		ended = false;
		setFrames(frames);
		interpolate();
	}

	public void update(float delta) {
		int frames = getFrameCount();
		float duration = getFrameDuration();
		if (frames == 0 || duration <= 0 || ended && wrapMode != 0)
			return;
		ended = false;
		int from = (int) Math.floor(time / duration);
		time += delta * direction;
		boolean loop = wrapMode == 0;
		float end = (loop ? frames : frames - 1) * duration;
		if (!loop && (time >= end || time <= 0)) {
			ended = true;
			time = time <= 0 ? 0 : end;
		}
		int to = (int) Math.floor(time / duration);
		for (int f = from; f != to;) {
			f += f < to ? 1 : -1;
			frameEntered(((f % frames) + frames) % frames);
		}
		if (loop)
			time = ((time % end) + end) % end;
		setFrames(frames);
		interpolate();
		if (ended && listener != null)
			listener.onAnimationEnd(this);
	}

	private void setFrames(int frames) {
		if (frames == 0)
			return;
		float pos = time / getFrameDuration();
		currentFrame = Math.min((int) pos, frames - 1);
		frameDelta = pos - currentFrame;
		nextFrame = wrapMode == 0 ? (currentFrame + 1) % frames : Math.min(currentFrame + 1, frames - 1);
	}
}
