package com.vellavel.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vellavel.game.layer.CCGameStoreLayer;
import com.vellavel.game.sdk.third.sms.SMSBillingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finds nodes on screen and plays the SMS purchase as a person and the carrier would: the person
 * taps the confirm dialog's button, the test stands in for the carrier's sent report.
 */
abstract class PurchaseTestBase extends GameTestBase {

	/** The first node of the type on the running scene (depth first) that the test accepts. */
	protected <T extends CCNode> T find(Class<T> type, Predicate<T> test) {
		T found = find(CCDirector.sharedDirector().getRunningScene(), type, test);
		assertNotNull(type.getSimpleName() + " not on screen", found);
		return found;
	}

	private static <T extends CCNode> T find(CCNode node, Class<T> type, Predicate<T> test) {
		if (type.isInstance(node) && test.test(type.cast(node))) {
			return type.cast(node);
		}
		for (CCNode child : node.getChildren()) {
			T found = find(child, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** From the start through the story to the menu cover, then its store button (bottom row, tag 4). */
	protected CCGameStoreLayer toStore() {
		toMenuCover();
		run(8);
		tap(find(CCMenuItemSprite.class, b -> b.getTag() == 4 && b.getParent() != screen()));
		return runUntil(CCGameStoreLayer.class, 5);
	}

	/**
	 * Taps the SMS confirm dialog's confirm button (which sends the SMS) or its cancel button: the
	 * first and the second button shown, in the dialog's layout order.
	 */
	protected void tapSmsDialog(boolean confirm) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("SMS dialog not shown, but " + dialog, dialog instanceof SMSBillingDialog && dialog.isShowing());
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
				shown.add(v);
			}
		}
		shown.get(confirm ? 0 : 1).performClick();
		run(0.5);
	}

	/** Reports the last SMS as the carrier would (Activity.RESULT_OK: sent), then runs a moment. */
	protected void reportSms(int resultCode) throws PendingIntent.CanceledException {
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(activity, resultCode, null);
		run(0.5);
	}
}
