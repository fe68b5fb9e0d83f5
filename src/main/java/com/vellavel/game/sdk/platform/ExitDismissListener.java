/*
 * Button listener for the about dialog. It closes the dialog, then turns touch back on for the
 * current game layer if one is found, so the game takes input again.
 */
package com.vellavel.game.sdk.platform;

import android.content.DialogInterface;

import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.UiHelper;

class ExitDismissListener implements DialogInterface.OnClickListener {
    final GamePlatFormDelegate owner;

    ExitDismissListener(GamePlatFormDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CCGameLayer gameLayer = UiHelper.getInstance().findGameLayer();

        if (gameLayer != null) {
            gameLayer.setIsTouchEnabled(true);
        }
    }
}
