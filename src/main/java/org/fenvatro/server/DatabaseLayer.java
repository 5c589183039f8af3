/*
 * Keeps one EntityManagerFactory for the whole process behind a lazily created, synchronized
 * singleton. The factory is built when the instance is, so a failing persistence setup throws out
 * of getInstance and leaves instance null, and a later call tries again.
 */
package org.fenvatro.server;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Holds the persistence unit "faw"; system properties (for example javax.persistence.jdbc.url)
 * override its settings. Each getEM() is a new EntityManager that the caller closes.
 */
public class DatabaseLayer {
	private static DatabaseLayer instance;
	private final EntityManagerFactory emf = Persistence.createEntityManagerFactory("faw", System.getProperties());

	public static synchronized DatabaseLayer getInstance() {
		if (instance == null)
			instance = new DatabaseLayer();
		return instance;
	}

	public EntityManager getEM() {
		return emf.createEntityManager();
	}
}
