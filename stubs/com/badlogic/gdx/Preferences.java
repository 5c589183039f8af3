// Stand-in for libGDX 0.9's Preferences: only the members this project calls. Kept in memory, one store per name.
package com.badlogic.gdx;

import java.util.HashMap;
import java.util.Map;

public class Preferences {
	private static final Map<String, Preferences> all = new HashMap<String, Preferences>();
	private final Map<String, String> values = new HashMap<String, String>();

	static synchronized Preferences named(String name) {
		Preferences p = all.get(name);
		if (p == null) all.put(name, p = new Preferences());
		return p;
	}

	/** The stored value, or "" if there is none. */
	public synchronized String getString(String key) {
		String v = values.get(key);
		return v == null ? "" : v;
	}

	public synchronized void putString(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Nothing is written here, while libGDX's flush saves the values to storage.
	 */
	public void flush() {
	}
}
