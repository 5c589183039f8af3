/*
 * Starts the shared test server at most once per JVM, and writes entities straight into the
 * server's database for data that the public calls refuse.
 */
package org.fenvatro.server;

/**
 * Starts the server once for all tests of a run, on its own port 9500 (the client's host name
 * points at this machine through the hosts file that the build gives the JVM).
 */
public class LocalServer {
	/**
	 * Only read and set inside the synchronized start, so parallel callers start the server once.
	 */
	private static boolean started;

	/** Writes an entity as the server itself does, for data that no caller may send. */
	public static void store(Object entity) {
		// The EntityManager is closed in finally, so it is released even when Utils.create throws.
		javax.persistence.EntityManager em = DatabaseLayer.getInstance().getEM();
		try {
			Utils.create(em, entity);
		} finally {
			em.close();
		}
	}

	public static synchronized void start() throws Exception {
		if (!started) {
			Server.start(Server.PORT);
			started = true;
		}
	}
}
