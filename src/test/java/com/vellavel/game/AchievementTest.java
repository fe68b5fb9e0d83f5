package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.dialog.AchievementToastDialog;
import com.vellavel.game.layer.CCMenuCoverLayer;

import org.junit.Test;

public class AchievementTest extends ScreenTestBase {

	private int toasts() {
		return all(screen(), AchievementToastDialog.class).size();
	}

	@Test
	public void progressIsKeptUntilTheGoalAndOnlyTheCompletingStepShowsTheToast() {
		CCMenuCoverLayer cover = coverReady();
		GamePrefs prefs = GamePrefs.getInstance();
		// 300009 counts to 200; nothing else in the tests counts it.
		prefs.addProgress(cover, 300009, 199);
		assertFalse(prefs.isTaskDone(300009));
		assertEquals(0, toasts());
		// 199 + 1 = 200 reaches the goal exactly, and this step alone shows the toast.
		prefs.addProgress(cover, 300009, 1);
		assertTrue(prefs.isTaskDone(300009));
		assertEquals(1, toasts());
		// The toast slides in, stays 2 s, slides out and closes.
		run(3);
		assertEquals(0, toasts());
		// Progress past the goal shows no second toast.
		prefs.addProgress(cover, 300009, 1);
		assertEquals(0, toasts());

		// 300002: five level ends in a row on one level (the point index); another level breaks
		// the streak. Points 98 and 99 are no level's, so the streak is empty after 99, 99, 98.
		prefs.updateTaskStep(cover, 99);
		prefs.updateTaskStep(cover, 99);
		prefs.updateTaskStep(cover, 98);
		// Four ends on 99 are one short of five; the 98 after them resets the streak.
		for (int i = 0; i < 4; i++) {
			prefs.updateTaskStep(cover, 99);
		}
		prefs.updateTaskStep(cover, 98);
		for (int i = 0; i < 4; i++) {
			prefs.updateTaskStep(cover, 99);
		}
		assertFalse(prefs.isTaskDone(300002));
		// This is the fifth 99 in a row (4 + 1), which completes the task.
		prefs.updateTaskStep(cover, 99);
		assertTrue(prefs.isTaskDone(300002));
		assertEquals(1, toasts());
		// Level ends after it still count (they read the record before its done flag).
		prefs.updateTaskStep(cover, 99);
		prefs.updateTaskStep(cover, 98);
		assertTrue(prefs.isTaskDone(300002));
		assertEquals(1, toasts());
	}
}
