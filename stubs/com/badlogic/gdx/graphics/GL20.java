// Stand-in for libGDX 0.9's GL20: only the members this project calls.
package com.badlogic.gdx.graphics;

public interface GL20 {
	int GL_TRIANGLES = 4;
}
