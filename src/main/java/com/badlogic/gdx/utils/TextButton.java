/*
 * Draws a button with a centred text label, sizing the button from the label and passing its
 * updates and actions on to the label. refreshValues recomputes the origin and the label position
 * and must run after a change of width, height or text; draw also re-centres the label every
 * frame. setActive acts as an input gate: while inactive, hit returns null, the touch handlers
 * return false, and the label switches from color to inactiveColor.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actors.Button;

public class TextButton extends Button {
	
	public boolean recursiveActions = true;
	public Label label;
	public Color color, inactiveColor=new Color(0.5f,0.5f,0.5f,0.7f);
	
	private boolean active = true; // inactive buttons ignore input and show inactiveColor
	
	public TextButton(String name, BitmapFont font, TextureAtlas atlas, String text, Color color) {
		super(name, atlas.findRegion("button"), atlas.findRegion("buttonpressed"));
		label = new Label(name + "_label", font, text);
		label.color.set(color);
		this.color = color;
		// Pads the width by 30 around the label, so a label 100 wide gives a 130-wide button;
		// height keeps the value set by Button.
		width = label.width + 30;
		refreshValues();
	}

	public TextButton(String name, BitmapFont font, TextureAtlas atlas, String text) {
		this(name,font,atlas,text,Color.WHITE);
	}


	public void refreshValues() {
		label.refreshValues();
		// The origin is the button centre, and the label is placed relative to it.
		originX = width / 2;
		originY = height / 2;
		label.x = x + originX;
		label.y = y + originY;
	}

	public void refreshValuesWithBounds() {
		final float HOFFSET = 20;
		// Example: a label 40×20 gives a button 70×40.
		height = label.height + HOFFSET;
		final float WOFFSET = 30;
		width = label.width + WOFFSET;
		refreshValues();
	}

	public void setText(String text) {
		label.setText(text);
		refreshValues();
	}
	public String getText()
	{
		return label.getText();
	}
	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		if (visible) {
			super.draw(batch, parentAlpha);
			// Shifting by the label's originX centres it horizontally; y is not offset by the
			// label's own origin.
			label.x = x + originX - label.originX;
			label.y = y + originY;
			label.draw(batch, parentAlpha);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (recursiveActions)
			label.act(delta);
	}

	@Override
	public void action(Action action) {
		super.action(action);
		// The label gets its own copy, so the button and the label never share one Action
		// instance.
		if (recursiveActions)
			label.action(action.copy());
	}
	


	/**
	 * sets whether the button reacts to input; an inactive button shows its label in the inactive color.
	 */
	public void setActive(boolean b) 
	{
		active = b;
		if(active)
		{
			// Copies the colour values at call time; a later setColor does not reach the label
			// until setActive runs again.
			label.color.set(color);
		}
		else
		{
			label.color.set(inactiveColor);
		}
	}
	public Actor hit(float x, float y)
	{
		if(!active) return null;
		return super.hit(x, y);
	}
	public boolean touchDown (float x, float y, int pointer) 
	{
		if(!active) return false;
		return super.touchDown(x, y, pointer);
	}
	public boolean touchDragged (float x, float y, int pointer) 
	{
		if(!active) return false;
		return super.touchDragged(x, y, pointer);
	}
	public boolean touchUp (float x, float y, int pointer) 
	{
		if(!active) return false;
		return super.touchUp(x, y, pointer);
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
	    return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(Color color) {
	    // Only stores the colour; the label picks it up on the next setActive(true).
	    this.color = color;
	}

	/**
	 * @return the inactiveColor
	 */
	public Color getInactiveColor() {
	    return inactiveColor;
	}

	/**
	 * @param inactiveColor the inactiveColor to set
	 */
	public void setInactiveColor(Color inactiveColor) {
	    this.inactiveColor = inactiveColor;
	}

}
