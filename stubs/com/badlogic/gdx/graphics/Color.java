// Stand-in for the project's modified libGDX 0.9 Color (with GOLD, SILVER, BRONZE, ORANGE): only the members this project calls.
package com.badlogic.gdx.graphics;

import java.io.Serializable;

public class Color implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final Color WHITE = new Color(1, 1, 1, 1), BLACK = new Color(0, 0, 0, 1), RED = new Color(1, 0, 0, 1),
			GREEN = new Color(0, 1, 0, 1), ORANGE = new Color(1, 0.6f, 0, 1), GOLD = new Color(1, 0.84f, 0, 1),
			SILVER = new Color(0.75f, 0.75f, 0.75f, 1), BRONZE = new Color(0.8f, 0.5f, 0.2f, 1);
	public float r, g, b, a;

	public Color() {
	}

	public Color(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	public Color set(float r, float g, float b, float a) {
		// No clamping is done here, while libGDX's set clamps each component to 0..1.
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return this;
	}

	public Color set(Color c) {
		return set(c.r, c.g, c.b, c.a);
	}

	@Override
	public String toString() {
		return "[" + r + "," + g + "," + b + "," + a + "]";
	}
}
