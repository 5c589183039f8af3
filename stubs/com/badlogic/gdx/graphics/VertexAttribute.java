// Stand-in for libGDX 0.9's VertexAttribute: only the members this project calls.
package com.badlogic.gdx.graphics;

import java.io.Serializable;

/** usage: 0 position, 1 colour, 2 normal, 3 texture coordinates. */
public class VertexAttribute implements Serializable {
	private static final long serialVersionUID = 1L;
	public final int usage, numComponents;
	public final String alias;

	public VertexAttribute(int usage, int numComponents, String alias) {
		this.usage = usage;
		this.numComponents = numComponents;
		this.alias = alias;
	}
}
