// Stand-in for the Universal Tween Engine 5's TweenManager: only the members this project calls.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

/** Advances its tweens by the wall-clock time between update calls and drops them once finished. */
public class TweenManager {
	private final List<Tween> tweens = new ArrayList<Tween>();
	private long lastMillis = -1;

	/** Adds the tween (starting it if needed) unless it is already managed. */
	public TweenManager add(Tween tween) {
		if (!tween.isStarted())
			tween.start();
		if (!tweens.contains(tween))
			tweens.add(tween);
		return this;
	}

	public TweenManager add(TweenGroup group) {
		for (Tween tween : group.tweens)
			add(tween);
		return this;
	}

	public void update() {
		long now = System.currentTimeMillis();
		int delta = lastMillis < 0 ? 0 : (int) (now - lastMillis);
		lastMillis = now;
		for (Tween tween : tweens.toArray(new Tween[tweens.size()])) {
			tween.update(delta);
			if (tween.isFinished())
				tweens.remove(tween);
		}
	}
}
