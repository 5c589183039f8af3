// Stand-in for libGDX 0.9's Group: only the members this project calls.
package com.badlogic.gdx.scenes.scene2d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * An actor holding children, drawn in add order; touches go to the top-most child first. Focus requests travel up to
 * the root group, which keeps per pointer the actor that gets the drags and the touch up.
 */
public class Group extends Actor {
	protected final List<Actor> children = new ArrayList<Actor>();
	final Actor[] focusedActor = new Actor[20];
	Actor keyboardFocusedActor;

	public Group(String name) {
		super(name);
	}

	public void addActor(Actor actor) {
		if (actor.parent != null)
			actor.parent.removeActor(actor);
		children.add(actor);
		actor.parent = this;
		actor.setStage(stage);
	}

	public void removeActor(Actor actor) {
		if (children.remove(actor)) {
			actor.parent = null;
			actor.setStage(null);
		}
	}

	/** The first actor of that name in this group or below it, or null. */
	public Actor findActor(String name) {
		for (Actor child : children) {
			if (name.equals(child.name))
				return child;
			if (child instanceof Group) {
				Actor found = ((Group) child).findActor(name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public List<Actor> getActors() {
		return children;
	}

	public void clear() {
		for (Actor child : children) {
			child.parent = null;
			child.setStage(null);
		}
		children.clear();
	}

	@Override
	void setStage(Stage stage) {
		super.setStage(stage);
		for (Actor child : children)
			child.setStage(stage);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor child : children.toArray(new Actor[children.size()]))
			child.act(delta);
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		// Children get no offset, rotation or scale from this group before they draw, only its
		// alpha. This differs from libGDX, where a group draws its children in its own coordinate
		// frame.
		for (Actor child : children.toArray(new Actor[children.size()]))
			if (child.visible)
				child.draw(batch, parentAlpha * color.a);
	}

	/** The top-most visible, touchable child (or one of its children) hit by the local point, else null. */
	@Override
	public Actor hit(float x, float y) {
		float[] p = new float[2];
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable)
				continue;
			toChildCoordinates(child, x, y, p);
			Actor hit = child.hit(p[0], p[1]);
			if (hit != null)
				return hit;
		}
		return null;
	}

	/**
	 * Offers the touch to each hit child, top-most first, until one takes it. The child that took it gets the focus
	 * of that pointer unless something was focused meanwhile.
	 */
	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		float[] p = new float[2];
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable)
				continue;
			toChildCoordinates(child, x, y, p);
			if (child.hit(p[0], p[1]) == null || !child.touchDown(p[0], p[1], pointer))
				continue;
			Group root = this;
			while (root.parent != null)
				root = root.parent;
			if (pointer < focusedActor.length && root.focusedActor[pointer] == null)
				focus(child, pointer);
			return true;
		}
		return false;
	}

	/** Sends drags and the touch up of that pointer to the actor (null: to nobody). */
	public void focus(Actor actor, int pointer) {
		if (parent != null)
			parent.focus(actor, pointer);
		else if (pointer >= 0 && pointer < focusedActor.length)
			focusedActor[pointer] = actor;
	}

	/** Sends key events to the actor (null: to nobody). */
	public void keyboardFocus(Actor actor) {
		if (parent != null)
			parent.keyboardFocus(actor);
		else
			keyboardFocusedActor = actor;
	}

	void unfocusAll() {
		Arrays.fill(focusedActor, null);
		keyboardFocusedActor = null;
	}

	/** Converts a point from this group's coordinates into the child's, undoing its position, rotation and scale. */
	public static void toChildCoordinates(Actor child, float x, float y, float[] out) {
		float px = x - child.x, py = y - child.y;
		if (child.rotation != 0 || child.scaleX != 1 || child.scaleY != 1) {
			px -= child.originX;
			py -= child.originY;
			double r = Math.toRadians(-child.rotation);
			float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
			float rx = px * cos - py * sin, ry = px * sin + py * cos;
			px = rx / child.scaleX + child.originX;
			py = ry / child.scaleY + child.originY;
		}
		out[0] = px;
		out[1] = py;
	}
}
