// Stand-in for the Universal Tween Engine 5's TweenEquation: only the members this project calls.
package aurelienribon.tweenengine;

/** An easing curve. */
public abstract class TweenEquation {
	/** The eased progress for a linear progress t in [0, 1]; 0 at 0 and 1 at 1. */
	public abstract float compute(float t);
}
