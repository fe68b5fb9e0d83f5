/*
 * Callback interface receiving a purchase's confirm, retry or cancel outcome.
 */
package com.vellavel.game.sdk.third.sms;

public interface BillingCallback {

    void onConfirm();

    void onRetry();

    void onCancel();

}
