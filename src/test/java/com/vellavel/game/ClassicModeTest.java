package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.layer.CCClcModeGameLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.model.PlayerStats;

import java.util.List;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/** Classic mode (CCClcModeGameLayer with CCClcModeFruitCreator): endless waves until three misses. */
public class ClassicModeTest extends LevelTestBase {

	@Test
	public void wavesFollowOneAnotherUntilThreeMissesEndTheGame() {
		// All 24 levels complete, as a pass of each saves it (LevelResultSaver).
		CheckpointCache checkpoints = CheckpointCache.initCache();
		for (int scene = 1; scene <= 3; scene++) {
			for (int point = 1; point <= 8; point++) {
				checkpoints.setUnlocked(1, scene, point);
				// 3 scenes × 8 points = 24 levels, each unlocked first, then saved as complete.
				checkpoints.saveComplete(1, checkpoints.findCheckpoint(scene, point));
			}
		}
		toMenuCover();
		run(9);
		// The tap at (531, 164) is the one that leads into classic mode, as the runUntil below
		// requires.
		tapAt(531, 164);
		CCClcModeGameLayer game = runUntil(CCClcModeGameLayer.class, 10);
		PlayerStats stats = game.getGameData();

		// Each wave cleared brings the next, one fruit more every second wave.
		int most = 0;
		// 8 s in 0.05 s steps is 160 frames. Only fruits above y 150 are sliced, clear of the
		// buttons.
		for (double t = 0; t < 8; t += 0.05) {
			List<CCNode> inTheAir = fruits(game);
			most = Math.max(most, inTheAir.size());
			for (CCNode fruit : inTheAir) {
				if (fruit.getPosition().y > 150) {
					slice(fruit);
				}
			}
			run(0.05);
		}
		// Three or more at once shows the waves grew while every fruit was sliced.
		assertTrue("largest wave " + most, most >= 3);
		assertTrue(stats.getGameScore() > 0);
		assertEquals(0, stats.getMissedFruits());
		// No misses yet, so no life marker is lit. Three misses light three.
		assertEquals(0, game.countVisibleLives());

		// Then the fruits fall: each lights a miss and the third ends the game.
		for (int i = 0; i < 100 && all(CCGameResultDialog.class).isEmpty(); i++) {
			run(0.1);
		}
		assertEquals(3, stats.getMissedFruits());
		assertEquals(3, game.countVisibleLives());
		CCGameResultDialog result = find(CCGameResultDialog.class, d -> true);
		run(2);
		// The dialog's button is the menu item whose grandparent is the dialog.
		tap(find(CCMenuItemSprite.class, b -> b.getParent().getParent() == result));
		runUntil(CCMenuCoverLayer.class, 5);
	}
}
