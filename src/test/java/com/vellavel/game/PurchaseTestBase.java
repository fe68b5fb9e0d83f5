package com.vellavel.game;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCGameStoreLayer;
import com.vellavel.game.layer.CCWorldLayer;
import com.vellavel.game.sdk.third.sms.SMSBillingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finds nodes on screen and plays the SMS purchase as a person and the carrier would: the person
 * taps the confirm dialog's button, the test stands in for the carrier's sent report.
 */
abstract class PurchaseTestBase extends ScreenTestBase {

	/** Every node of the type on screen, depth first. */
	protected <T extends CCNode> List<T> all(Class<T> type) {
		return all(screen(), type);
	}

	/** The first node of the type on screen that the test accepts. */
	protected <T extends CCNode> T find(Class<T> type, Predicate<T> test) {
		for (T node : all(type)) {
			if (test.test(node)) {
				return node;
			}
		}
		// fail throws, so the null below is never returned.
		fail(type.getSimpleName() + " not on " + screen());
		return null;
	}

	/** The menu cover's store button, then the store once its fade is over. */
	protected CCGameStoreLayer toStore() {
		coverReady();
		tap(at(CCMenuItem.class, 551, 46));
		CCGameStoreLayer store = runUntil(CCGameStoreLayer.class, 5);
		// 1.5 s lets the store's fade finish before touches.
		run(1.5);
		return store;
	}

	/** Point mode on the menu cover, then scene 1 on the world map, ready for touches. */
	protected CCCheckPointsLayer toLevelGrid() {
		return toLevelGrid(1);
	}

	/** Point mode on the menu cover, then the scene (1 to 3) on the world map, ready for touches. */
	protected CCCheckPointsLayer toLevelGrid(int scene) {
		// Scene buttons on the world map, indexed by scene minus 1. A scene outside 1 to 3 throws
		// ArrayIndexOutOfBoundsException.
		float[][] buttons = { { 139, 201 }, { 400, 226 }, { 666, 189 } };
		coverReady();
		tap(at(CCMenuItem.class, 269, 164));
		runUntil(CCWorldLayer.class, 5);
		// The world map's entrance must finish before its buttons take a tap.
		run(9);
		tap(at(CCMenuItem.class, buttons[scene - 1][0], buttons[scene - 1][1]));
		CCCheckPointsLayer grid = runUntil(CCCheckPointsLayer.class, 5);
		run(9);
		return grid;
	}

	/** The item's name and description that a purchase asks first (SMS indexes from 1), on screen. */
	protected AlertDialog itemAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no item alert on screen", alert != null && alert.isShowing());
		return alert;
	}

	/** Answers the item alert with "确定" and confirms the SMS dialog, which sends the SMS. */
	protected void confirmPurchase() {
		itemAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.5);
		tapSmsDialog(true);
	}

	/**
	 * Taps the SMS confirm dialog's confirm button (which sends the SMS) or its cancel button: the
	 * first and the second button shown, in the dialog's layout order.
	 */
	protected void tapSmsDialog(boolean confirm) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("SMS dialog not shown, but " + dialog, dialog instanceof SMSBillingDialog && dialog.isShowing());
		// Only direct visible Buttons of the content view's first child count, so hidden buttons
		// do not shift the indexes.
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
				shown.add(v);
			}
		}
		// Confirm is index 0 and cancel is index 1. With fewer visible buttons this throws
		// IndexOutOfBoundsException.
		shown.get(confirm ? 0 : 1).performClick();
		run(0.5);
	}

	/** Reports the last SMS as the carrier would (Activity.RESULT_OK: sent), then runs a moment. */
	protected void reportSms(int resultCode) throws PendingIntent.CanceledException {
		// The code goes to the sent intent of the last SMS, as the carrier's report would.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(activity, resultCode, null);
		run(0.5);
	}
}
