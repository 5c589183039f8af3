// Stand-in for libGDX 0.9's Matrix4: only the members this project calls.
package com.badlogic.gdx.math;

import java.io.Serializable;

/** A 4x4 matrix stored column by column: val[column * 4 + row]. */
public class Matrix4 implements Serializable {
	private static final long serialVersionUID = 1L;
	public final float[] val = new float[16];

	public Matrix4() {
		idt();
	}

	public Matrix4 idt() {
		java.util.Arrays.fill(val, 0);
		val[0] = val[5] = val[10] = val[15] = 1;
		return this;
	}

	public Matrix4 set(Matrix4 m) {
		System.arraycopy(m.val, 0, val, 0, 16);
		return this;
	}

	/** this = this * m. */
	public Matrix4 mul(Matrix4 m) {
		float[] r = new float[16];
		for (int c = 0; c < 4; c++)
			for (int row = 0; row < 4; row++)
				for (int k = 0; k < 4; k++)
					r[c * 4 + row] += val[k * 4 + row] * m.val[c * 4 + k];
		System.arraycopy(r, 0, val, 0, 16);
		return this;
	}

	public Matrix4 setToTranslation(float x, float y, float z) {
		idt();
		val[12] = x;
		val[13] = y;
		val[14] = z;
		return this;
	}

	public Matrix4 setToTranslation(Vector3 v) {
		return setToTranslation(v.x, v.y, v.z);
	}

	/** Sets this to the rotation of Quaternion.setEulerAngles(yaw, pitch, roll) (degrees). */
	public Matrix4 setFromEulerAngles(float yaw, float pitch, float roll) {
		return set(new Quaternion().setEulerAngles(yaw, pitch, roll));
	}

	/** Sets this to the rotation of q. */
	public Matrix4 set(Quaternion q) {
		float[] m = q.matrix();
		idt();
		for (int row = 0; row < 3; row++)
			for (int c = 0; c < 3; c++)
				val[c * 4 + row] = m[row * 3 + c];
		return this;
	}

	/** A perspective projection with the vertical field of view in degrees. */
	public Matrix4 setToProjection(float near, float far, float fovy, float aspect) {
		float f = (float) (1 / Math.tan(Math.toRadians(fovy) / 2));
		java.util.Arrays.fill(val, 0);
		val[0] = f / aspect;
		val[5] = f;
		val[10] = (far + near) / (near - far);
		val[11] = -1;
		val[14] = 2 * far * near / (near - far);
		return this;
	}

	/** A view matrix for an eye at position looking along direction. */
	public Matrix4 setToLookAt(Vector3 position, Vector3 direction, Vector3 up) {
		Vector3 f = direction.cpy().nor(), s = f.cpy().crs(up);
		if (s.len() == 0) s.set(1, 0, 0);
		s.nor();
		Vector3 u = s.cpy().crs(f);
		idt();
		val[0] = s.x;
		val[4] = s.y;
		val[8] = s.z;
		val[1] = u.x;
		val[5] = u.y;
		val[9] = u.z;
		val[2] = -f.x;
		val[6] = -f.y;
		val[10] = -f.z;
		val[12] = -s.dot(position);
		val[13] = -u.dot(position);
		val[14] = f.dot(position);
		return this;
	}
}
