/*
 * Dialog button handler that dismisses its dialog and, when the current game layer is a
 * CCNewGameLayer, fades that layer's scene over to the shared CCCheckPointsLayer; with any other
 * layer, it only dismisses.
 */
package com.vellavel.game.activityshuiguo;

import android.content.DialogInterface;

import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.UiHelper;

class CheckPointClickListener implements DialogInterface.OnClickListener {

    private final GameActivityshuiguo activity;

    CheckPointClickListener(final GameActivityshuiguo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CCGameLayer gameLayer = UiHelper.getInstance().findGameLayer();
        // The instanceof test also rejects a null result from findGameLayer, so then only the
        // dismiss happens.
        if (gameLayer instanceof CCNewGameLayer) {
            CCNewGameLayer levelViewLayer = (CCNewGameLayer) gameLayer;
            levelViewLayer.replaceSceneWithFade(CCCheckPointsLayer.getInstance());
        }

    }

}
