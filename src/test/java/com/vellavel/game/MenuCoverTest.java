/*
 * Checks the menu cover's buttons and sounds under Robolectric. Each test reaches the ready cover,
 * taps buttons at fixed screen points and then reads the resulting toast, Android dialog, cocos2d
 * layer or audio state. A @Before hook turns music on, lets ShadowMediaPlayer accept any source,
 * and records every created player so that playingMusic can report which raw resource is started.
 * Effects are read from the SoundEngine's private SoundPool through reflection, after joining the
 * worker threads that play them.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.vellavel.game.data.AchievementCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.dialog.CCGameHelpDialog;
import com.vellavel.game.layer.CCAchievementLayer;
import com.vellavel.game.layer.CCGameStoreLayer;
import com.vellavel.game.layer.CCGameStoryLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.layer.CCWorldLayer;
import com.vellavel.ttqsgsms.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

public class MenuCoverTest extends ScreenTestBase {

	/**
	 * Every MediaPlayer created during a test, in creation order; the create listener fills it and
	 * playingMusic scans it.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** Sound on, and the host able to play the game's music (Robolectric plays only media it is told of). */
	@Before
	public void playMedia() {
		GamePrefs.getInstance().setMusicEnabledLock(true);
		// Every source reports a duration of 600000 ms with no preparation delay, so the game's
		// music can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// This is registered before the cover is built, so the cover's own music player is
		// recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void classicModeLockedGivesItsNoticeAndPointModeLeadsToTheWorldMap() {
		coverReady();
		// The classic-mode button only shows its notice while the mode is closed, and the cover
		// stays on screen.
		tap(at(CCMenuItem.class, 531, 164));
		assertEquals("【经典模式】尚未开启,通关所有关卡后即可开启", ShadowToast.getTextOfLatestToast());
		assertTrue(screen() instanceof CCMenuCoverLayer);
		tap(at(CCMenuItem.class, 269, 164));
		runUntil(CCWorldLayer.class, 5);
	}

	@Test
	public void achievementsListEachWithItsStateThenTheStoreOpens() {
		GamePrefs prefs = GamePrefs.getInstance();
		// Marks achievement 300004 done, so at least one row must show the done icon; the check
		// below also needs at least one row without it.
		prefs.markCompleted(null, 300004, true);
		coverReady();
		// The store button is looked up while the cover is still settled, and it is tapped only
		// after the cover starts leaving.
		CCMenuItem store = at(CCMenuItem.class, 551, 46);
		// A raw down and up at this point starts the cover's exit to the achievements screen.
		touch(MotionEvent.ACTION_DOWN, CGPoint.ccp(79, 47));
		touch(MotionEvent.ACTION_UP, CGPoint.ccp(79, 47));
		// The store button, tapped while the cover leaves, starts no second exit to the store.
		run(0.1);
		tap(store);
		run(0.3);
		assertFalse(CCGameStoreLayer.getInstance().isRunning());
		CCAchievementLayer achievements = runUntil(CCAchievementLayer.class, 5);
		// Rows are matched to ids by index, so the table's row order is expected to follow the
		// cache's key order.
		List<Integer> ids = new ArrayList<Integer>(AchievementCache.initCache().getAchievements().keySet());
		List<CCTableViewCell> rows = all(achievements, CCTableViewCell.class);
		assertEquals(ids.size(), rows.size());
		int shownDone = 0;
		for (int i = 0; i < rows.size(); i++) {
			boolean icon = false;
			for (CCNode box : rows.get(i).getChildren().get(0).getChildren()) {
				// A row counts as done when a box in its first child sits at x 377 and holds
				// exactly one child, which is taken as the icon.
				icon |= box.getPosition().x == 377 && box.getChildren().size() == 1;
			}
			assertEquals("achievement " + ids.get(i), prefs.isTaskDone(ids.get(i)), icon);
			shownDone += icon ? 1 : 0;
		}
		assertTrue(prefs.isTaskDone(300004) && shownDone < rows.size());

		// The list opens at its lowest offset; the lower arrow raises it two rows a step, up to 0
		// and not past it.
		CCScrollView list = all(achievements, CCScrollView.class).get(0);
		for (int i = 0; i < 8; i++) {
			tapAt(398, 43);
			assertTrue(list.contentOffset().y <= 0);
		}
		assertEquals(0, list.contentOffset().y, 0.01);

		// The back button returns to the cover, and nine seconds of frames pass before the store
		// button is tapped again.
		tap(at(CCMenuItem.class, 742, 44));
		runUntil(CCMenuCoverLayer.class, 3);
		run(9);
		tap(at(CCMenuItem.class, 551, 46));
		runUntil(CCGameStoreLayer.class, 5);
	}

	@Test
	public void aboutAndHelpOpenTheirOwnDialogs() {
		CCMenuCoverLayer cover = coverReady();
		tap(at(CCMenuItem.class, 239, 49));
		// The about dialog shows the app_about string, and its negative button closes it.
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_about), shadowOf(about).getMessage().toString());
		about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(0.1);
		assertFalse(about.isShowing());

		// The help dialog is added to the cover itself, and the first menu item inside it removes
		// it.
		tap(at(CCMenuItem.class, 398, 53));
		List<CCGameHelpDialog> help = all(cover, CCGameHelpDialog.class);
		assertEquals(1, help.size());
		run(1);
		tap(all(help.get(0), CCMenuItem.class).get(0));
		run(1);
		assertTrue(all(cover, CCGameHelpDialog.class).isEmpty());
	}

	@Test
	public void exitButtonAndBackKeyAskToConfirmExit() {
		coverReady();
		tap(at(CCMenuItem.class, 715, 64));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(exit).getTitle());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(0.1);
		assertFalse(exit.isShowing() || activity.isFinishing());

		// The back key builds a new exit dialog rather than reusing the first; its positive button
		// finishes the activity and kills the process.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(0.1);
		AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(back != exit && back.isShowing());
		assertEquals("退出游戏", shadowOf(back).getTitle());
		back.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.1);
		assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void storyButtonReplaysTheStoryWithoutTheCoverMusic() {
		coverReady();
		// R.raw.fm is the music that plays on the cover.
		assertEquals(R.raw.fm, playingMusic());
		tap(at(CCMenuItem.class, 36, 441));
		runUntil(CCGameStoryLayer.class, 2);
		run(3);
		assertTrue("the intro pieces fly in", screen().getChildren().size() > 1);
		assertEquals(0, playingMusic());
	}

	@Test
	public void soundPausesWithTheAppAndItsToggleSilencesMusicAndEffectsAcrossARestart() throws Exception {
		coverReady();
		assertEquals(R.raw.fm, playingMusic());
		// Pausing the activity stops the music and resuming restarts it.
		controller.pause();
		assertEquals(0, playingMusic());
		controller.resume();
		assertEquals(R.raw.fm, playingMusic());

		// The sound toggle silences the music at once, and the classic-mode tap that otherwise
		// plays R.raw.exit must then play nothing.
		tap(at(CCMenuItem.class, 756, 441));
		assertEquals(0, playingMusic());
		effects().clearPlayed();
		tap(at(CCMenuItem.class, 531, 164));
		awaitEffects();
		assertFalse(effects().wasResourcePlayed(R.raw.exit));

		// After a restart the toggle is still off, so the cover comes up silent until it is
		// toggled back on.
		restart();
		coverReady();
		assertEquals(0, playingMusic());
		tap(at(CCMenuItem.class, 756, 441));
		assertEquals(R.raw.fm, playingMusic());
		tap(at(CCMenuItem.class, 531, 164));
		awaitEffects();
		assertTrue(effects().wasResourcePlayed(R.raw.exit));
	}

	/** The raw resource of the music that is playing, or 0. */
	private int playingMusic() {
		// Gives the source of the first started player, so 0 means no music is playing.
		for (MediaPlayer player : players) {
			if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
				return shadowOf(player).getSourceResId();
			}
		}
		return 0;
	}

	/** The sound engine's pool of effects. */
	private static ShadowSoundPool effects() throws Exception {
		// The pool is a private field of SoundEngine, so it is read by reflection from the shared
		// engine.
		Field pool = SoundEngine.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SoundEngine.sharedEngine()));
	}

	/** Waits for the game's effect workers, which play the queued effects off the main thread. */
	private static void awaitEffects() throws InterruptedException {
		// Joins each thread whose class is named PlaybackWorker for at most five seconds; threads
		// started after this snapshot are not waited for.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("PlaybackWorker")) {
				thread.join(5000);
			}
		}
	}
}
