/*
 * Checks the running server from outside: it must serve REST calls and static files over HTTPS,
 * answer broken event writes with HTTP 500, and produce full-length hex hashes. Re-running every
 * game's seeding must add no rows, which the test checks by counting entities through JPA before
 * and after.
 */
package org.fenvatro.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import javax.persistence.EntityManager;

import org.fenvatro.games.DefaultGame;
import org.fenvatro.games.WoodOlympics;
import org.fenvatro.games.WoodOlympicsDesktop;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	/**
	 * The "\\A" delimiter makes the whole body one token, so next() returns it all. An empty body
	 * would throw NoSuchElementException instead.
	 */
	private static String get(String path) throws Exception {
		try (InputStream in = new URL("https://faw-server.example:9500" + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void servesRestAndStaticFilesOverHttps() throws Exception {
		assertTrue(get("/faw/ping.txt").length() > 0);
		String group = get("/faw/rest/group/getgroupbytype?type=name&typevalue=woodolympics_game");
		// Passing the body as the message prints it if the check fails.
		assertTrue(group, group.contains("\"name\":\"woodolympics_game\"") && group.contains("\"AMOUNTNODES\":7"));
		assertTrue(get("/fawdata/policy.json").contains("current"));
	}

	/**
	 * getResponseCode returns the status even for a 500, so error answers can be compared instead
	 * of throwing.
	 */
	private static int put(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://faw-server.example:9500" + path).openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/plain");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		return c.getResponseCode();
	}

	@Test
	public void failedEventWritesAnswerAsErrors() throws Exception {
		// The JSON is cut off after "id", so parsing fails on the server.
		assertEquals(500, put("/faw/rest/event/update", "{\"type\":0,\"id\":"));
		char[] name = new char[300]; // longer than the name column
		Arrays.fill(name, 'n');
		assertEquals(500, put("/faw/rest/event/create", "{\"type\":0,\"name\":\"" + new String(name) + "\"}"));
	}

	@Test
	public void hashesAreFullHex() {
		// The expected hashes are 32 and 40 hex digits, and the MD5 one contains bytes below 0x10
		// ("00", "04"), so a formatter that drops leading zeros would give shorter strings.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5(""));
		assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", Utils.sha1(""));
	}

	/**
	 * The entity name is concatenated into JPQL, and the count comes back as a Long.
	 */
	private static long count(String entity) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			return (Long) em.createQuery("select count(x) from " + entity + " x").getSingleResult();
		} finally {
			em.close();
		}
	}

	/**
	 * Each table must already hold seeded rows before seeding runs again. Running all three
	 * initalizeData calls a second time must leave every count as it was.
	 */
	@Test
	public void seedingTwiceDoublesNothing() {
		String[] entities = { "User", "UGroup", "Role", "UserGroupRole", "Event", "Score", "UData" };
		long[] before = new long[entities.length];
		for (int i = 0; i < entities.length; i++) {
			before[i] = count(entities[i]);
			assertTrue(entities[i], before[i] > 0);
		}
		new DefaultGame().initalizeData();
		new WoodOlympics().initalizeData();
		new WoodOlympicsDesktop().initalizeData();
		for (int i = 0; i < entities.length; i++)
			assertEquals(entities[i], before[i], count(entities[i]));
	}
}
