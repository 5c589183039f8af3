/*
 * Counts down from a given number, showing one number per tickTime seconds while act runs, then
 * calls onFinish and hides itself. act does nothing until start shows the first number, and
 * restart only rewinds, so start is needed again afterwards. Each new number restarts a shrink
 * animation from full scale and tints the text from white towards red. The optional sound plays on
 * every step, including the finishing one.
 */
package gdxe.ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.Label;

public class CountdownLabel extends Label {
	public IExecutor onFinish;
	public IExecutor onStart;
	public IExecutor onTick;
	public Sound sound;
	
	private boolean started=false;
	private boolean pause=false;
	private int counter;
	private int initalCounter;
	private float tickTime;
	private float internalTimer;
	private ProxyAction proxAction;
	public Action showNewNumberAction;
	public CountdownLabel(float width, float height, BitmapFont font, int counter, float tickTime) {
		super("countdown-lbl", font,"1");
	
		// Stored one higher because setNextNumber decrements before showing: with counter 3 the
		// label holds 4, start shows 3, two ticks show 2 and 1, and the third tick reaches 0 and
		// calls finish.
		this.counter=counter+1;
		this.initalCounter=counter+1;
		this.tickTime=tickTime;
		this.internalTimer=tickTime;
		this.setText(Integer.toString(this.counter));
		this.color.set(Color.WHITE);		
		// Resets the scale to full size at the start of each number's animation; the previous
		// ScaleTo left the label at 0.001.
		proxAction = new ProxyAction(new IExecutor() {			
			public void execute() {
				CountdownLabel.this.scaleX=1f;
				CountdownLabel.this.scaleY=1f;
			}
		});
		// Template only: setNextNumber attaches a copy each time, so every number gets its own run
		// of the reset-then-shrink sequence.
		showNewNumberAction= Sequence.$(proxAction, ScaleTo.$(0.001f, 0.001f, tickTime));
	}
	

	public void start() {
		this.started=true;
		this.pause=false;
		this.visible=true;
		setNextNumber();
		if(onStart!=null) {
			onStart.execute();
		}
	}
	
	public void pause() {
		this.pause=true;
	}
	
	public void resume() {
		this.pause=false;
	}
	
	public boolean isPause() {
		return pause;
	}
	
	public void finish() {
		if(onFinish!=null) {
			onFinish.execute();
		}	
		this.started=false;
		this.pause=false;
		this.visible=false;
	}
	
	@Override
	public void act(float delta) {
		// Nothing advances while not started, paused here or while the current game screen is
		// paused; skipping super.act also freezes the shrink animation.
		// GameScreen.currentGameScreen must be non-null once started and not paused.
		if(started==true && !pause &&!GameScreen.currentGameScreen.isPause()) {
			super.act(delta);		
			internalTimer-=delta;
			if(internalTimer<=0) {				
				if(onTick!=null) {
					onTick.execute();
				}
				setNextNumber();				
				// Reset to the full period rather than adding it, so time that overshoots zero
				// within one frame is discarded.
				internalTimer=tickTime;
			}
		}
	}
	
	public void setNextNumber() {
		if(GameStatics.playSounds && sound!=null) {
			sound.play();
		}
	
		counter--;
		if(counter-1<0) {
			finish();
		}			
		else {
			this.setText(Integer.toString(this.counter));			
			this.action(showNewNumberAction.copy());		
			// Fraction of the initial count left: 3 of 4 gives 0.75 and colour (1, 0.75, 0.75), so
			// the text moves from near white to red as the count falls.
			float tmp = (float)this.counter/this.initalCounter;			
			this.color.set(1f, tmp,tmp, 1f);
		}		
	}
	
	/**
	 * Rewinds the count and timer and stops the countdown without touching visibility or
	 * callbacks; start must be called to show the first number again.
	 */
	public void restart() {
		this.counter = this.initalCounter;
		this.started=false;
		this.internalTimer=this.tickTime;
	}
	
	public boolean isStarted() {
		return started;
	}
	
	public void setStarted(boolean b) {
		this.started=b;
	}
}
