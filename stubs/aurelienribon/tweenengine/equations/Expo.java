// Stand-in for the Universal Tween Engine 5's Expo equations: only the members this project calls.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

/** Exponential easing. */
public abstract class Expo extends TweenEquation {
	public static final Expo IN = new Expo() {
		@Override
		public float compute(float t) {
			return t <= 0 ? 0 : (float) Math.pow(2, 10 * (t - 1));
		}
	};
	public static final Expo OUT = new Expo() {
		@Override
		public float compute(float t) {
			return t >= 1 ? 1 : 1 - (float) Math.pow(2, -10 * t);
		}
	};
	public static final Expo INOUT = new Expo() {
		@Override
		public float compute(float t) {
			return t < 0.5f ? IN.compute(2 * t) / 2 : 0.5f + OUT.compute(2 * t - 1) / 2;
		}
	};
}
