/*
 * Follows the app's first and later starts under Robolectric against the local server. On the
 * first start a new player is created on the server, and its name and password are stored in the
 * device preferences. The next start logs that same player in. A second test builds the activity
 * in steps so the player exists before the first layout, and checks that the slingshot disc still
 * sizes by the view's width.
 */
package com.torratix.thomas.woodgames;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameScreen;

import java.util.Map;

import meltevan.DisciplinesTest;
import meltevan.TheGame;

import org.brasaro.client.Client;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app started as a phone starts it, against the local server: `mvn -B test -Dtest=AppStartTest`. */
@RunWith(AppTestRunner.class)
public class AppStartTest {
	@BeforeClass
	public static void server() throws Exception {
		AppTests.startServer();
	}

	@Test
	public void startsToLoaderAndLogsIn() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof OpenFeintApplication);
		// first start: a new player is made on the server and stored on the device
		ActivityController<MelteVanActivity> c = AppTests.start();
		MelteVanActivity a = c.get();
		assertNotNull(a.gameView);
		assertNotNull(a.voteDialog);
		assertNotNull(a.exitDialog);
		assertNotNull(TheGame.instance.nUI);
		AppTests.mainMenu(a);
		SharedPreferences user = AppTests.prefs(OpenFeintApplication.PREFS_USER);
		String name = user.getString("username", null), passwd = user.getString("passwd", null);
		assertEquals(TheGame.socialSession.getUser().getDisplayName(), name);
		// New players get generated names beginning with "player" and a stored password, which the
		// server accepts for the game.
		assertTrue(name.startsWith("player") && passwd != null);
		assertTrue(Client.userManager.checkLogin(name, passwd, "woodolympics_game"));
		// The hook reads the stored user data, and getValue then returns it as a map.
		GDXEGame.Hooks.retrieveUserdata.execute();
		Map<String, String> stored = GDXEGame.Hooks.retrieveUserdata.getValue();
		assertEquals(name, stored.get("username"));
		assertEquals(passwd, stored.get("passwd"));
		Integer id = TheGame.socialSession.getUser().getId();
		// Destroying the activity ends this start. The next AppTests.start clears the in-memory
		// session, so only the stored credentials can bring back the same id.
		c.pause().stop().destroy();

		// next start: the stored player is logged in
		AppTests.start();
		assertEquals(id, TheGame.socialSession.getUser().getId());
		assertEquals(name, user.getString("username", null));
	}

	/**
	 * A first start whose new player is made before the game's view has its size, as on most first starts: the
	 * slingshot's disc still spans 35 percent of the view's width. The screen is narrower than the other tests', so a
	 * width kept from an earlier start in the same run would show too.
	 */
	@Test
	@Config(qualifiers = "w640dp-h400dp-land-mdpi")
	public void newPlayerBeforeTheFirstLayoutSizesByTheScreen() {
		TheGame.socialSession = null;
		TheGame.finishedAutologin = false;
		// create alone gives the view no size yet; the autologin runs here and makes the player
		// first.
		ActivityController<MelteVanActivity> c = Robolectric.buildActivity(MelteVanActivity.class).create();
		AppTests.until(() -> TheGame.finishedAutologin);
		assertNotNull(TheGame.socialSession);
		// The remaining lifecycle steps lay the view out, after which the loader hands over to the
		// start screen.
		c.start().postCreate(null).resume().visible();
		AppTests.until(() -> GameScreen.currentGameScreen == TheGame.instance.startGS);
		// 0.35 of the view's width, to within 0.01. On this narrow screen, a width kept from an
		// earlier, wider start would not match.
		assertEquals(0.35f * c.get().gameView.getWidth(), DisciplinesTest.actor(Actor.class, "throwScheibe").width, 0.01f);
	}
}
