/*
 * State whose init and update hooks do nothing until overridden.
 */
package com.badlogic.gdx.utils;

public class NodeState extends State{
	
	public NodeState(String name) {
		super(name);
	}

	public void init() {
		
	}

	public void update(float delta) {
		
	}

}
