// Stand-in for the project's modified libGDX 0.9 Mesh: only the members this project calls. It keeps the vertex and index data; rendering is a no-op.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.collision.BoundingBox;
import java.io.Serializable;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh implements Serializable {
	private static final long serialVersionUID = 1L;
	private final VertexAttribute[] attributes;
	private final int stride;
	private float[] vertices;
	private short[] indices;
	private int numFloats, numIndices;

	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
		this.attributes = attributes;
		int s = 0;
		for (VertexAttribute a : attributes) s += a.numComponents;
		stride = s;
		vertices = new float[maxVertices * stride];
		indices = new short[maxIndices];
	}

	public void setVertices(float[] v) {
		// Here the array grows past maxVertices, while libGDX's fixed buffer throws when more is
		// set.
		if (v.length > vertices.length) vertices = new float[v.length];
		System.arraycopy(v, 0, vertices, 0, v.length);
		numFloats = v.length;
	}

	public void getVertices(float[] dst) {
		System.arraycopy(vertices, 0, dst, 0, Math.min(numFloats, dst.length));
	}

	public void setIndices(short[] i) {
		if (i.length > indices.length) indices = new short[i.length];
		System.arraycopy(i, 0, indices, 0, i.length);
		numIndices = i.length;
	}

	public void getIndices(short[] dst) {
		System.arraycopy(indices, 0, dst, 0, Math.min(numIndices, dst.length));
	}

	public int getNumVertices() {
		return stride == 0 ? 0 : numFloats / stride;
	}

	public int getNumIndices() {
		return numIndices;
	}

	/** The set vertex data (limit = number of floats set), backed by this mesh's array. */
	public FloatBuffer getVerticesBuffer() {
		return FloatBuffer.wrap(vertices).limit(numFloats);
	}

	public ShortBuffer getIndicesBuffer() {
		return ShortBuffer.wrap(indices).limit(numIndices);
	}

	/** The components of the first attribute with this usage, vertex after vertex, as a new array (empty if none). */
	public float[] getVertexAttributeData(int usage) {
		int offset = 0;
		for (VertexAttribute a : attributes) {
			if (a.usage == usage) {
				int n = getNumVertices();
				float[] out = new float[n * a.numComponents];
				for (int v = 0; v < n; v++)
					System.arraycopy(vertices, v * stride + offset, out, v * a.numComponents, a.numComponents);
				return out;
			}
			offset += a.numComponents;
		}
		return new float[0];
	}

	/** The box around the positions (usage 0) of the set vertices. */
	public BoundingBox calculateBoundingBox() {
		// An empty mesh gives an empty box here, while libGDX throws GdxRuntimeException when no
		// vertices are set.
		BoundingBox box = new BoundingBox();
		float[] p = getVertexAttributeData(0);
		for (int i = 0; i + 2 < p.length; i += 3) box.ext(p[i], p[i + 1], p[i + 2]);
		return box;
	}

	public void render(int primitiveType) {
	}

	public void render(int primitiveType, int offset, int count) {
	}
}
