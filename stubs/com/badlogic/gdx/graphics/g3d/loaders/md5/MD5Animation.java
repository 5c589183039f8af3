// Stand-in for libGDX 0.9's MD5Animation: only the members this project calls.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.Serializable;

/** The skeleton of every frame of an .md5anim file, in model space, and its frame rate. */
public class MD5Animation implements Serializable {
	private static final long serialVersionUID = 1L;

	public MD5Joints[] frames;
	public int frameRate;
	public float secondsPerFrame;
}
