/*
 * Adapts a scene2d Actor to the tween engine's Tweenable interface. The engine reads current
 * values for a tween type through getTweenValues and writes interpolated values back through
 * onTweenUpdated. The integer constants select which actor fields are used: two values for the XY
 * types, one for rotation and opacity.
 */
package com.badlogic.gdx.utils;

import aurelienribon.tweenengine.Tweenable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * A Tween accessor for actors.
 */
public class TweenableActor implements Tweenable {

	public static final int ORIGIN_XY = 0x1;
	public static final int POSITION_XY = 0x2;
	public static final int SCALE_XY = 0x3;
	public static final int ROTATION = 0x4;
	public static final int OPACITY = 0x5;

	/**
	 * The actor we are going to tween
	 */
	public Actor actor;

	public TweenableActor(Actor actor) {
		this.actor = actor;
	}

	/**
	 * Returns how many slots of returnValues were filled, so the array must hold at least 2. An
	 * unknown type returns -1, and also fails the assert when assertions are enabled.
	 */
	public int getTweenValues(int tweenType, float[] returnValues) {
		int returnValuesSize = 1;

		switch (tweenType) {
		case ORIGIN_XY:
			returnValues[0] = actor.originX;
			returnValues[1] = actor.originY;
			returnValuesSize = 2;
			break;
		case POSITION_XY:
			returnValues[0] = actor.x;
			returnValues[1] = actor.y;
			returnValuesSize = 2;
			break;
		case SCALE_XY:
			returnValues[0] = actor.scaleX;
			returnValues[1] = actor.scaleY;
			returnValuesSize = 2;
			break;
		case ROTATION:
			returnValues[0] = actor.rotation;
			break;
		case OPACITY:
			returnValues[0] = actor.color.a;
			break;
		default:
			assert false;
			returnValuesSize = -1;
			break;
		}

		return returnValuesSize;
	}

	public void onTweenUpdated(int tweenType, float[] newValues) {
		switch (tweenType) {
		case ORIGIN_XY:
                    actor.originX = newValues[0];
                    actor.originY = newValues[1];
                    break;
		case POSITION_XY:
                    actor.x = newValues[0];
                    actor.y = newValues[1];
                    // A moved Window is invalidated so that its layout is recomputed for the new
                    // position.
                    if(actor instanceof Window)
                    {
                        ((Window)actor).invalidate();
                    }
                    break;
		case SCALE_XY:
                    actor.scaleX = newValues[0];
                    actor.scaleY = newValues[1];
                    break;
		case ROTATION:
                    actor.rotation = newValues[0];
                    break;
		case OPACITY:
                // Changes only alpha and keeps the current RGB.
                final Color c = actor.color;
                c.set(c.r, c.g, c.b, newValues[0]);
                break;
		default:
			assert false;
		}
	}
}
