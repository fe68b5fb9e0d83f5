/*
 * Confirm-button handler for SMSBillingDialog: on the first enabled tap it disables the dialog,
 * and in mode 0 it switches to mode 1, shows the processing view and starts sending from
 * startIndex.
 */
package com.vellavel.game.sdk.third.sms;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final SMSBillingDialog dialog;

    ConfirmClickListener(final SMSBillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.isEnabled())
        {
            dialog.setEnabled(false);
            switch(dialog.mode)
            {
                // Only mode 0 starts sending; in any other mode the tap just disables the dialog.
                case 0: {
                    dialog.setMode(1);
                    dialog.setViewsVisibility(View.VISIBLE, dialog.processingView);
                    dialog.sendNextSms(dialog.startIndex);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
