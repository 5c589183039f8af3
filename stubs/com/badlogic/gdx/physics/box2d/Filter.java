// Stand-in for libGDX 0.9's Filter: only the members this project calls.
package com.badlogic.gdx.physics.box2d;

public class Filter {
	public short categoryBits = 1, maskBits = -1, groupIndex = 0;
}
