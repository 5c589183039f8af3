// Stand-in for the project's modified libGDX 0.9 Quaternion (with jMonkeyEngine-style methods): only the members this project calls.
package com.badlogic.gdx.math;

import java.io.Serializable;

/** Rotation quaternion (x, y, z, w). Angles of the jME-style methods are radians, setEulerAngles takes degrees. */
public class Quaternion implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final float DEG = (float) (Math.PI / 180);
	public float x, y, z, w;

	public Quaternion() {
		this(0, 0, 0, 1);
	}

	public Quaternion(float x, float y, float z, float w) {
		set(x, y, z, w);
	}

	public Quaternion set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	public Quaternion set(Quaternion q) {
		return set(q.x, q.y, q.z, q.w);
	}

	public Quaternion cpy() {
		return new Quaternion(x, y, z, w);
	}

	/** Stores this * q in res (which may be this or q) and returns res. */
	public Quaternion mul(Quaternion q, Quaternion res) {
		float nw = w * q.w - x * q.x - y * q.y - z * q.z;
		float nx = w * q.x + x * q.w + y * q.z - z * q.y;
		float ny = w * q.y - x * q.z + y * q.w + z * q.x;
		float nz = w * q.z + x * q.y - y * q.x + z * q.w;
		return res.set(nx, ny, nz, nw);
	}

	/** Rotates v in place by this (unit) quaternion and returns v. */
	public Vector3 mul(Vector3 v) {
		float tx = 2 * (y * v.z - z * v.y), ty = 2 * (z * v.x - x * v.z), tz = 2 * (x * v.y - y * v.x);
		return v.set(v.x + w * tx + (y * tz - z * ty), v.y + w * ty + (z * tx - x * tz), v.z + w * tz + (x * ty - y * tx));
	}

	/** Inverts this quaternion in place. */
	public Quaternion inv() {
		float n = x * x + y * y + z * z + w * w;
		if (n == 0) return this;
		return set(-x / n, -y / n, -z / n, w / n);
	}

	public Quaternion nor() {
		float l = (float) Math.sqrt(x * x + y * y + z * z + w * w);
		return l == 0 ? this : set(x / l, y / l, z / l, w / l);
	}

	/** Sets this to the rotation of angle radians about axis. */
	public Quaternion fromAngleAxis(float angle, Vector3 axis) {
		float l = axis.len();
		if (l == 0) return set(0, 0, 0, 1);
		float s = (float) Math.sin(angle / 2) / l;
		return set(axis.x * s, axis.y * s, axis.z * s, (float) Math.cos(angle / 2));
	}

	/** Stores the rotation axis in axis and returns the angle in radians. */
	public float toAngleAxis(Vector3 axis) {
		float l = (float) Math.sqrt(x * x + y * y + z * z + w * w);
		if (l == 0) {
			axis.set(1, 0, 0);
			return 0;
		}
		float nw = Math.max(-1, Math.min(1, w / l));
		float s = (float) Math.sqrt(1 - nw * nw);
		if (s < 1e-6f) {
			axis.set(1, 0, 0);
			return 0;
		}
		axis.set(x / l / s, y / l / s, z / l / s);
		return 2 * (float) Math.acos(nw);
	}

	/** this = this * (rotation of rad about the unit axis). */
	private Quaternion rotate(float ax, float ay, float az, float rad) {
		float s = (float) Math.sin(rad / 2);
		return mul(new Quaternion(ax * s, ay * s, az * s, (float) Math.cos(rad / 2)), this);
	}

	/** Yaw about y, then pitch about x, then roll about z, in degrees. */
	public Quaternion setEulerAngles(float yaw, float pitch, float roll) {
		return set(0, 0, 0, 1).rotate(0, 1, 0, yaw * DEG).rotate(1, 0, 0, pitch * DEG).rotate(0, 0, 1, roll * DEG);
	}

	/** Sets this from the angles {x, y, z} in radians, applied as rotation about y, then z, then x. */
	public Quaternion fromAngles(float[] angles) {
		return set(0, 0, 0, 1).rotate(0, 1, 0, angles[1]).rotate(0, 0, 1, angles[2]).rotate(1, 0, 0, angles[0]);
	}

	/** The inverse of fromAngles: the angles {x, y, z} in radians, stored in angles (a new array if null). */
	public float[] toAngles(float[] angles) {
		if (angles == null) angles = new float[3];
		float[] m = matrix();
		float m10 = Math.max(-1, Math.min(1, m[3]));
		angles[2] = (float) Math.asin(m10);
		if (Math.abs(m10) < 0.99999f) {
			angles[0] = (float) Math.atan2(-m[5], m[4]);
			angles[1] = (float) Math.atan2(-m[6], m[0]);
		} else {
			angles[0] = 0;
			angles[1] = (float) Math.atan2(m[2], m[8]);
		}
		return angles;
	}

	/** Column i (0 = x axis, 1 = y axis, 2 = z axis) of this rotation's matrix, as a new vector. */
	public Vector3 getRotationColumn(int i) {
		float[] m = matrix();
		return new Vector3(m[i], m[3 + i], m[6 + i]);
	}

	/** Turns this so that its z axis points along direction and its y axis is as close to up as it can be. */
	public Quaternion lookAt(Vector3 direction, Vector3 up) {
		Vector3 zAxis = direction.cpy().nor();
		Vector3 xAxis = up.cpy().crs(zAxis);
		if (xAxis.len() == 0 || zAxis.len() == 0) return this;
		xAxis.nor();
		Vector3 yAxis = zAxis.cpy().crs(xAxis).nor();
		return fromAxes(xAxis.x, yAxis.x, zAxis.x, xAxis.y, yAxis.y, zAxis.y, xAxis.z, yAxis.z, zAxis.z);
	}

	/** Sets this from a rotation matrix given row by row. */
	private Quaternion fromAxes(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {
		float t = m00 + m11 + m22;
		if (t > 0) {
			float s = (float) Math.sqrt(t + 1) * 2;
			return set((m21 - m12) / s, (m02 - m20) / s, (m10 - m01) / s, s / 4);
		} else if (m00 > m11 && m00 > m22) {
			float s = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
			return set(s / 4, (m01 + m10) / s, (m02 + m20) / s, (m21 - m12) / s);
		} else if (m11 > m22) {
			float s = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
			return set((m01 + m10) / s, s / 4, (m12 + m21) / s, (m02 - m20) / s);
		}
		float s = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
		return set((m02 + m20) / s, (m12 + m21) / s, s / 4, (m10 - m01) / s);
	}

	/** The rotation matrix of this quaternion (normalised), row by row. */
	float[] matrix() {
		float n = x * x + y * y + z * z + w * w, s = n == 0 ? 0 : 2 / n;
		float xx = x * x * s, yy = y * y * s, zz = z * z * s, xy = x * y * s, xz = x * z * s, yz = y * z * s;
		float wx = w * x * s, wy = w * y * s, wz = w * z * s;
		return new float[] { 1 - yy - zz, xy - wz, xz + wy, xy + wz, 1 - xx - zz, yz - wx, xz - wy, yz + wx, 1 - xx - yy };
	}

	/** Moves this rotation towards end by alpha (0 keeps this, 1 gives end) along the shortest arc. */
	public Quaternion slerp(Quaternion end, float alpha) {
		float d = x * end.x + y * end.y + z * end.z + w * end.w, sign = d < 0 ? -1 : 1;
		d = Math.abs(d);
		float a = 1 - alpha, b = alpha;
		if (d < 0.9995f) {
			float theta = (float) Math.acos(d), sin = (float) Math.sin(theta);
			a = (float) Math.sin(a * theta) / sin;
			b = (float) Math.sin(b * theta) / sin;
		}
		b *= sign;
		set(a * x + b * end.x, a * y + b * end.y, a * z + b * end.z, a * w + b * end.w);
		return d < 0.9995f ? this : nor();
	}

	@Override
	public String toString() {
		return "[" + x + "|" + y + "|" + z + "|" + w + "]";
	}
}
