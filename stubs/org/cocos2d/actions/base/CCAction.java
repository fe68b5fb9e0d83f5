// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * An action run on a node: start(target) when it is run, step(dt) every tick of the director while
 * the node runs, stop() when it is done or stopped.
 */
public abstract class CCAction {
	protected CCNode target;
	private int tag = -1;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void start(CCNode aTarget) {
		target = aTarget;
	}

	public void stop() {
		target = null;
	}

	public abstract boolean isDone();

	/** One tick: dt seconds since the previous one. */
	public abstract void step(float dt);

	/** Progress t in [0,1]. */
	public void update(float t) {
	}
}
