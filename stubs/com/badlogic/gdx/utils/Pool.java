// Stand-in for libGDX 0.9's Pool: only the members this project calls.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

/** Hands out freed objects again before it makes new ones. */
public abstract class Pool<T> {
	private final ArrayList<T> free = new ArrayList<T>();

	protected abstract T newObject();

	public T obtain() {
		return free.isEmpty() ? newObject() : free.remove(free.size() - 1);
	}

	public void free(T object) {
		// This stub ignores a null, while libGDX's Pool throws an exception for it.
		if (object != null) free.add(object);
	}
}
