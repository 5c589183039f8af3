/*
 * A list of events that returns the Event.TYPE_CLASSES array itself, not a copy.
 */
package org.fenvatro.server.connection;

import org.fenvatro.model.Event;

public class EventList extends ConnectionList<Event> {
	@Override
	public Class[] getClassMapping() {
		return Event.TYPE_CLASSES;
	}
}
