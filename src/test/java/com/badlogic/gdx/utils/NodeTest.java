/*
 * Drives Node through a running fixture game. Components named in userdata entries are built,
 * given their values and initialised when the root is brought up, and then receive logic on each
 * frame. Transforms compose down the tree, and descendentMatch finds nodes by a name pattern.
 * Every Probe writes to the static log, which the test reads, so setUp clears it before each test
 * and the first test clears it again between its phases.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

import gdxe.component.CharacterComponent;
import gdxe.component.RayComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class NodeTest {
	/**
	 * Static because Probe instances are built by the node from the class put into
	 * nodeComponentMapping, not by the test, so a shared list is their only way to report.
	 */
	private static final List<String> log = new ArrayList<String>();
	private final GdxFixture.Screen screen = new GdxFixture.Screen();
	private GDXEGame game;

	/** A component as the scene names it ("probe"), telling what Node does with it. */
	public static class Probe extends NodeComponent {
		public void setLabel(String label) {
			log.add("label " + label);
		}

		public void init() {
			// The log expects "other" to be found here: init runs at bringUp, when both nodes are
			// already on the root, even though n was added first.
			log.add("init, other is " + parentNode.getRoot().descendentMatch("other"));
		}

		public void controllerLogic(float delta) {
			log.add("logic " + delta);
		}
	}

	@Before
	public void setUp() {
		log.clear();
		game = GdxFixture.start(screen);
	}

	@Test
	public void componentsComeFromUserdataAndRunWithTheFrames() {
		GameStatics.nodeComponentMapping.put("probe", Probe.class);
		Node n = new Node("n");
		n.addUserdata("v_p_label", "x");
		n.addUserdata("c_p", "probe");
		// This value for q reaches nothing: there is no c_q entry, and the log below holds only
		// one label line.
		n.addUserdata("v_q_label", "y");
		screen.getRoot().addNode(n);
		screen.getRoot().addNode(new Node("other"));
		GdxFixture.bringUp(screen.getRoot());
		// The value entry is applied before init, so setLabel is logged first.
		assertEquals(Arrays.asList("label x", "init, other is SceneNode:other"), log);

		log.clear();
		// The two live frames log twice. The paused frame and the frame after the component is set
		// inactive log nothing, so only two entries are expected.
		GdxFixture.frames(game, 2, 0.25f);
		screen.setPause(true);
		GdxFixture.frames(game, 1, 0.25f);
		screen.setPause(false);
		n.components.get("p").setActive(false);
		GdxFixture.frames(game, 1, 0.25f);
		assertEquals(Arrays.asList("logic 0.25", "logic 0.25"), log);
	}

	@Test
	public void componentsOnANodeWithoutMeshOrGround() {
		Node plain = new Node("plain"), grounded = new Node("grounded");
		plain.addUserdata("c_col", "collision");
		plain.addUserdata("c_char", "character");
		grounded.addUserdata("c_ray", "ray");
		grounded.setPosition(new Vector3(0, 5, 0));
		screen.getRoot().addNode(plain);
		screen.getRoot().addNode(grounded);
		GdxFixture.bringUp(screen.getRoot());
		plain.getController(CharacterComponent.class).jump(); // no ray: no jump
		grounded.getController(RayComponent.class).setMode(RayComponent.MODE_SET_TO_GROUND);
		GdxFixture.frames(game, 1, 0.1f);
		assertEquals(5, grounded.getPosition().y, 0); // no ground below: it stays
	}

	@Test
	public void childFollowsItsParentAndFindNeedsAUniqueName() {
		Node lox = new Node("lox"), model = new Node("model");
		lox.addNode(model);
		// The same child added twice must leave a single entry, since the pattern lookup below
		// still finds just one model.
		lox.addNode(model);
		screen.getRoot().addNode(lox);
		model.setPosition(new Vector3(0, 1, 0));
		lox.setScale(new Vector3(2, 2, 2));
		lox.setRotation(new Quaternion().setEulerAngles(0, 0, 90));
		lox.setPosition(new Vector3(3, 0, 0));
		GdxFixture.frames(game, 1, 0.1f);
		// Worked through: local (0,1,0) scaled by 2 is (0,2,0), turned 90 degrees about z is
		// (-2,0,0), and adding (3,0,0) gives (1,0,0).
		GdxFixture.assertVec(1, 0, 0, model.getWorldPosition());

		lox.setPosition(new Vector3(5, 0, 0));
		GdxFixture.frames(game, 1, 0.1f);
		GdxFixture.assertVec(3, 0, 0, model.getWorldPosition());
		GdxFixture.assertVec(0, 1, 0, lox.worldToLocal(model.getWorldPosition().cpy()));
		lox.setRotation(new Quaternion()); // turned back where it stands
		GdxFixture.frames(game, 1, 0.1f);
		// With no rotation, (0,2,0) plus (5,0,0) gives (5,2,0).
		GdxFixture.assertVec(5, 2, 0, model.getWorldPosition());

		assertSame(model, screen.getRoot().descendentMatch("mod.*"));
		// The pattern must match the whole name, so "mod" alone finds nothing.
		assertNull(screen.getRoot().descendentMatch("mod"));
		lox.addNode(new Node("model"));
		// A second node with the same name makes the match ambiguous, and the lookup then returns
		// null instead of either node.
		assertNull(screen.getRoot().descendentMatch("model"));
	}
}
