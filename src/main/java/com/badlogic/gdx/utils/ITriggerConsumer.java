/*
 * Trigger enter, stay and exit callbacks for a node; enter and stay also receive a distance
 * vector.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector3;

public interface ITriggerConsumer {
	public void onTriggerEnter(Node ourCollidee,Vector3 dist);
	public void onTriggerExit(Node ourCollidee);
	public void onTriggerStay(Node ourCollidee, Vector3 dist);
}
