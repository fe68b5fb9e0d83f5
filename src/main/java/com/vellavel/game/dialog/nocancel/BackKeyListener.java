/*
 * Dialog key listener installed by NonCancelableDialogBuilder; onKey returns true only for the
 * search key, which marks it as consumed, and false for every other key so the dialog handles
 * those as usual.
 */
package com.vellavel.game.dialog.nocancel;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the search key so it does not reach the dialog.
class BackKeyListener implements DialogInterface.OnKeyListener {
    final NonCancelableDialogBuilder builder;

    BackKeyListener(NonCancelableDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return false;
        }
    }
}
