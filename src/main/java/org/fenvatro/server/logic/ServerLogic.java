/*
 * Holds one shared static instance of each manager, so server code calls these instead of creating
 * its own.
 */
package org.fenvatro.server.logic;

public class ServerLogic
{
	public static EventManager eventManager=new EventManager();
	public static GroupManager groupManager = new GroupManager();
	public static MiscManager miscManager = new MiscManager();
	public static UserManager userManager = new UserManager();
	public static SessionManager sessionManager = new SessionManager();
}
