/*
 * Builds every server URL the client uses from HOSTNAME and PORT. The static initializers run
 * once, in order, so changing HOSTNAME or PORT at runtime does not update HOST or any URL derived
 * from it.
 */
package org.brasaro.client;

public class ServerSettings {

	/**
	 * defines the name of the server
	 */
	public static String HOSTNAME = "faw-server.example";
	public static int PORT = 9500;

	public static String HOST = "https://" + HOSTNAME + ":" + PORT;

	public static String DATAFOLDER = HOST + "/fawdata";
	public static String SERVER_CHECK = HOST + "/faw/ping.txt";
	public static String URL = HOST + "/faw/rest";
	public static String HTML_URL = "https://" + HOSTNAME + ":" + PORT + "/faw";
	public static String RESETURL = HOST + "/faw/passwordreset";
	/**
	 * Fixed rather than built from HOSTNAME or PORT, so it does not follow changes to them.
	 */
	public static String POLICIES_URL = "http://faw-server.example/faw/policies.html";


	public static String MISC_URL = URL + "/misc";
	public static String USER_URL = URL + "/user";
	public static String EVENT_URL = URL + "/event";
	public static String GROUP_URL = URL + "/group";
	public static String SESSION_URL = URL + "/session";

	public static String ADV_FOLDER = DATAFOLDER + "/adv";
	/**
	 * the url pointing to the advert data
	 */
	public static String ADV_JSON_URL = ADV_FOLDER + "/adv.json";
	
	/**
	 * the url pointing to the policy version
	 */
	public static String POLICY_JSON_URL = DATAFOLDER + "/policy.json";

	
	

}
