// Stand-in for the Universal Tween Engine 5's Bounce equations: only the members this project calls.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

/** Bouncing easing: OUT lands with three shrinking bounces. */
public abstract class Bounce extends TweenEquation {
	public static final Bounce OUT = new Bounce() {
		@Override
		public float compute(float t) {
			if (t < 1 / 2.75f)
				return 7.5625f * t * t;
			if (t < 2 / 2.75f)
				return 7.5625f * (t -= 1.5f / 2.75f) * t + 0.75f;
			if (t < 2.5f / 2.75f)
				return 7.5625f * (t -= 2.25f / 2.75f) * t + 0.9375f;
			return 7.5625f * (t -= 2.625f / 2.75f) * t + 0.984375f;
		}
	};
	public static final Bounce IN = new Bounce() {
		@Override
		public float compute(float t) {
			return 1 - OUT.compute(1 - t);
		}
	};
	public static final Bounce INOUT = new Bounce() {
		@Override
		public float compute(float t) {
			return t < 0.5f ? IN.compute(2 * t) / 2 : 0.5f + OUT.compute(2 * t - 1) / 2;
		}
	};
}
