/*
 * Static access point for the client: one shared implementation of each manager interface, created
 * when the class loads, plus a flag recording whether the server was reached and a hook to run on
 * network errors.
 */
package org.brasaro.client;

import org.brasaro.client.serverManager.ClientEventManager;
import org.brasaro.client.serverManager.ClientGroupManager;
import org.brasaro.client.serverManager.ClientUserManager;
import org.brasaro.client.serverManager.MiscManager;

public class Client {

	public static Runnable onNetworkException;

	private static boolean foundServer = false;
	public static boolean checkForServer = false;
	
	
	public static void SetFoundServer(boolean found) {
		foundServer = found;
	}

	public static boolean HasFoundServer() {
		return foundServer;
	}

	public static IClientEventManager eventManager = new ClientEventManager();
	public static IClientGroupManager groupManager = new ClientGroupManager();
	public static IClientUserManager userManager = new ClientUserManager();
	public static IMiscManager miscManager = new MiscManager();
	
	

}
