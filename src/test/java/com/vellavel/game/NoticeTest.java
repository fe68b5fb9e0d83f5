/*
 * Sends text to the activity in two ways and checks what each shows. UiHelper.showNotice gives a
 * toast, and message 1314 opens an AlertDialog titled "数据" with the sent text, which its negative
 * button dismisses.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vellavel.game.util.UiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends GameTestBase {

	@Test
	public void textSentToTheActivityShowsAsAToastAndMessage1314ShowsTheDataDialog() {
		UiHelper.showNotice("提示");
		// A tenth of a second of frames passes before each check, giving the notice and the dialog
		// time to appear.
		run(0.1);
		assertEquals("提示", ShadowToast.getTextOfLatestToast());

		activity.sendMessage(1314, "第一关");
		run(0.1);
		AlertDialog data = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("数据", shadowOf(data).getTitle());
		assertEquals("第一关", shadowOf(data).getMessage());
		data.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(0.1);
		assertFalse(data.isShowing());
	}
}
