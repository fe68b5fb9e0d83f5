/*
 * Activity that hosts the game. initData sets up payment, sound, the database file, preferences
 * and the data caches; initListeners then builds the first scene around CCGameStoryLayer and hands
 * it to the cocos2d director. handleMessage routes integer message codes to platform dialogs, a
 * background fruit test and a data dialog. The lifecycle overrides pause and resume music and the
 * director, and onDestroy releases the caches and the database that initData set up.
 */
package com.vellavel.game.activityshuiguo;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.vellavel.game.activitys.base.CCBaseActivity;
import com.vellavel.game.database.DatabaseManager;
import com.vellavel.game.data.AnimCache;
import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.FruitCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.data.StoreTable;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.dialog.nocancel.NonCancelableDialogBuilder;
import com.vellavel.game.layer.CCClcModeGameLayer;
import com.vellavel.game.layer.CCGameStoryLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

public class GameActivityshuiguo extends CCBaseActivity {

	@Override
	protected void handleMessage(Message msg) {
		// Codes 40092, 1 and 115137 go to the callback, string and int handlers; any other
		// unlisted code reaches default and is ignored.
		switch (msg.what) {
		case 40092:
			handleCallbackMessage(msg);
			break;
		case 1:
			handleStringMessage(msg);
			break;
		case 115137:
			handleIntMessage(msg);
			break;
		case 2:
			// 退出
			GamePlatFormDelegate.getInstance().confirmExit(this);
			break;
		case 4:
			GamePlatFormDelegate.getInstance().showHelpDialog(this);
			break;
		case 5:
			GamePlatFormDelegate.getInstance().showAboutDialog(this);
			break;
		case 4671303:
			// 测试
			new Thread(new FruitTestRunnable(this)).start();
			break;
		case 1314:
			// 数据
			showDataDialog(msg);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// The getInstance and initCache calls below are made only for their setup; their return
		// values are discarded.
		GamePlatFormDelegate.getInstance().runPaymentFlow(this);
		SoundManager.init(this);
		DatabaseManager.getInstance().initDatabase(this);
		GamePrefs.getInstance();
		GamePrefs.getInstance().releasePlatform();
		AnimCache.initCache();
		StoreTable.getInstance();
		FruitCache.initCache();
		PointTargetTable.getInstance();
		CheckpointCache.initCache();
	}

	@Override
	protected void initListeners() {
		// main scene
		CCScene scene = CCScene.node();
		scene.addChild(CCGameStoryLayer.getInstance());
		// The scene is scaled to the screen before the director starts running it.
		ScreenConfig.scaleToScreen(scene);

		// run
		CCDirector.sharedDirector().runWithScene(scene);
	}

	/**
	 * Finishing alone would keep the process alive. Killing it also drops every static singleton,
	 * such as DatabaseManager.
	 */
	public void exitApp() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onDestroy() {
		// Clears the same singletons initData set up. closeDatabase must run before reset, because
		// reset drops the database reference and the handle could then no longer be closed. An
		// exception stops the remaining steps and is only logged.
		try {
			super.onDestroy();
			SoundManager.releaseAll();
			AnimCache.initCache().clearCache();
			StoreTable.getInstance().clearCache();
			FruitCache.initCache().clearCache();
			PointTargetTable.getInstance().clearCache();
			CheckpointCache.initCache().clearCache();
			DatabaseManager.getInstance().closeDatabase();
			DatabaseManager.getInstance().reset();
			ScreenConfig.shutdownDirector();
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// On the first Back press, super is skipped, so the activity does not finish by itself and
		// exit confirmation is shown instead. Held repeats, with a count above 0, go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			result = false;
			GamePlatFormDelegate.getInstance().confirmExit(this);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();

			GLSurfaceView.noPause = true;

			SoundManager.pauseMusic();
			CCDirector.sharedDirector().onPause();
			// Only a CCNewGameLayer or a CCClcModeGameLayer gets the hook. Any other layer, or
			// null, gets none.
			CCGameLayer layer = UiHelper.getInstance().findGameLayer();
			if (layer instanceof CCNewGameLayer) {
				CCNewGameLayer levelViewLayer = (CCNewGameLayer) layer;
				PlayerStats stats = levelViewLayer.getLevelData();

				PointTargetTable pointTable = PointTargetTable.getInstance();
				// Example: index 3 with its teaching step not yet done skips the hook, while index
				// 2 always gets it.
				int pointIndex = pointTable.getPointIndex(stats);
				GamePrefs gamePrefs = GamePrefs.getInstance();
				// Points 1 and 3 are paused only once their teaching step is done; every other point
				// is paused.
				switch (pointIndex) {
				case 1:
				case 3: {
					if (gamePrefs.isTeachingPointDone(pointIndex)) {
						layer.onResumeHook();
					}
					break;
				}
				default:
					layer.onResumeHook();
				}
			} else if (layer instanceof CCClcModeGameLayer) {
				layer.onResumeHook();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			SoundManager.resumeMusic();
			CCDirector.sharedDirector().onResume();
			// The display's current width and height are passed to the director so it sets the
			// surface size again after resuming.
			WindowManager wm = getWindowManager();
			CCDirector.sharedDirector().onSurfaceChanged(CCDirector.gl,
					wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		try {
			// Only wraps the superclass call, so an exception there is logged rather than thrown.
			super.onUserLeaveHint();
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	private void showDataDialog(Message msg) {
		GLSurfaceView.noPause = true;

		Bundle data = msg.getData();
		String what = String.valueOf(msg.what);
		String bodyInfo = data.getString(what);
		// The only button is the negative one; CheckPointClickListener dismisses the dialog and
		// may switch to the checkpoints layer.
		NonCancelableDialogBuilder.create(this).setTitle("数据").setMessage(bodyInfo)
				.setNegativeButton("确定", new CheckPointClickListener(this)).create().show();
	}

}
