// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

/** Makes the target visible. */
public class CCShow extends CCInstantAction {
	public static CCShow action() {
		return new CCShow();
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		aTarget.setVisible(true);
	}
}
