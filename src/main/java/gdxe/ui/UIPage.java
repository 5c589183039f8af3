package gdxe.ui;

import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actors.LinearGroup;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.State;
import com.badlogic.gdx.utils.Statemachine;

/**
 * A vertically laid out page that slides in from the right when shown,
 * out to the right when going back and out to the left when a new page opens.
 */
public abstract class UIPage extends LinearGroup {
	/**
	 * Read by the constructor for the starting y and by every slide, so a later change only
	 * affects moves started afterwards.
	 */
	public float toY = GameStatics.screenY2; 
	private State stateVisible, stateBack, stateNewPage;	
	private Statemachine<State> sm;

	public UIPage(String name) {
		super(name, GameStatics.screenX, GameStatics.screenY, LinearGroupLayout.Vertical);

		stateVisible = new State("page " + name + " visible-state") {
			@Override public void onEnter() {
				bringIn();				
			}
		};
		stateBack = new State("page " + name + " back-state") {
			@Override public void onEnter() {
				bringOutRight();
			}
		};
		stateNewPage = new State("page " + name + " newpage-state") {
			@Override public void onEnter() {
				bringOutLeft();	
			}
		};
		// start off-screen on the right
		x = GameStatics.screenX + originX;
		y = toY;
		// The starting state matches the off-screen-right position set just above.
		sm = new Statemachine<State>(stateBack);
		
		// Runs from the superclass constructor, so subclass field initializers have not run yet
		// when init() executes.
		init();
		
	}
	
	protected void bringIn() {
		// All three slides take 0.5 seconds and keep y at toY; only x changes.
		action(MoveTo.$(GameStatics.screenX / 2, toY, 0.5f));
	}

	protected void bringOutLeft() {
		action(MoveTo.$(-originX, toY, 0.5f));
	}

	protected void bringOutRight() {
		action(MoveTo.$(GameStatics.screenX + originX, toY, 0.5f));
	}
	
	public void show() { 
		sm.changeState(stateVisible); 
	}
	public void back() { 
		sm.changeState(stateBack);
	}
	public void newPage() { sm.changeState(stateNewPage); }
	
	public void refresh(Object ... obj){
		// Will be overwritten to edit ui depending to a possibly generic object
	}
	
	public abstract void init();
}
