/*
 * Relays billing results to CCCheckPointsLayer: confirm calls onActivateFailed, retry calls
 * onActivateSuccess and cancel calls onActivateReset.
 */
package com.vellavel.game.layer;

import com.vellavel.game.sdk.third.sms.BillingCallback;

class CheckPointListener implements BillingCallback {

	CheckPointListener(CCCheckPointsLayer layer) {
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
		layer.onActivateReset();
	}

	final CCCheckPointsLayer layer;
}
