// Stand-in for libGDX 0.9's NinePatch: only the members this project calls.
package com.badlogic.gdx.graphics.g2d;

/** Nine regions (top row left to right, then middle, then bottom) stretched over a rectangle; only the border sizes are read. */
public class NinePatch {
	private final TextureRegion[] patches;

	public NinePatch(TextureRegion topLeft, TextureRegion top, TextureRegion topRight, TextureRegion left,
			TextureRegion center, TextureRegion right, TextureRegion bottomLeft, TextureRegion bottom,
			TextureRegion bottomRight) {
		patches = new TextureRegion[] { topLeft, top, topRight, left, center, right, bottomLeft, bottom, bottomRight };
	}

	private float width(int i) {
		return patches[i] == null ? 0 : patches[i].getRegionWidth();
	}

	private float height(int i) {
		return patches[i] == null ? 0 : patches[i].getRegionHeight();
	}

	public float getLeftWidth() {
		return Math.max(width(0), Math.max(width(3), width(6)));
	}

	public float getRightWidth() {
		return Math.max(width(2), Math.max(width(5), width(8)));
	}

	public float getTopHeight() {
		return Math.max(height(0), Math.max(height(1), height(2)));
	}

	public float getBottomHeight() {
		return Math.max(height(6), Math.max(height(7), height(8)));
	}
}
