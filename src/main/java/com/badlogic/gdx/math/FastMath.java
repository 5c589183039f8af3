/*
 * One Random shared by the game, and clamp: below min gives min, above max gives max.
 */
package com.badlogic.gdx.math;

import java.util.Random;

/**
 * The game's shared random generator and clamping.
 */
public class FastMath {
	public static final Random rand = new Random();

	public static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}
}
