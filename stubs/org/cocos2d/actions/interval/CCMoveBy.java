// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target by an offset from where it is at start. */
public class CCMoveBy extends CCIntervalAction {
	private final CGPoint by;
	private CGPoint startPosition;

	protected CCMoveBy(float d, CGPoint offset) {
		super(d);
		by = CGPoint.ccp(offset.x, offset.y);
	}

	public static CCMoveBy action(float d, CGPoint offset) {
		return new CCMoveBy(d, offset);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		startPosition = aTarget.getPosition();
	}

	@Override
	public void update(float t) {
		target.setPosition(startPosition.x + by.x * t, startPosition.y + by.y * t);
	}

	@Override
	public CCMoveBy reverse() {
		return new CCMoveBy(duration, CGPoint.ccp(-by.x, -by.y));
	}
}
