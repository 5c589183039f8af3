package com.torratix.thomas.woodgames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.badlogic.gdx.utils.GameScreen;

import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import meltevan.TheGame;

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
		ClassLoader sandbox = t.getContextClassLoader();
		Provider conscrypt = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
		t.setContextClassLoader(LocalServer.class.getClassLoader());
		try {
			LocalServer.start();
			new URL(ServerSettings.SERVER_CHECK).openStream().close();
		} finally {
			t.setContextClassLoader(sandbox);
			if (conscrypt != null)
				Security.insertProviderAt(conscrypt, 1);
		}
	}

	/**
	 * Starts the game's activity as a new process would (no player in memory; the application is already created)
	 * and runs its frames until the autologin is done and the loader has handed over to the start screen.
	 */
	public static ActivityController<MelteVanActivity> start() {
		TheGame.socialSession = null;
		TheGame.finishedAutologin = false;
		ActivityController<MelteVanActivity> c = Robolectric.buildActivity(MelteVanActivity.class).create();
		assertTrue(GameScreen.currentGameScreen == TheGame.instance.loaderGS);
		c.start().postCreate(null).resume().visible();
		until(() -> TheGame.finishedAutologin && GameScreen.currentGameScreen == TheGame.instance.startGS);
		return c;
	}

	/** Runs the game's frames (the main looper) until done, for at most a minute. */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}
}
