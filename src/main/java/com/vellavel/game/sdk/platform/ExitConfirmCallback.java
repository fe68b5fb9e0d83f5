/*
 * Callback run when the player confirms exit. It records the exit in the user action log under the
 * current layer's banner name, then asks the activity to close the app.
 */
package com.vellavel.game.sdk.platform;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.UiHelper;
import com.vellavel.game.util.UserActionLog;

class ExitConfirmCallback extends LogicalHandleCallBack {
    final GamePlatFormDelegate owner;
    private final GameActivityshuiguo activity;

    ExitConfirmCallback(GamePlatFormDelegate owner, GameActivityshuiguo activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        // Fallback name used when no game layer is found, so both log calls below still get a
        // banner name.
        String bannerName = "退出游戏";
        CCGameLayer gameLayer = UiHelper.getInstance().findGameLayer();
        if (gameLayer != null) {
            bannerName = gameLayer.getBannerName();
        }
        UserActionLog.logBannerUpdate(bannerName, "BANNER_退出", "");
        UserActionLog.logPathUpdate(bannerName, "退出游戏");
        // Exiting comes last so that both log entries are written before the app starts closing.
        this.activity.exitApp();
    }
}
