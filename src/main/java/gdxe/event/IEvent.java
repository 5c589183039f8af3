/*
 * Handler contract: getEventID gives the string key an event is known by, and executeEvent
 * receives its payload, which every implementation here casts to String.
 */
package gdxe.event;

public interface IEvent {

	
	void executeEvent(Object o);
	
	String getEventID();
	
}
