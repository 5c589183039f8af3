/*
 * Ensures the ADMIN, USER, WINNER, SECOND and THRID roles exist, loading each by name from the
 * group manager or creating it when absent. The results are cached in public static fields that
 * other games read, such as the admin role passed when a game group is first set up. initalizeData
 * must therefore run before those games initialize; check does nothing.
 */
package org.fenvatro.games;

import org.fenvatro.model.Role;
import org.fenvatro.server.logic.ServerLogic;

public class DefaultGame implements IGame{

	public static Role adminRole;
	public static Role userRole;
	public static Role roleWinner;
	public static Role roleSecond;
	public static Role roleThrid;
	
	public static String ROLE_ADMIN_NAME = "ADMIN";
	public static String ROLE_USER_NAME = "USER";
	public static String ROLE_WINNER = "WINNER";
	public static String ROLE_SECOND = "SECOND";
	public static String ROLE_THIRD = "THRID";
	
	@Override
	public void initalizeData() {
		// A lookup failure is only printed; the field keeps its earlier value, and if that is null
		// a new role is created and stored.
		try {
			adminRole = ServerLogic.groupManager.getRoleByName(ROLE_ADMIN_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(adminRole == null){
			adminRole = new Role();
			adminRole.setRoleName(ROLE_ADMIN_NAME);
			ServerLogic.groupManager.createRole(adminRole);
		}
		
		try {
			userRole = ServerLogic.groupManager.getRoleByName(ROLE_USER_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(userRole == null){
			userRole = new Role();
			userRole.setRoleName(ROLE_USER_NAME);
			ServerLogic.groupManager.createRole(userRole);	
		}	


		try {
			roleWinner = ServerLogic.groupManager.getRoleByName(ROLE_WINNER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the winner role is looked up. SECOND and THRID are created and assigned together
		// with it in this block alone, so when WINNER already exists roleSecond and roleThrid are
		// not loaded.
		if(roleWinner == null){
			roleWinner = new Role();
			roleWinner.setRoleName(ROLE_WINNER);
			ServerLogic.groupManager.createRole(roleWinner);	
			
			roleSecond= new Role();
			roleSecond.setRoleName(ROLE_SECOND);
			ServerLogic.groupManager.createRole(roleSecond);
			
			roleThrid = new Role();
			roleThrid.setRoleName(ROLE_THIRD);
			ServerLogic.groupManager.createRole(roleThrid);
		}
		
	}

	@Override
	public void check() {
		
		
	}

}
