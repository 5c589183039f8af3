/*
 * Keeps users in a static map for the local client and answers login and lookup calls by scanning
 * that map. createUser and updateUser write to the map. checkLogin and login match username and
 * password exactly, while the two existence checks compare e-mail or display name without regard
 * to case.
 */
package org.brasaro.client.localManager;

import java.util.HashMap;

import org.fenvatro.data.Session;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.EventList;
import org.fenvatro.server.connection.NewBoolean;
import org.fenvatro.server.connection.NewInteger;
import org.fenvatro.server.connection.UserList;
import org.brasaro.client.IClientUserManager;

public class LocalUserManager implements IClientUserManager {

	private static HashMap<Integer, User> allUsers = new HashMap<Integer, User>();
	private static int idCounter = 0;

	/**
	 * Ids count up across all instances, which share the users. The returned user is the argument itself.
	 */
	@Override
	public User createUser(User u) {
		u.setId(idCounter++);
		allUsers.put(u.getId(), u);
		return u;
	}

	/**
	 * groupName is not consulted, and both fields must match case-sensitively. Every stored user
	 * needs a non-null username, and one whose username matches needs a non-null password, or the
	 * scan throws NullPointerException.
	 */
	@Override
	public boolean checkLogin(String username, String password, String groupName) {
		for (User u : allUsers.values()) {
			if (u.getUsername().equals(username) && u.getPassword().equals(password)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean checkServerAvailable() {
		return true;
	}

	@Override
	public UserList getAllusers() {
		UserList userList = new UserList();
		userList.addAll(allUsers.values());
		return userList;
	}

	/**
	 * Returns null rather than an empty list when the user's event list is null; otherwise it
	 * returns a copy of the list that LocalEventManager.addUserToEvent fills.
	 */
	@Override
	public EventList getEventsByUser(User user) {
		EventList list = null;
		if (user.getUserEvents() != null) {
			list = new EventList();
			list.addAll(user.getUserEvents());
		}
		return list;
	}

	/**
	 * Uses the same matching as checkLogin; the session carries only the user, and no match
	 * returns null. groupName and acceptPolicy are not consulted.
	 */
	@Override
	public Session login(String username, String password, String groupName, boolean acceptPolicy) {
		for (User u : allUsers.values()) {
			if (u.getUsername().equals(username) && u.getPassword().equals(password)) {
				Session newSes = new Session();
				newSes.setSessionUser(u);
				return newSes;
			}
		}
		return null;
	}

	/**
	 * Stores the user under its existing id, replacing any entry there; the counter does not
	 * advance.
	 */
	@Override
	public User updateUser(User u) {
		allUsers.put(u.getId(), u);
		return u;
	}

	@Override
	public User getUserByExternalID(String externalid) {
		throw new RuntimeException("NOT IMPLEMENTED");
	}

	/**
	 * A null argument yields false, but a stored user with a null e-mail makes the scan throw
	 * NullPointerException.
	 */
	@Override
	public NewBoolean userExist(String eMail) {
		for (User u : allUsers.values()) {
			if (u.geteMail().equalsIgnoreCase(eMail)) {
				return new NewBoolean(true);
			}
		}
		return new NewBoolean(false);
	}

	/**
	 * Here the argument is the receiver, so a null displayName throws, while stored users without
	 * a display name simply do not match.
	 */
	@Override
	public NewBoolean displayNameExist(String displayName) {
		for (User u : allUsers.values()) {
			if (displayName.equalsIgnoreCase(u.getDisplayName())) {
				return new NewBoolean(true);
			}
		}
		return new NewBoolean(false);
	}

	@Override
	public User getUserByType(String type, String typeValue) {
		throw new RuntimeException("NOT IMPLEMENTED");
	}

	@Override
	public NewInteger getPlayerLogins(int userid) {
		return null;
	}


}
