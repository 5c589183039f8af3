// Stand-in for libGDX 0.9's MD5Loader: only the members this project calls.
package com.badlogic.gdx.graphics.g3d.loaders.md5;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;

/** Parses the MD5 version 10 text formats: .md5mesh (joints and meshes) and .md5anim (hierarchy, base frame and frames). */
public class MD5Loader {
	/**
	 * allocateNormals is ignored and every vertex always takes four floats, unlike libGDX, which
	 * reserves room for normals when it is true.
	 */
	public static MD5Model loadModel(InputStream in, boolean allocateNormals) {
		Tokens t = new Tokens(in);
		MD5Model model = new MD5Model();
		int meshCount = 0;
		for (String s; (s = t.next()) != null;) {
			if (s.equals("numJoints"))
				(model.baseSkeleton = new MD5Joints()).joints = new float[t.integer() * MD5Joints.STRIDE];
			else if (s.equals("numMeshes"))
				model.meshes = new MD5Model.MD5Mesh[t.integer()];
			else if (s.equals("joints")) {
				t.expect("{");
				float[] j = model.baseSkeleton.joints;
				for (int i = 0; i < j.length; i += MD5Joints.STRIDE) {
					t.next(); // name
					j[i] = t.integer();
					t.vector(j, i + 1, 3);
					t.vector(j, i + 4, 3);
					j[i + 7] = w(j, i + 4);
				}
				t.expect("}");
			} else if (s.equals("mesh"))
				model.meshes[meshCount++] = mesh(t);
		}
		return model;
	}

	private static MD5Model.MD5Mesh mesh(Tokens t) {
		MD5Model.MD5Mesh mesh = new MD5Model.MD5Mesh();
		t.expect("{");
		for (String s; !(s = t.next()).equals("}");) {
			if (s.equals("shader"))
				mesh.shader = t.next();
			else if (s.equals("numverts"))
				mesh.vertices = new float[t.integer() * 4];
			else if (s.equals("vert")) {
				int i = t.integer() * 4;
				t.vector(mesh.vertices, i, 2);
				mesh.vertices[i + 2] = t.number();
				mesh.vertices[i + 3] = t.number();
			} else if (s.equals("numtris"))
				mesh.indices = new short[t.integer() * 3];
			else if (s.equals("tri")) {
				int i = t.integer() * 3;
				for (int k = 0; k < 3; k++)
					mesh.indices[i + k] = (short) t.integer();
			} else if (s.equals("numweights"))
				mesh.weights = new float[t.integer() * 5];
			else if (s.equals("weight")) {
				int i = t.integer() * 5;
				mesh.weights[i] = t.number();
				mesh.weights[i + 1] = t.number();
				t.vector(mesh.weights, i + 2, 3);
			}
		}
		return mesh;
	}

	public static MD5Animation loadAnimation(InputStream in) {
		Tokens t = new Tokens(in);
		MD5Animation anim = new MD5Animation();
		int joints = 0;
		int[] hierarchy = null; // per joint: parent, flags, start index
		float[] base = null; // per joint: position, orientation x, y, z
		for (String s; (s = t.next()) != null;) {
			if (s.equals("numFrames"))
				anim.frames = new MD5Joints[t.integer()];
			else if (s.equals("numJoints"))
				joints = t.integer();
			else if (s.equals("frameRate")) {
				anim.frameRate = t.integer();
				anim.secondsPerFrame = anim.frameRate > 0 ? 1f / anim.frameRate : 0;
			} else if (s.equals("hierarchy")) {
				t.expect("{");
				hierarchy = new int[joints * 3];
				for (int i = 0; i < hierarchy.length; i++) {
					if (i % 3 == 0)
						t.next(); // name
					hierarchy[i] = t.integer();
				}
				t.expect("}");
			} else if (s.equals("bounds")) {
				t.expect("{");
				while (!t.next().equals("}"))
					;
			} else if (s.equals("baseframe")) {
				t.expect("{");
				base = new float[joints * 6];
				for (int i = 0; i < base.length; i += 3)
					t.vector(base, i, 3);
				t.expect("}");
			} else if (s.equals("frame")) {
				int index = t.integer();
				t.expect("{");
				float[] values = new float[joints * 6];
				int count = 0;
				for (String v; !(v = t.next()).equals("}");)
					values[count++] = Float.parseFloat(v);
				anim.frames[index] = frame(hierarchy, base, values);
			}
		}
		return anim;
	}

	/** Applies the animated components to the base frame, then moves every joint from its parent's space to model space. */
	private static MD5Joints frame(int[] hierarchy, float[] base, float[] values) {
		int count = hierarchy.length / 3;
		MD5Joints frame = new MD5Joints();
		float[] j = frame.joints = new float[count * MD5Joints.STRIDE];
		for (int n = 0; n < count; n++) {
			int parent = hierarchy[n * 3], flags = hierarchy[n * 3 + 1], next = hierarchy[n * 3 + 2], o = n * MD5Joints.STRIDE;
			float[] local = new float[7];
			for (int k = 0; k < 6; k++)
				local[k < 3 ? k : k + 1] = (flags & (1 << k)) != 0 ? values[next++] : base[n * 6 + k];
			local[6] = w(local, 3);
			j[o] = parent;
			if (parent < 0) {
				System.arraycopy(local, 0, j, o + 1, 7);
				continue;
			}
			int p = parent * MD5Joints.STRIDE;
			float qx = j[p + 4], qy = j[p + 5], qz = j[p + 6], qw = j[p + 7];
			// position: parent position + parent orientation applied to the local position
			float x = local[0], y = local[1], z = local[2];
			float tx = 2 * (qy * z - qz * y), ty = 2 * (qz * x - qx * z), tz = 2 * (qx * y - qy * x);
			j[o + 1] = j[p + 1] + x + qw * tx + (qy * tz - qz * ty);
			j[o + 2] = j[p + 2] + y + qw * ty + (qz * tx - qx * tz);
			j[o + 3] = j[p + 3] + z + qw * tz + (qx * ty - qy * tx);
			// orientation: parent * local, normalised
			float lx = local[3], ly = local[4], lz = local[5], lw = local[6];
			float rx = qw * lx + qx * lw + qy * lz - qz * ly, ry = qw * ly + qy * lw + qz * lx - qx * lz;
			float rz = qw * lz + qz * lw + qx * ly - qy * lx, rw = qw * lw - qx * lx - qy * ly - qz * lz;
			float len = (float) Math.sqrt(rx * rx + ry * ry + rz * rz + rw * rw);
			if (len > 0) {
				rx /= len;
				ry /= len;
				rz /= len;
				rw /= len;
			}
			j[o + 4] = rx;
			j[o + 5] = ry;
			j[o + 6] = rz;
			j[o + 7] = rw;
		}
		return frame;
	}

	/** The w of a unit quaternion stored as x, y, z at off; MD5 takes it negative. */
	private static float w(float[] q, int off) {
		float t = 1 - q[off] * q[off] - q[off + 1] * q[off + 1] - q[off + 2] * q[off + 2];
		return t < 0 ? 0 : -(float) Math.sqrt(t);
	}

	/** Words, numbers and quoted strings, with ( ) { } as tokens of their own; // comments skipped. */
	private static class Tokens {
		private final StreamTokenizer st;

		Tokens(InputStream in) {
			Reader reader = new InputStreamReader(in);
			st = new StreamTokenizer(reader);
			st.resetSyntax();
			st.wordChars(33, 255);
			st.whitespaceChars(0, 32);
			st.quoteChar('"');
			for (char c : "(){}/".toCharArray())
				st.ordinaryChar(c);
			st.slashSlashComments(true);
		}

		String next() {
			try {
				int type = st.nextToken();
				if (type == StreamTokenizer.TT_EOF)
					return null;
				return type == StreamTokenizer.TT_WORD || type == '"' ? st.sval : String.valueOf((char) type);
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading MD5 file", e);
			}
		}

		void expect(String token) {
			String s = next();
			if (!token.equals(s))
				throw new GdxRuntimeException("MD5: expected " + token + " but found " + s + " in line " + st.lineno(), null);
		}

		float number() {
			String s = next();
			try {
				return Float.parseFloat(s);
			} catch (RuntimeException e) {
				throw new GdxRuntimeException("MD5: expected a number but found " + s + " in line " + st.lineno(), e);
			}
		}

		int integer() {
			return (int) number();
		}

		/** Reads "( a b c )" into out from off. */
		void vector(float[] out, int off, int n) {
			expect("(");
			for (int i = 0; i < n; i++)
				out[off + i] = number();
			expect(")");
		}
	}
}
