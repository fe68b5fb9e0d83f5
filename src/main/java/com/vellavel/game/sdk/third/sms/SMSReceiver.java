package com.vellavel.game.sdk.third.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.vellavel.game.util.AppLog;

/**
 * One class serves both the sent and the delivered broadcasts. Only a sent result moves the queue
 * forward. A delivered result is only logged.
 */
public class SMSReceiver extends BroadcastReceiver {
    final SMSBillingDialog owner;

    public SMSReceiver(SMSBillingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rejects broadcasts that lack this dialog's token, including null intents.
        if (!this.owner.matchesRequest(intent)) {
            return;
        }
        String actionName = intent.getAction();
        int resultCode = getResultCode();
        if (SmsBilling.SEND_ACTION.equals(actionName)) {
            AppLog.logTagged("Test", "actionName = SMSBilling.ACTION_SMS_SEND");
            AppLog.logTagged("Test", "resultCode = " + resultCode);
            switch (resultCode) {
                case Activity.RESULT_OK:
                    AppLog.logTagged("Test", "resultCode = Activity.RESULT_OK");
                    this.owner.onSmsSent();
                    return;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_GENERIC_FAILURE");
                    this.owner.onSmsFailed();
                    return;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_RADIO_OFF");
                    this.owner.onSmsFailed();
                    return;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_NULL_PDU");
                    this.owner.onSmsFailed();
                    return;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    AppLog.logTagged("Test", "resultCode = SmsManager.RESULT_ERROR_NO_SERVICE");
                    this.owner.onSmsFailed();
                    return;
                // Any unknown result code is treated as a failure, so the queue never stalls
                // waiting for another result.
                default:
                    this.owner.onSmsFailed();
                    return;
            }
        } else if (SmsBilling.DELIVERED_ACTION.equals(actionName)) {
            AppLog.logTagged("Test", "actionName = SMSBilling.ACTION_SMS_DELIVERY");
            AppLog.logTagged("Test", "resultCode = " + resultCode);
            // The delivery report never changes billing state, because the sent result alone
            // decides success.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    AppLog.logTagged("Test", "actionName = Activity.RESULT_OK");
                    return;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_GENERIC_FAILURE");
                    return;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_RADIO_OFF");
                    return;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_NULL_PDU");
                    return;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    AppLog.logTagged("Test", "actionName = SmsManager.RESULT_ERROR_NO_SERVICE");
                    return;
                default:
                    return;
            }
        }
    }
}
