// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

/** Makes the target invisible. */
public class CCHide extends CCInstantAction {
	public static CCHide action() {
		return new CCHide();
	}

	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);
		aTarget.setVisible(false);
	}
}
