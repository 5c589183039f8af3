// Stand-in for libGDX 0.9's Frustum: only the members this project calls.
package com.badlogic.gdx.math;

import com.badlogic.gdx.math.collision.BoundingBox;

/** The six planes of a camera's view volume, normals pointing inwards, read off its combined matrix. */
public class Frustum {
	final float[][] planes = new float[6][4];

	/** Sets the planes from a projection * view matrix. */
	public void update(Matrix4 combined) {
		// Takes the projection * view matrix itself, unlike libGDX, whose update takes its inverse
		// and builds the planes from the unprojected corners.
		float[] m = combined.val;
		for (int i = 0; i < 6; i++) {
			int row = i / 2;
			float sign = i % 2 == 0 ? 1 : -1;
			for (int c = 0; c < 4; c++)
				planes[i][c] = m[c * 4 + 3] + sign * m[c * 4 + row];
		}
	}

	/** False only if the box lies wholly outside one of the planes. */
	public boolean boundsInFrustum(BoundingBox box) {
		for (float[] p : planes) {
			float x = p[0] >= 0 ? box.max.x : box.min.x, y = p[1] >= 0 ? box.max.y : box.min.y, z = p[2] >= 0 ? box.max.z : box.min.z;
			if (p[0] * x + p[1] * y + p[2] * z + p[3] < 0) return false;
		}
		return true;
	}
}
