/*
 * A Session subclass that the login response is read into. It adds daily-competition state and the
 * login count, plus calls made with this session's id. reloadDaily fills daily, dailyMode, the
 * static gameGroupId and amountLogins through the managers held by Client, so those managers must
 * exist before it runs.
 */
package org.brasaro.client.serverManager;

import java.net.URLEncoder;

import org.fenvatro.data.Session;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.ServerConstants.Attr;
import org.fenvatro.server.connection.ServerConstants.Cmd;
import org.brasaro.client.Client;
import org.brasaro.client.ServerSettings;

public class ClientSession extends Session{

	/**
	 * Static, so every session shares it. It stays -1 until a daily competition has been loaded.
	 */
	public static int gameGroupId = -1;
	public Competition daily;
	public int dailyMode = -1;
	public int amountLogins = 0;
	public boolean newUser = false;

	
	public void addScore(String eventName,Score score){
		// Scramble runs on the caller's Score object before it is sent, so the caller's instance
		// is changed in place.
		score.Scramble();
		NetworkManager.getInstance().httpPUT(ServerSettings.SESSION_URL+"/"+Cmd.ADD_SCORE+"/"+Attr.SESSIONID+"/"+this.getSessionID()
						+"/"+Attr.GROUPID+"/"+this.getGameGroup().getId()
						+"/"+Attr.EVENTNAME+"/"+eventName, score);
	}
	
	public void reloadDaily(){
		try{
			daily = Client.eventManager.getDailyCompetition(this);
			if(daily != null){
				gameGroupId = daily.getGameGroup().getId();
				// The description must hold the mode as an integer text: "2" gives dailyMode 2.
				// Any other text throws NumberFormatException, which the catch below prints, and
				// amountLogins is then not updated.
				dailyMode = Integer.parseInt(daily.getDescription());
			}
			// getPlayerLogins returns null on failure, and getValue then throws
			// NullPointerException, which lands in the same catch.
			amountLogins = Client.userManager.getPlayerLogins(this.getSessionUser().getId()).getValue();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public NewBoolean changeData(String displayName, String password, String email){
		System.out.println("DO CHANGE:"+displayName+"/"+email);
		// URLEncoder.encode throws NullPointerException for null input, so all three values must
		// be given.
		return NetworkManager.getInstance().httpGET(ServerSettings.USER_URL+"/"+Cmd.CHANGE_DATA+"?"+Attr.SESSIONID+"="+(this.getSessionID())
																														+"&"+Attr.DISPLAYNAME+"="+URLEncoder.encode(displayName)
																														+"&"+Attr.PASSWORD+"="+URLEncoder.encode(password)
																														+"&"+Attr.EMAIL+"="+URLEncoder.encode(email),
																														NewBoolean.class);	
	}
	
	public NewBoolean AcceptPolicy(){
		return NetworkManager.getInstance().httpGET(ServerSettings.USER_URL+"/"+Cmd.ACCEPT_POLICY+"/"+Attr.SESSIONID+"/"+(this.getSessionID()),NewBoolean.class);
	}
}
