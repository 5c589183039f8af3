/*
 * Stage that can be switched off, sorted by an order value and made to ignore input while the game
 * screen is paused. When inactive it neither acts nor draws and refuses all touches; when active
 * it draws and then runs the optional onrender hook. Touch down and up reach the stage only if the
 * current game screen is not paused or passInputInPause is set. Drags also need deactivateDrag
 * cleared, and it starts out true, so drags are dropped by default.
 */
package gdxe.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.IExecutor;

public class ExtStage extends Stage implements Comparable<ExtStage> {


	/**
	 * Sort key for compareTo; in an ascending sort a stage with order 5 comes before one with the
	 * default 10.
	 */
	private int order=10;
	private boolean active=true;
	private boolean passInputInPause=false;
	private boolean deactivateDrag=true;
	public IExecutor onrender=null;
	
	public ExtStage(float width, float height, boolean stretch) {
		super(width, height, stretch);
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int compareTo(ExtStage o2) {
		return Integer.compare(order, o2.getOrder());
	}	
	
	@Override
	public void act(float delta) {
		if(active) {
			super.act(delta);
		}
	}
	
	@Override
	public void draw() {
		if(active) {
			super.draw();	
			
			if(onrender!=null) {
				onrender.execute();
			}
		}
		// Resets the root tint to opaque white after every draw, active or not, so a tint set on
		// the root applies only to the next draw.
		this.getRoot().color.set(1f, 1f, 1f, 1f);
	}

	public boolean isPassInputInPause() {
		return passInputInPause;
	}

	public void setPassInputInPause(boolean passInputInPAuse) {
		this.passInputInPause = passInputInPAuse;
	}
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		// Requires a non-null current game screen when active; a refused touch is reported as
		// unhandled.
		return (active && (!GameScreen.currentGameScreen.isPause() || passInputInPause) )?super.touchDown(screenX, screenY, pointer, button):false;
	}
	
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return (active && (!GameScreen.currentGameScreen.isPause() || passInputInPause) && !deactivateDrag)?super.touchDragged(screenX, screenY, pointer):false;
	}
	
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		return (active && (!GameScreen.currentGameScreen.isPause() || passInputInPause) )?super.touchUp(screenX, screenY, pointer, button):false;		
	}

	public boolean isDeactivateDrag() {
		return deactivateDrag;
	}

	public void setDeactivateDrag(boolean deactivateDrag) {
		this.deactivateDrag = deactivateDrag;
	}

}
