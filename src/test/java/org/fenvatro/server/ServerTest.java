package org.fenvatro.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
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

	private static String get(String path) throws Exception {
		try (InputStream in = new URL("https://faw-server.example:9500" + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void servesRestAndStaticFilesOverHttps() throws Exception {
		assertTrue(get("/faw/ping.txt").length() > 0);
		String group = get("/faw/rest/group/getgroupbytype?type=name&typevalue=woodolympics_game");
		assertTrue(group, group.contains("\"name\":\"woodolympics_game\"") && group.contains("\"AMOUNTNODES\":7"));
		assertTrue(get("/fawdata/policy.json").contains("current"));
	}

	private static long count(String entity) {
		EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			return (Long) em.createQuery("select count(x) from " + entity + " x").getSingleResult();
		} finally {
			em.close();
		}
	}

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
