/*
 * Runs GDXEGame frames over small node trees to check two collision paths. In the first, a node
 * with a ray component reports entry, stay and exit over a trigger mesh, and the trigger's enter
 * event switches the screen state. In the second, nodes with collision components tell each other
 * when their boxes overlap.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tt.springman.nodes.NPTrigger;

/** GDXEGame.render's ray triggers (RayComponent over NPTrigger) and bounding-box collisions (CollisionComponent). */
public class GDXEGameTriggerTest {
	private final List<String> log = new ArrayList<String>();
	private final GdxFixture.Screen screen = new GdxFixture.Screen();
	private GDXEGame game;

	@Before
	public void setUp() {
		game = GdxFixture.start(screen);
	}

	@After
	public void tearDown() {
		// The flag is static, so it is reset for the tests that follow.
		GameStatics.doProcessBoundingBoxes = false;
	}

	/** A square of side 2 around the origin, at height y, as a mesh node like the loader makes. */
	private static Node square(float y) {
		Mesh m = new Mesh(true, 4, 6, new VertexAttribute(0, 3, "a_position"));
		// Corners at (±1, y, ±1); the indices make two triangles that cover that square.
		m.setVertices(new float[] { -1, y, -1, 1, y, -1, 1, y, 1, -1, y, 1 });
		m.setIndices(new short[] { 0, 1, 2, 0, 2, 3 });
		Node n = new Node("irr-s-node");
		n.addMesh(m);
		return n;
	}

	private void frames(int n) {
		GdxFixture.frames(game, n, 0.1f);
	}

	@Test
	public void rayTriggerTellsEnterStayExitAndFiresItsEvent() {
		Node run = new Node("run");
		NPTrigger fence = new NPTrigger();
		fence.setName("fence1");
		fence.addNode(square(0));
		fence.addUserdata("tag", "fence");
		fence.addUserdata("fc_enterEvent", "all,changestate,jump");
		run.addNode(fence);
		Node lox = new Node("lox");
		lox.addUserdata("c_ray", "ray");
		// One unit above the square, so the ray's hit point lies at y 0.
		lox.setPosition(new Vector3(0, 1, 0));
		lox.setExternalTriggerConsumer(new ITriggerConsumer() {
			public void onTriggerEnter(Node trigger, Vector3 at) {
				log.add("enter " + trigger.getTag() + " at y " + at.y);
			}

			public void onTriggerStay(Node trigger, Vector3 at) {
				log.add("stay");
			}

			public void onTriggerExit(Node trigger) {
				log.add("exit");
			}
		});
		screen.getRoot().addNode(run);
		screen.getRoot().addNode(lox);
		GdxFixture.bringUp(screen.getRoot());
		ScreenState jump = new ScreenState("jump");
		screen.statemachine.addState(jump);

		// The first frame enters and the second stays; the enter event also switches the screen to
		// the jump state.
		frames(2);
		assertEquals(Arrays.asList("enter fence at y 0.0", "stay"), log);
		assertSame(jump, screen.getCurrentScreenState());

		lox.setPosition(new Vector3(5, 1, 0));
		// Five units to the side the ray misses the square, and the exit is reported once over
		// three frames.
		frames(3);
		assertEquals("exit", log.get(log.size() - 1));
		assertEquals(1, Collections.frequency(log, "exit"));

		log.clear();
		run.setActive(false);
		lox.setPosition(new Vector3(0, 1, 0));
		// While run is inactive no trigger is reported; once it is active again, the next frame
		// reports a single fresh enter.
		frames(3);
		run.setActive(true);
		frames(1);
		assertEquals(Arrays.asList("enter fence at y 0.0"), log);
	}

	/** A node with a CollisionComponent over a 2x2 square mesh, logging whom it meets. */
	private Node box(final String name, float x) {
		Node n = new Node(name) {
			public void onBoundingCollision(Node other) {
				log.add(getName() + " meets " + other.getName());
			}
		};
		n.addNode(square(0));
		n.addUserdata("c_col", "collision");
		n.setPosition(new Vector3(x, 0, 0));
		screen.getRoot().addNode(n);
		return n;
	}

	@Test
	public void overlappingBoxesTellBothNodes() {
		GameStatics.doProcessBoundingBoxes = true;
		Node a = box("a", 0);
		Node b = box("b", 5);
		GdxFixture.bringUp(screen.getRoot());
		// The squares span x -1..1 and 4..6, so they do not overlap.
		frames(2);
		assertEquals(Arrays.asList(), log);

		// b now spans 0.5..2.5, which overlaps a, and both nodes hear of it.
		b.setPosition(new Vector3(1.5f, 0, 0));
		frames(2);
		assertTrue(log.contains("a meets b"));
		assertTrue(log.contains("b meets a"));

		log.clear();
		a.setPosition(new Vector3(-5, 0, 0));
		frames(2);
		log.clear();
		// After a moves to -6..-4, the frames that settle the change are cleared, and one more
		// frame reports nothing.
		frames(1);
		assertEquals(Arrays.asList(), log);
	}
}
