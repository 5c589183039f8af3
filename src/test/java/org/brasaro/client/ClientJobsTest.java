/*
 * Exercises each job of the client library through the Client managers against the one server that
 * LocalServer starts, so nothing may call Client before startServer has run. The helpers newUser,
 * player and data create users, logged-in game members and UData records. All tests share that
 * server and its database, and other test classes in the same run share it too. Each test
 * therefore makes users with names of its own, and counts that other tests can grow are checked
 * only as lower bounds.
 */
package org.brasaro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brasaro.client.serverManager.ClientSession;
import org.fenvatro.data.UData;
import org.fenvatro.data.UniversalData;
import org.fenvatro.model.Event;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.LocalServer;
import org.fenvatro.server.connection.CurrentChamps;
import org.fenvatro.server.connection.HOFElement;
import org.fenvatro.server.connection.HallOfFame;
import org.fenvatro.server.connection.NewsList;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.connection.UserList;
import org.fenvatro.server.games.WoodOlympicsConstants;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each job of the client library, through Client.* over HTTPS to the server the test starts. */
public class ClientJobsTest {
	/**
	 * Used both to look up the game group and as the game argument of every login and checkLogin.
	 */
	private static final String GAME = WoodOlympicsConstants.WO_GROUPNAME;
	/**
	 * Filled once by startServer and read by every test as the group that players must join before
	 * they can log in.
	 */
	private static UGroup game;

	/**
	 * LocalServer.start does nothing if the server is already running, so the game lookup after it
	 * works whichever test class runs first.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
		game = Client.groupManager.getGroupByType("name", GAME);
	}

	private static User newUser(String name) {
		User u = new User();
		u.setUsername(name);
		u.setDisplayName(name);
		u.seteMail(name + "@mail.example");
		u.setPassword("md5-" + name);
		u.setCreated(new Date());
		return Client.userManager.createUser(u);
	}

	/**
	 * The user must be added to the game group before login; as createdUserJoinsTheGameAndLogsIn
	 * shows, login returns null otherwise. The cast gives access to the ClientSession fields and
	 * calls.
	 */
	private static ClientSession player(String name) {
		User u = newUser(name);
		Client.groupManager.addUserToGroup(game, u);
		return (ClientSession) Client.userManager.login(name, "md5-" + name, GAME, false);
	}

	/**
	 * uints needs at least four values: fewer throw ArrayIndexOutOfBoundsException, and any values
	 * past the fourth are ignored.
	 */
	private static UData data(User u, int type, int type2, int... uints) {
		UData d = new UData();
		d.setUser(u);
		d.setType(type);
		d.setType2(type2);
		d.setUint1(uints[0]);
		d.setUint2(uints[1]);
		d.setUint3(uints[2]);
		d.setUint4(uints[3]);
		d.setEventDate(new Date());
		return Client.miscManager.createData(d);
	}

	@Test
	public void serverIsAvailable() {
		assertTrue(Client.userManager.checkServerAvailable());
	}

	/**
	 * Being created is not enough to play. Before addUserToGroup, userExist is false and login
	 * gives null, and both change once the user joins. A first login counts amountLogins as 1, and
	 * its daily mode equals the daily event's description read as an integer.
	 */
	@Test
	public void createdUserJoinsTheGameAndLogsIn() {
		User u = newUser("lena");
		assertNotNull(u.getId());
		assertFalse(Client.groupManager.userExist(game, u).getValue());
		assertNull(Client.userManager.login("lena", "md5-lena", GAME, false));
		Client.groupManager.addUserToGroup(game, u);
		assertTrue(Client.groupManager.userExist(game, u).getValue());

		ClientSession s = (ClientSession) Client.userManager.login("lena", "md5-lena", GAME, false);
		assertEquals(u.getId(), s.getSessionUser().getId());
		assertNotNull(s.getSessionID());
		assertNotNull(s.daily);
		assertEquals(Integer.parseInt(s.daily.getDescription()), s.dailyMode);
		assertEquals(1, s.amountLogins);
		assertTrue(Client.userManager.checkLogin("lena", "md5-lena", GAME));
		assertFalse(Client.userManager.checkLogin("lena", "wrong", GAME));
		assertNull(Client.userManager.login("lena", "wrong", GAME, false));
	}

	/**
	 * The two checks answer in opposite senses. displayNameExist is true when the display name is
	 * free (false for the taken "Anna Berg"), while userExist by e-mail is true when the address
	 * is taken.
	 */
	@Test
	public void tellsTakenAndFreeNamesAndAddresses() {
		newUser("Anna Berg");
		assertFalse(Client.userManager.displayNameExist("Anna Berg").getValue());
		assertTrue(Client.userManager.displayNameExist("Nobody Here").getValue());
		assertTrue(Client.userManager.userExist("Anna Berg@mail.example").getValue());
		assertFalse(Client.userManager.userExist("nobody@mail.example").getValue());
	}

	/**
	 * The successful checkLogin with the old "md5-ulf" shows that updateUser stored the first name
	 * but not the new password.
	 */
	@Test
	public void updatesAUser() {
		User u = newUser("ulf");
		Client.groupManager.addUserToGroup(game, u);
		u.setFirstname("Ulf");
		u.setPassword("md5-other"); // the password changes only with a session, through changeData
		User updated = Client.userManager.updateUser(u);
		assertEquals("Ulf", updated.getFirstname());
		assertEquals("Ulf", Client.userManager.getUserByType("username", "ulf").getFirstname());
		assertTrue(Client.userManager.checkLogin("ulf", "md5-ulf", GAME));
		// Only a lower bound, since every test in the run adds users to the same database.
		UserList all = Client.userManager.getAllusers();
		assertTrue(all.size() >= 2);
	}

	/**
	 * A second createUser with an already known externalID returns the existing user (same id)
	 * instead of a new one. Every answer that carries a user, including getAllusers, has the
	 * password blanked to an empty string.
	 */
	@Test
	public void sendsNoStoredPassword() {
		User u = new User();
		u.setUsername("ext");
		u.setExternalID("ext-1");
		u.setPassword("md5-ext");
		u = Client.userManager.createUser(u);
		User again = new User();
		again.setExternalID("ext-1");
		assertEquals(u.getId(), Client.userManager.createUser(again).getId());
		assertEquals("", Client.userManager.createUser(again).getPassword());
		assertEquals("", Client.userManager.getUserByType("username", "ext").getPassword());
		assertEquals("", Client.userManager.updateUser(u).getPassword());
		for (User each : Client.userManager.getAllusers())
			assertEquals("", each.getPassword());
	}

	/**
	 * AcceptPolicy adds exactly one entry to the user's "accepted_policy" context list. changeData
	 * then replaces username, password and e-mail in one call, so only the new name and password
	 * log in.
	 */
	@Test
	public void acceptsThePolicyAndChangesData() {
		ClientSession s = player("paula");
		assertTrue(s.AcceptPolicy().getValue());
		User u = Client.userManager.getUserByType("id", s.getSessionUser().getId().toString());
		assertEquals(1, ((ArrayList<?>) u.getContext().get("accepted_policy")).size());

		assertTrue(s.changeData("paula2", "md5-new", "p2@mail.example").getValue());
		assertTrue(Client.userManager.checkLogin("paula2", "md5-new", GAME));
		assertEquals("p2@mail.example", Client.userManager.getUserByType("id", u.getId().toString()).geteMail());

		// Here the context already exists, holding "lang", so AcceptPolicy has to add its list
		// next to a key that is already there.
		User withContext = new User(); // a context that holds no accepted policy yet
		withContext.setUsername("pia");
		withContext.setDisplayName("pia");
		withContext.setPassword("md5-pia");
		withContext.addContext("lang", "de");
		Client.groupManager.addUserToGroup(game, Client.userManager.createUser(withContext));
		assertTrue(((ClientSession) Client.userManager.login("pia", "md5-pia", GAME, false)).AcceptPolicy().getValue());
	}

	/**
	 * Scores are ranked by value1: 60000 beats sam's 50000 for rank 1, while 40 lands below the
	 * four seed scores and sam. Users inside leaderboard entries carry a null password, not the
	 * empty string that the user calls return.
	 */
	@Test
	public void submitsAScoreAndReadsItBack() {
		ClientSession s = player("sam");
		Competition slingshot = Client.eventManager.getEventByType(Competition.class, "name",
				WoodOlympicsConstants.Modes.WO_MODE_SLINGSHOT, game.getId());
		Score score = new Score();
		score.setUser(s.getSessionUser());
		score.setValue1(50000.0);
		score.setValue2(12.5);
		s.addScore(WoodOlympicsConstants.Modes.WO_MODE_SLINGSHOT, score);

		ScoreList top = Client.eventManager.getScoresByRank(slingshot, 1, -3);
		assertEquals("sam", top.get(0).getUserName());
		assertEquals(1, top.get(0).getValue5().intValue());
		assertNull(top.get(0).getUser().getPassword());
		ScoreList own = Client.eventManager.getUserScores(slingshot, s.getSessionUser(), 5);
		assertEquals(12.5, own.get(0).getValue2(), 0);
		// sam has the top score, so the window of 3 around him starts with him.
		ScoreList around = Client.eventManager.getScoresAroundUser(slingshot, s.getSessionUser(), 3);
		assertEquals("sam", around.get(0).getUserName());
		assertEquals(3, around.size());
		assertEquals(1, Client.eventManager.getRankByScore(slingshot, 60000.0).getValue());
		assertEquals(6, Client.eventManager.getRankByScore(slingshot, 40.0).getValue()); // four seed scores and sam above 40
	}

	/**
	 * The daily competition must belong to the game, end in the future, and say in its context
	 * whether it is "payonly" or "free".
	 */
	@Test
	public void readsTheDailyCompetition() {
		ClientSession s = player("dora");
		Competition daily = Client.eventManager.getDailyCompetition(s);
		assertEquals("DAILY", daily.getName());
		assertTrue(daily.getEndDate().after(new Date()));
		assertEquals(game.getId(), daily.getGameGroup().getId());
		assertTrue(daily.getContext().containsKey("payonly") || daily.getContext().containsKey("free"));
	}

	/**
	 * getCurrentChamps(4) reads the type-2 record whose type2 is 4, returning extra1 as the
	 * winner's name, uint2 as the second's id and double1 as the result. The champs record is
	 * stored twice, yet getUserMedals lists mode 4 only once for goldie, and his medals of kind 2
	 * stay empty.
	 */
	@Test
	public void readsChampionsHallOfFameAndMedals() {
		ClientSession gold = player("goldie");
		ClientSession silver = player("silvio");
		User g = gold.getSessionUser(), sv = silver.getSessionUser();
		UData champs = new UData();
		champs.setType(2);
		champs.setType2(4);
		champs.setUint1(g.getId());
		champs.setUint2(sv.getId());
		champs.setExtra1("goldie");
		champs.setExtra2("silvio");
		champs.setDouble1(9.5);
		champs.setEventDate(new Date());
		Client.miscManager.createData(champs);
		Client.miscManager.createData(champs); // a second gold in mode 4
		// Type-3 rows feed the hall of fame, keyed by type2 (-1 overall, 4 for mode 4). Overall,
		// goldie's uint4 of 6 gives score 6 without adding his mode-4 row. silvio's uint2 of 1
		// gives his silver count of 1.
		data(g, 3, -1, 1, 0, 0, 6);
		data(sv, 3, -1, 0, 1, 0, 3);
		data(g, 3, 4, 1, 0, 0, 6);

		CurrentChamps c = Client.eventManager.getCurrentChamps(4);
		assertEquals("goldie", c.winnerName);
		assertEquals(sv.getId().intValue(), c.secondId);
		assertEquals(9.5, c.winnerResult, 0);
		assertEquals(Arrays.asList(4), Client.eventManager.getUserMedals(g.getId(), 1));
		assertTrue(Client.eventManager.getUserMedals(g.getId(), 2).isEmpty());

		HallOfFame overall = Client.eventManager.getHallOfFame(game.getId(), -1, 10);
		assertEquals("goldie", overall.get(0).displayName);
		assertEquals(6, overall.get(0).score);
		assertEquals("silvio", overall.get(1).displayName);
		// Only goldie has a mode-4 row, so that list has one entry. silvio is absent there, and
		// his mode-4 rank comes back as -1.
		assertEquals(1, Client.eventManager.getHallOfFame(game.getId(), 4, 10).size());
		HOFElement mine = Client.eventManager.getPlayerHOFScore(sv.getId(), -1, game.getId());
		assertEquals(1, mine.silver);
		assertEquals(2, Client.eventManager.getUserHOFRank(sv.getId(), -1, game.getId()).getValue());
		assertEquals(-1, Client.eventManager.getUserHOFRank(sv.getId(), 4, game.getId()).getValue());
		// With a window of 2 around silvio, who is second overall, the list runs goldie then
		// silvio at rank 2.
		HallOfFame around = Client.eventManager.getHOFAroundUser(sv.getId(), -1, game.getId(), 2);
		assertEquals("goldie", around.get(0).displayName);
		assertEquals(2, around.get(1).rank);
	}

	/**
	 * The news row is written straight through LocalServer.store because createData refuses type
	 * 5. getNews then reads it back for the game group given in uint4.
	 */
	@Test
	public void readsNewsAndDynamicImages() {
		UData news = new UData();
		news.setType(5);
		news.setUint4(game.getId());
		news.setExtra1("Hello");
		assertNull(Client.miscManager.createData(news)); // the server writes news, no caller
		LocalServer.store(news);
		NewsList list = Client.miscManager.getNews(game.getId(), 10);
		assertEquals("Hello", list.get(0).getExtra1());
		assertEquals(5, Client.miscManager.getDynamicImages(game.getId()).size());
	}

	@Test
	public void storesUniversalData() {
		// The id comes only from the server's answer; the local object sent has none.
		UniversalData u = new UniversalData();
		u.setType("COMMENT");
		u.setExtra1("nice");
		UniversalData stored = Client.miscManager.createUniversalData(u);
		assertNotNull(stored.getId());
		assertEquals("nice", stored.getExtra1());
	}

	/**
	 * The new club group has to be findable by name. The group total is a lower bound, since
	 * groups made elsewhere in the run count too.
	 */
	@Test
	public void createsEventsAndGroupsAndTheirMembers() {
		User host = newUser("host");
		User guest = newUser("guest");
		UGroup club = new UGroup();
		club.setName("Wood Club");
		club.setType(2);
		assertNotNull(Client.groupManager.createGroup(club).getId());
		assertEquals("Wood Club", Client.groupManager.getGroupByType("name", "Wood Club").getName());
		assertTrue(Client.groupManager.getAllGroups().size() >= 3);

		Event party = new Event();
		party.setName("Kicker Party");
		party.setCreator(host);
		party.setGameGroup(game);
		// Creating an event also makes its event group, named after the event with "_eventgroup"
		// added.
		party = Client.eventManager.createEvent(party, Event.class);
		assertEquals("Kicker Party_eventgroup", party.getEventGroup().getName());
		assertEquals(party.getId(), Client.eventManager.getEventByType(Event.class, "name", "Kicker Party", game.getId()).getId());
		assertEquals(party.getId(), Client.eventManager.getEventById(Event.class, party.getId(), game.getId()).getId());
		party.setDescription("tonight");
		assertEquals("tonight", Client.eventManager.updateEvent(party, Event.class).getDescription());
		// guest is invited and then added. The first member listed is guest, not the creator host.
		// guest is new, so party is his only event.
		Client.eventManager.inviteUserToEvent(party, guest);
		Client.eventManager.addUserToEvent(party, guest, null);
		assertEquals(guest.getId(), Client.eventManager.retrieveEventUsers(party).get(0).getId());
		assertEquals(1, Client.eventManager.getAllEventsByUser(guest).size());
		// Events of type 1 come back as Competition instances.
		assertTrue(Client.eventManager.getAllEventsByType(1).get(0) instanceof Competition);
	}

	/**
	 * Policy.i is a shared singleton, so policyData is cleared first to make the check start from
	 * an unloaded state. A malformed URL may throw IllegalArgumentException, which is swallowed,
	 * so the test accepts either outcome. Once loaded, today counts as valid and the epoch (new
	 * Date(0)) does not.
	 */
	@Test
	public void checksThePolicyDate() throws Exception {
		Policy.i.policyData = null;
		assertFalse(Policy.i.CheckValidPolicy(new Date())); // not loaded yet
		try {
			Policy.i.loadPolicyDate("no url");
		} catch (IllegalArgumentException e) {
		}
		Policy.i.loadPolicyDate(ServerSettings.POLICY_JSON_URL);
		assertTrue(Policy.i.CheckValidPolicy(new Date()));
		assertFalse(Policy.i.CheckValidPolicy(new Date(0)));
	}

	/**
	 * The one-slot array and the latch let the callback report which thread ran it. The test waits
	 * at most 20 seconds for it and then requires that thread to differ from the test thread.
	 */
	@Test
	public void loadsAdverts() throws Exception {
		final Thread[] loader = new Thread[1];
		final CountDownLatch loaded = new CountDownLatch(1);
		Adverts.i.loadAdverts(ServerSettings.ADV_JSON_URL, new Runnable() {
			public void run() {
				loader[0] = Thread.currentThread();
				loaded.countDown();
			}
		});
		assertTrue(loaded.await(20, TimeUnit.SECONDS));
		assertNotSame(Thread.currentThread(), loader[0]); // the images come in the background
		assertEquals("woodgames", Adverts.i.adverts.get(0).name);
		assertTrue(Adverts.i.adverts.get(0).data.length > 0);
	}
}
