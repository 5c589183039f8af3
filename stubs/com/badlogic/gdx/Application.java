// Stand-in for libGDX 0.9's Application: only the members this project calls.
package com.badlogic.gdx;

/** Implemented by the backend; preferences, logging and heap sizes have defaults here. */
public interface Application {
	enum ApplicationType {
		Android, Desktop
	}

	ApplicationType getType();

	Graphics getGraphics();

	default void log(String tag, String message) {
		System.out.println(tag + ": " + message);
	}

	default long getJavaHeap() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	default long getNativeHeap() {
		// Always 0 here, while the Android libGDX backend reports the native heap in use.
		return 0;
	}

	/** The preferences of that name: one in-memory store per name, kept for the life of the process. */
	default Preferences getPreferences(String name) {
		return Preferences.named(name);
	}
}
