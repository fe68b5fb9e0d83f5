// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Fast start, slow end: 1 - 2^(-10t). */
public class CCEaseExponentialOut extends CCEaseAction {
	protected CCEaseExponentialOut(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseExponentialOut action(CCIntervalAction action) {
		return new CCEaseExponentialOut(action);
	}

	@Override
	float ease(float t) {
		return t >= 1f ? 1f : 1f - (float) Math.pow(2, -10 * t);
	}
}
