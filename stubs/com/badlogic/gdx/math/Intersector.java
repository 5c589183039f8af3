// Stand-in for the project's modified libGDX 0.9 Intersector: only the members this project calls.
package com.badlogic.gdx.math;

import com.badlogic.gdx.math.collision.Ray;

public class Intersector {
	private static final float EPS = 1e-7f;

	/** Distance along the ray to the triangle, or NaN when the ray misses it or the triangle is behind the origin. */
	private static float hit(Ray ray, float ax, float ay, float az, float bx, float by, float bz, float cx, float cy, float cz) {
		Vector3 o = ray.origin, d = ray.direction;
		float e1x = bx - ax, e1y = by - ay, e1z = bz - az, e2x = cx - ax, e2y = cy - ay, e2z = cz - az;
		float px = d.y * e2z - d.z * e2y, py = d.z * e2x - d.x * e2z, pz = d.x * e2y - d.y * e2x;
		float det = e1x * px + e1y * py + e1z * pz;
		if (Math.abs(det) < EPS) return Float.NaN;
		float inv = 1 / det, tx = o.x - ax, ty = o.y - ay, tz = o.z - az;
		float u = (tx * px + ty * py + tz * pz) * inv;
		if (u < 0 || u > 1) return Float.NaN;
		float qx = ty * e1z - tz * e1y, qy = tz * e1x - tx * e1z, qz = tx * e1y - ty * e1x;
		float v = (d.x * qx + d.y * qy + d.z * qz) * inv;
		if (v < 0 || u + v > 1) return Float.NaN;
		float t = (e2x * qx + e2y * qy + e2z * qz) * inv;
		return t < 0 ? Float.NaN : t;
	}

	/** Whether the ray hits the triangle; the hit point goes to intersection (if not null). */
	public static boolean intersectRayTriangle(Ray ray, Vector3 t1, Vector3 t2, Vector3 t3, Vector3 intersection) {
		float t = hit(ray, t1.x, t1.y, t1.z, t2.x, t2.y, t2.z, t3.x, t3.y, t3.z);
		if (Float.isNaN(t)) return false;
		if (intersection != null) intersection.set(ray.direction).mul(t).add(ray.origin);
		return true;
	}

	/**
	 * Tests the indexed triangles (vertexSize floats per vertex, position first). On a hit the point goes to
	 * intersection and the triangle's corners to hitTriangle (if not null). With firstHit the first triangle hit
	 * is taken, else the one nearest to the ray's origin.
	 */
	public static boolean intersectRayTriangles(Ray ray, float[] vertices, short[] indices, int vertexSize, Vector3 intersection,
			Vector3[] hitTriangle, boolean firstHit) {
		float best = Float.MAX_VALUE;
		int bestI = -1;
		for (int i = 0; i + 2 < indices.length; i += 3) {
			int a = (indices[i] & 0xffff) * vertexSize, b = (indices[i + 1] & 0xffff) * vertexSize, c = (indices[i + 2] & 0xffff) * vertexSize;
			float t = hit(ray, vertices[a], vertices[a + 1], vertices[a + 2], vertices[b], vertices[b + 1], vertices[b + 2], vertices[c],
					vertices[c + 1], vertices[c + 2]);
			if (!Float.isNaN(t) && t < best) {
				best = t;
				bestI = i;
				if (firstHit) break;
			}
		}
		if (bestI < 0) return false;
		if (intersection != null) intersection.set(ray.direction).mul(best).add(ray.origin);
		if (hitTriangle != null)
			for (int k = 0; k < 3; k++) {
				int v = (indices[bestI + k] & 0xffff) * vertexSize;
				hitTriangle[k].set(vertices[v], vertices[v + 1], vertices[v + 2]);
			}
		return true;
	}
}
