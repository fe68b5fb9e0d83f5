package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.telephony.SmsManager;

import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.object.CheckPointMenuItem;

import org.cocos2d.menus.CCMenuItemSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends PurchaseTestBase {

	/** The item dialog's "item level" button: buys item 600002 (SMS index 3) when none is held. */
	private void tapItemLevel() {
		// The button is found by its tag alone. LevelSelectTest and LevelTestBase use the same tag
		// for this button.
		tap(find(CCMenuItemSprite.class, b -> b.getTag() == 268435203));
	}

	@Test
	public void theItemDialogBuysItsItemOnlyOnASentSmsAndCancelGivesTheDialogBack() throws Exception {
		toLevelGrid();
		tap(find(CheckPointMenuItem.class, p -> p.getCheckPoint().getDuration() == 1));

		// Cancel at the item's name and description, then in the SMS dialog: nothing is sent and
		// the dialog takes taps again.
		Object lastSms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		tapItemLevel();
		assertEquals("一元双倍积分", shadowOf(itemAlert()).getTitle().toString());
		// Cancel at the name step. The 0.5 s lets the alert close before the button is tapped
		// again.
		itemAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(0.5);
		tapItemLevel();
		itemAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.5);
		tapSmsDialog(false);
		assertSame(lastSms, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		tapItemLevel();
		confirmPurchase();
		// Confirming alone grants nothing; the count stays 0 until the send is reported.
		assertEquals(0, UserItemDao.initCache().findById(600002).getCount());
		reportSms(Activity.RESULT_OK);
		assertEquals("已获得【道具关】!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UserItemDao.initCache().findById(600002).getCount());
		// The item is used at once: its effect plays, then the level starts as an item level.
		runUntil(CCNewGameLayer.class, 10);
		// Back to 0: the bought item is spent when the level starts.
		assertEquals(0, UserItemDao.initCache().findById(600002).getCount());
	}
}
