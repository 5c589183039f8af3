/*
 * Builds the stored data for the wood-olympics game group at startup: the admin user, the group,
 * its competitions, its daily competitions and its dynamic image entries. Each item is looked up
 * first and created only if absent, so repeated runs reuse existing records. Results go into
 * public static fields for other code to read. The admin joins the group with
 * DefaultGame.adminRole, so DefaultGame.initalizeData has to run first. Mode names, the admin and
 * group names, InitialUsers and AddScore come from the inherited WoodOlympicsConstants.
 */
package org.fenvatro.games;

import java.util.ArrayList;
import org.fenvatro.server.connection.ServerConstants.Flag;

import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.server.Utils;
import org.fenvatro.server.connection.NewsList;
import org.fenvatro.server.games.WoodOlympicsConstants;
import org.fenvatro.server.logic.ServerLogic;

public class WoodOlympics extends WoodOlympicsConstants implements IGame{
	
	public static UGroup woGameGroup;
	public static User woAdmin;
	public static Competition woLongjump;
	public static Competition woHedge;
	public static Competition woSlingshot;
	public static Competition woSprint;
	public static Competition woMillrun;
	public static Competition woSlingrun;
	
	public static Competition woCross;
	public static Competition woSeven;
	
	public static String NAME_DAILY_COMPETITION = "DAILY";

	@Override
	public void initalizeData() {
		// The admin is looked up by username, so another game using the same admin name finds this
		// user instead of creating a second one.
		woAdmin = ServerLogic.userManager.getUserByType("username", WO_ADMINNAME);
		if(woAdmin == null){
			woAdmin = new User();
			woAdmin.seteMail("woadmin@mail.example");
			woAdmin.setUsername(WO_ADMINNAME);
			// The password comes from the faw.admin.password system property, with a fixed
			// fallback when that property is unset.
			woAdmin.setPassword(System.getProperty("faw.admin.password", "CHANGE_ME"));
			woAdmin.setFirstname("Wood");
			woAdmin.setLastname("admin");
			woAdmin = ServerLogic.userManager.createUser(woAdmin);
		}
		
		woGameGroup = ServerLogic.groupManager.getGroupByType("name", WO_GROUPNAME);
		if(woGameGroup == null){
			woGameGroup = new UGroup();
			woGameGroup.setType(2);
			woGameGroup.setName(WO_GROUPNAME);
			// The instance returned by createGroup is kept, so later getId calls refer to the
			// stored group; context flags are added only after creation.
			woGameGroup = ServerLogic.groupManager.createGroup(woGameGroup);
			woGameGroup.addContext(Flag.AUTOCREATE_DAILY, new Boolean(true));
			woGameGroup.addContext(Flag.AMOUNT_MODES, new Integer(7));
			ServerLogic.groupManager.addUserToGroup( woGameGroup, woAdmin, DefaultGame.adminRole);
		}
		// When a group has no context, only AMOUNT_MODES is added before the group is written back
		// through Utils.updateElement; AUTOCREATE_DAILY is not set on this path.
		if(woGameGroup.getContext() == null){
			woGameGroup.addContext(Flag.AMOUNT_MODES, new Integer(7));
			woGameGroup = Utils.updateElement(woGameGroup);
		}
		
		// The longjump event marks whether the six base competitions exist. If it is absent, all
		// six are created and seeded; otherwise all six are loaded by mode name within this group.
		woLongjump = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_LONGJUMP, woGameGroup.getId());
		if(woLongjump == null){
			woLongjump = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_LONGJUMP, "Global Longjump", 0, woGameGroup);
			woHedge = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_HEDGE, "Global Hedge", 0, woGameGroup);
			woSprint = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_SPRINT, "Global Sprint", 0, woGameGroup);
			woMillrun = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_MILLRUN, "Global Millrun", 0, woGameGroup);
			woSlingrun = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_SLINGRUN, "Global Slingrun", 0, woGameGroup);
			woSlingshot = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_SLINGSHOT, "Global Slingshot", 0, woGameGroup);
			ArrayList<User> users = InitialUsers();
			// count rises by one before each user, so each score is an offset of the user's
			// position. The first user gets longjump 1, hedge 101, sprint 82, millrun 601,
			// slingrun 901 and slingshot 56; the second gets 2, 102, 83 and so on.
			double count = 0;
			for (User u : users) {
				count++;
				AddScore(woLongjump, u, 1 * count, 1);
				AddScore(woHedge, u, 100+count,1);
				AddScore(woSprint, u, 81 + count,1);
				AddScore(woMillrun, u, 600 + count,1);
				AddScore(woSlingrun, u, 900 + count,1);
				AddScore(woSlingshot, u, 55 + count, 1);
			}
		}else{
			woLongjump = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_LONGJUMP, woGameGroup.getId());
			woHedge = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_HEDGE, woGameGroup.getId());
			woSprint = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_SPRINT, woGameGroup.getId());
			woMillrun = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_MILLRUN, woGameGroup.getId());
			woSlingrun = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_SLINGRUN, woGameGroup.getId());
			woSlingshot = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_SLINGSHOT, woGameGroup.getId());
		}
		
		// Cross and seven are checked one by one outside that branch, so each is created on its
		// own when missing, even if the base six exist.
		woCross = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_CROSS, woGameGroup.getId());
		if(woCross == null){
			woCross = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_CROSS, "Global Cross", 0, woGameGroup);
			
		}
		woSeven = (Competition) ServerLogic.eventManager.getEventByType("name", Modes.WO_MODE_SEVEN, woGameGroup.getId());
		if(woSeven == null){
			woSeven = ServerLogic.eventManager.createEvent(Competition.class, woAdmin, Modes.WO_MODE_SEVEN, "Global Seven", 0, woGameGroup);
			
		}
		
		
		if(ServerLogic.eventManager.getDaily(Integer.toString(woGameGroup.getId())) == null){
			//Create Dailies
			ServerLogic.eventManager.createDailies(17, 16, NAME_DAILY_COMPETITION, woGameGroup);
		}
		// Five identical placeholder entries are added only when the group has none, so a group
		// with existing entries is left as it is.
		NewsList dynamicImages = ServerLogic.miscManager.getDynamicImages(woGameGroup.getId());
		if(dynamicImages.size() == 0){
			//Add placeholder images
			ServerLogic.miscManager.addDynamicImage("imageurl", "jumptourl", 0, woGameGroup.getId());
			ServerLogic.miscManager.addDynamicImage("imageurl", "jumptourl", 0, woGameGroup.getId());
			ServerLogic.miscManager.addDynamicImage("imageurl", "jumptourl", 0, woGameGroup.getId());
			ServerLogic.miscManager.addDynamicImage("imageurl", "jumptourl", 0, woGameGroup.getId());
			ServerLogic.miscManager.addDynamicImage("imageurl", "jumptourl", 0, woGameGroup.getId());
		}
		
	}

	@Override
	public void check() {
		
	}

}
