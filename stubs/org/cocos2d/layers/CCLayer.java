// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * A node that fills the window and can take touches: while touch is enabled and the layer is
 * running it is registered with the CCTouchDispatcher (by registerWithTouchDispatcher) and gets
 * ccTouchesBegan/Moved/Ended.
 */
public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public CCLayer() {
		relativeAnchorPoint = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (touchEnabled == enabled) {
			return;
		}
		touchEnabled = enabled;
		if (isRunning()) {
			if (enabled) {
				registerWithTouchDispatcher();
			} else {
				CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			}
		}
	}

	/** Registers the layer as a standard delegate; layers override it to register a targeted one. */
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	@Override
	public void onEnter() {
		if (touchEnabled) {
			registerWithTouchDispatcher();
		}
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (touchEnabled) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
		super.onExit();
	}

	/** Returns true: the layer takes the touch (a swallowing targeted layer stops the rest). */
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}
}
