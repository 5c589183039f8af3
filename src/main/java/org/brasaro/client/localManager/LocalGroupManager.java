/*
 * Stores groups in memory for the local client and defines the two shared roles, member and admin,
 * that LocalData and LocalEventManager attach to users. createGroup numbers and stores a group,
 * addUserToGroup appends a member role entry to the group's list, and userExist searches that same
 * list.
 */
package org.brasaro.client.localManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.fenvatro.model.Role;
import org.fenvatro.model.UGroup;
import org.fenvatro.model.User;
import org.fenvatro.model.UserGroupRole;
import org.fenvatro.server.connection.GroupList;
import org.fenvatro.server.connection.NewBoolean;
import org.brasaro.client.IClientGroupManager;

public class LocalGroupManager implements IClientGroupManager {

	/**
	 * Both roles are built once in the static block below, with ids 0 and 1, and every caller
	 * shares the same two instances.
	 */
	public static Role normalMember;
	public static Role admin;

	private HashMap<Integer, UGroup> allGroups = new HashMap<Integer, UGroup>();
	/**
	 * Numbers both the groups and the role entries made by addUserToGroup.
	 */
	private int idCounter = 0;

	static {
		normalMember = new Role();
		normalMember.setId(0);
		normalMember.setRoleName("member");

		admin = new Role();
		admin.setId(1);
		admin.setRoleName("admin");
	}

	/**
	 * Returns the argument with its new id; if nothing created a group earlier, LocalData's three
	 * event groups get 0, 1 and 2.
	 */
	@Override
	public UGroup createGroup(UGroup grp) {
		grp.setId(idCounter++);
		allGroups.put(grp.getId(), grp);
		return grp;
	}

	@Override
	public GroupList getAllGroups() {
		GroupList grpList = new GroupList();
		grpList.addAll(allGroups.values());
		return grpList;
	}

	/**
	 * Always assigns the member role and does not check for duplicates; the group's role list must
	 * already exist, as createEvent ensures for event groups.
	 */
	@Override
	public void addUserToGroup(UGroup grp, User user) {
		UserGroupRole ugr = new UserGroupRole();
		ugr.setId(idCounter++);
		ugr.setCreated(new Date());
		ugr.setUser(user);
		ugr.setRole(normalMember);
		ugr.setGroup(grp);
		grp.getUserGroupRole().add(ugr);
	}

	@Override
	public UGroup getGroupByType(String type, String typeValue) {
		throw new RuntimeException("NOT IMPLEMENTED");
	}

	@Override
	public NewBoolean userExist(UGroup grp, User user) {
		// the group holds role associations, so compare against their users
		for (UserGroupRole ugr : grp.getUserGroupRole()) {
			if (Objects.equals(user, ugr.getUser())) {
				return new NewBoolean(true);
			}
		}
		return new NewBoolean(false);
	}

}
