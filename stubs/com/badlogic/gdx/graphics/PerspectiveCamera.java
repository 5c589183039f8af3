// Stand-in for libGDX 0.9's PerspectiveCamera: only the members this project calls.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Frustum;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class PerspectiveCamera {
	public final Vector3 position = new Vector3(), direction = new Vector3(0, 0, -1), up = new Vector3(0, 1, 0);
	public final Matrix4 projection = new Matrix4(), view = new Matrix4(), combined = new Matrix4();
	public final Frustum frustum = new Frustum();
	public float near = 1, far = 100, fieldOfView = 67, viewportWidth, viewportHeight;

	/** Recomputes projection, view, combined (projection * view) and the frustum. */
	public void update() {
		// A zero viewport height gives aspect 1 here, while libGDX divides as is.
		projection.setToProjection(Math.abs(near), Math.abs(far), fieldOfView, viewportHeight == 0 ? 1 : viewportWidth / viewportHeight);
		view.setToLookAt(position, direction, up);
		combined.set(projection).mul(view);
		frustum.update(combined);
	}

	/** Would load the matrices into GL; nothing is drawn by this stand-in. */
	public void apply(GL10 gl) {
	}

	/** Points the camera at the given point (kept as is if the point is the camera's position). */
	public void lookAt(float x, float y, float z) {
		Vector3 d = new Vector3(x, y, z).sub(position);
		if (d.len() != 0) direction.set(d).nor();
	}
}
