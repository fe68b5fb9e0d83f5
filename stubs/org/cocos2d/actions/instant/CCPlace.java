// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Puts the target at a position. */
public class CCPlace extends CCInstantAction {
	private final CGPoint position;

	protected CCPlace(CGPoint pos) {
		position = CGPoint.ccp(pos.x, pos.y);
	}

	public static CCPlace action(CGPoint pos) {
		return new CCPlace(pos);
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		aTarget.setPosition(position);
	}
}
