/*
 * Negative-button handler for the item alert: it dismisses the alert and reports onCancel to the
 * callback given at construction.
 */
package com.vellavel.game.sdk.third.sms;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    private final BillingCallback callback;

    DismissClickListener(SmsBilling.BillingTask task, final BillingCallback smsCallback) {
        this.task = task;
        callback = smsCallback;
    }

    final SmsBilling.BillingTask task;

    @Override
    public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
        callback.onCancel();
    }
}
