/*
 * Process-wide singleton that the game calls for platform actions. It reads integer IDs from the
 * app's manifest meta-data, forwards message codes to the running activity, and starts SMS
 * billing. It also opens the about, help and exit dialogs. Each dialog gets one of this package's
 * callbacks, which either re-enable touch on the game layer when the dialog ends or log and exit
 * the app.
 */
package com.vellavel.game.sdk.platform;

import android.content.Context;

import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.dialog.CCGameHelpDialog;
import com.vellavel.game.dialog.nocancel.NonCancelableDialogBuilder;
import com.vellavel.game.layer.CCClcModeGameLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.third.sms.SmsBilling;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.UiHelper;
import com.vellavel.game.util.UserActionLog;
import com.vellavel.ttqsgsms.R;

import org.cocos2d.nodes.CCDirector;

public class GamePlatFormDelegate {
    private static GamePlatFormDelegate instance;

    static {
        // Created eagerly when the class loads, so getInstance never returns null and needs no
        // locking.
        instance = new GamePlatFormDelegate();
    }

    private GamePlatFormDelegate() {
    }

    public static GamePlatFormDelegate getInstance() {
        return instance;
    }

    private void resetOperatorType(GameActivityshuiguo activity) {
        UserActionLog.unsetId = 0;
        AppLog.logTagged("Test", "MOBILE_OPERATORS_TYPE = 0");
    }

    /**
     * The switch has only a default branch, so every value of unsetId returns at once.
     */
    private void checkOperatorType(GameActivityshuiguo activity) {
        // No operator type needs extra handling here.
        switch (UserActionLog.unsetId) {
            default:
                return;
        }
    }

    private void startSmsBilling(GameActivityshuiguo activity) {
        // Only case 0 starts billing, and runPaymentFlow sets unsetId to 0 just before this call,
        // so billing is initialised on that path.
        switch (UserActionLog.unsetId) {
            case 0:
                SmsBilling.getInstance().init(activity);
                break;
        }
    }

    /**
     * Reads the "companyID" manifest meta-data string (128 is PackageManager.GET_META_DATA), drops
     * its first 10 characters and parses the rest. Any failure returns -1 after logging: missing
     * meta-data, a string shorter than 10 characters, or a non-numeric remainder.
     */
    public int getCompanyId(Context context) {
        int id = -1;
        try {
            id = Integer.parseInt(context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("companyID").substring(10));
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return id;
    }

    /**
     * Sends an empty handler message to the running activity. If CCDirector.theApp is null or is
     * not a GameActivityshuiguo, the exception is logged and nothing is sent.
     */
    public void forwardToActivity(int messageId) {
        try {
            ((GameActivityshuiguo) CCDirector.theApp).sendEmptyMessage(messageId);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The three steps must run in this order: reset sets unsetId to 0, which the billing switch
     * then matches. Any exception is logged and not passed on to the caller.
     */
    public void runPaymentFlow(GameActivityshuiguo activity) {
        try {
            resetOperatorType(activity);
            checkOperatorType(activity);
            startSmsBilling(activity);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Same as getCompanyId, but reads "appID" and drops its first 6 characters. Returns -1 on any
     * failure.
     */
    public int getAppId(Context context) {
        int id = -1;
        try {
            id = Integer.parseInt(context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("appID").substring(6));
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return id;
    }

    public void reset() {
    }

    public void showAboutDialog(GameActivityshuiguo activity) {
        // The dialog's only button uses ExitDismissListener, which closes it and turns touch back
        // on for the game layer.
        NonCancelableDialogBuilder.create(activity).setTitle("游戏关于").setMessage(R.string.app_about).setNegativeButton("确定", new ExitDismissListener(this)).create().show();
    }

    public void showHelpDialog(GameActivityshuiguo activity) {
        // With no current game layer, no help dialog is shown.
        CCGameLayer gameLayer = UiHelper.getInstance().findGameLayer();
        if (gameLayer != null) {
            CCGameHelpDialog dialog = CCGameHelpDialog.create(gameLayer);
            // When the help dialog ends, the callback turns touch back on for the same layer the
            // dialog was built on.
            dialog.setEndCallBack(new HelpEndCallback(this, gameLayer));
            dialog.show();
        }
    }

    public void confirmExit(GameActivityshuiguo activity) {
        CCGameLayer gameLayer = UiHelper.getInstance().findGameLayer();
        // A null layer fails both instanceof tests, so the exit prompt is still shown when no
        // layer is found. It is skipped only on the two layer types named here.
        if (!(gameLayer instanceof CCNewGameLayer) && !(gameLayer instanceof CCClcModeGameLayer)) {
            activity.showDialog(true, "退出游戏", "是否退出游戏", "确定", "取消", new ExitConfirmCallback(this, activity), new ExitCancelCallback(this));
        }
    }
}
