// Stand-in for libGDX 0.9's GL11: only the members this project calls. Every call is a no-op.
package com.badlogic.gdx.graphics;

public interface GL11 extends GL10 {
	int GL_COMBINE = 0x8570, GL_COMBINE_RGB = 0x8571;

	default void glTexEnvi(int target, int pname, int param) {
	}
}
