/*
 * Turns keyboard input into movement of the parent node. init registers the component with the
 * shared input multiplexer and switches it off, so every key handler ignores input until
 * setActive(true) is called. With a CharacterComponent on the node, keyDown starts turning,
 * walking or jumping and keyUp stops them. Without one, keyTyped shifts the position directly by
 * frame time times speed.
 */
package gdxe.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.NodeComponent;

public class AWSDComponent extends NodeComponent implements InputProcessor {

	
	private Float speed = 100f;
	private CollisionComponent colComp;
	private CharacterComponent characterComp;


	public void init() {
		GameStatics.i.inputMultiplexer.addProcessor(this);

		colComp = parentNode.getController(CollisionComponent.class);
		characterComp = parentNode.getController(CharacterComponent.class);
		// The component stays in the multiplexer, but its key handlers do nothing until it is
		// activated.
		setActive(false);

	}

	public void controllerLogic(float delta) {

	}

	public boolean keyDown(int keycode) {
		if (!isActive)
			return false;

		if (characterComp != null) {
			if (keycode == Keys.A)
				characterComp.turnLeft();

			if (keycode == Keys.D)
				characterComp.turnRight();

			if (keycode == Keys.W)
				characterComp.goForward();

			if (keycode == Keys.SPACE)
				characterComp.jump();

			if (keycode == Keys.S)
				characterComp.goBackward();
		}
		// Returns true whenever the component is active, even for unmapped keys, so later
		// processors in the multiplexer never see those key presses.
		return true;
	}
	
    public void updateBounding() {
        if (colComp != null)
        	colComp.updateBounding();
    }

	public boolean keyTyped(char character) {

		if (isActive && characterComp == null) {

			if (character == 'a') {
				System.out.println("a");
				// The step is frame time times speed: at 0.016 s and speed 100 that is 1.6 units
				// for each typed character.
				parentNode.getPosition().x +=  Gdx.graphics.getDeltaTime()*speed;
				parentNode.translationDirty = true;
			}
			
			if (character == 'd') {
				parentNode.getPosition().x -=   Gdx.graphics.getDeltaTime()*speed;
				parentNode.translationDirty = true;
			}
			if (character == 'w') {
				parentNode.getPosition().z +=  Gdx.graphics.getDeltaTime()*speed;
				parentNode.translationDirty = true;
			}
			
			if (character == 's') {
				parentNode.getPosition().z -=  Gdx.graphics.getDeltaTime()*speed;
				parentNode.translationDirty = true;
			}
		}

		// Always returns false, so typed characters still reach later processors.
		return false;
	}

	/**
	 * Releasing either turn key stops turning, and releasing W or S stops walking; space has no
	 * release action.
	 */
	public boolean keyUp(int keycode) {
		if (!isActive)
			return false;

		if (characterComp != null) {
				if (keycode == Keys.A)
					characterComp.turnStop();

				if (keycode == Keys.D)
					characterComp.turnStop();

				if (keycode == Keys.W)
					characterComp.goStop();

				if (keycode == Keys.S)
					characterComp.goStop();
		}
		
		return true;
	}

	public boolean scrolled(int amount) {
		return false;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {

		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {

		return false;
	}

	public boolean touchMoved(int x, int y) {

		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {

		return false;
	}
	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	
}
