/*
 * Wraps one int that is 0 by default, with the no-argument constructor and setter that JSON
 * mapping needs.
 */
package org.fenvatro.server.connection;

/**
 * An int answer the REST calls can send as JSON.
 */
public class NewInteger {
	private int value;

	public NewInteger() {
	}
	public NewInteger(int value) {
		this.value = value;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
}
