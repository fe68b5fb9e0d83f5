// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** An action of no duration: it does its work in start and is done at once. */
public abstract class CCInstantAction extends CCFiniteTimeAction {
	protected CCInstantAction() {
	}

	@Override
	public boolean isDone() {
		return true;
	}

	@Override
	public void step(float dt) {
		update(1f);
	}
}
