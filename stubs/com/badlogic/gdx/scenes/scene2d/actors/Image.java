// Stand-in for libGDX 0.9's actors.Image: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Shows a copy of a texture region; sized like the region, with the origin at its centre. */
public class Image extends Actor {
	public final TextureRegion region;

	public Image(String name) {
		super(name);
		region = new TextureRegion();
	}

	public Image(String name, Texture texture) {
		this(name, new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight()));
	}

	public Image(String name, TextureRegion region) {
		super(name);
		this.region = region == null ? new TextureRegion() : new TextureRegion(region);
		width = this.region.getRegionWidth();
		height = this.region.getRegionHeight();
		originX = width / 2;
		originY = height / 2;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// This stub ignores color and parentAlpha, so a fade action leaves an Image looking the
		// same, unlike libGDX's Image, which tints the batch with its color, alpha times
		// parentAlpha, before drawing.
		batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}
}
