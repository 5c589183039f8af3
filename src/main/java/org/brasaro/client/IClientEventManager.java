/*
 * Client-side contract for competitions, events, scores, hall-of-fame data and event membership;
 * results come back as server connection types such as ScoreList, HallOfFame or EventList.
 * Client.eventManager holds the implementation the rest of the client uses. The generic event
 * methods take the event's Class, so each caller gets its own Event subtype back without a cast.
 */
package org.brasaro.client;

import org.fenvatro.data.Session;
import org.fenvatro.model.Event;
import org.fenvatro.model.Role;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.server.connection.CurrentChamps;
import org.fenvatro.server.connection.EventList;
import org.fenvatro.server.connection.HOFElement;
import org.fenvatro.server.connection.HallOfFame;
import org.fenvatro.server.connection.IntegerList;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.connection.UserList;

public interface IClientEventManager {

	Competition createCompetition(Competition competition);

	ScoreList getUserScores(Competition competition, User user, int lastAmount);

	/**
	 * start and topN pick a slice of the ranking by position, while getScoresAroundUser picks by a
	 * range around one user.
	 */
	ScoreList getScoresByRank(Competition competition, int start, int topN);
	ScoreList getScoresAroundUser(Competition competition,User user,int range);

	NewInteger getRankByScore(Competition competition, Double score);

	CurrentChamps getCurrentChamps(int topN);

	Competition getDailyCompetition(Session session);

	<T extends Event> T createEvent(T event,
			Class<T> class1);

	<T extends Event> T updateEvent(T event, Class<T> class1);

	<T extends Event> T getEventById(Class<T> class1,
			int eventId, int userId);

	void inviteUserToEvent(Event event, User user);

	void addUserToEvent(Event event, User user, Role role);

	HallOfFame getHallOfFame(int type, int top, int competitionId);

	<T extends Event> T getEventByType(Class<T> class1, String typename, String typevalue,
			int competitionId);

	HOFElement getPlayerHOFScore(int type, int competitionId ,int userId);
	


	HallOfFame getHOFAroundUser(int i, int j, int competitionId, int userId);

	IntegerList getUserMedals(int competition, int userId);

	NewInteger getUserHOFRank(int competition, int userId, int type);

	/**
	 * getAllEvents is overloaded, taking either a competitionId and user or no filter; the ByType
	 * and ByUser variants take only one of these.
	 */
	EventList getAllEvents(int competitionId, User user);

	EventList getAllEventsByType(int competitionId);
	
	EventList getAllEventsByUser(User user);
	EventList getAllEvents();

	UserList retrieveEventUsers(Event ev);

	boolean isEventMember(Event ev, User u);


}
