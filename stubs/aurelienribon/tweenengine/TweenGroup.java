// Stand-in for the Universal Tween Engine 5's TweenGroup: only the members this project calls.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Tweens packed to run together. */
public class TweenGroup {
	final List<Tween> tweens = new ArrayList<Tween>();

	public TweenGroup pack(Tween... tweens) {
		Collections.addAll(this.tweens, tweens);
		return this;
	}

	/** Drops the finished tweens and starts those not started yet. */
	public TweenGroup start() {
		for (Tween tween : new ArrayList<Tween>(tweens))
			if (tween.isFinished())
				tweens.remove(tween);
			else if (!tween.isStarted())
				tween.start();
		return this;
	}
}
