/*
 * Runs the same lookup-or-create startup as WoodOlympics, but for the separate desktop group named
 * by WO_GROUPNAME_DESKTOP, whose context sets AUTOCREATE_DAILY to false. It reuses the admin user
 * found by username. It creates and seeds the same six competitions plus cross and seven, and
 * creates dailies when none exist. It adds no dynamic images and never fills in a missing context.
 * It also needs DefaultGame.adminRole to be set first.
 */
package org.fenvatro.games;

import java.util.ArrayList;
import org.fenvatro.server.connection.ServerConstants.Flag;

import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.server.games.WoodOlympicsConstants;
import org.fenvatro.server.logic.ServerLogic;

public class WoodOlympicsDesktop extends WoodOlympicsConstants implements IGame {

	public static UGroup woGameGroupDesktop;
	public static User woAdmin;
	public static Competition woLongjumpDesktop;
	public static Competition woHedgeDesktop;
	public static Competition woSlingshotDesktop;
	public static Competition woSprintDesktop;
	public static Competition woMillrunDesktop;
	public static Competition woSlingrunDesktop;

	public static Competition woCrossDesktop;
	/**
	 * Unlike the other competition fields, this one is a private instance field, so only the
	 * object that ran initalizeData can reach it.
	 */
	private Competition woSevenDesktop;
	
	public static String NAME_DAILY_COMPETITION = "DAILY";

	public void initalizeData() {
		woAdmin = ServerLogic.userManager.getUserByType("username", WO_ADMINNAME);
		if (woAdmin == null) {
			woAdmin = new User();
			woAdmin.seteMail("woadmin@mail.example");
			woAdmin.setUsername(WO_ADMINNAME);
			woAdmin.setPassword(System.getProperty("faw.admin.password", "CHANGE_ME"));
			woAdmin.setFirstname("Wood");
			woAdmin.setLastname("admin");
			woAdmin = ServerLogic.userManager.createUser(woAdmin);
		}
		woGameGroupDesktop = ServerLogic.groupManager.getGroupByType("name", WO_GROUPNAME_DESKTOP);
		if (woGameGroupDesktop == null) {
			woGameGroupDesktop = new UGroup();
			woGameGroupDesktop.setType(2);
			woGameGroupDesktop.setName(WO_GROUPNAME_DESKTOP);
			woGameGroupDesktop = ServerLogic.groupManager.createGroup(woGameGroupDesktop);
			// Daily autocreation is switched off in this group's context, yet the daily check
			// below still creates dailies when none exist.
			woGameGroupDesktop.addContext(Flag.AUTOCREATE_DAILY, new Boolean(false));
			woGameGroupDesktop.addContext(Flag.AMOUNT_MODES, new Integer(7));
			ServerLogic.groupManager.addUserToGroup(woGameGroupDesktop, woAdmin,
					DefaultGame.adminRole);
		}

		woLongjumpDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
				Modes.WO_MODE_LONGJUMP, woGameGroupDesktop.getId());
		// The longjump event marks whether the six base competitions exist; if it is missing, all
		// six are created and seeded.
		if (woLongjumpDesktop == null) {
			woLongjumpDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_LONGJUMP, "Global Longjump", 0, woGameGroupDesktop);
			woHedgeDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_HEDGE, "Global Hedge", 0, woGameGroupDesktop);
			woSprintDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_SPRINT, "Global Sprint", 0, woGameGroupDesktop);
			woMillrunDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_MILLRUN, "Global Millrun", 0, woGameGroupDesktop);
			woSlingrunDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_SLINGRUN, "Global Slingrun", 0, woGameGroupDesktop);
			woSlingshotDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_SLINGSHOT, "Global Slingshot", 0, woGameGroupDesktop);
			ArrayList<User> users = InitialUsers();
			// Seeded values match the other group: user n gets n, 100+n, 81+n, 600+n, 900+n and
			// 55+n, with n starting at 1.
			double count = 0;
			for (User u : users) {
				count++;
				AddScore(woLongjumpDesktop, u, 1 * count, 1);
				AddScore(woHedgeDesktop, u, 100 + count, 1);
				AddScore(woSprintDesktop, u, 81 + count, 1);
				AddScore(woMillrunDesktop, u, 600 + count, 1);
				AddScore(woSlingrunDesktop, u, 900 + count, 1);
				AddScore(woSlingshotDesktop, u, 55 + count, 1);
			}
		} else {
			woLongjumpDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
					Modes.WO_MODE_LONGJUMP, woGameGroupDesktop.getId());
			woHedgeDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
					Modes.WO_MODE_HEDGE, woGameGroupDesktop.getId());
			woSprintDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
					Modes.WO_MODE_SPRINT, woGameGroupDesktop.getId());
			woMillrunDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
					Modes.WO_MODE_MILLRUN, woGameGroupDesktop.getId());
			woSlingrunDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
					Modes.WO_MODE_SLINGRUN, woGameGroupDesktop.getId());
			woSlingshotDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
					Modes.WO_MODE_SLINGSHOT, woGameGroupDesktop.getId());
		}

		// Checked separately, so cross and seven are added to a desktop group that already holds
		// the base six.
		woCrossDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
				Modes.WO_MODE_CROSS, woGameGroupDesktop.getId());
		if (woCrossDesktop == null) {
			woCrossDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_CROSS, "Global Cross", 0, woGameGroupDesktop);

		}
		woSevenDesktop = (Competition) ServerLogic.eventManager.getEventByType("name",
				Modes.WO_MODE_SEVEN, woGameGroupDesktop.getId());
		if (woSevenDesktop == null) {
			woSevenDesktop = ServerLogic.eventManager.createEvent(Competition.class, woAdmin,
					Modes.WO_MODE_SEVEN, "Global Seven", 0, woGameGroupDesktop);

		}
		
		if (ServerLogic.eventManager.getDaily(Integer.toString(woGameGroupDesktop.getId())) == null) {
			// Create Dailies
			ServerLogic.eventManager.createDailies(17, 16, NAME_DAILY_COMPETITION, woGameGroupDesktop);
		}
		
		try {
			// Blocks the calling thread for two seconds after setup; an interruption is only
			// printed, and the method then returns.
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void check() {
	}
}
