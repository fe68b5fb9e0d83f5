// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs an inner interval action over the same duration with its progress passed through ease(t). */
abstract class CCEaseAction extends CCIntervalAction {
	private final CCIntervalAction other;

	CCEaseAction(CCIntervalAction action) {
		super(action.getDuration());
		other = action;
	}

	abstract float ease(float t);

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		other.start(aTarget);
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}

	@Override
	public void update(float t) {
		other.update(ease(t));
	}
}
