/*
 * Subclasses implement execute() and read value, plus the optional additional object, which
 * callers set beforehand through the setters or the public value field.
 */
package com.badlogic.gdx.utils;

/**
 * An executor that carries a value, and optionally an additional object, to its execute().
 */
public abstract class ValueExecutor<T> implements IExecutor {
	public T value;
	private Object additional;

	public ValueExecutor(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public Object getAdditional() {
		return additional;
	}

	public void setAdditional(Object additional) {
		this.additional = additional;
	}

	public abstract void execute();
}
