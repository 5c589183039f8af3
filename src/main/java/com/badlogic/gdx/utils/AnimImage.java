/*
 * Flip-book image that cycles through texture regions. Each act call adds the frame delta to a
 * timer, and once the timer passes the time per image the next region is shown, wrapping back to
 * the first after the last.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class AnimImage extends Image
{
    private TextureRegion[] regions;
    private float timer = 0;
    private float timePerImage = 0.025f;
    private int currentRegionIdx = 0;

    public AnimImage(String name, float timePerImage, TextureRegion... regions)
    {
	super(name);
	this.regions = regions;
	// Needs at least one region; the first one is shown at once.
	region.setRegion(regions[0]);
	this.timePerImage = timePerImage;
    }

    public float getTimePerImage()
    {
	return timePerImage;
    }

    public void setTimePerImage(float timePerImage)
    {
	this.timePerImage = timePerImage;
    }

    public void act(float delta)
    {
	super.act(delta);
	timer += delta;
	// The timer resets to zero and the overshoot is dropped; e.g. with 0.025 per image, a timer of
	// 0.03 steps one frame and the extra 0.005 is lost.
	if (timer > timePerImage)
	{
	    timer = 0;
	    currentRegionIdx++;
	    if (currentRegionIdx >= regions.length)
		currentRegionIdx = 0;
	    region.setRegion(regions[currentRegionIdx]);
	}
    }
}
