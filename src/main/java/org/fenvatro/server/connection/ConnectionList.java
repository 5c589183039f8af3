/*
 * An abstract list whose subclasses supply the array that maps each element's type number to a
 * class.
 */
package org.fenvatro.server.connection;

import java.util.ArrayList;

/**
 * A list whose JSON elements carry a "type": the client reads element i as getClassMapping()[type].
 */
public abstract class ConnectionList<T> extends ArrayList<T> {
	public abstract Class[] getClassMapping();
}
