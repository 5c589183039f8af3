/*
 * Sets up the Gdx globals, creates a GDXEGame showing a given screen, and renders frames with a
 * fixed delta, so tests can drive the game without a device. It also provides a minimal
 * GameScreen, a ScreenState that logs its calls, and a vector assertion.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.math.Vector3;

import java.util.List;

import org.junit.Assert;

/** What the backend does for the game: sets the Gdx fields (800x480), creates the game and runs its frames. */
public class GdxFixture {
	/** A created game showing the screen. */
	public static GDXEGame start(GameScreen screen) {
		setUp();
		GameScreen.setBlocked(false);
		GDXEGame game = new GDXEGame();
		game.create();
		game.setGameScreen(screen);
		return game;
	}

	/** The Gdx fields as the backend sets them on an 800x480 Android screen. */
	public static void setUp() {
		Gdx.graphics = new Graphics();
		Gdx.graphics.width = 800;
		Gdx.graphics.height = 480;
		Gdx.app = new Application() {
			public ApplicationType getType() {
				return ApplicationType.Android;
			}

			public Graphics getGraphics() {
				return Gdx.graphics;
			}
		};
		Gdx.input = new Input();
		Gdx.files = new Files();
		Gdx.audio = new Audio();
		Gdx.gl10 = Gdx.gl11 = new GL11() {
		};
	}

	public static void frames(GDXEGame game, int n, float delta) {
		// The same delta is used for all n frames.
		Gdx.graphics.deltaTime = delta;
		for (int i = 0; i < n; i++)
			game.render();
	}

	/** The tree as IrrSceneLoader.getScene brings it up. */
	public static void bringUp(Node root) {
		// World vectors are updated before initialization, and afterInit runs only once the whole
		// tree is initialized.
		root.updateWorldVectors(true);
		root.initalizeWithChildren();
		root.afterInitWithChildren();
	}

	public static class Screen extends GameScreen {
		public String getGameScreenId() {
			return "test";
		}
	}

	/** Logs what it is told; takes touches if take is set. */
	public static class LogState extends ScreenState {
		public final List<String> log;
		/**
		 * False unless set, so touches pass on after being logged.
		 */
		public boolean take;

		public LogState(String name, List<String> log) {
			super(name);
			this.log = log;
		}

		public void onEnter() {
			log.add("enter " + getName());
		}

		public void onExit() {
			log.add("exit " + getName());
		}

		public void update(float delta) {
			log.add("update " + delta);
		}

		public boolean touchDown(int x, int y, int pointer, int button) {
			log.add("down " + x + "," + y);
			return take;
		}

		public boolean touchUp(int x, int y, int pointer, int button) {
			log.add("up " + x + "," + y);
			return take;
		}
	}

	public static void assertVec(float x, float y, float z, Vector3 v) {
		// A tolerance of 1e-4 per coordinate absorbs rounding from rotations.
		Assert.assertEquals(x, v.x, 1e-4f);
		Assert.assertEquals(y, v.y, 1e-4f);
		Assert.assertEquals(z, v.z, 1e-4f);
	}
}
