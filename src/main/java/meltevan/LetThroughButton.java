/*
 * Overrides only touchDown; touchUp and the rest keep the Button behaviour.
 */
package meltevan;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actors.Button;

/**
 * Image button whose touch also reaches what lies under it: a touch down fires the button and is then
 * reported as not handled, so the stages and the game screen below get it too.
 */
public class LetThroughButton extends Button {

	public LetThroughButton(String name, TextureRegion region) {
		super(name, region);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		super.touchDown(x, y, pointer);
		// false tells the stage the touch went unhandled, so it keeps offering the touch to the
		// actors below.
		return false;
	}
}
