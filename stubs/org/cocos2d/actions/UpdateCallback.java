// Stands in for the cocos2d-android engine (org.cocos2d), written from the project's calls.
package org.cocos2d.actions;

/** A per-frame callback handed to CCNode.schedule; d is the elapsed time in seconds. */
public interface UpdateCallback {
	void update(float d);
}
