/*
 * Registers each waypoint by name in a static map during init, so WayNode can resolve route names;
 * a later waypoint with the same name replaces the earlier one.
 */
package com.badlogic.gdx.utils;

import org.tt.springman.nodes.NPTrigger;

public class WayPoint extends Node implements ITriggerConsumer {

	public static ObjectMap<String, WayPoint> waypoints = new ObjectMap<String, WayPoint>();
	
	public NPTrigger trigger;
	private boolean strict = false;

	public void init() {
		super.init();
		waypoints.put(getName(), this);
	}
	
	public void afterInit() {
		super.afterInit();
		
	}

	public boolean isStrict() {
		return strict;
	}

	public void setStrict(Boolean strict) {
		this.strict = strict;
	}


}
