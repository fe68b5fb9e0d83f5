/*
 * Close-button handler for SMSBillingDialog with the same steps as the cancel handler: disable the
 * dialog against repeated taps, cancel it, then report onCancel if a callback is set.
 */
package com.vellavel.game.sdk.third.sms;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SMSBillingDialog dialog;

    CloseClickListener(final SMSBillingDialog dialog) {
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
