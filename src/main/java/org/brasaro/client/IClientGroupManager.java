/*
 * Client-side contract for creating, listing and looking up user groups and their membership, with
 * yes/no answers wrapped as NewBoolean.
 */
package org.brasaro.client;

import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.server.connection.GroupList;
import org.fenvatro.server.connection.NewBoolean;

public interface IClientGroupManager {
	 
	UGroup createGroup(UGroup group);

	GroupList getAllGroups();

	UGroup getGroupByType(String type, String value);

	void addUserToGroup(UGroup g, User u);

	NewBoolean userExist(UGroup g, User u);

}
