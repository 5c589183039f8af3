// Stand-in for the Universal Tween Engine 5's Tween: only the members this project calls.
package aurelienribon.tweenengine;

/**
 * Moves the values of one tween type of a Tweenable from where they are when it starts to the target values, over
 * a duration in milliseconds along an equation. A TweenManager advances it.
 */
public class Tween {
	private final Tweenable tweenable;
	private final int tweenType, duration;
	private final TweenEquation equation;
	private float[] targets = new float[0];
	private final float[] startValues = new float[16], values = new float[16];
	private int count, elapsed;
	private boolean started, finished;

	private Tween(Tweenable tweenable, int tweenType, int durationMillis, TweenEquation equation) {
		this.tweenable = tweenable;
		this.tweenType = tweenType;
		this.duration = durationMillis;
		this.equation = equation;
	}

	public static Tween to(Tweenable tweenable, int tweenType, int durationMillis, TweenEquation equation) {
		return new Tween(tweenable, tweenType, durationMillis, equation);
	}

	public Tween target(float... targetValues) {
		targets = targetValues.clone();
		return this;
	}

	/** Reads the start values and starts the clock. */
	public Tween start() {
		count = Math.min(targets.length, tweenable.getTweenValues(tweenType, startValues));
		elapsed = 0;
		started = true;
		finished = false;
		return this;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isFinished() {
		return finished;
	}

	/** Advances a started tween by the milliseconds and hands the new values to the Tweenable. */
	void update(int deltaMillis) {
		if (!started || finished)
			return;
		elapsed += deltaMillis;
		float t = duration <= 0 ? 1 : Math.min(1, (float) elapsed / duration);
		float eased = t >= 1 ? 1 : equation.compute(t);
		for (int i = 0; i < count; i++)
			values[i] = startValues[i] + (targets[i] - startValues[i]) * eased;
		if (count > 0)
			tweenable.onTweenUpdated(tweenType, values);
		finished = t >= 1;
	}
}
