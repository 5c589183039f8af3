/*
 * Tests each page of the menu by touches, against data put on the local server or into the game
 * beforehand. The methods run in name order, which they rely on: f creates the player name with
 * PASSWORD, g renames it to name + "x" and logs in again, h changes the password, and y and z come
 * last because they leave the menu. Each test ends back on the main menu.
 */
package meltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.GDXEGame;
import com.badlogic.gdx.utils.Utils;

import java.util.Date;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.fenvatro.server.LocalServer;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import meltevan.screens.DailyCompetitionOverview;
import meltevan.screens.DisciplineButton;
import meltevan.screens.HallOfFameWin;
import meltevan.screens.K7CompetitionOverview;
import meltevan.screens.NewsDialog;
import meltevan.screens.UsernameWindow;

import org.brasaro.client.Client;
import org.brasaro.client.serverManager.ClientSession;
import org.fenvatro.data.UData;
import org.fenvatro.server.connection.HOFElement;
import org.fenvatro.server.connection.HallOfFame;

/**
 * The game's menu (GameFixture brings the game there). Each test opens one page of the menu by touches and goes back
 * to the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuPagesTest extends GameFixture {
	static final String PASSWORD = "secret";
	/**
	 * The suffix is the clock in ms modulo 100000, 0 to 99999, so most runs pick a nickname the
	 * server has not seen: a clock ending in 1234567 gives "maple34567".
	 */
	static final String name = "maple" + System.currentTimeMillis() % 100000;

	@Test
	public void aDisciplinesPageAndBack() {
		touch(button("Disciplines"));
		assertSame(NewUI.i.stateDisciplines, NewUI.i.sm.getCurrentState());
		assertTrue(shows(NewUI.i.getRoot(), "Disciplines"));
		// All seven buttons, disc0 to disc6, must be shown and touchable.
		for (int m = 0; m < 7; m++) {
			String name = "disc" + m;
			assertNotNull(find(NewUI.i.getRoot(), DisciplineButton.class, b -> b.name.equals(name) && b.touchable));
		}
		back();
	}

	@Test
	public void bKingSevenOverviewAndReset() {
		for (int m = 0; m < 7; m++)
			TheGame.putKingSevenScore(m, 10.0);
		TheGame.kingServerModeScores.longjumpTries = 2;
		// The expected total comes from the game's own getOverallScore, taken before the page
		// opens, not from a fixed number.
		double total = TheGame.kingServerModeScores.getOverallScore();
		touch(button("King Seven"));
		K7CompetitionOverview overview = find(NewUI.i.getRoot(), K7CompetitionOverview.class, o -> true);
		assertTrue(shows(overview, "Result: " + Utils.round2Decimals(total)));
		touch(find(overview, Button.class, b -> b.getText().equals("OK")));
		assertFalse(overview.visible);
		assertTrue(shows(NewUI.i.getRoot(), "Total: " + Utils.round2Decimals(total)));
		touch(button("Reset"));
		assertTrue(shows(NewUI.i.getRoot(), "Reset all King Seven scores?"));
		touch(button("OK"));
		assertTrue(TheGame.kingServerModeScores.scores.isEmpty());
		// The reset is also saved: the "king7" preference holds an empty scores object.
		assertTrue(Gdx.app.getPreferences(TheGame.prefName).getString("king7").contains("\"scores\":{}"));
		assertTrue(shows(NewUI.i.getRoot(), "Total: 0.0"));
		back();
	}

	@Test
	public void cDailyTopListPlayerAndChampions() {
		ClientSession session = TheGame.socialSession.getFAWClientSession();
		// The daily's mode is read as a number from its description.
		int mode = Integer.parseInt(session.daily.getDescription());
		// Champion data of type 2 for this mode, with three names and scores 3, 2 and 1, which the
		// page must show.
		UData champs = new UData();
		champs.setType(2);
		champs.setType2(mode);
		champs.setExtra1("Goldie");
		champs.setExtra2("Silvie");
		champs.setExtra3("Bronzie");
		champs.setDouble1(3.0);
		champs.setDouble2(2.0);
		champs.setDouble3(1.0);
		champs.setEventDate(new Date());
		Client.miscManager.createData(champs);
		boolean[] submitted = { false };
		// The callback sets the flag once the score is submitted; the wait below depends on it.
		TheGame.socialSession.submitScore(12.5, 50000 - 12.5, 0, mode, null, false, () -> submitted[0] = true);
		until("the daily score", () -> submitted[0]);

		touch(button("Daily"));
		DailyCompetitionOverview daily = NewUI.i.dailyOverview;
		String name = session.getSessionUser().getDisplayName();
		// The lists arrive from the server over several frames, so the page is polled until all of
		// them show.
		until("the daily's lists", () -> shows(daily.bestPlayers, name) && shows(daily.aroundUser, name)
				&& shows(daily.currentChamps, "Goldie") && shows(daily.currentChamps, "Bronzie")
				&& shows(daily.currentChamps, "3.0"));
		assertTrue(shows(daily, NewUI.MODE_TO_NAME_MAP.get(mode)));
		// A touch at the overview's centre closes it.
		touch(daily);
		assertFalse(daily.visible);
		assertMainMenu();
	}

	@Test
	public void dHallOfFameSwitchesMode() {
		touch(button("Hall of Fame"));
		HallOfFameWin hof = NewUI.i.hallOfFame;
		// A combo box with a width means the page has laid out its data.
		until("the hall of fame", () -> hof.comboBox.getPrefWidth() > 0);
		assertEquals(-1, TheGame.selectedHallOfFameElement.mode);
		touch(hof.comboBox);
		Actor list = find(NewUI.i.getRoot(), Actor.class, a -> a.name.equals("combo-list"));
		// fy counts from the bottom, so 1 - 1.5/n is the middle of the second of n rows from the
		// top: with 8 elements it is 0.8125, inside 0.75 to 0.875.
		touchAt(list, 0.5f, 1 - 1.5f / TheGame.hallOfFameElements.size());
		assertEquals(0, TheGame.selectedHallOfFameElement.mode);

		HallOfFame tied = new HallOfFame(); // scores 50, 40, 40, 40 at ranks 1 to 4
		for (int rank = 1; rank <= 4; rank++) {
			HOFElement e = new HOFElement();
			e.displayName = "tied" + rank;
			e.rank = rank;
			e.score = rank == 1 ? 50 : 40;
			tied.add(e);
		}
		TheGame.selectedHallOfFameElement.hof = tied;
		hof.setData();
		frames(2);
		int[] seconds = { 0 };
		// The predicate counts each "2." label and always returns false, so find visits every
		// shown label; 3 means all three scores of 40 are shown at rank 2.
		find(hof, Label.class, l -> "2.".equals(l.getText()) && ++seconds[0] < 0);
		assertEquals(3, seconds[0]);
		touch(button("back"));
		assertFalse(hof.visible);
		assertMainMenu();
	}

	@Test
	public void eNewsShownAndClosed() {
		UData news = new UData();
		// News of type 5 for this game group, stored on the server directly.
		news.setType(5);
		news.setUint4(ClientSession.gameGroupId);
		news.setExtra1("Fresh news from the woods");
		news.setEventDate(new Date());
		LocalServer.store(news);
		touch(button("News"));
		until("the news", () -> shows(NewUI.i.getRoot(), "Fresh news from the woods"));
		NewsDialog dialog = find(NewUI.i.getRoot(), NewsDialog.class, d -> true);
		touch(dialog);
		assertFalse(dialog.visible);
		assertMainMenu();
	}

	@Test
	public void fPlayerCreatedThenLoggedIn() {
		UsernameWindow w = openPlayer();
		// The field shows the player made at the first start.
		assertEquals(autoName, w.textfield.getText());
		touch(button("logout"));
		assertNull(TheGame.socialSession);
		float box = NewUI.atlas.findRegion("cbchecked").getRegionWidth();
		// fx is half the checked-box image width over the checkbox width, so the tap lands on the
		// box itself: a 32-pixel box in a 200-wide checkbox gives 0.08.
		touchAt(w.cbChange, box / 2 / w.cbChange.width, 0.5f);
		assertTrue(shows(w, "Nickname"));
		enter(w.textfield, name);
		enter(w.passwdfield, PASSWORD);
		touchAt(w.cbAcceptPolicies, 0.75f, 0.5f);
		// The availability answer comes from the server, and OK is enabled only then.
		until("the free name", () -> shows(w, "nick available") && button("OK").touchable);
		touch(button("OK"));
		assertFalse(w.visible);
		assertEquals(name, TheGame.socialSession.getUser().getDisplayName());
		// The persistUserdata hook stored the new name in userPrefs.
		assertEquals(name, userPrefs.get("username"));
		assertMainMenu();

		openPlayer();
		touch(button("logout"));
		// After logout the field keeps the last name, so only the password is typed.
		assertEquals(name, w.textfield.getText());
		enter(w.passwdfield, PASSWORD);
		touch(button("OK"));
		until("the login", () -> !w.visible);
		assertEquals(name, TheGame.socialSession.getUser().getDisplayName());
		assertMainMenu();
	}

	@Test
	public void gPlayerNameChangedButNotShortTakenOrWithWrongPassword() {
		UsernameWindow w = openPlayer();
		enter(w.textfield, "abc");
		// Waits 3 s so answers for the names typed on the way have arrived; OK must stay disabled
		// for the three-letter name.
		long answered = System.currentTimeMillis() + 3000;
		until("the answers to the names on the way", () -> System.currentTimeMillis() > answered);
		assertFalse(button("OK").touchable);
		// The auto-created player's name is taken.
		enter(w.textfield, autoName);
		until("the taken name", () -> shows(w, "nick not available"));
		assertFalse(button("OK").touchable);
		String newName = name + "x";
		enter(w.textfield, newName);
		until("the free name", () -> shows(w, "nick available") && button("OK").touchable);
		touch(button("OK"));
		until("the change", () -> !w.visible);
		assertEquals(newName, TheGame.socialSession.getUser().getDisplayName());
		assertMainMenu();

		openPlayer();
		touch(button("logout"));
		enter(w.passwdfield, "wrong");
		touch(button("OK"));
		until("the refusal", () -> shows(w, "problem with your login"));
		// A refused login leaves no session.
		assertNull(TheGame.socialSession);
		enter(w.passwdfield, PASSWORD);
		touch(button("OK"));
		until("the login", () -> !w.visible);
		assertEquals(newName, TheGame.socialSession.getUser().getDisplayName());
		assertMainMenu();
		openPlayer();
		touch(button("cancel"));
		assertFalse(w.visible);
		assertMainMenu();
	}

	@Test
	public void hPasswordChangedForTheNextLogin() {
		UsernameWindow w = openPlayer();
		enter(w.passwdfield, "fresh5");
		until("the OK", () -> button("OK").touchable);
		touch(button("OK"));
		until("the change", () -> !w.visible);
		// execute refreshes the hook's value from userPrefs, where the password is held as its md5
		// hash, not as typed.
		GDXEGame.Hooks.retrieveUserdata.execute();
		assertEquals(Utils.md5("fresh5"), ((Map<?, ?>) GDXEGame.Hooks.retrieveUserdata.getValue()).get("passwd"));
		assertMainMenu();
	}

	@Test
	public void yExitReachesTheAppsFinishGame() {
		touch(button("Exit"));
		// Exit ran the finishGame hook and nothing else since start-up.
		assertEquals("[showEula, finishGame]", hooksRun.toString());
	}

	@Test
	public void zDisciplineStarts() {
		touch(button("Disciplines"));
		touch(find(NewUI.i.getRoot(), DisciplineButton.class, b -> b.name.equals("disc1")));
		// The runner screen starts, the menu is cleared, and its instruction image is shown; 30
		// frames then run one second at 1/30 s each.
		assertSame(game.runnerGS, game.currentGameScreen);
		assertSame(NewUI.i.stateClear, NewUI.i.sm.getCurrentState());
		assertEquals("instrrun", NewUI.i.currentInstructionImageName);
		frames(30);
	}

	static UsernameWindow openPlayer() {
		touch(button("Player"));
		UsernameWindow w = find(NewUI.i.getRoot(), UsernameWindow.class, x -> true);
		assertNotNull(w);
		return w;
	}

	/** Touches the field, deletes its text and types the new one, as on the on-screen keyboard. */
	static void enter(TextField field, String text) {
		touch(field);
		// Each '\b' removes one character, until the field is empty.
		while (field.getText().length() > 0)
			input.keyTyped('\b');
		for (char c : text.toCharArray())
			input.keyTyped(c);
		// Fails when the field did not take every typed character.
		assertEquals(text, field.getText());
		frames(2);
	}
}
