/*
 * Forwards billing results to the item dialog: onConfirm reports failure, onRetry reports success
 * and then cancels the dialog, and onCancel reports cancellation.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.sdk.third.sms.BillingCallback;

class PurchaseCallback implements BillingCallback{
	final CCItemUseDialog dialog;
	
	PurchaseCallback(CCItemUseDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// 购买失败
		dialog.onPurchaseFailed();
	}

	@Override
	public void onRetry() {
		// 购买成功
		dialog.onPurchaseSuccess();
		dialog.cancel();
	}

	@Override
	public void onCancel() {
		// 取消购买
		dialog.onPurchaseCancel();
	}
	
}
