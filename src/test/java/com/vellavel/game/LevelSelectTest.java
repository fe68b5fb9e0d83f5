/*
 * Drives the level selection screens with the test base's tap and frame helpers. Checkpoint
 * progress is seeded in CheckpointCache before the cover is reached, then taps at fixed screen
 * points go from the world map to a scene's level grid. The first test checks which scene buttons
 * open a grid and that the grid holds only that scene's eight levels. The second reads each grid
 * item's face for its number, lock and stars, then checks that a locked level only raises a toast
 * while an open one raises the item dialog.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.layer.CCWorldLayer;
import com.vellavel.game.layer.object.CheckPointMenuItem;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LevelSelectTest extends ScreenTestBase {

	@Test
	public void worldMapOpensOnlyScenesWithAnUnlockedLevel() {
		// Unlocks level 5 of scene 2, in the same (1, scene, level) order that LevelTestBase uses.
		CheckpointCache.initCache().setUnlocked(1, 2, 5);
		toWorldMap();
		// A tap on this scene button must leave the world map on screen after two seconds of
		// frames.
		tap(at(CCMenuItem.class, 666, 189));
		run(2);
		assertTrue(screen() instanceof CCWorldLayer);
		tap(at(CCMenuItem.class, 400, 226));
		CCCheckPointsLayer points = runUntil(CCCheckPointsLayer.class, 5);
		List<CheckPointMenuItem> levels = all(points, CheckPointMenuItem.class);
		assertEquals(8, levels.size());
		for (CheckPointMenuItem level : levels) {
			assertEquals(2, level.getCheckPoint().getSceneId());
		}
	}

	@Test
	public void levelGridShowsNumbersLocksAndStarsAndOnlyAnOpenLevelAsksItemOrDirect() {
		CheckpointCache db = CheckpointCache.initCache();
		// Level 1-1 gets three stars and 1-2 is unlocked with one star, so the expected rows read
		// 3, 1, 0, 0, 0, 0, 0, 0 and locks start at level 3.
		db.setStarRating(3, 1, 1);
		db.setUnlocked(1, 1, 2);
		db.setStarRating(1, 1, 2);
		toWorldMap();
		tap(at(CCMenuItem.class, 139, 201));
		CCCheckPointsLayer points = runUntil(CCCheckPointsLayer.class, 5);
		run(9);
		List<CheckPointMenuItem> levels = all(points, CheckPointMenuItem.class);
		int[] stars = { 3, 1, 0, 0, 0, 0, 0, 0 };
		assertEquals(stars.length, levels.size());
		for (int i = 0; i < stars.length; i++) {
			// The first child of each grid item is its face, which holds the number label and the
			// lock and star sprites.
			CCNode face = levels.get(i).getChildren().get(0);
			assertEquals(String.valueOf(i + 1), all(face, CCLabelAtlas.class).get(0).getString());
			int locks = 0, shown = 0;
			for (CCNode part : face.getChildren()) {
				// A lock is told apart by z order Integer.MAX_VALUE and a star by z order 2; for
				// example, level 1 should count no lock and three z-2 children.
				locks += part.getZOrder() == Integer.MAX_VALUE ? 1 : 0;
				shown += part.getZOrder() == 2 ? 1 : 0;
			}
			assertEquals("lock on level " + (i + 1), i < 2 ? 0 : 1, locks);
			assertEquals("stars on level " + (i + 1), stars[i], shown);
		}

		tap(levels.get(2));
		// A locked level answers with this toast and opens no item dialog.
		assertEquals("该关卡未解锁!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(all(points, CCItemUseDialog.class).isEmpty());
		tap(levels.get(0));
		List<CCItemUseDialog> dialogs = all(points, CCItemUseDialog.class);
		assertEquals(1, dialogs.size());
		run(1);
		CCMenuItem itemLevel = null, direct = null;
		for (CCMenuItem button : all(dialogs.get(0), CCMenuItem.class)) {
			// The tags follow LevelTestBase: 268435203 is the item level and 268435204 the direct
			// button; if a tag repeats, the last match wins.
			itemLevel = button.getTag() == 268435203 ? button : itemLevel;
			direct = button.getTag() == 268435204 ? button : direct;
		}
		assertTrue("item 600002 asks item level or direct", itemLevel != null && direct != null);
		tap(direct);
		runUntil(CCNewGameLayer.class, 5);
	}

	/** From the menu cover through point mode to the world map, ready for touches. */
	private void toWorldMap() {
		coverReady();
		// This is the point-mode button; the nine seconds that follow give the world map frames
		// before any touch.
		tap(at(CCMenuItem.class, 269, 164));
		runUntil(CCWorldLayer.class, 5);
		run(9);
	}
}
