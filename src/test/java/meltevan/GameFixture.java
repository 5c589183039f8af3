/*
 * Starts the game once per test class against the local server, drives it through the loader to
 * the main menu, and gives subclasses helpers that act as a player's taps and advance frames.
 * startGame swaps the GDXEGame hooks for in-memory versions that write into userPrefs, hooksRun
 * and toasts, then creates the game; game, input and autoName are static and shared by every test
 * of the class. until, touchAt and frames all call game.render, so the UI only changes between
 * frames, and find searches the stage from the topmost actor down. The @Before method brings each
 * test back to the main menu.
 */
package meltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.GdxFixture;
import com.badlogic.gdx.utils.IExecutor;
import com.badlogic.gdx.utils.LowPriorityThread;
import com.badlogic.gdx.utils.ValueExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import meltevan.screens.NewsDialog;
import meltevan.starter.LoaderGS;

import org.fenvatro.server.LocalServer;

/**
 * The game from TheGame.create through the loader to its menu, against the local server, with the hooks the Android
 * app sets kept in memory (a new game and a new player for each test class); and a player's touches and the frames.
 */
public class GameFixture {
	static TheGame game;
	static InputProcessor input;
	/** The app's USER_PREFS. */
	static final Map<String, String> userPrefs = new HashMap<String, String>();
	/**
	 * Names of the hooks that ran, in call order; tests compare its string form, such as
	 * "[showEula]".
	 */
	static final List<String> hooksRun = new ArrayList<String>();
	/**
	 * Every text passed to the showToast hook, kept in order.
	 */
	static final List<String> toasts = new ArrayList<String>();
	/** The player the game made at its first start. */
	static String autoName;

	@BeforeClass
	public static void startGame() throws Exception {
		LocalServer.start();
		// The fields are static, so prefs, hook records, session and autologin flag left by an
		// earlier test class must be reset before this game starts.
		userPrefs.clear();
		hooksRun.clear();
		TheGame.socialSession = null;
		TheGame.finishedAutologin = false;
		GameScreen.setBlocked(false);
		GdxFixture.setUp();
		// A fixed delta of 1/30 s makes every render advance the game by the same time.
		Gdx.graphics.deltaTime = 1 / 30f;
		GameStatics.isOnline = true;
		// the hooks as OpenFeintApplication and StartHelper set them
		GDXEGame.Hooks.persistUserdata = new ValueExecutor<List<String>>(null) {
			public void execute() {
				userPrefs.put("username", value.get(0));
				if (value.get(1) != null && value.get(1).length() > 0)
					userPrefs.put("passwd", value.get(1));
			}
		};
		// Hands out a copy, so a caller changing the map does not change userPrefs.
		GDXEGame.Hooks.retrieveUserdata = new ValueExecutor<Map<String, String>>(null) {
			public void execute() {
				setValue(new HashMap<String, String>(userPrefs));
			}
		};
		// Setting a non-null executor queues it at once as a one-time execution on
		// GameStatics.i.iexes, so it runs during a later frame rather than on the calling thread.
		GDXEGame.Hooks.executeInMainThread = new ValueExecutor<IExecutor>(null) {
			public void execute() {
				GameStatics.i.iexes.addOneTimeExecution(value);
			}

			public void setValue(IExecutor value) {
				super.setValue(value);
				if (value != null)
					execute();
			}
		};
		// Only records the text on setValue; execute does nothing.
		GDXEGame.Hooks.showToast = new ValueExecutor<String>(null) {
			public void setValue(String text) {
				toasts.add(text);
			}

			public void execute() {
			}
		};
		GDXEGame.Hooks.showEula = recorder("showEula");
		GDXEGame.Hooks.finishGame = recorder("finishGame");
		game = new TheGame();
		// autologin is called before create.
		TheGame.autologin();
		game.create();
		input = Gdx.input.getInputProcessor();
		// the loader: the presents splash; a tap brings the title and the progress bar, which grows as it loads
		LoaderGS loader = game.loaderGS;
		assertSame(loader, game.currentGameScreen);
		assertEquals(1, field(loader, "currentState"));
		// A tap on the splash moves currentState from 1 to 2.
		input.touchDown(400, 240, 0, 0);
		input.touchUp(400, 240, 0, 0);
		assertEquals(2, field(loader, "currentState"));
		Image progress = (Image) field(loader, "progress");
		List<Float> widths = new ArrayList<Float>();
		// Each frame appends the bar's width; add always returns true, so only the screen check
		// ends the wait, and the last width must exceed the first.
		until("the start screen", () -> widths.add(progress.width) && game.currentGameScreen == game.startGS);
		assertTrue(widths.toString(), widths.get(widths.size() - 1) > widths.get(0));
		assertTrue(game.camWayController.isActive());
		until("the main menu", () -> {
			// news on the server (of an earlier test class) show first: a touch beside the other dialogs closes them
			NewsDialog news = find(NewUI.i.getRoot(), NewsDialog.class, d -> true);
			if (news != null)
				touchAt(news, 0.5f, 0.95f);
			// Both the menu state and the finished autologin are needed before the policy dialog
			// is handled.
			return NewUI.i.sm.getCurrentState() == NewUI.i.stateMainMenu && TheGame.finishedAutologin;
		});
		// the new player's policy dialog
		touch(button("ACCEPT"));
		assertFalse(shows(NewUI.i.getRoot(), "privacy policy"));
		assertMainMenu();
		autoName = TheGame.socialSession.getUser().getDisplayName();
		// Only showEula has run, so nothing called finishGame during start-up.
		assertEquals("[showEula]", hooksRun.toString());
	}

	/** The background jobs of this class's game are done before another class starts a game of its own. */
	@AfterClass
	public static void backgroundDone() {
		// Waits until the low-priority queue holds no executions.
		until("the background jobs", () -> LowPriorityThread.getInstance().getQueue().amountOfCurrentEXES() == 0);
	}

	/** A test that failed halfway leaves its page open: the next starts from the main menu again. */
	@Before
	public void mainMenu() {
		// find ignores hidden actors, so a main-menu state whose Disciplines button is hidden also
		// forces the change.
		if (NewUI.i.sm.getCurrentState() != NewUI.i.stateMainMenu
				|| find(NewUI.i.getRoot(), Button.class, b -> b.getText().equals("Disciplines")) == null)
			NewUI.i.sm.changeState(NewUI.i.stateMainMenu, true);
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField only finds fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static IExecutor recorder(final String name) {
		return () -> hooksRun.add(name);
	}

	static void back() {
		// The back control is the scene2d.actors Button found by its name, a different type from
		// the ui Button that button() looks up by text.
		touch(find(NewUI.i.getRoot(), com.badlogic.gdx.scenes.scene2d.actors.Button.class, b -> b.name.equals("back")));
		assertMainMenu();
	}

	public static void assertMainMenu() {
		assertSame(NewUI.i.stateMainMenu, NewUI.i.sm.getCurrentState());
		// button asserts the Disciplines button is shown, so this also fails when the menu's
		// buttons are hidden.
		button("Disciplines");
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			game.render();
	}

	/**
	 * Runs frames until the condition holds: at most 4000, each followed by a short sleep that gives the server and
	 * the background thread their time.
	 */
	static void until(String what, BooleanSupplier done) {
		// The condition is checked before each frame, so one already true renders nothing; 4000
		// frames with 15 ms sleeps wait at least a minute before failing.
		for (int i = 0; i < 4000; i++) {
			if (done.getAsBoolean())
				return;
			game.render();
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("waited in vain for " + what);
	}

	static void touch(Actor a) {
		touchAt(a, 0.5f, 0.5f);
	}

	/** A player's tap on the actor at that fraction of its size, at its screen position. */
	static void touchAt(Actor a, float fx, float fy) {
		int[] p = screenPoint(a, fx, fy);
		input.touchDown(p[0], p[1], 0, 0);
		input.touchUp(p[0], p[1], 0, 0);
		// Two frames after the tap let its effects appear before the caller checks them.
		frames(2);
	}

	/** The screen position (x, y from the top) of the actor at that fraction of its size; it is on the screen. */
	public static int[] screenPoint(Actor a, float fx, float fy) {
		float x = a.width * fx, y = a.height * fy;
		// Adds the offsets of the actor and every ancestor, treating stage units as screen pixels.
		for (Actor p = a; p != null; p = p.parent) {
			x += p.x;
			y += p.y;
		}
		// Input has y from the top: with height 480 and a stage y of 100, sy is 480 - 1 - 100 =
		// 379.
		int sx = (int) x, sy = Gdx.graphics.getHeight() - 1 - (int) y;
		assertTrue(a.name + " on the screen", sx >= 0 && sx < Gdx.graphics.getWidth() && sy >= 0 && sy < Gdx.graphics.getHeight());
		return new int[] { sx, sy };
	}

	/** The first shown actor of that type (searched from the top) that the test accepts. */
	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Group g, Class<T> type, Predicate<T> test) {
		List<Actor> kids = g.getActors();
		// Children are tried from last to first, so later-added actors, drawn on top, win; the
		// search is depth-first, a matching group is returned before its children, and hidden
		// actors are skipped with everything inside them.
		for (int i = kids.size() - 1; i >= 0; i--) {
			Actor a = kids.get(i);
			if (!a.visible)
				continue;
			if (type.isInstance(a) && test.test((T) a))
				return (T) a;
			if (a instanceof Group) {
				T found = find((Group) a, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static Button button(String text) {
		// Matches the whole text exactly, unlike shows, which accepts a label containing the text.
		Button b = find(NewUI.i.getRoot(), Button.class, x -> x.getText().equals(text));
		assertNotNull("button " + text, b);
		return b;
	}

	public static boolean shows(Group g, String text) {
		return find(g, Label.class, l -> l.getText().contains(text)) != null;
	}
}
