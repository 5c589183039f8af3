/*
 * Gives the client access to the server's events and competitions. Each method builds a URL under
 * ServerSettings.EVENT_URL from the Cmd, Attr and Tag constants. It then hands the URL to the
 * shared NetworkManager instance as a GET or PUT and reads the JSON reply into the requested type.
 * Create and update go through Utils.putPassthrough instead. The convenience overloads for listing
 * events all funnel into getAllEvents(int, User), where -1 stands for "no filter". Only the three
 * single-player hall-of-fame lookups have their own exception handler; they print the error and
 * return null.
 */
package org.brasaro.client.serverManager;

import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.Session;
import org.fenvatro.model.Event;
import org.fenvatro.model.Role;
import org.fenvatro.model.User;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.connection.CurrentChamps;
import org.fenvatro.server.connection.EventList;
import org.fenvatro.server.connection.HOFElement;
import org.fenvatro.server.connection.HallOfFame;
import org.fenvatro.server.connection.IntegerList;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.ScoreList;
import org.fenvatro.server.connection.UserList;
import org.fenvatro.server.connection.ServerConstants.Attr;
import org.fenvatro.server.connection.ServerConstants.Cmd;
import org.fenvatro.server.connection.ServerConstants.Tag;
import org.brasaro.client.IClientEventManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class ClientEventManager implements IClientEventManager{

	
	private static ObjectMapper objMapper = new ObjectMapper();


	/**
	 * Returns what Utils.putPassthrough produces as clazz for the event sent to the create
	 * command, so callers should use the returned object rather than the argument.
	 */
	public <T extends Event> T createEvent(T e, Class<T> clazz) {
		return Utils.putPassthrough(clazz, e,ServerSettings.EVENT_URL+"/"+Cmd.CREATE);
	}

	public <T extends Event> T updateEvent(T e,Class<T> clazz) {
		return Utils.putPassthrough(clazz, e, ServerSettings.EVENT_URL+"/"+Cmd.UPDATE);
	}

	/**
	 * Filters by type only; the user id goes out as -1 because u is null.
	 */
	public EventList getAllEventsByType(int type) {
		return this.getAllEvents(type, null);
	}

	/**
	 * Passes -1 as the type, the same value getAllEvents() uses when no type filter is wanted.
	 */
	public EventList getAllEventsByUser(User u) {
		return this.getAllEvents(-1, u);
	}

	public EventList getAllEvents() {
		return this.getAllEvents(-1, null);
	}

	/**
	 * Both parameters are always present in the query. For example, type 3 with no user gives
	 * "?type=3&userid=-1".
	 */
	public EventList getAllEvents(int type, User u) {
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"?"+"type="+type+"&userid="+(u == null ? -1 : u.getId()), EventList.class, NetworkManager.ACCEPT_JSON);
	}

	@Override
	public <T extends Event> T getEventById(Class<T> clazz, int eventId, int gameGrpId) {
		// The ids travel in the path, not the query, in the form
		// "/{eventId}/{GROUPID}/{gameGrpId}".
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+eventId+"/"+Attr.GROUPID+"/"+gameGrpId,clazz,NetworkManager.ACCEPT_JSON);
	}

	public UserList retrieveEventUsers(int eventId) {
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+ eventId + "/"+Cmd.RETRIEVE_USERS,
				UserList.class, NetworkManager.ACCEPT_JSON);
	}

	/**
	 * Also stores the fetched list on the event through setUsers, so the event and the return
	 * value hold the same list. e.getId() must not be null, or intValue throws
	 * NullPointerException.
	 */
	public UserList retrieveEventUsers(Event e) {
		UserList u = retrieveEventUsers(e.getId().intValue());
		e.setUsers(u);
		return u;
	}

	public void addUserToEvent(Event e, User u, Role r) {
		// The ids are read in the URL below, so this check turns a null argument into an exception
		// that names both values instead of a bare NullPointerException.
		if(e == null || u == null){
			throw new RuntimeException("Tried to add user with User:"+u+" Event:"+e);
		}
		
		// Everything the server needs is in the path; the request body is an empty string.
		NetworkManager.getInstance().httpPUT(ServerSettings.EVENT_URL + "/" +Cmd.ADD_USER_TO_EVENT+"/"+Attr.EVENTID+"/"+e.getId()+"/"+Attr.USERID+"/"+u.getId(), "",NetworkManager.ACCEPT_JSON);
	}

	@Override
	public void inviteUserToEvent(Event event, User u) {
		// There is no null check here, so a null event or user fails with NullPointerException
		// while the URL is built.
		NetworkManager.getInstance().httpPUT(ServerSettings.EVENT_URL+"/"+Cmd.INVITE_USER_TO_EVENT+"/"+Attr.EVENTID+"/"+event.getId()+"/"+Attr.USERID+"/"+u.getId(), "",NetworkManager.ACCEPT_JSON);
		
	}
	
	public Competition getDailyCompetition(int gameGroupId){
		
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_DAILY+"?"+Attr.GROUPID+"="+gameGroupId,Competition.class,NetworkManager.ACCEPT_JSON);
	}
	
	@Override
	public Competition getDailyCompetition(Session s){
		// The session must carry a game group with a non-null id, since intValue is called on it.
		return getDailyCompetition(s.getGameGroup().getId().intValue());
	}
	
	@Override
	public boolean isEventMember(Event e, User u) {
		throw new RuntimeException("NOT IMPLEMENTED YET");
	}

	@Override
	public Competition createCompetition(Competition comp) {
		throw new RuntimeException("IMPLEMENT ROLE STUFF");
	}

	@Override
	public <T extends Event> T getEventByType(Class<T> clazz,String type, String typeValue, int grpId) {
		// encodeParam URL-encodes both strings so that spaces or '&' cannot break the query. A
		// null value comes back as null and is concatenated as the text "null".
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_EVENT_BY_TYPE+"?"+Attr.TYPE+"="+ClientUserManager.encodeParam(type)
											+"&"+Attr.TYPEVALUE+"="+ClientUserManager.encodeParam(typeValue)
											+"&"+Attr.GROUPID+"="+grpId, clazz, NetworkManager.ACCEPT_JSON);
	}

	@Override
	public NewInteger getRankByScore(Competition comp, Double score) {
		// The score is appended through string concatenation. For example, 12.5 becomes
		// "score-attr=12.5", and a null score becomes "null".
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_RANK_BY_SCORE+"?"+Attr.EVENTID+"="+comp.getId()
											+"&"+Attr.SCORE+"="+score, NewInteger.class, NetworkManager.ACCEPT_JSON);
	}

	@Override
	public ScoreList getScoresAroundUser(Competition comp, User user, int amount) {
		// The list queries pass the element class (Score.class) as well as ScoreList.class, using
		// the httpGET overload that takes both.
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_SCORES_AROUND_USER+"?"+Attr.EVENTID+"="+comp.getId()
				+"&"+Attr.USERID+"="+user.getId()
				+"&"+Attr.AMOUNT+"="+amount, ScoreList.class,Score.class ,NetworkManager.ACCEPT_JSON);
	}
	
	@Override
	public ScoreList getScoresByRank(Competition comp, int rank, int amount) {
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_SCORES_BY_RANK+"?"+Attr.EVENTID+"="+comp.getId()
											+"&"+Attr.RANK+"="+rank
											+"&"+Attr.AMOUNT+"="+amount, ScoreList.class,Score.class,NetworkManager.ACCEPT_JSON);
	}

	@Override
	public ScoreList getUserScores(Competition comp, User user, int amount) {
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_USERSCORES+"?"+Attr.EVENTID+"="+comp.getId()
										+"&"+Attr.USERID+"="+user.getId()
										+"&"+Attr.AMOUNT+"="+amount, ScoreList.class, Score.class,NetworkManager.ACCEPT_JSON);
	}
	
	@Override
	public CurrentChamps getCurrentChamps(int mode) {
		// The mode goes under Tag.MODE rather than an Attr constant, as in the hall-of-fame calls
		// below.
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_CHAMPS+"?"+Tag.MODE+"="+mode,CurrentChamps.class,NetworkManager.ACCEPT_JSON);
	}
	
	@Override
	public HallOfFame getHallOfFame(int gameGroupId,int mode, int amount) {
		// Reads a HallOfFame whose elements are read as HOFElement, with group, amount and mode as
		// query parameters.
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_HALLOFFAME_SCORE+"?"+Attr.GROUPID+"="+gameGroupId
																							+"&"+Attr.AMOUNT+"="+amount
																							+"&"+Tag.MODE+"="+mode, HallOfFame.class,HOFElement.class, NetworkManager.ACCEPT_JSON);
	}
	
	@Override
	public IntegerList getUserMedals(int userid, int medal) {
		// Reads a list of Integer values for one user and one medal number.
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_USER_MEDALS+"?"+Attr.USERID+"="+userid
																						+"&"+Attr.MEDALNR+"="+medal
																						,IntegerList.class,Integer.class,NetworkManager.ACCEPT_JSON);
	}

	@Override
	public HOFElement getPlayerHOFScore(int userId, int mode, int gameGroupId) {
		HOFElement element;
		try{
			// Any exception while fetching is printed and turned into null, so callers must check
			// the result for null.
			element = NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_USER_HOF_SCORE+"?"+Attr.USERID+"="+userId
																						+"&"+Tag.MODE+"="+mode
																						+"&"+Attr.GROUPID+"="+gameGroupId
																						,HOFElement.class,NetworkManager.ACCEPT_JSON);		
		}catch(Exception e){
			e.printStackTrace();
			element = null;
		}
		return element;
	}

	@Override
	public NewInteger getUserHOFRank(int userId, int mode, int gameGroupId) {
		NewInteger integer;
		try{
			// Like getPlayerHOFScore, a failure yields null instead of an exception.
			integer = NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_USER_HOF_RANK+"?"+Attr.USERID+"="+userId
																	+"&"+Tag.MODE+"="+mode
																	+"&"+Attr.GROUPID+"="+gameGroupId
																	, NewInteger.class,NetworkManager.ACCEPT_JSON);
		}catch(Exception e){
			e.printStackTrace();
			integer = null;
		}
		return integer;
	}

	@Override
	public HallOfFame getHOFAroundUser(int userId, int mode, int gameGroupId,
			int amount) {
		HallOfFame fame;
		try{
			// Unlike getHallOfFame, this call passes only HallOfFame.class, without an element
			// class. A failure again yields null.
			fame = NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+Cmd.GET_USER_HOF_AROUND+"?"+Attr.USERID+"="+userId
																				+"&"+Tag.MODE+"="+mode
																				+"&"+Attr.GROUPID+"="+gameGroupId
																				+"&"+Attr.AMOUNT+"="+amount,
																				HallOfFame.class,NetworkManager.ACCEPT_JSON);
		}catch(Exception e){
			e.printStackTrace();
			fame = null;
		}
		return fame;
	}
}
