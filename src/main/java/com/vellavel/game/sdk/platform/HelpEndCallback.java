/*
 * End callback for the help dialog. It turns touch back on for the game layer passed in when the
 * dialog was opened.
 */
package com.vellavel.game.sdk.platform;

import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.LogicalHandleCallBack;

class HelpEndCallback extends LogicalHandleCallBack {
    final GamePlatFormDelegate owner;
    private final CCGameLayer gameLayer;

    HelpEndCallback(GamePlatFormDelegate owner, CCGameLayer gameLayer) {
        this.owner = owner;
        this.gameLayer = gameLayer;
    }

    @Override
    public void onCallback() {
        this.gameLayer.setIsTouchEnabled(true);
    }
}
