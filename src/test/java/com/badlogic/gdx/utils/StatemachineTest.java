/*
 * Checks that Statemachine changes state in a fixed order: exit of the old state, enter of the new
 * one, then onChange. Also checks how a GameScreen forwards frames, touches and changestate events
 * to its current ScreenState. Each LogState records its calls in the shared log, which the tests
 * compare as one ordered list.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import gdxe.event.ChangeScreenStateEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Statemachine with ScreenStates, as a GameScreen drives it. */
public class StatemachineTest {
	private final List<String> log = new ArrayList<String>();
	private final GdxFixture.LogState a = new GdxFixture.LogState("a", log), b = new GdxFixture.LogState("b", log);
	private GdxFixture.Screen screen;
	private GDXEGame game;

	@Before
	public void setUp() {
		screen = new GdxFixture.Screen();
		game = GdxFixture.start(screen);
	}

	@After
	public void unblock() {
		// The blocked flag is static, so it is reset after every test; otherwise one test's block
		// would swallow the next test's touches.
		GameScreen.setBlocked(false);
	}

	@Test
	public void changeStateExitsOldThenEntersNew() {
		Statemachine<ScreenState> sm = new Statemachine<ScreenState>() {
			public void onChange(ScreenState s) {
				log.add("change " + s.getName());
			}
		};
		sm.addState(b);
		sm.changeState(a);
		sm.changeState("b");
		sm.changeState(b);
		sm.changeState(b, true);
		// Traced: a enters with nothing to exit. The name "b" finds the added state. Changing to b
		// while b is current logs nothing. Forcing with true exits b and enters it again.
		assertEquals(Arrays.asList("enter a", "change a", "exit a", "enter b", "change b", "exit b", "enter b", "change b"), log);
		assertSame(b, sm.getCurrentState());
	}

	@Test
	public void screenForwardsFramesAndTouchesToItsState() {
		screen.setScreenState(a);
		GdxFixture.frames(game, 2, 0.25f);
		screen.setPause(true);
		GdxFixture.frames(game, 1, 0.25f);
		screen.setPause(false);
		// With take set, the state consumes the touches, so touchDown and touchUp return true.
		// Once the screen is blocked it passes nothing on, and the third touch is neither handled
		// nor logged.
		a.take = true;
		assertTrue(Gdx.input.getInputProcessor().touchDown(10, 20, 0, 0));
		assertTrue(Gdx.input.getInputProcessor().touchUp(10, 20, 0, 0));
		GameScreen.setBlocked(true);
		assertFalse(Gdx.input.getInputProcessor().touchDown(30, 40, 0, 0));
		assertEquals(Arrays.asList("enter a", "update 0.25", "update 0.25", "down 10,20", "up 10,20"), log);
	}

	@Test
	public void changestateEventSwitchesTheCurrentScreensState() {
		screen.setScreenState(a);
		screen.statemachine.addState(b);
		ChangeScreenStateEvent.fallbackScreenStates.put("fallback", a);
		// The first field names the target: "all" and "test" reach this screen, "otherscreen" does
		// not. The name "fallback" resolves through fallbackScreenStates.
		new Node().fireEvent("all,changestate,b");
		assertSame(b, screen.getCurrentScreenState());
		new Node().fireEvent("test,changestate,fallback");
		assertSame(a, screen.getCurrentScreenState());
		new Node().fireEvent("otherscreen,changestate,b");
		assertSame(a, screen.getCurrentScreenState());
	}
}
