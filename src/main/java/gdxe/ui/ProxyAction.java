/*
 * Action that runs its executor once, on the first act, and then reports itself done. copy returns
 * a new, unexecuted instance with the same executor, so one template can be copied into many
 * sequences and run its code each time. setExe rearms an instance with a new executor. It keeps no
 * target, so the executor must reach its actor through its own reference.
 */
package gdxe.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IExecutor;

/**
 * Uses the same action multiple times with user given functionality
 *
 */
public class ProxyAction extends Action {

	/**
	 * Set after the first act; drives isDone and stops further runs.
	 */
	private boolean isExecuted=false;
	private IExecutor exe;
	
	public ProxyAction(IExecutor exe) {
		this.exe=exe;
	}

	public void act(float delta) {
			
		// A null executor still marks the action done on the first act.
		if(!isExecuted) {
			//execute
			if(this.exe!=null) {
				this.exe.execute();
			}
				
			isExecuted=true;
		}
			
	}

	@Override
	public void finish() {
	}
	
	public void setExe(IExecutor exe) {		
		isExecuted=false;
		this.exe=exe;		
	}
	
	@Override
	public boolean isDone() {	
		return isExecuted;
	}
	
	@Override
	public void setTarget(Actor actor) {		
	}	

	@Override
	public Action copy() {
		return new ProxyAction(this.exe);
	}

	@Override
	public Actor getTarget() {
		return null;
	}

	
	
	
}
