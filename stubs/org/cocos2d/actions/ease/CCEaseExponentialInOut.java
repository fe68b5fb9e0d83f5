// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Slow start and end, fast middle (exponential both halves). */
public class CCEaseExponentialInOut extends CCEaseAction {
	protected CCEaseExponentialInOut(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseExponentialInOut action(CCIntervalAction action) {
		return new CCEaseExponentialInOut(action);
	}

	@Override
	float ease(float t) {
		if (t <= 0f || t >= 1f) {
			return t <= 0f ? 0f : 1f;
		}
		float u = t * 2;
		if (u < 1f) {
			return 0.5f * (float) Math.pow(2, 10 * (u - 1));
		}
		return 0.5f * (2f - (float) Math.pow(2, -10 * (u - 1)));
	}
}
