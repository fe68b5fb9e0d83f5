// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * A scene that runs while the scene it replaces (outScene, the running scene when it was made)
 * hands over to inScene: onEnter enters inScene as well, and both scenes are ticked while it runs;
 * finish() makes inScene the running scene, and this scene's onExit takes outScene off.
 */
public class CCTransitionScene extends CCScene {
	protected float duration;
	protected CCScene inScene;
	protected CCScene outScene;

	protected CCTransitionScene(float t, CCScene scene) {
		duration = t;
		inScene = scene;
		outScene = CCDirector.sharedDirector().getRunningScene();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		inScene.onEnter();
	}

	@Override
	public void onExit() {
		super.onExit();
		if (CCDirector.sharedDirector().getRunningScene() != inScene && inScene.isRunning()) {
			// Replaced by another scene before it finished.
			inScene.onExit();
			inScene.cleanup();
		}
		if (outScene != null) {
			outScene.onExit();
			outScene.cleanup();
		}
	}

	/** Hides the out scene and shows the in scene. */
	public void hideOutShowIn() {
		inScene.setVisible(true);
		if (outScene != null) {
			outScene.setVisible(false);
		}
	}

	/** Ends the transition: the in scene becomes the running scene. */
	public void finish() {
		// Only visibility is reset here; the engine also restores both scenes' position, scale and
		// rotation.
		inScene.setVisible(true);
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}
