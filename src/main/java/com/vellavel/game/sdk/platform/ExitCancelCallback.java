/*
 * Callback run when the player declines the exit prompt. It looks up the current game layer and
 * turns touch input back on, and does nothing when no layer is found.
 */
package com.vellavel.game.sdk.platform;

import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.UiHelper;

class ExitCancelCallback extends LogicalHandleCallBack {
    final GamePlatFormDelegate owner;

    ExitCancelCallback(GamePlatFormDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback() {
        CCGameLayer gameLayer = UiHelper.getInstance().findGameLayer();
        if (gameLayer != null) {
            gameLayer.setIsTouchEnabled(true);
        }
    }
}
