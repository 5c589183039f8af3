/*
 * Keeps events and competitions in memory for the client, behind IClientEventManager. createEvent
 * numbers an event, stores it by id and gives it a new group from LocalData.groupManager.
 * addUserToEvent then records membership in three places: the event's user list, a role entry in
 * that group and the user's own event list. createCompetition builds on createEvent and attaches
 * an empty leaderboard, while the lookups and filters read the stored map and return new list
 * objects.
 */
package org.brasaro.client.localManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.fenvatro.data.Session;
import org.fenvatro.model.Event;
import org.fenvatro.model.Role;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.UserGroupRole;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Leaderboard;
import org.fenvatro.model.competition.Score;
import org.fenvatro.model.competition.ScoreElement;
import org.fenvatro.server.connection.CurrentChamps;
import org.fenvatro.server.connection.EventList;
import org.fenvatro.server.connection.HOFElement;
import org.fenvatro.server.connection.HallOfFame;
import org.fenvatro.server.connection.IntegerList;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.connection.UserList;
import org.brasaro.client.IClientEventManager;

public class LocalEventManager implements IClientEventManager {

	/**
	 * One counter numbers events, user-group-role entries and leaderboards alike, so within one
	 * instance no two of them share an id; it starts at 0 for each instance.
	 */
	private int idCounter = 0;
	/**
	 * Events keyed by their id; createEvent and updateEvent are the only writers.
	 */
	private HashMap<Integer, Event> allEvents = new HashMap<Integer, Event>();

	/**
	 * Requires that createEvent has already run for e, since the event group must be non-null.
	 * There is no duplicate check: adding the same user twice leaves two entries in the user list
	 * and two role entries in the group.
	 */
	@Override
	public void addUserToEvent(Event e, User u, Role role) {
		e.getUsers().add(u);

		// generate groupRole
		UGroup eventGroup = e.getEventGroup();

		UserGroupRole ugr = new UserGroupRole();
		ugr.setId(idCounter++);
		ugr.setCreated(new Date());

		ugr.setUser(u);
		ugr.setRole(role);
		ugr.setGroup(eventGroup);

		eventGroup.getUserGroupRole().add(ugr);
		// This back-reference is what LocalUserManager.getEventsByUser later copies for the user.
		u.getUserEvents().add(e);

	}

	/**
	 * The id is assigned before storing so that the map key matches getId; with the counter at 3,
	 * e gets id 3 and is stored under 3. The returned object is the argument itself.
	 */
	@Override
	public <T extends Event> T createEvent(T e, Class<T> clazz) {
		e.setId(idCounter++);
		allEvents.put(e.getId(), e);

		// at this point we have to generate an event specific group
		UGroup eventGroup = new UGroup();
		eventGroup.setType(1);
		eventGroup.setCreated(new Date());
		eventGroup.setCreator(e.getCreator());
		// For example, an event named "Cup" gets a group named "Cup_eventgroup".
		eventGroup.setName(e.getName() + "_eventgroup");
		eventGroup.setUserGroupRole(new ArrayList<UserGroupRole>());
		// The group id comes from the group manager's own counter, so group ids and event ids are
		// separate sequences.
		eventGroup = LocalData.groupManager.createGroup(eventGroup);

		// now we set the eventGroup
		e.setEventGroup(eventGroup);
		return e;
	}

	/**
	 * The leaderboard id follows the competition id from the same counter, so a competition with
	 * id 6 gets leaderboard 7. The leaderboard is reachable only through the competition and is
	 * not stored in allEvents.
	 */
	@Override
	public Competition createCompetition(Competition comp) {
		Competition comp1 = createEvent(comp, Competition.class);

		// super Leaderboard
		Leaderboard l = new Leaderboard();
		l.setId(idCounter++);
		l.setCreated(new Date());
		l.setLeaderboardName(comp1.getName() + "_leaderboard");
		l.setScoreDescription(new ArrayList<ScoreElement>());
		l.setScores(new ArrayList<Score>());

		// now indikate that this competitions has a leaderboard
		comp1.setLeaderboard(l);
		return comp1;
	}

	/**
	 * Copies the stored values into a new list in HashMap iteration order, which need not follow
	 * the ids.
	 */
	@Override
	public EventList getAllEvents() {
		EventList eventList = new EventList();
		eventList.addAll(allEvents.values());
		return eventList;
	}

	/**
	 * Only users added with addUserToEvent count, not invited ones; matching uses User's equals.
	 */
	@Override
	public boolean isEventMember(Event e, User u) {
		return e.getUsers().contains(u);
	}

	/**
	 * A type of -1 and a null user each turn off their filter, so both together return every
	 * event. With type 0 and user u, only type-0 events that u was added to remain.
	 */
	@Override
	public EventList getAllEvents(int type, User u) {
		EventList evtList = new EventList();
		for (Event e : allEvents.values()) {
			if (type != -1 && e.getType() != type) {
				continue;
			}
			if (u != null && !isEventMember(e, u)) {
				continue;
			}
			evtList.add(e);
		}
		return evtList;
	}

	@Override
	public EventList getAllEventsByType(int type) {
		return getAllEvents(type, null);
	}

	@Override
	public EventList getAllEventsByUser(User u) {
		return getAllEvents(-1, u);
	}

	/**
	 * Only eventId is used for the lookup, and an unknown id yields null. The cast is unchecked,
	 * so asking for Competition when the stored event is a plain Event fails with
	 * ClassCastException where the caller assigns the result.
	 */
	@Override
	public <T extends Event> T getEventById(Class<T> clazz, int eventId, int gameGrpId) {
		return (T) allEvents.get(eventId);
	}


	/**
	 * Creates the list on first use and keeps each user at most once, judged by contains and
	 * User's equals; the user is not added to the event's users or its group.
	 */
	@Override
	public void inviteUserToEvent(Event event, User u) {
		List<User> openInvitations = event.getOpeninvitations();
		if (openInvitations == null) {
			openInvitations = new ArrayList<User>();
			event.setOpeninvitations(openInvitations);
		}
		if (!openInvitations.contains(u)) {
			openInvitations.add(u);
		}
	}

	/**
	 * Returns a new list, so changing it leaves the event's own users unchanged.
	 */
	@Override
	public UserList retrieveEventUsers(Event e) {
		UserList ul = new UserList();
		ul.addAll(e.getUsers());
		return ul;
	}

	/**
	 * Puts e under its current id, replacing any stored event with that id or adding one if none
	 * exists; the counter does not advance.
	 */
	@Override
	public <T extends Event> T updateEvent(T e, Class<T> clazz) {
		allEvents.put(e.getId(), e);
		return e;
	}

	@Override
	public <T extends Event> T getEventByType(Class<T> clazz, String type, String typeValue, int grpId) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");
	}

	@Override
	public Competition getDailyCompetition(Session s){
		throw new RuntimeException("NOT IMPLEMENTED YET!");
	}

	@Override
	public NewInteger getRankByScore(Competition comp, Double score) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");	
	}

	@Override
	public ScoreList getScoresAroundUser(Competition comp, User user, int amount) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");	
	}

	@Override
	public ScoreList getScoresByRank(Competition comp, int rank, int amount) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");	
	}

	@Override
	public ScoreList getUserScores(Competition comp, User user, int amount) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");	
	}

	@Override
	public CurrentChamps getCurrentChamps(int mode) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");	
	}

	@Override
	public HallOfFame getHallOfFame(int gameGroupId, int mode, int amount) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");	
	}

	@Override
	public IntegerList getUserMedals(int userid, int medal) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");
	}


	@Override
	public HOFElement getPlayerHOFScore(int userId, int mode, int gameGroupId) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");
	}


	@Override
	public NewInteger getUserHOFRank(int userId, int mode, int gameGroupId) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");
	}


	@Override
	public HallOfFame getHOFAroundUser(int userId, int mode, int gameGroupId, int amount) {
		throw new RuntimeException("NOT IMPLEMENTED YET!");
	}

}
