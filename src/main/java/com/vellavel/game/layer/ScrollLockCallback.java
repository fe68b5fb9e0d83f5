/*
 * Calls the given scroll view's setLocked with the value fixed when the callback was built, each
 * time the callback runs.
 */
package com.vellavel.game.layer;

import com.vellavel.game.util.LogicalHandleCallBack;

class ScrollLockCallback extends LogicalHandleCallBack {
	final CCItemScrollView layer;
	private final boolean locked;

	ScrollLockCallback(final CCItemScrollView layer, final boolean locked) {
		this.layer = layer;
		this.locked = locked;
	}

	@Override
	public void onCallback() {
		layer.setLocked(locked);
	}
}
