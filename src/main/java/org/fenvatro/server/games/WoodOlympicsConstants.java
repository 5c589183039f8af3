/*
 * Holds game constants (mode keys, group names, medal values, admin account values) and helpers
 * that seed users and scores through the managers in ServerLogic. CreateUser returns an existing
 * user for a known username, so InitialUsers can run repeatedly without creating duplicates.
 * AddScore records a score for a user in a competition, and MODE_MAPPING starts empty.
 */
package org.fenvatro.server.games;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.logic.ServerLogic;

public class WoodOlympicsConstants {

	public static class Modes {

		// ///////// Constants //////////
		public static final String WO_MODE_SLINGSHOT = "global_slinghot";
		public static final String WO_MODE_SPRINT = "global_sprint";
		public static final String WO_MODE_SLINGRUN = "global_slingrun";
		public static final String WO_MODE_MILLRUN = "global_millrun";
		public static final String WO_MODE_LONGJUMP = "global_longjump";
		public static final String WO_MODE_HEDGE = "global_hedge";
		public static final String WO_MODE_SEVEN = "global_seven";
		public static final String WO_MODE_CROSS = "global_cross";

		// competitions
		public static final HashMap<String, Integer> MODE_MAPPING = new HashMap<String, Integer>();
		/**
		 * Lists all eight mode keys in an order that differs from their declaration order, so code
		 * indexing into it gets longjump at 0, not slingshot.
		 */
		public static final String[] modeGlobalCompetition = {

		WoodOlympicsConstants.Modes.WO_MODE_LONGJUMP,
				WoodOlympicsConstants.Modes.WO_MODE_MILLRUN,
				WoodOlympicsConstants.Modes.WO_MODE_HEDGE,
				WoodOlympicsConstants.Modes.WO_MODE_SLINGRUN,
				WoodOlympicsConstants.Modes.WO_MODE_SPRINT,
				WoodOlympicsConstants.Modes.WO_MODE_SLINGSHOT,
				WoodOlympicsConstants.Modes.WO_MODE_CROSS,
				WoodOlympicsConstants.Modes.WO_MODE_SEVEN

		};
	}

	public static final String WO_GROUPNAME = "woodolympics_game";
	public static final String WO_GROUPNAME_DESKTOP = "woodolympics_game_desktop";
	/**
	 * Gold is worth twice silver and six times bronze.
	 */
	public static final int GOLD_VALUE = 6;
	public static final int SILVER_VALUE = 3;
	public static final int BRONZE_VALUE = 1;

	// ////// Admin
	public static final String WO_ADMINNAME = "woadmin";
	public static final String WO_ADMINPASS = "ADMIN_PASSWORD_PLACEHOLDER";
	public static final String WO_ADMINEMAIL = "admin@mail.example";

	/**
	 * Returns the user with the given username, creating it first if it does not exist yet.
	 */
	private User CreateUser(String name, String pass, String eMail, String firstname, String lastname) {

		// An existing user is returned unchanged, even when the password, e-mail or names given
		// here differ.
		User found = ServerLogic.userManager.getUserByType("username", name);

		if (found != null) {
			return found;
		}
		User u = new User();
		u.setCreated(new Date());
		u.setDisplayName(name);
		u.setFirstname(firstname);
		u.setLastname(lastname);
		u.setUsername(name);
		u.setPassword(pass);
		u.seteMail(eMail);
		ServerLogic.userManager.createUser(u);
		return u;
	}

	protected ArrayList<User> InitialUsers() {

		// Four users share one password and e-mail, and each one is fetched instead of created if
		// its username already exists.
		ArrayList<User> scummies = new ArrayList<User>();

		scummies.add(CreateUser("Miximtz", "_aaaaaab", "m@m.com", "Mamo1", "Mamonson"));
		scummies.add(CreateUser("Moxin", "_aaaaaab", "m@m.com", "Mamo2", "Mamonson"));
		scummies.add(CreateUser("Muximi", "_aaaaaab", "m@m.com", "Mamo3", "Mamonson"));
		scummies.add(CreateUser("Maxima", "_aaaaaab", "m@m.com", "Mamo4", "Mamonson"));

		return scummies;
	}

	protected void AddScore(Competition comp, User u, double value1, double value2) {
		Score sc = new Score();
		sc.setUser(u);
		sc.setValue1(value1);
		sc.setValue2(value2);
		// The competition is passed alongside the score rather than set on it.
		ServerLogic.eventManager.addScore(comp, sc);
	}
}
