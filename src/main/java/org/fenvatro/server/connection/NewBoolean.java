/*
 * Wraps one boolean that is false by default. The no-argument constructor and the setter let JSON
 * mapping build it, and TRUE and FALSE are shared instances.
 */
package org.fenvatro.server.connection;

/**
 * A boolean answer the REST calls can send as JSON.
 */
public class NewBoolean {
	public static final NewBoolean TRUE = new NewBoolean(true);
	public static final NewBoolean FALSE = new NewBoolean(false);

	private boolean value;

	public NewBoolean() {
	}
	public NewBoolean(boolean value) {
		this.value = value;
	}
	public boolean getValue() {
		return value;
	}
	public void setValue(boolean value) {
		this.value = value;
	}
}
