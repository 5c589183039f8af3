/*
 * Puts a RotatorNode with one child under a GdxFixture screen, brings the tree up and steps
 * frames, then reads the child's world rotation. The node must be added to the root before
 * bringUp, because the count of controllers is checked right after bringing up.
 */
package org.tt.springman.nodes;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GdxFixture;
import com.badlogic.gdx.utils.Node;

import org.junit.Test;

public class RotatorNodeTest {
	@Test
	public void turnsItsFirstChildAsFramesPass() {
		GdxFixture.Screen screen = new GdxFixture.Screen();
		GDXEGame game = GdxFixture.start(screen);
		RotatorNode mill = new RotatorNode();
		Node blades = new Node("blades");
		mill.addNode(blades);
		mill.addUserdata("c_box", "collision");
		screen.getRoot().addNode(mill);
		GdxFixture.bringUp(screen.getRoot());
		assertEquals(2, mill.getControllers().size()); // its component, made once, and its own turning
		// Ten frames of 0.1 s make the one second used in the expected angle below.
		GdxFixture.frames(game, 10, 0.1f);
		// 1.5 rad/s about y for 1 s: the blades' x axis turns to (cos 1.5, 0, -sin 1.5)
		Vector3 x = blades.getWorldRotation().mul(new Vector3(1, 0, 0));
		assertEquals(Math.cos(1.5), x.x, 1e-3);
		assertEquals(-Math.sin(1.5), x.z, 1e-3);
	}
}
