package com.vellavel.game.sdk.third.sms;

import android.app.AlertDialog;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * Opens the purchase dialog for one item index. A nonzero index uses a plain confirm/cancel alert
 * built from itemNames and itemDescriptions. Index 0 opens the full SMSBillingDialog.
 */
class SMSBilling$1 extends LogicalHandleCallBack {
    final SMSBilling owner;
    private final GameActivityshuiguo activity;
    private final BillingCallback callback;
    private final int index;

    SMSBilling$1(SMSBilling smsBilling, int i, GameActivityshuiguo gameActivityshuiguo, BillingCallback billingCallback) {
        this.owner = smsBilling;
        this.index = i;
        this.activity = gameActivityshuiguo;
        this.callback = billingCallback;
    }

    @Override
    public void onCallback() {
        try {
            // The index must be within range for itemDescriptions and itemNames. An out-of-range
            // index throws, the error is only logged, and no dialog appears.
            if (this.index != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(this.owner.itemDescriptions[this.index]);
                builder.setTitle(this.owner.itemNames[this.index]);
                builder.setPositiveButton("确定", new BillingDialogClickListener(this, this.activity, this.index));
                builder.setNegativeButton("取消", new DismissClickListener(this, this.callback));
                builder.create().show();
                return;
            }
            // This path uses the owner's stored callback, not the one passed into this object.
            SMSBillingDialog.create(this.activity, this.index, this.owner.getCallback()).show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
