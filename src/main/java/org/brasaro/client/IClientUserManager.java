/*
 * Client-side contract for user accounts: lookup, creation and update, existence checks for e-mail
 * and display name, login counts, a server reachability check, and login that returns a Session.
 */
package org.brasaro.client;

import org.fenvatro.data.Session;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.EventList;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.UserList;

public interface IClientUserManager {

	UserList getAllusers();

	User getUserByType(String type, String value);

	User updateUser(User u);

	User createUser(User newUser);

	User getUserByExternalID(String externalId);

	EventList getEventsByUser(User u);

	NewBoolean userExist(String eMail);

	NewBoolean displayNameExist(String displayname);

	NewInteger getPlayerLogins(int userid);

	boolean checkServerAvailable();

	/**
	 * Unlike checkLogin, this takes the extra safeData flag and returns a Session instead of a
	 * plain boolean.
	 */
	Session login(String username, String value, String groupname,
			boolean safeData);

	/**
	 * this checks if a login would work, without actually loging into the
	 * server
	 * 
	 * @param displayName
	 * @param password
	 * @param groupname
	 * @return true if the login would succeed
	 */
	boolean checkLogin(String displayName, String password, String groupname);

	
	
}
