/*
 * Cancel-button handler for SMSBillingDialog: it disables the dialog so repeated taps are ignored,
 * cancels it, then reports onCancel to the dialog's callback if one is set.
 */
package com.vellavel.game.sdk.third.sms;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SMSBillingDialog dialog;

    CancelClickListener(final SMSBillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.isEnabled())
        {
            dialog.setEnabled(false);
            BillingCallback callback = dialog.callback;
            dialog.cancel();
            if(callback != null)
            {
                callback.onCancel();
            }
        }
    }
}
