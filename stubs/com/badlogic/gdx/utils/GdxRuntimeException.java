// Stand-in for libGDX 0.9's GdxRuntimeException: only the members this project calls.
package com.badlogic.gdx.utils;

public class GdxRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public GdxRuntimeException(String message) {
		super(message);
	}

	public GdxRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
