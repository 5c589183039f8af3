/*
 * Signs up a new player through SocialSessionFake against the shared server and submits one
 * MILLRUN score. It then checks both the stored score and the per-mode caches that the session
 * fills. Callbacks are queued for the render thread, so the test must pump GameStatics.i.iexes
 * itself, which needs GameStatics created in startServer.
 */
package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.brasaro.client.Client;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.LocalServer;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.games.WoodOlympicsConstants;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.utils.GameStatics;

/** A new player through SocialSessionFake, against the server the test starts. */
public class SocialSessionFakeTest {
	private static final String GAME = WoodOlympicsConstants.WO_GROUPNAME;
	/**
	 * Serves as the mode argument of submitScore and as the key into every per-mode map checked
	 * below.
	 */
	private static final int MILLRUN = 1;

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
		// holds the render thread's queue (iexes), which the test runs itself
		new GameStatics();
	}

	@Test
	public void createsAPlayerAndSubmitsAScore() throws Exception {
		SocialSessionFake s = new SocialSessionFake(7, "hanna", "hanna", "hanna@mail.example", GAME, "md5-hanna", true);
		User u = s.getUser();
		assertEquals("hanna", u.getDisplayName());
		assertEquals(u.getId().toString(), s.getUserId());
		// Creating the player also accepts the policy once.
		assertEquals(1, ((ArrayList<?>) Client.userManager.getUserByType("id", s.getUserId()).getContext().get("accepted_policy")).size());

		// One-slot arrays let the anonymous callbacks record results that the test thread reads
		// afterwards.
		final int[] updated = { -1 };
		final boolean[] done = { false };
		s.getAllData().top10Update = new ISocialSession.UpdateScore() {
			public void run() {
				updated[0] = mode;
			}
		};
		// The score is stored with value1 = 50000 - 42.5 = 49957.5 and value2 = 42.5, as the
		// checks below confirm.
		s.submitScore(42.5, 50000 - 42.5, 0, MILLRUN, null, false, new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		// what the render loop does each frame
		for (int i = 0; i < 200 && !done[0]; i++) {
			GameStatics.i.iexes.executeQueue();
			Thread.sleep(50);
		}
		assertTrue(done[0]);
		assertEquals(MILLRUN, updated[0]);

		Competition millrun = Client.eventManager.getEventByType(Competition.class, "name",
				WoodOlympicsConstants.Modes.WO_MODE_MILLRUN, s.getFAWClientSession().getGameGroup().getId());
		Score stored = Client.eventManager.getUserScores(millrun, u, 5).get(0);
		assertEquals(42.5, stored.getValue2(), 0);
		assertEquals(49957.5, stored.getValue1(), 0);

		// After the submit, the best result, the mode's history, top10 and player5 lists all hold
		// hanna's result. The world record equals the first top10 value.
		assertEquals(42.5, SocialSessionFake.bestResult.get(MILLRUN), 0);
		assertEquals(42.5, s.getAllData().history.get(MILLRUN).get(0).getValue2(), 0);
		ScoreList top10 = s.getAllData().top10.get(MILLRUN);
		assertEquals(top10.get(0).getValue2(), SocialSessionFake.worldRecordResult.get(MILLRUN));
		assertTrue(names(top10).contains("hanna"));
		assertTrue(names(s.getAllData().player5.get(MILLRUN)).contains("hanna"));
		// Constructing again with the same credentials, an empty e-mail and false still yields a
		// client session for the existing player.
		assertNotNull(new SocialSessionFake(7, "hanna", "hanna", "", GAME, "md5-hanna", false).getFAWClientSession());
	}

	private static ArrayList<String> names(ScoreList l) {
		ArrayList<String> names = new ArrayList<String>();
		for (Score sc : l)
			names.add(sc.getUserName());
		return names;
	}
}
