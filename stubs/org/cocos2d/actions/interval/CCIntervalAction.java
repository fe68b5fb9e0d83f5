// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * An action that runs over its duration: each step adds the tick's seconds to the elapsed time and
 * calls update(elapsed / duration), capped at 1 (a duration of 0 updates with 1 at once).
 */
public abstract class CCIntervalAction extends CCFiniteTimeAction {
	private float elapsed;

	protected CCIntervalAction(float d) {
		duration = d;
	}

	public float getElapsed() {
		return elapsed;
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1f : Math.min(1f, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	/** A fresh copy (the engine's own actions that are copied override it). */
	public CCIntervalAction copy() {
		throw new UnsupportedOperationException(getClass().getName() + ".copy");
	}

	/** The opposite action (the engine's own actions that are reversed override it). */
	public CCIntervalAction reverse() {
		throw new UnsupportedOperationException(getClass().getName() + ".reverse");
	}
}
