package org.brasaro.client.serverManager;

import java.net.URLEncoder;

import org.codehaus.jackson.map.ObjectMapper;
import org.fenvatro.data.Session;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.EventList;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.NewsList;
import org.fenvatro.server.connection.UserList;
import org.brasaro.client.Client;
import org.brasaro.client.IClientUserManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class ClientUserManager implements IClientUserManager {

	public static NewsList dynImages = null;
	private ObjectMapper objMapper = new ObjectMapper();

	public ClientUserManager() {
		Client.SetFoundServer(checkServerAvailable());
	}
	
	public boolean checkServerAvailable(){
		boolean z = false;
		try {
			String str = NetworkManager.getInstance().DownloadToText(ServerSettings.SERVER_CHECK);
			if(str != null){
				z = true;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;
  }
	
	@Override
	public User createUser(User u) {
			return Utils.putPassthrough(User.class, u, ServerSettings.USER_URL + "/" + "create");
	}


	@Override
	public User updateUser(User u) {
		return Utils.putPassthrough(User.class, u, ServerSettings.USER_URL + "/" + "update");
	}


	@Override
	public Session login(String username,String password,String groupName, boolean acceptPolicy) {
		
		ClientSession session = NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + "login" + "?" + "username" + "=" + encodeParam(username)
				+ "&" + "password" + "=" + encodeParam(password)
				+ "&" + "groupName" + "=" + encodeParam(groupName),
				ClientSession.class,"application/json");
		System.out.println("RELOAD D");
		if (session == null) {
			return null;
		} else {
			try{
				if(acceptPolicy){
					session.AcceptPolicy();
				}
				session.reloadDaily();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return session;
	}

	@Override
	public EventList getEventsByUser(User user) {
		return null;
	}

	
	
	@Override
	public UserList getAllusers() {
		return NetworkManager.getInstance().httpGET(ServerSettings.USER_URL,UserList.class,"application/json");
	}
	
	@Override
	public User getUserByExternalID(String externalid) {
		return null;
	}

	@Override
	public NewBoolean userExist(String eMail) {
		return (NewBoolean)NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + "userexists" + "?" + "eMail" + "=" + encodeParam(eMail), NewBoolean.class);
	}
	
	@Override
	public NewBoolean displayNameExist(String displayName) {
		return (NewBoolean)NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + "displaynameexists" + "?" + "displayname" + "=" + encodeParam(displayName), NewBoolean.class);
	}
	
	@Override
	public User getUserByType(String type,String typeValue) {
		User user =  NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + "getuserbytype" + "?" + "type" + "=" + encodeParam(type)
																							+ "&" + "typevalue" + "=" + encodeParam(typeValue),
																							User.class);
		return user;
	}

	
	
	@Override
	public NewInteger getPlayerLogins(int userid) {
		NewInteger integer;
		try{
			integer = (NewInteger)NetworkManager.getInstance().httpGET(ServerSettings.USER_URL+"/"+"get_user_logins"+"?"+"userid"+"="+userid,NewInteger.class,"application/json");
		}catch(Exception e){
			e.printStackTrace();
			integer = null;
		}
		return integer;
	}
	
	@Override
	public boolean checkLogin(String username, String password, String groupName) {
		NewBoolean result = (NewBoolean)NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + "checkLogin" + "?" + "username" + "=" + encodeParam(username)
																							 + "&" + "password" + "=" + encodeParam(password)
																							 + "&" + "groupName" + "=" + encodeParam(groupName),
																							NewBoolean.class,"application/json");
		return (result == null ? false : result.getValue());
	}
	
	static String encodeParam(String value) {
		return value == null ? null : URLEncoder.encode(value);
	}
	
}
