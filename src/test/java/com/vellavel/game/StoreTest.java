package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.dialog.AchievementToastDialog;
import com.vellavel.game.layer.object.CCStoreMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends PurchaseTestBase {

	/**
	 * Finds the store entry whose data has this type, one of the store ids 600004 to 600008.
	 */
	private CCStoreMenuItem item(int type) {
		return find(CCStoreMenuItem.class, i -> i.getData().getType() == type);
	}

	/**
	 * Going by the tests' own use, tag 1 is the buy button, 3 the equip button and 4 the hint
	 * button.
	 */
	private CCMenuItemSprite button(int type, int tag) {
		return (CCMenuItemSprite) item(type).getChildByTag(tag);
	}

	@Test
	public void storeListsTheItemsShowsTheirHintsAndEquipsAHeldWeapon() {
		toStore();
		List<Integer> types = new ArrayList<Integer>();
		all(CCStoreMenuItem.class).forEach(i -> types.add(i.getData().getType()));
		// The order matters: one entry per type, in ascending type order.
		assertEquals(List.of(600004, 600005, 600006, 600007, 600008), types);

		// A hint fades the item's corner icon in, holds it and fades it out (5 s), and stops the
		// first other icon still showing (the scene's fade-in shows them all).
		tap(button(600007, 4));
		run(1.5);
		assertFalse(item(600007).isIconHidden());
		assertTrue(item(600004).isIconHidden());
		// The icon is hidden again after 1.5 + 4 = 5.5 s, past the 5 s of the hint.
		run(4);
		assertTrue(item(600007).isIconHidden());

		tap(button(600005, 3));
		// Equipping shows in the DAO cache, in each entry's own data and in a toast. 600006, the
		// item equipped on a fresh database, loses its selection.
		assertEquals(600005, UserItemDao.initCache().findEquippedItem().getType());
		assertTrue(item(600005).getData().isSelected());
		assertFalse(item(600006).getData().isSelected());
		assertEquals("【经典刀】已成功装备!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPurchaseIsGrantedOnlyAfterTheSmsIsReportedSent() throws Exception {
		toStore();
		// A consumable: the item's name and description, then the SMS dialog, whose confirm sends it.
		tap(button(600004, 1));
		assertEquals("3次鲜果盛宴", shadowOf(itemAlert()).getTitle().toString());
		confirmPurchase();
		assertEquals("10658077016611", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// Before the send is reported, the count is still 3. Only RESULT_OK grants 3 more, so 3 +
		// 3 = 6.
		assertEquals(3, UserItemDao.initCache().findById(600004).getCount());
		reportSms(Activity.RESULT_OK);
		assertEquals(6, UserItemDao.initCache().findById(600004).getCount());
		// The entry on screen is updated too, not only the DAO cache.
		assertEquals(6, item(600004).getData().getCount());
		assertEquals("已获得【鲜果时光】!!!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The first store purchase completes its achievement, with its toast.
		assertTrue(GamePrefs.getInstance().isTaskDone(300017));
		assertEquals(1, all(AchievementToastDialog.class).size());
		// The achievement toast is gone after 3 s of ticks.
		run(3);
		assertEquals(0, all(AchievementToastDialog.class).size());

		// A weapon: a failed send grants nothing and gives the store back.
		tap(button(600007, 1));
		confirmPurchase();
		reportSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// After a failed send the weapon stays inactive, and its buy button can be tapped again at
		// once.
		assertFalse(UserItemDao.initCache().findById(600007).isActive());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		// Sent: owned, so no more buy button, and the equip button shows.
		tap(button(600007, 1));
		confirmPurchase();
		reportSms(Activity.RESULT_OK);
		assertTrue(UserItemDao.initCache().findById(600007).isActive());
		assertFalse(button(600007, 1).getVisible());
		assertTrue(button(600007, 3).getVisible());
	}
}
