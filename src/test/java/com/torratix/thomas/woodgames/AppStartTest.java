package com.torratix.thomas.woodgames;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.badlogic.gdx.utils.GDXEGame;

import java.util.Map;

import meltevan.TheGame;

import org.brasaro.client.Client;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		assertTrue(name.startsWith("player") && passwd != null);
		assertTrue(Client.userManager.checkLogin(name, passwd, "woodolympics_game"));
		GDXEGame.Hooks.retrieveUserdata.execute();
		Map<String, String> stored = GDXEGame.Hooks.retrieveUserdata.getValue();
		assertEquals(name, stored.get("username"));
		assertEquals(passwd, stored.get("passwd"));
		Integer id = TheGame.socialSession.getUser().getId();
		c.pause().stop().destroy();

		// next start: the stored player is logged in
		AppTests.start();
		assertEquals(id, TheGame.socialSession.getUser().getId());
		assertEquals(name, user.getString("username", null));
	}
}
