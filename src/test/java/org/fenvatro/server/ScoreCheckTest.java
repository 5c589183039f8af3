/*
 * Calls ServerLogic directly, not over HTTP. It creates players through the server's managers,
 * builds scores signed with Scramble, and sends them as JSON strings to sessionManager.addScore,
 * as the client does. The tests check three things: tampered or worse scores are dropped and only
 * each user's best is kept; a score for anyone but the session user is refused; and a score in the
 * daily's mode is also copied into the daily competition.
 */
package org.fenvatro.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.Session;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.logic.ServerLogic;
import org.junit.BeforeClass;
import org.junit.Test;

/** Scores sent to /session/addscore as the client sends them: signed by Scramble, as JSON. */
public class ScoreCheckTest {
	/**
	 * One mapper serializes every Score into the JSON body that addScore parses.
	 */
	private static final ObjectMapper json = new ObjectMapper();
	private static UGroup group;

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
		group = ServerLogic.groupManager.getGroupByType("name", "woodolympics_game");
	}

	/**
	 * The server managers take group and user ids as strings. The assertNotNull makes a failed
	 * login stop the test here instead of failing later.
	 */
	private static Session player(String name) {
		User u = new User();
		u.setUsername(name);
		u.setDisplayName(name);
		u.setPassword("pw-" + name);
		u = ServerLogic.userManager.createUser(u);
		ServerLogic.groupManager.addUserToGroup(group.getId().toString(), u.getId().toString());
		Session s = ServerLogic.userManager.login(name, "pw-" + name, "woodolympics_game");
		assertNotNull(s);
		return s;
	}

	/**
	 * value2 is derived as value1 / 10, so 500 gives 50. MODE is added to the context only when a
	 * mode is given. Scramble must run last: any change after it, as in the 9000 case, no longer
	 * matches what was signed.
	 */
	private static Score score(User u, double value1, Integer mode) {
		Score s = new Score();
		s.setUser(u);
		s.setValue1(value1);
		s.setValue2(value1 / 10);
		if (mode != null)
			s.addContext("MODE", mode);
		s.Scramble();
		return s;
	}

	private static void send(Session ses, String event, Score s) throws Exception {
		ServerLogic.sessionManager.addScore(ses.getSessionID(), group.getId().toString(), event, json.writeValueAsString(s));
	}

	private static ScoreList scores(Competition comp, User u) {
		return ServerLogic.eventManager.getUserScores(comp, u, 10);
	}

	private static Competition event(String name) {
		return (Competition) ServerLogic.eventManager.getEventByType("name", name, group.getId());
	}

	/**
	 * Trace: 500 is stored. Then a score signed for 600 but changed to 9000 is dropped, and 400 is
	 * dropped as worse, so one score of 500 remains. Finally 700 replaces it, still leaving a
	 * single score.
	 */
	@Test
	public void keepsSignedScoresOfTheSessionUserAndOnlyTheBest() throws Exception {
		Session ses = player("checker");
		User u = ses.getSessionUser();
		Competition hedge = event("global_hedge");
		send(ses, "global_hedge", score(u, 500, null));
		assertEquals(500.0, scores(hedge, u).get(0).getValue1(), 0);

		Score changed = score(u, 600, null);
		changed.setValue1(9000.0);
		send(ses, "global_hedge", changed);
		send(ses, "global_hedge", score(u, 400, null));
		assertEquals(1, scores(hedge, u).size());
		assertEquals(500.0, scores(hedge, u).get(0).getValue1(), 0);

		send(ses, "global_hedge", score(u, 700, null));
		assertEquals(1, scores(hedge, u).size());
		assertEquals(700.0, scores(hedge, u).get(0).getValue1(), 0);
	}

	/**
	 * The session belongs to sender while the score names victim, and nothing is stored for
	 * victim.
	 */
	@Test
	public void refusesAScoreForAnotherUser() throws Exception {
		Session ses = player("sender");
		User other = player("victim").getSessionUser();
		send(ses, "global_sprint", score(other, 800, null));
		assertTrue(scores(event("global_sprint"), other).isEmpty());
	}

	/**
	 * The daily's own MODE decides which scores are copied into it. A score in mode + 1 still
	 * lands in global_millrun but not in the daily.
	 */
	@Test
	public void copiesAScoreInTheDailysModeIntoTheDaily() throws Exception {
		Competition daily = ServerLogic.eventManager.getDaily(group.getId().toString());
		int mode = (Integer) daily.getContext().get("MODE");
		Session inMode = player("daily-in");
		Session otherMode = player("daily-out");
		send(inMode, "global_millrun", score(inMode.getSessionUser(), 300, mode));
		send(otherMode, "global_millrun", score(otherMode.getSessionUser(), 300, mode + 1));
		assertEquals(300.0, scores(daily, inMode.getSessionUser()).get(0).getValue1(), 0);
		assertTrue(scores(daily, otherMode.getSessionUser()).isEmpty());
		assertEquals(1, scores(event("global_millrun"), otherMode.getSessionUser()).size());
	}
}
