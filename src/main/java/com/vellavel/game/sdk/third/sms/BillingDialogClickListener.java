/*
 * Positive-button handler for the item alert built by SmsBilling.BillingTask: it opens an
 * SMSBillingDialog for the stored item index.
 */
package com.vellavel.game.sdk.third.sms;

import android.content.DialogInterface;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;

class BillingDialogClickListener implements DialogInterface.OnClickListener {

    private final GameActivityshuiguo activity;

    private final int channelId;

    BillingDialogClickListener(SmsBilling.BillingTask task, final GameActivityshuiguo activity, int channelId) {
        this.task = task;
        this.activity = activity;
        this.channelId = channelId;
    }

    final SmsBilling.BillingTask task;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback comes from the task's SmsBilling instance through getCallback(), so it is
        // whatever showBilling or setCallback stored last.
        SMSBillingDialog smsBillingDialog = SMSBillingDialog.create(activity, channelId,
                task.billing.getCallback());
        smsBillingDialog.show();
    }

}
