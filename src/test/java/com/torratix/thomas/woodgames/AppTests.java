/*
 * Shared steps for the app's Robolectric tests: bringing up the local server, starting the
 * activity as a fresh process would, walking to the main menu, and tapping the game's view.
 * Everything advances by idling the main looper, which drives the game's frames, and until is the
 * bounded wait the other steps build on.
 */
package com.torratix.thomas.woodgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;

import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import meltevan.GameFixture;
import meltevan.NewUI;
import meltevan.TheGame;
import meltevan.screens.NewsDialog;

import org.brasaro.client.ServerSettings;
import org.fenvatro.server.LocalServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the app's tests share. */
public class AppTests {
	/**
	 * Starts the local server (once for the run, see AppTestRunner) and reaches it once over HTTPS. The JDK's TLS
	 * classes must first start without the Conscrypt provider that Robolectric puts first, which they cannot read.
	 */
	public static void startServer() throws Exception {
		Thread t = Thread.currentThread();
		// The context class loader and the provider list are changed only for the start, and the
		// finally block restores both so the sandbox's later code sees its own setup.
		ClassLoader sandbox = t.getContextClassLoader();
		Provider conscrypt = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
		// LocalServer is loaded outside the sandbox (see AppTestRunner), so its loader lets the
		// server resolve its classes there.
		t.setContextClassLoader(LocalServer.class.getClassLoader());
		try {
			LocalServer.start();
			// Opening and closing the check URL makes one full HTTPS request while Conscrypt is
			// out of the list.
			new URL(ServerSettings.SERVER_CHECK).openStream().close();
		} finally {
			t.setContextClassLoader(sandbox);
			if (conscrypt != null)
				Security.insertProviderAt(conscrypt, 1);
		}
	}

	/**
	 * Starts the game's activity as a new process would (no player in memory; the application is already created):
	 * the first layout of its view creates the game with the view's size. Runs its frames until the autologin is done
	 * and the loader has handed over to the start screen.
	 */
	public static ActivityController<MelteVanActivity> start() {
		// Clearing both makes the activity behave as a new process, so it must log in again.
		TheGame.socialSession = null;
		TheGame.finishedAutologin = false;
		ActivityController<MelteVanActivity> c = Robolectric.buildActivity(MelteVanActivity.class).setup();
		assertTrue(GameScreen.currentGameScreen == TheGame.instance.loaderGS);
		// The game took the view's height as its screen height on the first layout.
		assertEquals(c.get().gameView.getHeight(), GameStatics.screenY);
		until(() -> TheGame.finishedAutologin && GameScreen.currentGameScreen == TheGame.instance.startGS);
		return c;
	}

	/**
	 * On to the main menu as a new player goes: news that the server has are closed by a touch beside the other
	 * dialogs, and the policy dialog's ACCEPT is touched.
	 */
	public static void mainMenu(MelteVanActivity a) {
		until(() -> {
			NewsDialog news = GameFixture.find(NewUI.i.getRoot(), NewsDialog.class, d -> true);
			if (news != null) {
				// A point at the horizontal middle of the news dialog and 0.95 of its height,
				// outside the other dialogs.
				int[] p = GameFixture.screenPoint(news, 0.5f, 0.95f);
				tap(a, p[0], p[1]);
			}
			// Done once the main menu is the current state and the privacy policy text shows. News
			// may come first and is closed on each round.
			return NewUI.i.sm.getCurrentState() == NewUI.i.stateMainMenu && GameFixture.shows(NewUI.i.getRoot(), "privacy policy");
		});
		touch(a, GameFixture.button("ACCEPT"));
		assertFalse(GameFixture.shows(NewUI.i.getRoot(), "privacy policy"));
		GameFixture.assertMainMenu();
	}

	/** A tap on the game's view in the middle of the actor; then the frames that follow it. */
	public static void touch(MelteVanActivity a, Actor actor) {
		int[] p = GameFixture.screenPoint(actor, 0.5f, 0.5f);
		tap(a, p[0], p[1]);
		// Lets 50 ms of frames pass so the game handles the tap before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** A tap at that point of the game's view, handed by the activity's window to the view as on a phone. */
	public static void tap(MelteVanActivity a, int x, int y) {
		int[] view = new int[2];
		// Tap points are relative to the view, but the window expects its own coordinates, so the
		// view's offset is added: a view at (0,48) gets the tap (10,20) as (10,68).
		a.gameView.getLocationInWindow(view);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view[0] + x, view[1] + y, 0));
	}

	/** Runs the game's frames (the main looper) until done, for at most a minute. */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			// The limit is 60 seconds of wall-clock time, while each round advances the looper's
			// own clock by 100 ms.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	public static SharedPreferences prefs(String name) {
		// Mode 0: private to the app.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}
}
