package com.badlogic.gdx.utils;

import java.io.Serializable;

/**
 * A simple state machine. there are no render and act/update managers in it.
 * 
 * @param <T>
 *            the state type
 */
public class Statemachine<T extends State> implements Serializable {
	static final long serialVersionUID = 1L;
	T currentState;
	final ObjectMap<String, T> stateMap;

	public Statemachine() {
		currentState = null;
		stateMap = new ObjectMap<String, T>();
	}

	/**
	 * The initial state is entered immediately but is not added to the map.
	 */
	public Statemachine(T state) {
		currentState = null;
		stateMap = new ObjectMap<String, T>();
		currentState = state;
		currentState.onEnter();
	}

	public void changeState(T newState) {
		changeState(newState, false);
	}

	/**
	 * 
	 * @param newState
	 * @param force
	 *            force triggers onEnter and onExit on the specified values if
	 *            newState=currentState
	 */
	public void changeState(T newState, boolean force) {
		// Changing to the current state does nothing unless forced. The old state exits before the
		// new one enters, and onChange runs last.
		if (force || newState != currentState) {
			if (currentState != null)
				currentState.onExit();
			currentState = newState;
			currentState.onEnter();
			onChange(newState);
		}

	}

	/**
	 * called when the state changes.
	 * 
	 * @param newState
	 */
	public void onChange(T newState) {
	}

	/**
	 * changes to the state that was added under the given name.
	 * 
	 * @param name
	 *            the name of the state
	 */
	public void changeState(String name) {
		stateMap.get(name);
		// An unknown name yields null, which then fails at onEnter.
		changeState(stateMap.get(name));
	}

	public T getCurrentState() {
		return currentState;
	}

	public void addState(T tempState) {
		// A state with the same name replaces the one stored earlier.
		stateMap.put(tempState.getName(), tempState);
	}

}
