/*
 * Configures Robolectric's class loading for the app's tests, leaving the listed package and
 * classes to the ordinary class path.
 */
package com.torratix.thomas.woodgames;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric for the app's tests. Two things come from the test class path instead of the sandbox: the Apache
 * HTTP client the build ships (the Android jar holds a few old classes of that package, which break it; a phone
 * gives the app its own copy), and the local server with its database, so that one server serves the whole test
 * run whichever class started it.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The trailing dot makes the first entry a package prefix. Excluding LocalServer and
		// DatabaseLayer gives every sandbox the same static server and database.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquireClass("org.fenvatro.server.LocalServer")
				.doNotAcquireClass("org.fenvatro.server.DatabaseLayer").build();
	}
}
