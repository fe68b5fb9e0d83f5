// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.transitions;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;

/** A transition that shows the in scene half-way through its duration, then finishes. */
public class CCFadeTransition extends CCTransitionScene {
	protected CCFadeTransition(float t, CCScene scene) {
		super(t, scene);
	}

	public static CCFadeTransition transition(float t, CCScene scene) {
		return new CCFadeTransition(t, scene);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		inScene.setVisible(false);
		// No colour layer fades here; only the half-time swap remains.
		runAction(CCSequence.actions(CCDelayTime.action(duration / 2), CCCallFunc.action(this, "hideOutShowIn"),
				CCDelayTime.action(duration / 2), CCCallFunc.action(this, "finish")));
	}
}
