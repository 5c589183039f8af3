// Stand-in for libGDX 0.9's MD5Model: only the members this project calls.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.Serializable;

/** The bind-pose skeleton and the meshes of an .md5mesh file. */
public class MD5Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public MD5Joints baseSkeleton;
	public MD5Mesh[] meshes;

	public static class MD5Mesh implements Serializable {
		private static final long serialVersionUID = 1L;

		public String shader;
		/** Per vertex: u, v, first weight, weight count. */
		public float[] vertices;
		public short[] indices;
		/** Per weight: joint, bias, x, y, z. */
		public float[] weights;
	}
}
