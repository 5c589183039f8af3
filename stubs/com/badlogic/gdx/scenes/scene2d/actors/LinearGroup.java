// Stand-in for libGDX 0.9's LinearGroup: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** A sized group that places each added child after the previous ones: downwards from the top, or rightwards. */
public class LinearGroup extends Group {
	public enum LinearGroupLayout {
		Vertical, Horizontal
	}

	private final LinearGroupLayout layout;

	public LinearGroup(String name, int width, int height, LinearGroupLayout layout) {
		super(name);
		this.width = width;
		this.height = height;
		this.layout = layout;
		originX = width / 2f;
		originY = height / 2f;
	}

	@Override
	public void addActor(Actor actor) {
		float used = 0;
		for (Actor child : children)
			if (child != actor)
				used += layout == LinearGroupLayout.Vertical ? child.height : child.width;
		if (layout == LinearGroupLayout.Vertical) {
			actor.x = 0;
			actor.y = height - used - actor.height;
		} else {
			actor.x = used;
			actor.y = 0;
		}
		super.addActor(actor);
	}
}
