/*
 * Seeds the in-memory local managers with sample data once, when the class is first initialized.
 * The static block creates four users through userManager. It then creates two events and one
 * competition through eventManager, invites some users and adds others with the admin or
 * normalMember role from LocalGroupManager. Each creating call returns the object it was given
 * with an id filled in, and later steps rely on those ids and on the group and leaderboard that
 * creation attaches. Other client code reaches the shared managers through the three static
 * fields.
 */
package org.brasaro.client.localManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.fenvatro.model.Event;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.model.competition.ScoreElement;

public class LocalData {

	public static LocalEventManager eventManager = new LocalEventManager();
	public static LocalUserManager userManager = new LocalUserManager();
	/**
	 * The field initializers run in textual order before the static block, so groupManager already
	 * exists when createEvent inside the block reaches it through LocalData.groupManager.
	 */
	public static LocalGroupManager groupManager = new LocalGroupManager();

	static {
		User user1 = new User();
		user1.setCreated(new Date());
		user1.seteMail("max@mail.example");
		user1.setFirstname("Max");
		user1.setLastname("Muster");
		user1.setUsername("mmuster");
		user1.setPassword("passw");
	    user1.setMobilPhone("015000000001");
		// createUser takes the next id from LocalUserManager's static counter and returns the same
		// object; if no user was created earlier, these four users get ids 0 to 3.
		user1 = userManager.createUser(user1);

		User user2 = new User();
		user2.setCreated(new Date());
		user2.seteMail("erik@mail.example");
		user2.setFirstname("Erik");
		user2.setLastname("Lenz");
		user2.setUsername("elenz");
		user2.setPassword("passw2");
        user2.setMobilPhone("015000000002");
		user2 = userManager.createUser(user2);

		User user3 = new User();
		user3.setCreated(new Date());
		user3.seteMail("jonas@mail.example");
		user3.setFirstname("Jonas");
		user3.setLastname("Kraft");
		user3.setUsername("jkraft");
		user3.setPassword("pas");
        user3.setMobilPhone("015000000003");
		user3 = userManager.createUser(user3);

		User user4 = new User();
		user4.setCreated(new Date());
		user4.seteMail("paul@mail.example");
		user4.setFirstname("Paul");
		user4.setLastname("Weber");
		user4.setUsername("pweber");
		user4.setPassword("bas");
        user4.setMobilPhone("015000000004");
		user4 = userManager.createUser(user4);

		Event event = new Event();
		event.setCreated(new Date());
		event.setCreator(user1);
		event.setName("Kicker Party!!!");
		event.setDescription("Rocken bis zum Umfallen!!!!");
		Calendar cal = Calendar.getInstance();
		// Only year, month and day are replaced, so the time of day stays that of the moment the
		// calendar was created; the same instance is reused for the later events.
		cal.set(2011, 10, 11);
		event.setStartDate(cal.getTime());
		event.setEndDate(cal.getTime());
		event.setStartRegistration(new Date());
		event.setEndRegistration(cal.getTime());
		event.setVisibility(0);
		// An empty list is set up front, although inviteUserToEvent would also create one if the
		// list were null.
		event.setOpeninvitations(new ArrayList<User>());
		event.addContext("Location", "Walderdorfs");
		event.addContext("Preis", "50 Euro");
		event.setMaximumAttendants(500);
		event.setType(0);
		// createEvent must run before the invitations and additions below, because it assigns the
		// id and attaches the event group that addUserToEvent writes role entries into. On
		// eventManager's fresh counter this event gets id 0, and the two additions below take role
		// ids 1 and 2.
		event = eventManager.createEvent(event, Event.class);
		// Invitations only fill the open invitations list; these two users are not in getUsers, so
		// isEventMember reports false for them on this event.
		eventManager.inviteUserToEvent(event, user1);
		eventManager.inviteUserToEvent(event, user2);
		eventManager.addUserToEvent(event, user3, LocalGroupManager.admin);
		eventManager.addUserToEvent(event, user4, LocalGroupManager.normalMember);

		Event event2 = new Event();
		event2.setCreated(new Date());
		event2.setCreator(user1);
		event2.setName("Silvester-Party");
		event2.setDescription("Yeah Yeah,...das neue Jahr!");
		cal.set(2011, 11, 31);
		event2.setStartDate(cal.getTime());
		event2.setEndDate(cal.getTime());
		event2.setStartRegistration(new Date());
		event2.setEndRegistration(cal.getTime());
		event2.setVisibility(1);
		event2.setOpeninvitations(new ArrayList<User>());
		event2.setMaximumAttendants(15);
		event2.setType(0);
		// Continuing the same counter, this event gets id 3 and its two role entries get 4 and 5;
		// its group is the second one created, so it gets group id 1.
		event2 = eventManager.createEvent(event2, Event.class);
		eventManager.inviteUserToEvent(event2, user1);
		eventManager.addUserToEvent(event2, user2, LocalGroupManager.admin);
		eventManager.addUserToEvent(event2, user3, LocalGroupManager.normalMember);

		Competition hacksackComp = new Competition();
		hacksackComp.setCreated(new Date());
		hacksackComp.setCreator(user3);
		hacksackComp.setName("Hacksack-Weltmeisterschaft");
		hacksackComp.setDescription("Machet otze!");
		cal.set(2011, 8, 8);
		hacksackComp.setStartDate(cal.getTime());
		hacksackComp.setEndDate(cal.getTime());
		hacksackComp.setStartRegistration(new Date());
		hacksackComp.setEndRegistration(cal.getTime());
		hacksackComp.setVisibility(0);
		hacksackComp.setOpeninvitations(new ArrayList<User>());
		hacksackComp.setMaximumAttendants(15);
		// createCompetition also attaches an empty leaderboard: the competition gets id 6, the
		// leaderboard 7, and the four additions below take role ids 8 to 11. The getLeaderboard
		// calls further down need this step to have run first.
		hacksackComp = eventManager.createCompetition(hacksackComp);
		eventManager.addUserToEvent(hacksackComp, user2, LocalGroupManager.admin);
		eventManager.addUserToEvent(hacksackComp, user3, LocalGroupManager.normalMember);
		eventManager.addUserToEvent(hacksackComp, user4, LocalGroupManager.admin);
		eventManager.addUserToEvent(hacksackComp, user1, LocalGroupManager.normalMember);
		ScoreElement scoreElement = new ScoreElement();
		scoreElement.setElementName("hochgehalten");
		scoreElement.setSorting(0);
		ScoreElement scoreElement2 = new ScoreElement();
		scoreElement2.setElementName("Versuche");
		scoreElement2.setSorting(1);
		// These are the lists that createCompetition created, so adding to them changes the
		// competition in place.
		hacksackComp.getLeaderboard().getScoreDescription().add(scoreElement);
		hacksackComp.getLeaderboard().getScoreDescription().add(scoreElement2);
		Score s = new Score();
		s.setValue1(10.0);
		s.setValue2(5.0);
		s.setUser(user1);
		s.setCreated(new Date());
		s.setDate(new Date());
		s.addContext("Windst\ufffdrke", "10");
		s.addContext("Promille", "1000");
		// The score goes straight into the leaderboard's list, so it never receives an id.
		hacksackComp.getLeaderboard().getScores().add(s);
	}
}
