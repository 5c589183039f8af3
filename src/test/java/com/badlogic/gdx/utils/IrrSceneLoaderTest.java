/*
 * Checks that IrrSceneLoader turns a scene file into a node tree. The checks cover the camera
 * settings copied into the game camera, parent and child transforms, tags, components, group
 * flags, bounding-box scale and node classes chosen by name. They also cover what happens when a
 * named class cannot be made and when a name stops the parse.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import gdxe.component.Rotator;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class IrrSceneLoaderTest {
	private GDXEGame game;

	@Before
	public void setUp() {
		game = GdxFixture.start(new GdxFixture.Screen());
	}

	static Node load(GDXEGame game) {
		// The loader gets the game's camera, so the scene's camera node sets that camera.
		return new IrrSceneLoader(game.camera, "", Gdx.files.internal("com/badlogic/gdx/utils/scene.irr")).getScene();
	}

	@Test
	public void sceneBecomesNodeTree() {
		Node scene = load(game);
		assertEquals("irr-root", scene.getName());

		CameraNode cam = (CameraNode) scene.descendentMatch("cam");
		assertSame(game.camera, cam.getCam());
		assertEquals(1.2f, cam.getFov(), 0);
		assertEquals(500f, cam.getFar(), 0);
		// The file's camera position lands on the game camera itself.
		GdxFixture.assertVec(1, 2, 3, game.camera.position);

		Node parent = scene.descendentMatch("parent"), kid = scene.descendentMatch("kid");
		assertSame(scene, parent.getParent());
		assertSame(parent, kid.getParent());
		GdxFixture.assertVec(10, 0, 0, parent.getWorldPosition());
		GdxFixture.assertVec(2, 2, 2, kid.getWorldScale());
		// file rotation (0,90,0) is yaw -90, so the kid's local (1,0,0) * 2 turns to +z
		GdxFixture.assertVec(10, 0, 2, kid.getWorldPosition());
		assertFalse(parent.isVisible());

		assertEquals("fence", parent.getTag());
		assertEquals(2, ((Rotator) parent.components.get("spin")).getAxis());
		assertSame(parent.components.get("spin"), parent.getController(Rotator.class));
		assertEquals(1, parent.components.size);
		// Bits 0 and 3 are set, which is 9.
		assertEquals(1 | 1 << 3, parent.groupFlag);
		assertEquals(1.5f, parent.getBbUpscale(), 0);

		// after </node> the next nodes hang at the root again
		assertSame(scene, scene.descendentMatch("walker").getParent());
		assertTrue(scene.descendentMatch("way") instanceof WayNode);
		assertTrue(scene.descendentMatch("wpa") instanceof WayPoint);
		assertEquals(Node.class, scene.descendentMatch("ghost").getClass());
	}

	/** A registered class that cannot be made. */
	public abstract static class Unmakeable extends Node {
	}

	@Test
	public void unmakeableClassGivesAPlainNode() throws Exception {
		File f = File.createTempFile("unmakeable", ".irr");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<irr_scene><node><attributes><string name=\"Name\" value=\"first\"/></attributes></node>"
				+ "<node><attributes><string name=\"Name\" value=\"o_unmakeable_x\"/></attributes></node></irr_scene>");
		// objectMapping is static, so this entry stays registered for later tests.
		IrrSceneLoader.objectMapping.put("unmakeable", Unmakeable.class);
		Node scene = new IrrSceneLoader(game.camera, "", Gdx.files.internal(f.getPath())).getScene();
		assertEquals(2, scene.getChildren().size());
		assertEquals("first", scene.getChildren().get(0).getName());
		// The node whose class could not be made is still added, named "x".
		assertEquals("x", scene.getChildren().get(1).getName());
	}

	@Test
	public void brokenNameEndsParseButKeepsNodesBefore() throws Exception {
		File f = File.createTempFile("broken", ".irr");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<irr_scene><node><attributes><string name=\"Name\" value=\"first\"/></attributes></node>"
				+ "<node><attributes><string name=\"Name\" value=\"o_x\"/></attributes></node>"
				+ "<node><attributes><string name=\"Name\" value=\"never\"/></attributes></node></irr_scene>");
		// The name "o_x" ends the parse: first is kept and never is not added.
		Node scene = new IrrSceneLoader(game.camera, "", Gdx.files.internal(f.getPath())).getScene();
		assertNotNull(scene.descendentMatch("first"));
		assertEquals(1, scene.getChildren().size());
	}
}
