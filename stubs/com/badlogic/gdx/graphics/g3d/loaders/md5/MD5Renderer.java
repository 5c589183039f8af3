// Stand-in for libGDX 0.9's MD5Renderer: only the members this project calls.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import java.io.Serializable;

/** Keeps the model and the skeleton to pose it with; draws nothing. */
public class MD5Renderer implements Serializable {
	private static final long serialVersionUID = 1L;

	private final MD5Model model;
	private MD5Joints skeleton;

	public MD5Renderer(MD5Model model, boolean useNormals, boolean useJni) {
		this.model = model;
		this.skeleton = model.baseSkeleton;
	}

	/**
	 * Builds and draws nothing, unlike libGDX, which creates meshes here and draws the posed model
	 * in render.
	 */
	public void createMesh() {
	}

	public void setSkeleton(MD5Joints skeleton) {
		this.skeleton = skeleton;
	}

	public void render() {
	}
}
