package org.fenvatro.server;

/**
 * Starts the server once for all tests of a run, on its own port 9500 (the client's host name
 * points at this machine through the hosts file that the build gives the JVM).
 */
public class LocalServer {
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (!started) {
			Server.start(Server.PORT);
			started = true;
		}
	}
}
