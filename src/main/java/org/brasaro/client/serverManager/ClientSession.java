package org.brasaro.client.serverManager;

import java.net.URLEncoder;

import org.fenvatro.data.Session;
import org.fenvatro.model.competition.Competition;
import org.fenvatro.model.competition.Score;
import org.fenvatro.server.connection.NewBoolean;
import org.brasaro.client.Client;
import org.brasaro.client.ServerSettings;

public class ClientSession extends Session{

	public static int gameGroupId = -1;
	public Competition daily;
	public int dailyMode = -1;
	public int amountLogins = 0;
	public boolean newUser = false;

	
	public void addScore(String eventName,Score score){
		score.Scramble();
		NetworkManager.getInstance().httpPUT(ServerSettings.SESSION_URL+"/"+"addscore"+"/"+"sessionId"+"/"+this.getSessionID()
						+"/"+"groupId"+"/"+this.getGameGroup().getId()
						+"/"+"eventName"+"/"+eventName, score);
	}
	
	public void reloadDaily(){
		try{
			daily = Client.eventManager.getDailyCompetition(this);
			if(daily != null){
				gameGroupId = daily.getGameGroup().getId();
				dailyMode = Integer.parseInt(daily.getDescription());
			}
			amountLogins = Client.userManager.getPlayerLogins(this.getSessionUser().getId()).getValue();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public NewBoolean changeData(String displayName, String password, String email){
		System.out.println("DO CHANGE:"+displayName+"/"+email);
		return (NewBoolean)NetworkManager.getInstance().httpGET(ServerSettings.USER_URL+"/"+"change_data"+"?"+"sessionId"+"="+(this.getSessionID())
																														+"&"+"displayname"+"="+URLEncoder.encode(displayName)
																														+"&"+"password"+"="+URLEncoder.encode(password)
																														+"&"+"eMail"+"="+URLEncoder.encode(email),
																														NewBoolean.class);	
	}
	
	public NewBoolean AcceptPolicy(){
		return (NewBoolean)NetworkManager.getInstance().httpGET(ServerSettings.USER_URL+"/"+"acceptpolicy"+"/"+"sessionId"+"/"+(this.getSessionID()),NewBoolean.class);
	}
}
