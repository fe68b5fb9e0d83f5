package com.vellavel.game.layer;

import com.vellavel.game.layer.object.CCStoreMenuItem;
import com.vellavel.game.sdk.third.sms.BillingCallback;

/**
 * Sends each billing result for one store item back to the store layer: retry (the SMS was
 * reported sent) means success, confirm means failure.
 */
class StoreItemCallback implements BillingCallback {

	StoreItemCallback(CCGameStoreLayer layer, CCStoreMenuItem item) {
		this.storeLayer = layer;
		this.item = item;
	}

	@Override
	public void onConfirm() {
		storeLayer.onPurchaseFailed(item);
	}

	@Override
	public void onRetry() {
		storeLayer.onPurchaseSuccess(item);
	}

	@Override
	public void onCancel() {
		storeLayer.onPurchaseCancelled(item);
	}

	final CCGameStoreLayer storeLayer;
	private final CCStoreMenuItem item;
}
