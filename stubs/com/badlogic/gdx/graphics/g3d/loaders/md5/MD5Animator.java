// Stand-in for libGDX 0.9's MD5Animator (with this project's addFrameEvent): only the members this project calls.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import com.badlogic.gdx.graphics.g3d.Animator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays an MD5Animation into a skeleton, blending the two frames around the current time. */
public class MD5Animator extends Animator {
	private static final long serialVersionUID = 1L;

	public int priority;
	private MD5Animation animation;
	private MD5Joints skeleton;
	/** Runnables by frame; not kept when serialised. */
	private transient Map<Integer, List<Runnable>> frameEvents;

	public void setAnimation(MD5Animation animation, int wrapMode) {
		this.animation = animation;
		setWrapMode(wrapMode);
		reinit();
	}

	public void setSkeleton(MD5Joints skeleton) {
		this.skeleton = skeleton;
		interpolate();
	}

	public MD5Joints getSkeleton() {
		return skeleton;
	}

	/** Runs run each time playing enters the frame. */
	public void addFrameEvent(int frame, Runnable run) {
		if (frameEvents == null)
			frameEvents = new HashMap<Integer, List<Runnable>>();
		List<Runnable> list = frameEvents.get(frame);
		if (list == null)
			frameEvents.put(frame, list = new ArrayList<Runnable>());
		list.add(run);
	}

	@Override
	protected void frameEntered(int frame) {
		List<Runnable> list = frameEvents == null ? null : frameEvents.get(frame);
		if (list != null)
			for (Runnable run : new ArrayList<Runnable>(list))
				run.run();
	}

	@Override
	protected int getFrameCount() {
		return animation == null ? 0 : animation.frames.length;
	}

	@Override
	protected float getFrameDuration() {
		return animation == null ? 0 : animation.secondsPerFrame;
	}

	@Override
	protected void interpolate() {
		if (animation == null || skeleton == null || skeleton.joints == null || getFrameCount() == 0)
			return;
		float[] a = animation.frames[currentFrame].joints, b = animation.frames[nextFrame].joints, out = skeleton.joints;
		float t = frameDelta;
		for (int i = 0; i + MD5Joints.STRIDE <= Math.min(out.length, a.length); i += MD5Joints.STRIDE) {
			out[i] = a[i];
			for (int k = 1; k < 4; k++)
				out[i + k] = a[i + k] + (b[i + k] - a[i + k]) * t;
			// normalised lerp of the orientations, along the shorter arc
			float dot = a[i + 4] * b[i + 4] + a[i + 5] * b[i + 5] + a[i + 6] * b[i + 6] + a[i + 7] * b[i + 7];
			float sb = dot < 0 ? -t : t, len = 0;
			for (int k = 4; k < 8; k++) {
				out[i + k] = a[i + k] * (1 - t) + b[i + k] * sb;
				len += out[i + k] * out[i + k];
			}
			len = len > 0 ? (float) (1 / Math.sqrt(len)) : 1;
			for (int k = 4; k < 8; k++)
				out[i + k] *= len;
		}
	}
}
