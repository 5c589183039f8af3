// Stand-in for the Universal Tween Engine 5's Elastic equations: only the members this project calls.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

/** Elastic easing: OUT overshoots the end and swings into it (period 0.3). */
public abstract class Elastic extends TweenEquation {
	public static final Elastic OUT = new Elastic() {
		@Override
		public float compute(float t) {
			if (t <= 0 || t >= 1)
				return t <= 0 ? 0 : 1;
			return (float) (Math.pow(2, -10 * t) * Math.sin((t - 0.075) * 2 * Math.PI / 0.3) + 1);
		}
	};
	public static final Elastic IN = new Elastic() {
		@Override
		public float compute(float t) {
			return 1 - OUT.compute(1 - t);
		}
	};
	/**
	 * This INOUT joins the IN and OUT halves with period 0.3, unlike the library's INOUT, which
	 * uses its own formula with period 0.45.
	 */
	public static final Elastic INOUT = new Elastic() {
		@Override
		public float compute(float t) {
			return t < 0.5f ? IN.compute(2 * t) / 2 : 0.5f + OUT.compute(2 * t - 1) / 2;
		}
	};
}
