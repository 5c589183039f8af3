/*
 * Starts the app's activity under Robolectric against a local server and drives its Android side.
 * It covers the back key, the exit and vote dialogs on finishing, the pages behind the menu
 * buttons, stored King Seven scores and advert data, and the dialogs for a missing network or
 * server. Each test starts through AppTests.start, which clears the in-memory player so the
 * autologin runs again. Tests idle the main looper so posted dialogs and frames run. Shared static
 * state (network info, isOnline, the ServerSettings strings) is put back in finally blocks so
 * later tests see it unchanged.
 */
package com.torratix.thomas.woodgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.GameStatics;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import meltevan.DisciplinesTest;
import meltevan.GameFixture;
import meltevan.NewUI;
import meltevan.TheGame;
import meltevan.screens.DisciplineButton;

import org.brasaro.client.Adverts;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.serverManager.NetworkManager;
import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.server.DatabaseLayer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's screens and hooks, each test on a newly started app with a new player. */
@RunWith(AppTestRunner.class)
public class AppScreensTest {
	@BeforeClass
	public static void server() throws Exception {
		// Each class asks for the server so it can run alone; AppTests starts it once per run.
		AppTests.startServer();
	}

	private static void idle() {
		// Runs what is queued on the main looper, such as a dialog's show, without moving the
		// clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(MelteVanActivity a) {
		// A full key press, down then up, as a device delivers it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyGoesToFirstBack() {
		MelteVanActivity a = AppTests.start().get();
		// Waits until the game's menu is up before changing its state.
		AppTests.until(() -> TheGame.instance.menuActive);
		NewUI.i.sm.changeState(NewUI.i.stateDisciplines);
		// From the disciplines page, back leads to the main menu. A second back there opens the
		// exit dialog instead of finishing the activity.
		back(a);
		assertSame(NewUI.i.stateMainMenu, NewUI.i.sm.getCurrentState());
		back(a); // in the main menu: exit
		idle();
		assertTrue(a.exitDialog.isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void exitDialogSendsComment() throws Exception {
		MelteVanActivity a = AppTests.start().get();
		// For a new player, the finish hook shows the exit dialog, not the vote dialog.
		GDXEGame.Hooks.finishGame.execute();
		idle();
		assertTrue(a.exitDialog.isShowing());
		assertFalse(a.voteDialog.isShowing());
		EditText comment = (EditText) a.exitDialog.findViewById(R.id.comment);
		Button exit = (Button) a.exitDialog.findViewById(R.id.exitWith);
		comment.setText("Great game");
		// The button's caption follows the comment field: non-empty text offers posting, and empty
		// text offers a plain exit.
		assertEquals("Exit and post Comment", exit.getText().toString());
		comment.setText("");
		assertEquals("Exit", exit.getText().toString());
		// The time makes the text unique to this run, so the query below finds only this comment.
		String text = "Nice runs " + new Date().getTime();
		comment.setText(text);
		exit.performClick();
		a.handler.removeCallbacksAndMessages(null); // the posted end of the process
		String user = TheGame.socialSession.getUserId();
		// Polls the database up to 100 times, 10 seconds in all, because the comment reaches the
		// server after the click returns.
		for (int i = 0; i < 100 && commenters(text).isEmpty(); i++)
			Thread.sleep(100);
		assertEquals(Collections.singletonList(user), commenters(text));
	}

	/** The users the server stored the comment for. */
	private static List<String> commenters(String text) {
		// Each call takes its own EntityManager and closes it in finally, so the polling loop
		// leaves none open.
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			// Matches comments by type and text. user1 holds the commenter, which is compared with
			// the session's user id.
			return em.createQuery("select u.user1 from UniversalData u where u.type = :type and u.extra1 = :text", String.class)
					.setParameter("type", "comment").setParameter("text", text).getResultList();
		} finally {
			em.close();
		}
	}

	@Test
	public void voteDialogAfterFiveLoginsOpensMarket() {
		MelteVanActivity a = AppTests.start().get();
		String name = TheGame.socialSession.getUser().getDisplayName();
		String passwd = AppTests.prefs(OpenFeintApplication.PREFS_USER).getString("passwd", null);
		// Logs in again until the count exceeds 5 (at least six logins), after which finishing
		// shows the vote dialog instead.
		while (TheGame.socialSession.getFAWClientSession().amountLogins <= 5)
			assertTrue(TheGame.socialSession.login(name, passwd, "woodolympics_game", false));
		GDXEGame.Hooks.finishGame.execute();
		idle();
		assertTrue(a.voteDialog.isShowing());
		a.voteDialog.findViewById(R.id.voteToMarket).performClick();
		// The market button starts a view intent on the store page and stores the voted flag. The
		// back button only closes the dialog.
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=org.example.full"), market.getData());
		assertTrue(AppTests.prefs("woodolympicsprefs").getBoolean(StartHelper.hasVotedKey, false));
		a.voteDialog.findViewById(R.id.voteBack).performClick();
		assertFalse(a.voteDialog.isShowing());
		// voted: the exit dialog from now on
		GDXEGame.Hooks.finishGame.execute();
		idle();
		assertTrue(a.exitDialog.isShowing());
	}

	@Test
	public void twitterAndInfoPagesGoBack() {
		MelteVanActivity a = AppTests.start().get();
		AppTests.mainMenu(a);
		// Each menu button starts its own activity, which page checks along with its back button.
		AppTests.touch(a, GameFixture.button("Twitter"));
		page(shadowOf(a).getNextStartedActivity(), TwitterActivity.class, "http://twitter.com/examplegamer");
		AppTests.touch(a, GameFixture.button("Info"));
		page(shadowOf(a).getNextStartedActivity(), InfoActivity.class, ServerSettings.HTML_URL);
	}

	@Test
	public void sprintToItsResultThenTheHudBackButton() {
		MelteVanActivity a = AppTests.start().get();
		AppTests.mainMenu(a);
		AppTests.touch(a, GameFixture.button("Disciplines"));
		// The sprint is the discipline button disc4.
		AppTests.touch(a, GameFixture.find(NewUI.i.getRoot(), DisciplineButton.class, b -> b.name.equals("disc4")));
		// taps through the instructions, the start and the run
		AppTests.until(() -> {
			AppTests.tap(a, DisciplinesTest.X, DisciplinesTest.Y);
			return DisciplinesTest.panel("score").visible;
		});
		assertSame(a.theGame.runnerGS.stateFinish, a.theGame.runnerGS.getCurrentScreenState());
		// the hud's back button lies on the view (it is hidden at the result); the menu's stands in its place there
		Class<com.badlogic.gdx.scenes.scene2d.actors.Button> hudButton = com.badlogic.gdx.scenes.scene2d.actors.Button.class;
		GameFixture.screenPoint(DisciplinesTest.actor(hudButton, "btn_ingameback"), 0.5f, 0.5f);
		AppTests.touch(a, GameFixture.find(NewUI.i.getRoot(), hudButton, b -> b.name.equals("back")));
		GameFixture.assertMainMenu();
	}

	private static void page(Intent i, Class<? extends android.app.Activity> type, String url) {
		// The intent must name the page's activity. The activity is then built from that same
		// intent, so it reads what the menu passed.
		assertEquals(type.getName(), i.getComponent().getClassName());
		android.app.Activity p = Robolectric.buildActivity(type, i).setup().get();
		// The WebView must have loaded the expected address once created.
		assertEquals(url, shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
		p.findViewById(R.id.infobackToWood).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void kingSevenScoresAreStoredAndRestored() throws Exception {
		ActivityController<MelteVanActivity> c = AppTests.start();
		TheGame.resetKingScore();
		// Raw scores per mode: 68.0 for mode 1 and 5.0 for mode 0. The preferences then hold both
		// under king7 as JSON.
		TheGame.putKingSevenScore(1, 68.0);
		TheGame.putKingSevenScore(0, 5.0);
		String json = AppTests.prefs("woodolympics").getString("king7", null);
		assertEquals(2, new ObjectMapper().readValue(json, TheGame.KingServerModeScore.class).scores.size());
		// Clearing the in-memory set leaves only the stored JSON, so whatever returns below must
		// come from the preferences.
		TheGame.kingServerModeScores.set(new TheGame.KingServerModeScore());
		c.pause().stop().destroy();
		Robolectric.buildActivity(MelteVanActivity.class).create().destroy(); // the activity restores them
		// Restored with its king score computed from the raw one: 68.0 in mode 1 gives 100.0.
		assertEquals(100.0, TheGame.kingServerModeScores.scores.get(1).kingScore, 1e-9);
		TheGame.kingServerModeScores.set(new TheGame.KingServerModeScore());
		AppTests.start(); // and so does the start screen
		assertEquals(100.0, TheGame.kingServerModeScores.scores.get(1).kingScore, 1e-9);
		// The start screen restores mode 0 as well, where 5.0 gives 50.0.
		assertEquals(50.0, TheGame.kingServerModeScores.scores.get(0).kingScore, 1e-9);
		// Reset at the end so later tests start with no King Seven scores.
		TheGame.resetKingScore();
	}

	@Test
	public void advertDataIsPersisted() throws Exception {
		AppTests.start();
		if (Adverts.i.adverts == null) // loaded once a process, by the first loader
			Adverts.i.adverts = NetworkManager.getInstance().httpGET(ServerSettings.ADV_JSON_URL, Adverts.AdvertList.class);
		assertNull(TheGame.GetAdvert()); // none the first day
		assertNotNull(AppTests.prefs(OpenFeintApplication.PREFS_ADVERT).getString("data", null));
		// Moving lastSeen 25 hours back puts the last showing more than a day ago, so after the
		// persist an advert is returned.
		Adverts.i.localAdvertPersistance.lastSeen = new Date(System.currentTimeMillis() - 25 * 3600 * 1000L);
		GDXEGame.Hooks.persistAdvertData.execute();
		assertEquals("woodgames", TheGame.GetAdvert().name);
		// Dropping the in-memory record and retrieving it again shows that the persist wrote the
		// seen advert and its single entry.
		Adverts.i.localAdvertPersistance = null;
		GDXEGame.Hooks.retrieveAdvertData.execute();
		assertEquals("woodgames", Adverts.i.localAdvertPersistance.lastSeenAdvert);
		assertEquals(1, Adverts.i.localAdvertPersistance.data.get("woodgames").size());
	}

	@Test
	public void offlineWithoutANetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the finally block can put it back; the connectivity shadow and isOnline are
		// shared with later tests.
		NetworkInfo network = cm.getActiveNetworkInfo();
		boolean online = GameStatics.isOnline;
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			// With no active network, creating the activity shows the problem dialog at once.
			MelteVanActivity a = Robolectric.buildActivity(MelteVanActivity.class).create().get();
			assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("Problem!!"));
			// Set to true first so the check has something to turn false.
			GameStatics.isOnline = true;
			a.theGame.checkInternetAccess.execute();
			assertFalse(GameStatics.isOnline);
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
			GameStatics.isOnline = online;
		}
	}

	private static Dialog noServerDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage().toString().contains("No Internet"))
				return d;
		return null;
	}

	@Test
	public void noServerDialogWhenServerIsDown() throws Exception {
		int closed;
		// Binding port 0 takes a free port, and closing the socket leaves a port nothing listens
		// on.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Map<Field, Object> urls = new HashMap<Field, Object>();
		// Every public String field of ServerSettings is rewritten so that the server's port
		// becomes the closed one. The old values are kept for the finally block.
		for (Field f : ServerSettings.class.getFields())
			if (f.getType() == String.class) {
				urls.put(f, f.get(null));
				f.set(null, ((String) f.get(null)).replace(":" + ServerSettings.PORT, ":" + closed));
			}
		try {
			// No session in memory, so the new activity must log in and runs into the closed port.
			TheGame.socialSession = null;
			Robolectric.buildActivity(MelteVanActivity.class).setup();
			AppTests.until(() -> noServerDialog() != null);
			assertTrue(noServerDialog().isShowing());
			assertFalse(GameStatics.isOnline);
		} finally {
			// Restored even on failure, since the static strings are read by every later test.
			for (Map.Entry<Field, Object> e : urls.entrySet())
				e.getKey().set(null, e.getValue());
		}
	}
}
