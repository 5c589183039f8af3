/*
 * Handles user accounts under ServerSettings.USER_URL: the server availability check, create and
 * update through Utils.putPassthrough, login, existence checks and lookups. Every request goes
 * through the shared NetworkManager. login reads a ClientSession, accepts the policy on it if
 * asked, and then reloads the daily competition. encodeParam is the URL-encoding helper that the
 * event and group managers also use.
 */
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
import org.fenvatro.server.connection.ServerConstants.Attr;
import org.fenvatro.server.connection.ServerConstants.Cmd;
import org.brasaro.client.Client;
import org.brasaro.client.IClientUserManager;
import org.brasaro.client.ServerSettings;
import org.brasaro.client.Utils;

public class ClientUserManager implements IClientUserManager {

	public static NewsList dynImages = null;
	private ObjectMapper objMapper = new ObjectMapper();

	public ClientUserManager() {
		// Building a manager makes a network round trip and reports the result to
		// Client.SetFoundServer.
		Client.SetFoundServer(checkServerAvailable());
	}
	
	public boolean checkServerAvailable(){
		boolean available = false;
		try {
			// Any non-null text counts as available without its content being checked. An
			// exception leaves the result false.
			String str = NetworkManager.getInstance().DownloadToText(ServerSettings.SERVER_CHECK);
			if(str != null){
				available = true;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return available;
  }
	
	@Override
	public User createUser(User u) {
			return Utils.putPassthrough(User.class, u, ServerSettings.USER_URL + "/" + Cmd.CREATE);
	}


	@Override
	public User updateUser(User u) {
		return Utils.putPassthrough(User.class, u, ServerSettings.USER_URL + "/" + Cmd.UPDATE);
	}


	@Override
	public Session login(String username,String password,String groupName, boolean acceptPolicy) {
		
		// The credentials and group name are URL-encoded, so characters such as '&' or '=' in a
		// password stay inside their own parameter.
		ClientSession session = NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + Cmd.LOGIN + "?" + Attr.USERNAME + "=" + encodeParam(username)
				+ "&" + Attr.PASSWORD + "=" + encodeParam(password)
				+ "&" + Attr.GROUPNAME + "=" + encodeParam(groupName),
				ClientSession.class,NetworkManager.ACCEPT_JSON);
		System.out.println("RELOAD D");
		// Without a session, no policy or daily calls are made and the caller gets null.
		if (session == null) {
			return null;
		} else {
			// A failure while accepting the policy or reloading the daily competition is only
			// printed, and the session is still returned.
			try{
				if(acceptPolicy){
					// When requested, the policy is accepted before reloadDaily runs.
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
		return NetworkManager.getInstance().httpGET(ServerSettings.USER_URL,UserList.class,NetworkManager.ACCEPT_JSON);
	}
	
	@Override
	public User getUserByExternalID(String externalid) {
		return null;
	}

	@Override
	public NewBoolean userExist(String eMail) {
		return NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + Cmd.USER_EXISTS + "?" + Attr.EMAIL + "=" + encodeParam(eMail), NewBoolean.class);
	}
	
	@Override
	public NewBoolean displayNameExist(String displayName) {
		return NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + Cmd.DISPLAYNAME_EXISTS + "?" + Attr.DISPLAYNAME + "=" + encodeParam(displayName), NewBoolean.class);
	}
	
	@Override
	public User getUserByType(String type,String typeValue) {
		return NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + Cmd.GET_USER_BY_TYPE + "?" + Attr.TYPE + "=" + encodeParam(type)
																							+ "&" + Attr.TYPEVALUE + "=" + encodeParam(typeValue),
																							User.class);
	}

	
	
	@Override
	public NewInteger getPlayerLogins(int userid) {
		NewInteger integer;
		try{
			// Returns null on any exception; ClientSession.reloadDaily calls getValue on the
			// result inside its own catch.
			integer = NetworkManager.getInstance().httpGET(ServerSettings.USER_URL+"/"+Cmd.GET_USER_LOGINS+"?"+Attr.USERID+"="+userid,NewInteger.class,NetworkManager.ACCEPT_JSON);
		}catch(Exception e){
			e.printStackTrace();
			integer = null;
		}
		return integer;
	}
	
	@Override
	public boolean checkLogin(String username, String password, String groupName) {
		NewBoolean result = NetworkManager.getInstance().httpGET(ServerSettings.USER_URL + "/" + Cmd.CHECK_LOGIN + "?" + Attr.USERNAME + "=" + encodeParam(username)
																							 + "&" + Attr.PASSWORD + "=" + encodeParam(password)
																							 + "&" + Attr.GROUPNAME + "=" + encodeParam(groupName),
																							NewBoolean.class,NetworkManager.ACCEPT_JSON);
		// A null response counts as a failed check, so the method returns false rather than
		// throwing.
		return (result == null ? false : result.getValue());
	}
	
	static String encodeParam(String value) {
		// A null value is passed back as null and never reaches URLEncoder.encode. The
		// one-argument encode uses the platform's default charset.
		return value == null ? null : URLEncoder.encode(value);
	}
	
}
