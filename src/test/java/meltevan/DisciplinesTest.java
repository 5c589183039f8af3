/*
 * Plays every discipline end to end through the fixture's input and render loop. It then checks
 * the score panel, the highscore boards and the server's leaderboard. The tests share one game and
 * run in name order, a to k. Each test ends at the main menu through deviceBack, so the next one
 * starts there, and the King Seven tests reset the stored scores before and after. play renders
 * frames until a condition holds, and the helpers below build taps, drags, button presses and
 * whole runs from it.
 */
package meltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.GameScreen;
import com.badlogic.gdx.utils.GameStatics;
import com.badlogic.gdx.utils.State;
import com.badlogic.gdx.utils.Utils;

import gdxe.ui.ExtStage;
import gdxe.ui.FawLeaderboard;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import meltevan.screens.DisciplineButton;
import meltevan.starter.LongJumpGS;
import meltevan.starter.RunnerGS;

import org.brasaro.client.Client;
import org.brasaro.client.serverManager.ClientSession;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.games.WoodOlympicsConstants;

import social.SocialSessionFake;

/**
 * Each discipline played from the menu by a player's touches to its result (GameFixture brings the game to the
 * menu): the score and highscore panels show it and it reaches the server's leaderboard of the mode's competition.
 * The game's time runs in frames of the fixture's fixed 1/30 s; a shooting aims as a player does, at the line as it
 * crosses the disc's centre.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DisciplinesTest extends GameFixture {
	/** The screen spot of the taps: no panel, label or button lies there while playing. */
	public static final int X = 420, Y = 39;
	/** While running: the plus button whenever it can be pressed and the speed is below 4. */
	static final Runnable PLUS = () -> {
		Button b = actor(Button.class, "plus");
		// Touches only while running and touchable, and only below a hud speed of 8, so it can be
		// called on every frame without stacking presses.
		if (game.runnerGS.getCurrentScreenState() == game.runnerGS.stateRunning && b.touchable && speed() < 8)
			touch(b);
	};

	@Test
	public void aLongJumpFoulThenJump() {
		LongJumpGS lj = foul(false);
		// A foul scores 0. Without lists, only the panel and the leaderboard are checked.
		assertEquals(0, result(0, "Score:", false), 0);
		deviceBack();
		jump(false);
		double w = result(0, "Score", true);
		assertEquals((Math.abs(game.lox.getWorldPosition().z) - Math.abs(lj.weitMarkeEnde.z)) / 3, w, 0.1);
		// Over 1 shows the jump really carried beyond the mark.
		assertTrue("" + w, w > 1);
		deviceBack();
	}

	@Test
	public void bMillRunWithThePlusButton() {
		start(false, 1);
		// press waits until plus is touchable, and the hud speed must then rise.
		go();
		int before = speed();
		press("plus");
		assertTrue(speed() > before);
		finish(PLUS);
		result(1, "Your Time:", true);
		deviceBack();
	}

	@Test
	public void cHedgeRunJumpsByDraggingUp() {
		start(false, 2);
		go();
		dragUp();
		finish(PLUS);
		result(2, "Your Time:", true);
		deviceBack();
	}

	@Test
	public void dSprintByTaps() {
		start(false, 4);
		go();
		// without taps the runner stops, and is told to tap
		play("the hint", () -> toasts.contains("Tap the screen as fast as possible!!"));
		float z = game.lox.getWorldPosition().z;
		// 30 frames (one second at 1/30 s) without taps leave z unchanged.
		frames(30);
		assertEquals(z, game.lox.getWorldPosition().z, 0);
		tap();
		tap();
		// Two taps are enough to get the runner moving again.
		assertTrue(speed() > 0);
		finish(DisciplinesTest::tap);
		result(4, "Your Time:", true);
		deviceBack();
	}

	@Test
	public void eCrossRunWithPlusMinusAndJumps() {
		start(false, 6);
		go();
		int before = speed();
		press("plus");
		int faster = speed();
		assertTrue(faster > before);
		press("minus");
		assertTrue(speed() < faster);
		dragUp();
		finish(PLUS);
		result(6, "Your Time:", true);
		deviceBack();
	}

	@Test
	public void fBiathlonShootingsGiveTime() {
		start(false, 3);
		go();
		// Two shootings come before the finish, each one reached while running with PLUS.
		for (int i = 0; i < 2; i++) {
			play("the shooting", () -> {
				PLUS.run();
				return game.runnerGS.getCurrentScreenState() == game.runnerGS.stateThrowing;
			});
			float sum = 0;
			for (float shot : shoot())
				sum += shot;
			// Worked through: a sum of 429 gives (429 − 357.5) / 357.5 × 15 = 3.0, shown after
			// TIME BONUS. A sum below 357.5 gives a negative value shown after TIME LOST.
			float bonus = (sum - 357.5f) / 357.5f * 15;
			assertTrue(shows(NewUI.i.getRoot(), (bonus >= 0 ? "TIME BONUS:" : "TIME LOST:") + Utils.round2Decimals(bonus)));
		}
		finish(PLUS);
		result(3, "Your Time:", true);
		deviceBack();
	}

	@Test
	public void gSlingshotThreeRowsToAScore() {
		start(false, 5);
		go();
		// null is passed because finish only runs the action in the running state, which this
		// discipline never enters.
		List<Float> shots = finish(null);
		// Three rows of five shots, as the label names below show.
		assertEquals(15, shots.size());
		float sum = 0;
		for (int i = 0; i < shots.size(); i++) {
			sum += shots.get(i);
			// the overview of the shots
			assertEquals("" + (int) (float) shots.get(i), actor(com.badlogic.gdx.utils.Label.class, "l" + i / 5 + "_" + i % 5).getText());
		}
		// The score is the plain sum of the shots.
		assertEquals(sum, result(5, "Your Score:", true), 0);
		deviceBack();
	}

	@Test
	public void hCreditsLoopUntilATouch() {
		touch(button("Credits"));
		RunnerGS r = game.runnerGS;
		// Waits for the runner screen's credits state.
		play("the credits", () -> "credits".equals(r.getCurrentScreenState().getName()));
		for (int i = 0; i < 2; i++) {
			float z = TheGame.cameraNode.getWorldPosition().z;
			frames(30);
			// In every round the camera moves 0.175 along z over 30 frames (to within 0.01), so
			// the credits keep running.
			assertEquals(z + 0.175f, TheGame.cameraNode.getWorldPosition().z, 0.01f);
			tap();
			assertMainMenu();
			// The first time, Continue goes from the menu back to the credits. The second round
			// ends at the menu, with the runner screen still current.
			if (i == 0)
				touch(button("Continue"));
			assertSame(r, game.currentGameScreen);
		}
	}

	@Test
	public void iBackContinueRestartAndPause() {
		RunnerGS r = game.runnerGS;
		start(false, 1);
		go();
		// back while running changes nothing
		touch(actor(Button.class, "btn_ingameback"));
		assertSame(r.stateRunning, r.getCurrentScreenState());
		assertSame(NewUI.i.stateClear, ui());
		// An empty action: a run without pressing plus, giving a slow first time to beat.
		finish(() -> {
		});
		String first = panelResult();
		// at the result back pauses the game under the menu; continue goes back to it
		deviceBack();
		assertTrue(r.isPause() && GameScreen.isBlocked());
		touch(button("Continue"));
		assertFalse(r.isPause() || GameScreen.isBlocked());
		assertSame(NewUI.i.stateClear, ui());
		assertSame(r.stateFinish, r.getCurrentScreenState());
		// restart: the run again, faster with the plus button
		deviceBack();
		touch(button("Restart"));
		toTheStart();
		go();
		finish(PLUS);
		// The restarted run with PLUS must finish in less time.
		assertTrue(result(1, "Your Time:", true) < Double.parseDouble(first));
		deviceBack();

		// King Seven: leaving the app while running costs the discipline's score; quitting scores 0
		resetKingSeven();
		start(true, 1);
		go();
		// Pausing the game mid-run stands for leaving the app, and sets this discipline's score to
		// 0 at once.
		game.pause();
		assertTrue(toasts.contains("Sry, but you got no score for the 7K-Discipline!Why did you leave? :("));
		assertEquals(0, TheGame.kingServerModeScores.scores.get(1).score, 0);
		game.resume();
		// Quitting through the hud's back button leads on to a result of 0.0.
		quit();
		play("the result", () -> r.getCurrentScreenState() == r.stateFinish);
		assertEquals("0.0", panelResult());
		assertTrue(shows(panel("score"), "King Seven: 0.0 points"));
		deviceBack();
		start(true, 0);
		// One tap begins the long jump. Quitting then counts as a spent try with a king score of
		// 0.
		tap();
		quit();
		play("the result", () -> panel("score").visible);
		assertEquals(1, TheGame.kingServerModeScores.longjumpTries);
		assertEquals(0, TheGame.kingServerModeScores.scores.get(0).kingScore, 0);
		assertEquals("0.0", panelResult());
		deviceBack();
		resetKingSeven();
	}

	@Test
	public void jKingSevenSevenDisciplinesToTheOverview() throws Exception {
		resetKingSeven();
		// the long jump: the best of three tries counts
		jump(true);
		String w = panelResult();
		// The first try's result becomes mode 0's score, and the panel shows its points.
		kingScore(0, w, true);
		deviceBack();
		for (int i = 0; i < 2; i++) {
			foul(true);
			play("the result", () -> panel("score").visible);
			// A foul keeps the best try's score, and the panel shows no King Seven points line.
			kingScore(0, w, false);
			deviceBack();
		}
		touch(button("King Seven"));
		DisciplineButton jumps = find(NewUI.i.getRoot(), DisciplineButton.class, b -> b.name.equals("disc0"));
		// The long jump button shows three of three tries. Touching it leaves the disciplines page
		// as it is.
		assertNotNull(find(jumps, TextField.class, t -> t.getText().equals("3/3")));
		touch(jumps);
		assertSame(NewUI.i.stateDisciplines, ui());
		back();
		for (int m = 1; m < 7; m++) {
			start(true, m);
			go();
			// The sprint (mode 4) is played by taps, the other modes with PLUS.
			finish(m == 4 ? DisciplinesTest::tap : PLUS);
			kingScore(m, panelResult(), true);
			deviceBack();
		}
		// The stored JSON holds all seven modes and the three long jump tries.
		TheGame.KingServerModeScore stored = new ObjectMapper().readValue(
				Gdx.app.getPreferences(TheGame.prefName).getString("king7"), TheGame.KingServerModeScore.class);
		assertEquals(3, stored.longjumpTries);
		assertEquals(7, stored.scores.size());
		touch(button("King Seven"));
		// The overview shows the overall score rounded to two decimals.
		assertTrue(shows(NewUI.i.getRoot(), "Result: " + Utils.round2Decimals(stored.getOverallScore())));
		touch(button("OK"));
		assertSame(NewUI.i.stateDisciplines, ui());
		back();
		resetKingSeven();
	}

	@Test
	public void kLongJumpLoggedOut() {
		SocialSessionFake session = TheGame.socialSession;
		TheGame.socialSession = null;
		LongJumpGS lj = game.longJumpGS;
		try { // no instructions nor start panel without a session: taps start the run
			touch(button("Disciplines"));
			touch(find(NewUI.i.getRoot(), DisciplineButton.class, b -> b.name.equals("disc0")));
			play("the foul", () -> {
				tap();
				return "stateJumpFault".equals(lj.getCurrentScreenState().getName());
			});
			play("the score panel", () -> panel("score").visible);
			deviceBack();
			touch(button("Disciplines"));
			touch(find(NewUI.i.getRoot(), DisciplineButton.class, b -> b.name.equals("disc0")));
			runAndJump();
			play("the score panel", () -> panel("score").visible);
			deviceBack();
		} finally {
			// Put back even on failure, since the session is shared static state.
			TheGame.socialSession = session;
		}
	}

	/** The mode's King Seven score is the result's (the long jump's best try); the score panel shows it. */
	static void kingScore(int mode, String result, boolean shown) {
		// The shown result is compared with Double.toString of the rounded score, so a score of
		// 4.5 must show as 4.5, not 4.50.
		TheGame.KingScore k = TheGame.kingServerModeScores.scores.get(mode);
		assertEquals(result, Double.toString(Utils.round2Decimals(k.score)));
		assertEquals(TheGame.KingScore.calculateKingScore(mode, k.score), k.kingScore, 0);
		// shown says whether the points line must appear; after a foul it must not.
		assertEquals(shown, shows(panel("score"), "King Seven: " + Utils.round2Decimals(k.kingScore) + " points"));
	}

	/** A long jump try to its foul: the taps of the run up carry the runner over the line. */
	static LongJumpGS foul(boolean k7) {
		LongJumpGS lj = game.longJumpGS;
		start(k7, 0);
		// The first tap begins the run, and each later tap keeps it going until the fault state.
		tap();
		play("the foul", () -> {
			tap();
			return "stateJumpFault".equals(lj.getCurrentScreenState().getName());
		});
		// the hint until the first jump
		if (shows(NewUI.i.getRoot(), "Jump earlier!"))
			touch(button("OK"));
		return lj;
	}

	/** A long jump try to its landing: taps to run, then held in the zone until the take-off. */
	static void jump(boolean k7) {
		start(k7, 0);
		runAndJump();
	}

	/** Taps to run, then held in the zone until the take-off, to the landing. */
	static void runAndJump() {
		LongJumpGS lj = game.longJumpGS;
		tap();
		play("the zone", () -> {
			tap();
			// Two extra frames follow each tap. The run heads toward smaller z, so being below
			// weitMarkeAnfang.z means the runner is inside the zone.
			frames(2);
			return game.lox.getWorldPosition().z < lj.weitMarkeAnfang.z;
		});
		// Held down until the take-off state, then released, and the jump is played to the
		// landing.
		input.touchDown(X, Y, 0, 0);
		play("the take-off", () -> "InJump".equals(lj.getCurrentScreenState().getName()));
		input.touchUp(X, Y, 0, 0);
		play("the landing", () -> "stateJumpSuccess".equals(lj.getCurrentScreenState().getName()));
	}

	/** From the main menu the discipline's page and button, the fly-in and (when forced) the instructions. */
	static void start(boolean k7, int mode) {
		touch(button(k7 ? "King Seven" : "Disciplines"));
		touch(find(NewUI.i.getRoot(), DisciplineButton.class, b -> b.name.equals("disc" + mode)));
		// Mode 0 opens the long jump screen; every other mode opens the runner screen.
		assertSame(mode == 0 ? game.longJumpGS : game.runnerGS, game.currentGameScreen);
		toTheStart();
	}

	static void toTheStart() {
		play("the touch to start", () -> ui() == NewUI.i.stateBeforeGame || ui() == NewUI.i.stateInstructions);
		// Instructions show only sometimes, and one tap dismisses them.
		if (ui() == NewUI.i.stateInstructions) {
			tap();
			play("the touch to start", () -> ui() == NewUI.i.stateBeforeGame);
		}
	}

	/** The touch to start and the countdown. */
	static void go() {
		RunnerGS r = game.runnerGS;
		tap();
		// The slingshot starts in the throwing state, the other disciplines in running.
		play("the start", () -> r.getCurrentScreenState() == r.stateRunning || r.getCurrentScreenState() == r.stateThrowing);
	}

	/** Plays the run to its finish: the action in each frame of running, and the shootings. Returns the shots. */
	static List<Float> finish(Runnable running) {
		RunnerGS r = game.runnerGS;
		List<Float> shots = new ArrayList<Float>();
		play("the finish", () -> {
			// On each rendered frame a shooting is played through at once; otherwise the running
			// action runs.
			if (r.getCurrentScreenState() == r.stateThrowing)
				shots.addAll(shoot());
			else if (r.getCurrentScreenState() == r.stateRunning)
				running.run();
			return r.getCurrentScreenState() == r.stateFinish;
		});
		return shots;
	}

	/** One shooting as a player aims: each sweep stopped as its line crosses the disc's centre. The shots' results. */
	static List<Float> shoot() {
		Actor disc = actor(Actor.class, "throwScheibe"), h = actor(Actor.class, "throwHorizontal"),
				v = actor(Actor.class, "throwVertical");
		com.badlogic.gdx.utils.Label quick = actor(com.badlogic.gdx.utils.Label.class, "throwresultquick");
		// The tolerance is half a frame's sweep: a disc 300 wide at 1/30 s gives 5, so the line
		// counts as centred from 5 before the centre on.
		float half = disc.width * Gdx.graphics.deltaTime / 2;
		List<Float> shots = new ArrayList<Float>();
		// With 6 throw points this gives 15 shots (three per throw point after the first), and 5
		// in mode 3.
		for (int i = (game.throwPoints.size() - 1) * (TheGame.getCurrentGameMode() == 3 ? 1 : 3); i > 0; i--) {
			play("the line at the centre", () -> h.y >= disc.y + disc.originY - half);
			tap();
			play("the line at the centre", () -> v.x >= disc.x + disc.originX - half);
			tap();
			// FAIL! counts as 0, and the third tap moves on to the next shot.
			shots.add(quick.getText().equals("FAIL!") ? 0 : Float.parseFloat(quick.getText()));
			tap();
		}
		return shots;
	}

	/** Drags upward from the middle of the screen, farther than a jump needs; the runner leaves the ground. */
	static void dragUp() {
		int jumps = RunnerGS.statsJumps;
		input.touchDown(X, 300, 0, 0);
		frames(1);
		// Drags in steps of 20 from 280 down to past 260 − DRAG_JUMP: with 40 that is 280, 260 and
		// 240, and the release follows at 160.
		for (int y = 280; y > 260 - TheGame.DRAG_JUMP; y -= 20)
			input.touchDragged(X, y, 0);
		input.touchUp(X, 160, 0, 0);
		// The whole drag must count exactly one jump.
		assertEquals(jumps + 1, RunnerGS.statsJumps);
		play("the jump", () -> game.lox.getWorldPosition().y > 0.5f);
		// The runner has landed when y is exactly 0 again.
		play("the landing", () -> game.lox.getWorldPosition().y == 0);
	}

	/** Presses the button as soon as it can be pressed (it shrinks and grows back after each press). */
	static void press(String name) {
		Button b = actor(Button.class, name);
		play("the button " + name, () -> b.touchable);
		touch(b);
	}

	/** Quits the running King Seven discipline by the hud's back button. */
	static void quit() {
		touch(actor(Button.class, "btn_ingameback"));
		assertTrue(shows(NewUI.i.getRoot(), "Quit this King Seven discipline?"));
		touch(button("OK"));
	}

	static void resetKingSeven() {
		touch(button("King Seven"));
		touch(button("Reset"));
		touch(button("OK"));
		assertTrue(TheGame.kingServerModeScores.scores.isEmpty());
		back();
	}

	/** The Android back key (MelteVanActivity.onBackPressed): back to the main menu from a result. */
	static void deviceBack() {
		// firstBack is what the back key calls, and two frames let the menu come up before the
		// check.
		NewUI.i.firstBack();
		frames(2);
		assertMainMenu();
	}

	static void tap() {
		// Touches go straight to the fixture's input processor, and one frame follows so the game
		// reacts.
		input.touchDown(X, Y, 0, 0);
		input.touchUp(X, Y, 0, 0);
		frames(1);
	}

	/** Runs frames (game time only, no waiting) until done, at most 20000 (11 minutes of play). */
	static void play(String what, BooleanSupplier done) {
		for (int i = 0; i < 20000; i++) {
			// The condition is checked before each render, so one that already holds costs no
			// frame.
			if (done.getAsBoolean())
				return;
			game.render();
		}
		fail("played in vain for " + what);
	}

	static State ui() {
		return NewUI.i.sm.getCurrentState();
	}

	/** The speed on the runner's hud. */
	static int speed() {
		// The text after the six characters of "Speed:", so "Speed: 5" gives 5.
		return Integer.parseInt(actor(com.badlogic.gdx.utils.Label.class, "speedlbl", l -> l.getText().startsWith("Speed:"))
				.getText().substring(6).trim());
	}

	public static <T extends Actor> T actor(Class<T> type, String name) {
		return actor(type, name, a -> true);
	}

	/** The shown actor of the game screens' stages (all but NewUI; active ones first). */
	static <T extends Actor> T actor(Class<T> type, String name, Predicate<T> test) {
		// Active stages are searched first, so a shown actor wins over a same-named one on an idle
		// stage. NewUI is skipped because panel covers it.
		for (boolean active : new boolean[] { true, false })
			for (ExtStage s : GameStatics.i.stages) {
				T a = s == NewUI.i || s.isActive() != active ? null : find(s.getRoot(), type, x -> x.name.equals(name) && test.test(x));
				if (a != null)
					return a;
			}
		// A missing actor fails the test with its name.
		fail(name);
		return null;
	}

	public static Group panel(String name) {
		for (Actor a : NewUI.i.getRoot().getActors())
			if (a.name.equals(name))
				return (Group) a;
		// null when no top-level actor has that name.
		return null;
	}

	/**
	 * The highscore panel's lists: 0 the top ten, 1 the scores around the player, 2 the player's own (after the long
	 * jump's submit only the first two are refreshed).
	 */
	static Group board(int i) {
		// The i-th FawLeaderboard in child order.
		return (Group) panel("highscore").getActors().stream().filter(a -> a instanceof FawLeaderboard).toArray()[i];
	}

	static String panelResult() {
		return find(panel("score"), Label.class, l -> l.name.equals("result")).getText();
	}

	/**
	 * The try's result on the score panel, with the mode's name and the caption: it reaches the server's leaderboard
	 * of the mode's competition (the player's best, and among the ranked scores) and, with lists, the highscore panel.
	 * Returns it as the server has it.
	 */
	static double result(int mode, String caption, boolean lists) {
		play("the score panel", () -> panel("score").visible);
		assertTrue(shows(panel("score"), NewUI.MODE_TO_NAME_MAP.get(mode) + " - " + caption));
		String shown = panelResult();
		User u = TheGame.socialSession.getUser();
		// The mode's global competition for the game group, looked up by its name.
		Competition c = Client.eventManager.getEventByType(Competition.class, "name",
				WoodOlympicsConstants.Modes.modeGlobalCompetition[mode], ClientSession.gameGroupId);
		Score[] best = { null };
		int[] frame = { 0 };
		until("the result " + shown + " on the leaderboard", () -> {
			// Asks the server only on rounds 0, 10, 20 and so on.
			if (frame[0]++ % 10 > 0)
				return false;
			ScoreList l = Client.eventManager.getUserScores(c, u, 1);
			best[0] = l == null || l.isEmpty() ? null : l.get(0);
			// Done when the player's best score, rounded and printed as a Double, equals the shown
			// text.
			return best[0] != null && Double.toString(Utils.round2Decimals(best[0].getValue2())).equals(shown);
		});
		// The same value must also appear under the player's name in the ranked list.
		assertTrue(Client.eventManager.getScoresByRank(c, 1, -1000).stream()
				.anyMatch(s -> u.getDisplayName().equals(s.getUserName()) && s.getValue2().equals(best[0].getValue2())));
		// Board 1 must show the player and the result, and board 2 must show the result too,
		// except for the long jump, whose submit refreshes only the first two.
		if (lists)
			until("the result on the highscore panel", () -> panel("highscore").visible && shows(board(1), u.getDisplayName())
					&& shows(board(1), shown) && (mode == 0 || shows(board(2), shown)));
		// The server's value, not rounded.
		return best[0].getValue2();
	}
}
