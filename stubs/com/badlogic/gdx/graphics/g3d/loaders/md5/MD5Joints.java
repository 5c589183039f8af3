// Stand-in for libGDX 0.9's MD5Joints: only the members this project calls.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.Serializable;

/** A skeleton: per joint 8 floats, the parent index (-1 for a root), the position x, y, z and the orientation quaternion x, y, z, w, in model space. */
public class MD5Joints implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int STRIDE = 8;

	public float[] joints;
}
