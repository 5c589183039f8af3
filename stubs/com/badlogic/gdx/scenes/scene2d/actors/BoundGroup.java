// Stand-in for libGDX 0.9's BoundGroup: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** A group with a size of its own: a point inside it hits a child there, or else the group itself. */
public class BoundGroup extends Group {
	public BoundGroup(String name, float width, float height) {
		super(name);
		this.width = width;
		this.height = height;
		originX = width / 2;
		originY = height / 2;
	}

	@Override
	public Actor hit(float x, float y) {
		Actor hit = super.hit(x, y);
		return hit != null || x < 0 || x >= width || y < 0 || y >= height ? hit : this;
	}
}
