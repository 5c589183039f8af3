// Stand-in for libGDX 0.9's actors.Button (with this project's engine additions): only the members it calls.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An image button sized like its unpressed region, origin at the centre. A touch down inside presses it, plays
 * clickSound (unless mute) and tells downclickListener; the touch up of that press tells clickListener if it is
 * still inside.
 */
public class Button extends Actor {
	public static Sound clickSound;
	public static boolean mute;
	public TextureRegion unpressedRegion, pressedRegion;
	public boolean pressed;
	public ClickListener clickListener, downclickListener;

	public Button(String name, TextureRegion region) {
		this(name, region, region);
	}

	public Button(String name, TextureRegion unpressedRegion, TextureRegion pressedRegion) {
		super(name);
		this.unpressedRegion = unpressedRegion;
		this.pressedRegion = pressedRegion;
		if (unpressedRegion != null) {
			width = unpressedRegion.getRegionWidth();
			height = unpressedRegion.getRegionHeight();
		}
		originX = width / 2;
		originY = height / 2;
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		// This stub ignores color and parentAlpha when drawing, unlike libGDX's Button, which
		// tints the batch with its color, alpha times parentAlpha, so a fade shows.
		TextureRegion region = pressed ? pressedRegion : unpressedRegion;
		if (region != null)
			batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		if (hit(x, y) == null)
			return false;
		pressed = true;
		if (clickSound != null && !mute)
			clickSound.play();
		if (downclickListener != null)
			downclickListener.clicked(this);
		return true;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer) {
		if (!pressed)
			return false;
		pressed = false;
		if (hit(x, y) != null && clickListener != null)
			clickListener.clicked(this);
		return true;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		return pressed;
	}

	public interface ClickListener {
		void clicked(Button button);
	}
}
