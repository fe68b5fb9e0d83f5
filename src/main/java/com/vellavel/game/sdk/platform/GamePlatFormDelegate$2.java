package com.vellavel.game.sdk.platform;

import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.LogicalHandleCallBack;

/**
 * Runs when the help dialog ends and restores touch on the layer that was captured when the dialog
 * opened.
 */
class GamePlatFormDelegate$2 extends LogicalHandleCallBack {
    final GamePlatFormDelegate owner;
    private final CCGameLayer gameLayer;

    GamePlatFormDelegate$2(GamePlatFormDelegate gamePlatFormDelegate, CCGameLayer cCGameLayer) {
        this.owner = gamePlatFormDelegate;
        this.gameLayer = cCGameLayer;
    }

    @Override
    public void onCallback() {
        this.gameLayer.setIsTouchEnabled(true);
    }
}
