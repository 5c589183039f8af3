/*
 * Loads the fixture scene and follows its walker as WayNode's controller moves it, reading x after
 * frames of fixed length. Every expectation is speed times frame time, 4 × 0.125 = 0.5 units per
 * frame. Reaching a waypoint stops the step there, and one more frame is spent turning.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.Before;
import org.junit.Test;

/** The scene's way "way" leads "walker" from (2,0,0) round the waypoints wpa (0,0,0) and wpb (8,0,0) at speed 4. */
public class WayNodeTest {
	private GDXEGame game;
	private Node walker;
	private WayNode.WayController way;

	@Before
	public void setUp() {
		GdxFixture.Screen screen = new GdxFixture.Screen();
		game = GdxFixture.start(screen);
		Node scene = IrrSceneLoaderTest.load(game);
		screen.getRoot().addNode(scene);
		walker = scene.descendentMatch("walker");
		// The controller is registered under the name of the node it moves.
		way = WayNode.wayControllers.get("walker");
	}

	private float x() {
		return walker.getWorldPosition().x;
	}

	@Test
	public void walkerGoesRoundItsWaypoints() {
		GdxFixture.frames(game, 5, 0.125f);
		// Before backToWaypoints the walker stays where it is.
		assertEquals(2, x(), 0);

		way.backToWaypoints();
		GdxFixture.frames(game, 3, 0.125f);
		// Three frames of 0.5 take it from 2 to 0.5.
		assertEquals(0.5f, x(), 0);
		GdxFixture.frames(game, 2, 0.125f);
		assertEquals(0, x(), 0);
		// on to wpb, facing it
		assertEquals(1f, walker.getRotation().mul(new Vector3(0, 0, 1)).x, 1e-4f);

		float max = 0;
		// Frames of 0.4 here: the 8 units to wpb take 20 frames, then it turns back. So the peak
		// is exactly 8 and the final x lies below it.
		for (int i = 0; i < 40; i++) {
			GdxFixture.frames(game, 1, 0.1f);
			max = Math.max(max, x());
		}
		assertEquals(8, max, 0);
		assertTrue(x() < 8);
	}

	@Test
	public void unknownWaypointNameIsLeftOut() {
		WayNode other = new WayNode();
		other.addUserdata(WayNode.BLENDER_WAYPOINTS, "wpa, wpb");
		walker.getParent().addNode(other);
		other.afterInit();
		// Of the two comma-separated names only one resolves to a node, and the other is dropped
		// instead of kept.
		assertEquals(1, other.getWaypoints().size());
	}

	@Test
	public void pausedWalkerGoesOnToItsWaypoint() {
		way.backToWaypoints();
		GdxFixture.frames(game, 2, 0.125f);
		way.setSpeed(0);
		GdxFixture.frames(game, 2, 0.125f);
		// Two frames of 0.5 reach x = 1, and at speed 0 it holds there.
		assertEquals(1, x(), 0);
		way.setSpeed(4);
		// two frames to wpa, one to turn there, one on towards wpb
		GdxFixture.frames(game, 4, 0.125f);
		assertEquals(0.5f, x(), 1e-4f);
	}

	@Test
	public void dynamicTargetThenBackToWaypoints() {
		final int[] reached = new int[1];
		way.afterDynamicTargetReached = new IExecutor() {
			public void execute() {
				reached[0]++;
			}
		};
		way.setActive(true);
		way.setDynamicTarget(new Vector3(2, 0, 10));
		GdxFixture.frames(game, 4, 0.125f);
		// Four frames of 0.5 along z from (2,0,0).
		assertEquals(2, walker.getWorldPosition().z, 0);
		way.setSpeed(16);
		// At speed 16 each frame covers 2 units, so the remaining 8 take four frames. Six frames
		// leave room, and the callback still fires only once.
		GdxFixture.frames(game, 6, 0.125f);
		assertEquals(1, reached[0]);
		assertFalse(way.isActive());
		assertEquals(new Vector3(2, 0, 10), walker.getPosition());

		way.backToWaypoints();
		// one frame walks 2 units on the way back to the nearest waypoint, wpa
		GdxFixture.frames(game, 1, 0.125f);
		assertEquals(4, walker.getPosition().dist2(new Vector3(2, 0, 10)), 1e-3f);
		// wpa is sqrt(104) away from (2,0,10), nearer than wpb at sqrt(136), so one 2-unit step
		// leaves sqrt(104) − 2.
		assertEquals(Math.sqrt(104) - 2, Math.sqrt(walker.getPosition().dist2(new Vector3())), 1e-3f);
	}
}
