package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.view.ViewGroup;

import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.dialog.PayTipsDialog;
import com.vellavel.game.layer.object.CheckPointMenuItem;
import com.vellavel.game.sdk.third.sms.SMSBillingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivationTest extends PurchaseTestBase {

	/** Taps level 4 of scene 1; the latest Android dialog. */
	private Dialog tapLevel4() {
		// The item whose getDuration() is 4 is tapped. The 0.5 s lets the dialog open before it is
		// read.
		tap(find(CheckPointMenuItem.class, p -> p.getCheckPoint().getDuration() == 4));
		run(0.5);
		return ShadowDialog.getLatestDialog();
	}

	/** Level 4 asks for the activation: the pay tips' start button leads to the SMS of index 0. */
	private void startActivation() {
		Dialog tips = tapLevel4();
		assertTrue("pay tips not shown, but " + tips, tips instanceof PayTipsDialog && tips.isShowing());
		// The layout is the content view's first child, and the start button is its first child.
		// Reordering the dialog's views breaks this lookup.
		ViewGroup layout = (ViewGroup) ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(0).performClick();
		run(0.5);
		assertEquals(0, ((SMSBillingDialog) ShadowDialog.getLatestDialog()).getStartIndex());
		tapSmsDialog(true);
	}

	@Test
	public void levelsFromPoint4NeedTheActivationOnceLevel3IsReached() throws Exception {
		// 1-3 passed, so 1-3 and 1-4 are open; not activated yet (GamePrefs keeps its preferences
		// from one activity of this JVM to the next).
		CheckpointCache.initCache().setUnlocked(1, 1, 3);
		CheckpointCache.initCache().setUnlocked(1, 1, 4);
		GamePrefs.getInstance().setActivated(false);
		toLevelGrid();

		startActivation();
		assertFalse(GamePrefs.getInstance().isActivated());
		// A failed send leaves activation off, so the next tap on level 4 goes through the pay
		// tips again.
		reportSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertFalse(GamePrefs.getInstance().isActivated());
		assertEquals("游戏激活失败", ShadowToast.getTextOfLatestToast());

		startActivation();
		reportSms(Activity.RESULT_OK);
		assertTrue(GamePrefs.getInstance().isActivated());
		assertEquals("游戏激活成功", ShadowToast.getTextOfLatestToast());
		// Kept: level 4 now opens as any open level does.
		tapLevel4();
		assertTrue(find(CCItemUseDialog.class, d -> true).isRunning());
	}
}
