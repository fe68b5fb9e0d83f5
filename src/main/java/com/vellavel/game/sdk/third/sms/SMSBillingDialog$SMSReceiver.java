/*
 * Broadcast receiver that passes SMS send results back to its billing dialog. The dialog registers
 * two instances, one for the send action and one for the delivery action. Each incoming intent
 * goes through the action check below. A send result moves the dialog's queue forward or ends
 * billing. A delivery result is only logged.
 */
package com.vellavel.game.sdk.third.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellavel.game.util.AppLog;

public class SMSBillingDialog$SMSReceiver extends BroadcastReceiver {
    final SMSBillingDialog owner;

    public SMSBillingDialog$SMSReceiver(SMSBillingDialog sMSBillingDialog) {
        this.owner = sMSBillingDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops any broadcast without the dialog's random request token. That covers intents sent
        // by other dialog instances and broadcasts that carry no token.
        if (!this.owner.matchesRequest(intent)) {
            return;
        }
        String actionName = intent.getAction();
        // getResultCode holds the result that SmsManager set on the sent PendingIntent: -1 is
        // Activity.RESULT_OK and the positive values are SmsManager error codes.
        int resultCode = getResultCode();
        if (SmsBilling.SEND_ACTION.equals(actionName)) {
            AppLog.logTagged("Test", "actionName = SMSBilling.ACTION_SMS_SEND");
            AppLog.logTagged("Test", "resultCode = " + resultCode);
            // Only RESULT_OK counts as sent. Every other code, listed or not, goes to onSmsFailed.
            // The listed cases differ only in what they log.
            switch (resultCode) {
                case -1:
                    AppLog.logTagged("Test", "resultCode = Activity.RESULT_OK");
                    this.owner.onSmsSent();
                    return;
                case 1:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_GENERIC_FAILURE");
                    this.owner.onSmsFailed();
                    return;
                case 2:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_RADIO_OFF");
                    this.owner.onSmsFailed();
                    return;
                case 3:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_NULL_PDU");
                    this.owner.onSmsFailed();
                    return;
                case 4:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_NO_SERVICE");
                    this.owner.onSmsFailed();
                    return;
                default:
                    this.owner.onSmsFailed();
                    return;
            }
        } else if (SmsBilling.DELIVERED_ACTION.equals(actionName)) {
            AppLog.logTagged("Test", "actionName = SMSBilling.ACTION_SMS_DELIVERY");
            AppLog.logTagged("Test", "resultCode = " + resultCode);
            // Delivery reports never change dialog state. Billing moves forward on send results
            // alone.
            switch (resultCode) {
                case -1:
                    AppLog.logTagged("Test", "actionName = Activity.RESULT_OK");
                    return;
                case 1:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_GENERIC_FAILURE");
                    return;
                case 2:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_RADIO_OFF");
                    return;
                case 3:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_NULL_PDU");
                    return;
                case 4:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_NO_SERVICE");
                    return;
                default:
                    return;
            }
        }
    }
}
