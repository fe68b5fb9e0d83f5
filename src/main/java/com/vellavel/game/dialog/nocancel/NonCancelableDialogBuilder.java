/*
 * AlertDialog builder for dialogs that cannot be cancelled: the private constructor turns
 * cancelling off and installs BackKeyListener, so callers get instances only through create.
 */
package com.vellavel.game.dialog.nocancel;

import android.app.AlertDialog;
import android.content.Context;

public class NonCancelableDialogBuilder extends AlertDialog.Builder {
    private NonCancelableDialogBuilder(Context context) {
        super(context);
        setCancelable(false);
        setOnKeyListener(new BackKeyListener(this));
    }

    public static NonCancelableDialogBuilder create(Context context) {
        return new NonCancelableDialogBuilder(context);
    }
}
