/*
 * Relays billing results to CCMenuCoverLayer: confirm calls onActivateFailed, retry calls
 * onActivateSuccess and cancel calls enableTouch2.
 */
package com.vellavel.game.layer;

import com.vellavel.game.sdk.third.sms.BillingCallback;

class MenuCoverCallback implements BillingCallback {

	MenuCoverCallback(CCMenuCoverLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onConfirm() {
		layer.onActivateFailed();
	}

	@Override
	public void onRetry() {
		layer.onActivateSuccess();
	}

	@Override
	public void onCancel() {
		layer.enableTouch2();
	}

	final CCMenuCoverLayer layer;
}
