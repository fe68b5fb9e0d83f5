// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Arrives and bounces back a few times with shrinking bounces. */
public class CCEaseBounceOut extends CCEaseAction {
	protected CCEaseBounceOut(CCIntervalAction action) {
		super(action);
	}

	public static CCEaseBounceOut action(CCIntervalAction action) {
		return new CCEaseBounceOut(action);
	}

	@Override
	float ease(float t) {
		// Four parabolic arcs of falling height: 1, 1/4, 1/16, 1/64 of the fall.
		final float k = 7.5625f;
		if (t < 1f / 2.75f) {
			return k * t * t;
		} else if (t < 2f / 2.75f) {
			t -= 1.5f / 2.75f;
			return k * t * t + 0.75f;
		} else if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return k * t * t + 0.9375f;
		}
		t -= 2.625f / 2.75f;
		return k * t * t + 0.984375f;
	}
}
