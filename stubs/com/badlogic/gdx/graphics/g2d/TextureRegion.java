// Stand-in for libGDX 0.9's TextureRegion: only the members this project calls.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/** A rectangle of a texture, in pixels. The stand-in never loads pixels, so the texture may be null. */
public class TextureRegion {
	Texture texture;
	int x, y, width, height;

	public TextureRegion() {
	}

	/**
	 * Only the rectangle is kept; unlike libGDX, no texture coordinates are derived from the
	 * texture's size.
	 */
	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public TextureRegion(TextureRegion region) {
		setRegion(region);
	}

	public void setRegion(TextureRegion region) {
		texture = region.texture;
		x = region.x;
		y = region.y;
		width = region.width;
		height = region.height;
	}

	public int getRegionWidth() {
		return width;
	}

	public int getRegionHeight() {
		return height;
	}
}
