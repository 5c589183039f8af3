// Stand-in for the Universal Tween Engine 5's Tweenable: only the members this project calls.
package aurelienribon.tweenengine;

/** An object whose values of a tween type can be read and set. */
public interface Tweenable {
	/** Writes the current values of the type into returnValues and returns how many it wrote. */
	int getTweenValues(int tweenType, float[] returnValues);

	void onTweenUpdated(int tweenType, float[] newValues);
}
