// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs an action a number of times, one run after another. */
public class CCRepeat extends CCIntervalAction {
	private final CCFiniteTimeAction other;
	private final int times;
	private int count;

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		super(action.getDuration() * times);
		other = action;
		this.times = times;
	}

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		count = 0;
		if (times > 0) {
			other.start(aTarget);
		}
	}

	@Override
	public void stop() {
		if (count < times) {
			other.stop();
			count = times;
		}
		super.stop();
	}

	@Override
	public void update(float t) {
		float now = t * times;
		while (count < times && (now >= count + 1 || t >= 1f) && target != null) {
			other.update(1f);
			other.stop();
			count++;
			if (count < times) {
				other.start(target);
			}
		}
		if (count < times && target != null) {
			other.update(now - count);
		}
	}
}
