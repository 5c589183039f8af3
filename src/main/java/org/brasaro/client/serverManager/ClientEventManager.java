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
import org.brasaro.client.IClientEventManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class ClientEventManager implements IClientEventManager{

	
	private static ObjectMapper objMapper = new ObjectMapper();


	public <T extends Event> T createEvent(T e, Class<T> clazz) {
		return Utils.putPassthrough(clazz, e,ServerSettings.EVENT_URL+"/"+"create");
	}

	public <T extends Event> T updateEvent(T e,Class<T> clazz) {
		return Utils.putPassthrough(clazz, e, ServerSettings.EVENT_URL+"/"+"update");
	}

	public EventList getAllEventsByType(int type) {
		return this.getAllEvents(type, null);
	}

	public EventList getAllEventsByUser(User u) {
		return this.getAllEvents(-1, u);
	}

	public EventList getAllEvents() {
		return this.getAllEvents(-1, null);
	}

	public EventList getAllEvents(int type, User u) {
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"?"+"type="+type+"&userid="+(u == null ? -1 : u.getId()), EventList.class, "application/json");
	}

	@Override
	public <T extends Event> T getEventById(Class<T> clazz, int eventId, int gameGrpId) {
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+eventId+"/"+"groupId"+"/"+gameGrpId,clazz,"application/json");
	}

	public UserList retrieveEventUsers(int eventId) {
		UserList userEvents = NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+ eventId + "/"+"retrieveusers",
				UserList.class, "application/json");
		return userEvents;
	}

	public UserList retrieveEventUsers(Event e) {
		UserList u = retrieveEventUsers(e.getId().intValue());
		e.setUsers(u);
		return u;
	}

	public void addUserToEvent(Event e, User u, Role r) {
		if(e == null || u == null){
			throw new RuntimeException("Tried to add user with User:"+u+" Event:"+e);
		}
		
		NetworkManager.getInstance().httpPUT(ServerSettings.EVENT_URL + "/" +"addusertoevent"+"/"+"eventid"+"/"+e.getId()+"/"+"userid"+"/"+u.getId(), "","application/json");
	}

	@Override
	public void inviteUserToEvent(Event event, User u) {
		NetworkManager.getInstance().httpPUT(ServerSettings.EVENT_URL+"/"+"inviteuser"+"/"+"eventid"+"/"+event.getId()+"/"+"userid"+"/"+u.getId(), "","application/json");
		
	}
	
	public Competition getDailyCompetition(int gameGroupId){
		
		Competition comp = NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"getdaily"+"?"+"groupId"+"="+gameGroupId,Competition.class,"application/json");
		return comp;
	}
	
	@Override
	public Competition getDailyCompetition(Session s){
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
		return NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"geteventbytype"+"?"+"type"+"="+ClientUserManager.encodeParam(type)
											+"&"+"typevalue"+"="+ClientUserManager.encodeParam(typeValue)
											+"&"+"groupId"+"="+grpId, clazz, "application/json");
	}

	@Override
	public NewInteger getRankByScore(Competition comp, Double score) {
		return (NewInteger) NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"getrankbyscore"+"?"+"eventid"+"="+comp.getId()
											+"&"+"score"+"="+score, NewInteger.class, "application/json");
	}

	@Override
	public ScoreList getScoresAroundUser(Competition comp, User user, int amount) {
		return (ScoreList)NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"getscoresarounduser"+"?"+"eventid"+"="+comp.getId()
				+"&"+"userid"+"="+user.getId()
				+"&"+"amount"+"="+amount, ScoreList.class,Score.class ,"application/json");
	}
	
	@Override
	public ScoreList getScoresByRank(Competition comp, int rank, int amount) {
		return (ScoreList)NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"getscoresbyrank"+"?"+"eventid"+"="+comp.getId()
											+"&"+"rank"+"="+rank
											+"&"+"amount"+"="+amount, ScoreList.class,Score.class,"application/json");
	}

	@Override
	public ScoreList getUserScores(Competition comp, User user, int amount) {
		return (ScoreList)NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"getuserscores"+"?"+"eventid"+"="+comp.getId()
										+"&"+"userid"+"="+user.getId()
										+"&"+"amount"+"="+amount, ScoreList.class, Score.class,"application/json");
	}
	
	@Override
	public CurrentChamps getCurrentChamps(int mode) {
		return (CurrentChamps)NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"getchamps"+"?"+"MODE"+"="+mode,CurrentChamps.class,"application/json");
	}
	
	@Override
	public HallOfFame getHallOfFame(int gameGroupId,int mode, int amount) {
		HallOfFame hof = (HallOfFame)NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"halloffamescore"+"?"+"groupId"+"="+gameGroupId
																							+"&"+"amount"+"="+amount
																							+"&"+"MODE"+"="+mode, HallOfFame.class,HOFElement.class, "application/json");
		return hof;
	}
	
	@Override
	public IntegerList getUserMedals(int userid, int medal) {
		IntegerList result = (IntegerList) NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"usermedals"+"?"+"userid"+"="+userid
																						+"&"+"medalnr"+"="+medal
																						,IntegerList.class,Integer.class,"application/json");
		return result;
	}

	@Override
	public HOFElement getPlayerHOFScore(int userId, int mode, int gameGroupId) {
		HOFElement element;
		try{
			element = (HOFElement) NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"get_user_hof_score"+"?"+"userid"+"="+userId
																						+"&"+"MODE"+"="+mode
																						+"&"+"groupId"+"="+gameGroupId
																						,HOFElement.class,"application/json");		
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
			integer = (NewInteger)NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"get_user_hof_rank"+"?"+"userid"+"="+userId
																	+"&"+"MODE"+"="+mode
																	+"&"+"groupId"+"="+gameGroupId
																	, NewInteger.class,"application/json");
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
			fame = (HallOfFame)NetworkManager.getInstance().httpGET(ServerSettings.EVENT_URL+"/"+"get_user_hof_around"+"?"+"userid"+"="+userId
																				+"&"+"MODE"+"="+mode
																				+"&"+"groupId"+"="+gameGroupId
																				+"&"+"amount"+"="+amount,
																				HallOfFame.class,"application/json");
		}catch(Exception e){
			e.printStackTrace();
			fame = null;
		}
		return fame;
	}
}
