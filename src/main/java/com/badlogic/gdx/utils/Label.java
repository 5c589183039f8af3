/*
 * Shows a text string through a BitmapFont as a scene actor. refreshValues sizes the actor to the
 * text bounds and puts the origin at the centre; it runs on construction and whenever the font or
 * text changes. draw applies the actor's color and scale to the font and restores the font's own
 * afterwards.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A label is an actor that displays a String.
 */
public class Label extends Actor
{
	protected BitmapFont font;
	protected String text;
	protected BitmapFont.TextBounds bounds;
	private float tmpFloat,tmpFloat2;
	private Color tmpColor;
	
	public Label(String name, BitmapFont font, String text) 	
	{
		super(name);
		this.font = font;
		this.text = text;
		refreshValues();
	}
	
	public void refreshValues()
	{
		bounds = font.getBounds(text);
		// Size comes from the unscaled bounds, so scaleX and scaleY do not change width or height.
		width = bounds.width;
		height = bounds.height;
		originX = width/2;
		originY = height/2;
	}

	@Override
	protected void draw (SpriteBatch batch, float parentAlpha) 
	{
		if(visible)
		{
			// Saved first so that the font leaves this call with the scale and color it came in
			// with.
			tmpFloat = font.getScaleX();
			tmpFloat2 = font.getScaleY();
			tmpColor = font.getColor();
			font.setColor(color);
			font.setScale(scaleX, scaleY);
			font.drawMultiLine(batch, text, x, y);
			font.setColor(tmpColor);
			font.setScale(tmpFloat, tmpFloat2);
		}
	}

	@Override
	protected boolean touchDown (float x, float y, int pointer) 
	{
		// A hit must be strictly inside, so a touch on an edge or at 0 is not taken.
		return x>0 && y>0 && x<width && y<height;
	}


	@Override
	protected boolean touchUp (float x, float y, int pointer) 
	{
		return false;
	}
	

	@Override
	protected boolean touchDragged(float x, float y, int pointer)
	{
		return false;
	}

	
	@Override
	public Actor hit (float x, float y) 
	{
		return x>0 && x<width && y>0 && y<height ? this : null;
	}

	public BitmapFont getFont() 
	{
		return font;
	}

	public void setFont(BitmapFont font) 
	{
		this.font = font;
		refreshValues();
	}

	public String getText() 
	{
		return text;
	}

	public void setText(String text) 
	{
		setText(text, true);
	}
	
	/**
	 * With refresh false, bounds and size keep the old text's values until refreshValues is
	 * called.
	 */
	public void setText(String text,boolean refresh) 
	{
		this.text = text;
		if(refresh)
			refreshValues();
	}


	public BitmapFont.TextBounds getBounds()
	{
		return bounds;
	}

	
}
