/*
 * Drives GDXEGame frame by frame through GdxFixture. It checks the order in which a frame acts
 * stages and runs the screen, repeating, one-time and timer queues. It also checks how touches
 * pass from the stages, in order, to the current screen state, and how switching screens moves
 * that state.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;

import gdxe.ui.ExtStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** A GDXEGame under the stand-in: its frames and the input it hands to stages and the current screen. */
public class GDXEGameTest {
	private final List<String> log = new ArrayList<String>();
	private final GdxFixture.LogState state = new GdxFixture.LogState("s", log);
	private GdxFixture.Screen screen;
	private GDXEGame game;
	private InputProcessor input;

	@Before
	public void setUp() {
		screen = new GdxFixture.Screen();
		game = GdxFixture.start(screen);
		screen.setScreenState(state);
		input = Gdx.input.getInputProcessor();
		// Clears whatever setting the state logged, so each test's log starts empty.
		log.clear();
	}

	/** A stage of that order with a 100x100 button at stage (x, 0), i.e. screen (x..x+99, 380..479). */
	private ExtStage stage(int order, final String name, float x) {
		ExtStage stage = new ExtStage(800, 480, false);
		stage.setOrder(order);
		Actor button = new Actor(name) {
			protected boolean touchDown(float x, float y, int pointer) {
				log.add(name + " down");
				return true;
			}

			protected boolean touchUp(float x, float y, int pointer) {
				log.add(name + " up");
				return true;
			}
		};
		button.x = x;
		button.width = button.height = 100;
		stage.addActor(button);
		GameStatics.i.addStage(stage);
		return stage;
	}

	private IExecutor logs(final String s) {
		return new IExecutor() {
			public void execute() {
				log.add(s);
			}
		};
	}

	@Test
	public void framesActStagesRunQueuesAndTouchesReachStagesAndScreen() {
		ExtStage stage = stage(10, "button", 0);
		Actor button = stage.getRoot().getActors().get(0);
		// The move to x 200 takes one second, so two frames of 0.5 s end exactly there.
		button.action(MoveTo.$(200, 0, 1));
		GameStatics.i.iexes.addRepeatingExecution(logs("repeat"));
		GameStatics.i.iexes.addOneTimeExecution(logs("once"));
		GameStatics.i.iTimerExe.addOneTimeExecution(logs("timed"));
		GameScreen.exeQueue.addOneTimeExecution(logs("screen queue"));

		GdxFixture.frames(game, 2, 0.5f);
		assertEquals(200, button.x, 0);
		// The screen queue runs once before the first update. Each frame then updates the state
		// and runs repeat; the one-time and timed jobs run only in the first frame.
		assertEquals(Arrays.asList("screen queue", "update 0.5", "repeat", "once", "timed", "update 0.5", "repeat"), log);

		log.clear();
		// The button now spans screen x 200 to 299, so (250, 400) hits it. Pointer 0's release at
		// (10, 10) still reaches the button, while pointer 1 misses it and goes to the state,
		// which does not take it.
		assertTrue(input.touchDown(250, 400, 0, 0));
		assertTrue(input.touchUp(10, 10, 0, 0));
		assertFalse(input.touchDown(10, 10, 1, 0));
		assertFalse(input.touchUp(10, 10, 1, 0));
		assertEquals(Arrays.asList("button down", "button up", "down 10,10", "up 10,10"), log);
	}

	@Test
	public void boxWithoutANodeMeetsNone() {
		BoundingBox withNode = new BoundingBox(new Vector3(), new Vector3(1, 1, 1));
		withNode.userObject = new Node("n");
		BoundingBox without = new BoundingBox(new Vector3(), new Vector3(1, 1, 1));
		GameStatics.i.boundingBoxes.add(withNode);
		GameStatics.i.boundingBoxes.add(without);
		try {
			// The test passes if a box without a Node as userObject raises nothing; the boxes are
			// removed afterwards because GameStatics is shared.
			game.processBoundingBoxes();
		} finally {
			GameStatics.i.boundingBoxes.remove(withNode);
			GameStatics.i.boundingBoxes.remove(without);
		}
	}

	@Test
	public void overlongOrFinishingFrameDoesNothing() {
		GameStatics.i.iexes.addOneTimeExecution(logs("once"));
		// A frame of 1.5 s runs nothing, not even the queued job, and neither does any frame once
		// finishing is set.
		GdxFixture.frames(game, 1, 1.5f);
		game.finishing = true;
		GdxFixture.frames(game, 1, 0.1f);
		assertEquals(Arrays.asList(), log);
	}

	@Test
	public void lowerOrderStageFirstInactiveOrPausedStagesPassTouches() {
		ExtStage back = stage(5, "back", 0);
		ExtStage front = stage(1, "front", 0);
		// The order-1 front stage is asked first. When front is inactive, the touch reaches back.
		// While the screen is paused, back lets the touch go to the state, until passInputInPause
		// makes back take touches again.
		input.touchDown(50, 450, 0, 0);
		front.setActive(false);
		input.touchDown(50, 450, 1, 0);
		screen.setPause(true);
		input.touchDown(50, 450, 2, 0);
		back.setPassInputInPause(true);
		input.touchDown(50, 450, 3, 0);
		assertEquals(Arrays.asList("front down", "back down", "down 50,450", "back down"), log);
		assertEquals(0, back.compareTo(back)); // one order, one place
	}

	@Test
	public void switchingScreensMovesInputAndCurrentScreen() {
		GdxFixture.Screen other = new GdxFixture.Screen();
		game.setGameScreen(other);
		// The old screen goes to its inactive state, logging the exit of s, and touches on the new
		// screen no longer reach the old state.
		assertSame(screen.stateInactive, screen.getCurrentScreenState());
		assertSame(other, GameScreen.currentGameScreen);
		input.touchDown(10, 10, 0, 0);
		assertEquals(Arrays.asList("exit s"), log);

		game.setGameScreen(screen);
		assertSame(screen, GameScreen.currentGameScreen);
	}
}
