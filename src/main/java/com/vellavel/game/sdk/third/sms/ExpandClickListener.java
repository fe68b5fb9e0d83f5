/*
 * Click handler that acts only while the dialog is enabled and isIntervalElapsed(1.25f) is true.
 * It then hides the alternate buttons, shows the regular buttons, title and message, and calls
 * applyWindowBackground(0).
 */
package com.vellavel.game.sdk.third.sms;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final SMSBillingDialog dialog;

    ExpandClickListener(SMSBillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.isEnabled() && dialog.isIntervalElapsed(1.25f))
        {
            dialog.setViewsVisibility(View.INVISIBLE, dialog.rightAltButton, dialog.leftAltButton);
            dialog.setViewsVisibility(View.VISIBLE, dialog.rightButton, dialog.leftButton, dialog.titleView, dialog.messageView);
            dialog.applyWindowBackground(0);
        }
    }
}
