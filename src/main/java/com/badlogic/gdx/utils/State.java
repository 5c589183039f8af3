package com.badlogic.gdx.utils;

import java.io.Serializable;

/**
 * The name is the key under which Statemachine.addState stores the state. onEnter and onExit are
 * empty hooks.
 */
public class State implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name; // key of this state in a Statemachine

	public State(String name) {
		this.name = name;
	}

	public void onEnter() {
	};

	public void onExit() {
	}

	public String getName() {
		return name;
	}

}
