// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Turns the target to an angle in degrees, the short way round. */
public class CCRotateTo extends CCIntervalAction {
	private final float end;
	private float startAngle;
	private float diff;

	protected CCRotateTo(float d, float a) {
		super(d);
		end = a;
	}

	public static CCRotateTo action(float d, float a) {
		return new CCRotateTo(d, a);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startAngle = aTarget.getRotation() % 360f;
		diff = (end - startAngle) % 360f;
		if (diff > 180f) {
			diff -= 360f;
		} else if (diff < -180f) {
			diff += 360f;
		}
	}

	@Override
	public void update(float t) {
		target.setRotation(startAngle + diff * t);
	}
}
