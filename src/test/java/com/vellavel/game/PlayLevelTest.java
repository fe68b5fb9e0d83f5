package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.FruitCache;
import com.vellavel.game.data.FruitLevelGenerator;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.dialog.CCGameResultDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.dialog.CCItemUseDialog;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCGameStoreLayer;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.model.AnimationFrame;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.model.SpriteFrameInfo;
import com.vellavel.game.util.UserActionLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** A level of point mode (CCNewGameLayer with CCFruitCreator), from its first fruit to its result. */
public class PlayLevelTest extends LevelTestBase {

	private String score() {
		return label(80, 433);
	}

	/** The text of the number label at the place (the result dialog's game score 327,143, item score 327,107, total 326,261). */
	private String label(float x, float y) {
		// Positions are compared exactly, so each label must sit at those whole coordinates.
		return find(CCLabelAtlas.class, l -> l.getPosition().x == x && l.getPosition().y == y).getString();
	}

	/** A fruit above the buttons whose box no other fruit's box reaches (centres 70 apart in x or y), or null. */
	private static CCNode clearOfOthers(CCNode level) {
		for (CCNode fruit : fruits(level)) {
			CGPoint p = fruit.getPosition();
			// Above y 150 the fruit is clear of the buttons.
			boolean clear = p.y > 150;
			for (CCNode other : fruits(level)) {
				CGPoint q = other.getPosition();
				// The larger of the x and y gaps must exceed 70. Centres at 300,400 and 360,460
				// are 60 apart, so neither is clear.
				clear &= other == fruit || Math.max(Math.abs(p.x - q.x), Math.abs(p.y - q.y)) > 70;
			}
			if (clear) {
				return fruit;
			}
		}
		return null;
	}

	/** The points of all the fruits cut so far, by the fruit table. */
	private static int points(PlayerStats stats) {
		int points = 0;
		for (int id = 10001; id <= 10017; id++) {
			// Fruits 10001 to 10017. A negative hit count adds nothing. For example, 3 hits on a
			// 2-point fruit add 6.
			points += Math.max(0, stats.getHitCount(id)) * ((SpriteFrameInfo) FruitCache.initCache().getCached(id)).getScore();
		}
		return points;
	}

	@Test
	public void fruitsFlyInASwipeScoresWhatItCutsAndTimeUpEndsTheDrops() {
		CCNewGameLayer level = startLevel(2);
		PlayerStats stats = level.getLevelData();
		String clock = clock();
		CCNode fruit = nextFruit(level, 3);
		CGPoint at = fruit.getPosition();
		run(0.1);
		assertNotEquals("a fruit flies", at.y, fruit.getPosition().y, 0.01);

		// A short stroke on a fruit well clear of the others: it alone is cut.
		CCNode alone = null;
		// Up to 600 frames of 0.017 s, about 10 s, to find a lone fruit.
		for (int i = 0; i < 600 && alone == null; i++) {
			run(0.017);
			alone = clearOfOthers(level);
		}
		assertNotNull("a fruit clear of the others", alone);
		CGPoint c = worldCenter(alone);
		// A 16-point stroke through the fruit's centre.
		stroke(c.x - 8, c.x + 8, c.y);
		assertFalse(fruits(level).contains(alone));
		assertEquals(1, hits(stats));
		assertEquals("the fruit table's points", points(stats), stats.getGameScore());
		assertEquals(String.valueOf(points(stats)), score());
		run(1.5);
		assertNotEquals("the clock counts down", clock, clock());

		// The rest fall uncut; once the clock reads 00:00 no drop follows and the level ends.
		for (int i = 0; i < 35 && !level.isTimeUp(); i++) {
			run(1);
		}
		assertTrue(stats.getMissedFruits() > 0);
		assertEquals("00:00", clock());
		// After time up no fruit appears in the next 5 s or the 2 s after. Then the extra time
		// offer is shown.
		run(5);
		assertTrue(fruits(level).isEmpty());
		run(2);
		assertTrue(fruits(level).isEmpty());
		assertEquals(1, all(CCItemUseDialog.class).size());
	}

	@Test
	public void level1_1TeachesACutOnAFruitThatWaitsThenACombo() {
		// GamePrefs holds the first test's preferences for the whole run: the step starts undone.
		GamePrefs.getInstance().setTeachingPoint(1, false);
		CCNewGameLayer level = startLevel(1);
		PlayerStats stats = level.getLevelData();
		String clock = clock();
		run(2);
		assertEquals("the rule panels hold the clock", clock, clock());
		skipRulePanels(0, 1);

		// The teaching fruit stops at the top of its arc with the step's dialog until it is cut.
		CCNode fruit = nextFruit(level, 3);
		// 2.5 s brings the teaching fruit to the top of its arc.
		run(2.5);
		CGPoint top = fruit.getPosition();
		clock = clock();
		run(2);
		assertEquals(top.y, fruit.getPosition().y, 0.01);
		assertEquals(clock, clock());
		assertEquals(1, all(CCGameTeachingDialog.class).size());
		slice(fruit);
		run(1);
		assertEquals(1, stats.getHitCount(10001));
		assertTrue(GamePrefs.getInstance().isTeachingPointDone(1));
		assertTrue(all(CCGameTeachingDialog.class).isEmpty());

		// Then three one-point fruits rise side by side: one stroke through them is a combo of 3.
		for (int i = 0; i < 300 && !(fruits(level).size() == 3 && fruits(level).get(0).getPosition().y > 330); i++) {
			run(0.017);
		}
		stroke(200, 600, fruits(level).get(0).getPosition().y);
		run(0.1);
		assertEquals(1, stats.getComboCount(3));
		assertEquals(1, stats.getConsecutiveCuts());
		assertEquals("four fruits and the combo bonus", 1 + 3 + 5, stats.getGameScore());
		assertEquals("9", score());
		assertNotEquals("the clock runs again", clock, clock());
	}

	@Test
	public void level1_3TeachesTheScoreBombThenTheBladeIsEquippedAndTheLevelPlays() {
		GamePrefs.getInstance().setTeachingPoint(3, false);
		startLevel(3);
		skipRulePanels(2, 2);
		run(4);
		CCGameTeachingDialog step = find(CCGameTeachingDialog.class, d -> true);
		// The step's description holds the equip button.
		tap(step.getChildren().get(0).getChildren().get(0));
		runUntil(CCGameStoreLayer.class, 5);
		assertTrue(GamePrefs.getInstance().isTeachingPointDone(3));
		run(3);
		// The store button at 40,73 leads back to the level.
		tap(find(CCMenuItemSprite.class, b -> b.getPosition().x == 40 && b.getPosition().y == 73));

		// Back in 1-3 with its step done: after the rule panel the fruits fly without a stop.
		CCNewGameLayer level = runUntil(CCNewGameLayer.class, 5);
		assertEquals(3, level.getLevelData().getLevelIndex());
		run(2);
		skipRulePanels(2, 2);
		String clock = clock();
		run(3);
		assertTrue(all(CCGameTeachingDialog.class).isEmpty());
		assertNotEquals(clock, clock());
		assertFalse(fruits(level).isEmpty());
	}

	@Test
	public void passingALevelShowsItsStarsSavesThemAndOpensTheNextLevel() {
		// 1-3's step done, as TeachingStepCallback saves it: the level plays after its rule panel.
		GamePrefs.getInstance().setTeachingPoint(3, true);
		// The generator keeps the wave length that earlier levels tuned; a fresh start has 0.1.
		FruitLevelGenerator.scoreOffset = 0.1f;
		CCNewGameLayer level = startLevel(3);
		PlayerStats stats = level.getLevelData();
		// Before any cut the target reads "0:10". Later it reads the hits of fruit 10004 over 10.
		CCLabelAtlas target = find(CCLabelAtlas.class, l -> l.getString().equals("0:10"));
		skipRulePanels(2, 2);
		// At most 45 rounds of cutting before the result dialog must show.
		for (int i = 0; i < 45 && all(CCGameResultDialog.class).isEmpty(); i++) {
			sliceEverything(level, 1);
		}
		assertEquals(1, all(CCGameResultDialog.class).size());
		assertTrue(stats.isUnlocked());
		assertTrue(stats.getStarRating() >= 1);
		assertEquals(stats.getHitCount(10004) + ":10", target.getString());
		assertEquals("a direct level has no item score", "0", label(327, 107));

		// Five seconds let the result be saved before the checkpoint is read.
		run(5);
		AnimationFrame saved = CheckpointCache.initCache().findCheckpoint(1, 3);
		assertEquals(stats.getStarRating(), saved.getStarRating());
		assertEquals(1, saved.getComplete());
		assertEquals(1, CheckpointCache.initCache().findCheckpoint(1, 4).getUnlock());
		CCGameResultDialog result = find(CCGameResultDialog.class, d -> true);
		tap(find(CCMenuItemSprite.class, b -> b.getParent().getParent() == result));
		runUntil(CCCheckPointsLayer.class, 5);
		// Leaving the result sets UserActionLog.unsetValue to 4.
		assertEquals(4, UserActionLog.unsetValue);
	}

	@Test
	public void anItemLevelDoublesTheScore() {
		UserItemDao items = UserItemDao.initCache();
		// Item 600002 is set in use before the level starts, so the level takes it.
		items.setNowUse(items.findById(600002), 1);
		CCNewGameLayer level = startLevel(1, 2, 268435203);
		PlayerStats stats = level.getLevelData();
		for (int i = 0; i < 45 && all(CCGameResultDialog.class).isEmpty(); i++) {
			sliceEverything(level, 1);
		}
		String game = String.valueOf(stats.getGameScore());
		assertEquals(game, label(327, 143));
		assertEquals("the item score", game, label(327, 107));
		// The total is the game score plus an equal item score, so twice the game score.
		assertEquals(String.valueOf(2 * stats.getGameScore()), label(326, 261));
	}

	@Test
	public void level2_1RatesTheCutsOfCombosMadeWhileALycheeIsOutAndAGoodPlayOpens2_2() {
		FruitLevelGenerator.scoreOffset = 0.1f;
		CCNewGameLayer level = startLevel(2, 1, 268435204);
		PlayerStats stats = level.getLevelData();
		List<CCSpriteFrame> blast = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrames("Fruit_Lz_BlowUp_Anim_Part_", "_1.png", 1, 3);
		boolean blownUp = false;
		int combos = 0, lycheeCuts = 0;
		// A lychee cut alone blows up; strokes through three or more other fruits, held while a
		// lychee is out; from 00:20 one stroke held to the end.
		for (boolean last = false; !last; run(0.05)) {
			// Comparing strings works because the clock is zero padded as mm:ss, so "00:19" sorts
			// below "00:20".
			last = clock().compareTo("00:20") <= 0;
			CCNode lychee = lychee(level);
			int before = hits(stats);
			boolean out = true;
			// Only the first lychee above y 150 is cut alone. After it blows up, lychees are left
			// to the sweeps.
			if (!blownUp && lychee != null && lychee.getPosition().y > 150) {
				CGPoint c = worldCenter(lychee);
				stroke(c.x - 8, c.x + 8, c.y);
				// A blast is seen when any sprite shows one of the three blow-up frames.
				blownUp = all(CCSprite.class).stream().anyMatch(s -> blast.contains(s.displayedFrame()));
			} else if (last || flying(level).size() >= 3) {
				out = sweep(level, last ? () -> true : () -> lychee(level) != null);
			}
			int cuts = hits(stats) - before;
			combos += cuts >= 3 ? 1 : 0;
			// Only strokes of three or more cuts that kept a lychee out count toward the slice
			// count.
			lycheeCuts += cuts >= 3 && out ? cuts : 0;
		}
		assertTrue(blownUp);
		assertEquals("the last stroke's combo counts", combos, stats.getConsecutiveCuts());
		assertEquals(lycheeCuts, stats.getSliceCount());
		assertTrue("rated on " + lycheeCuts, stats.getStarRating() >= 2 && stats.isUnlocked());
		run(5);
		assertEquals(1, CheckpointCache.initCache().findCheckpoint(2, 2).getUnlock());
	}

	@Test
	public void aFailedLevelOffersExtraTimeThenReviveThenEndsWithTheResult() throws Exception {
		CCNewGameLayer level = startLevel(2);
		PlayerStats stats = level.getLevelData();
		// 36 s without a cut runs past the level's end, so it fails and offers extra time.
		run(36);
		CCItemUseDialog extraTime = find(CCItemUseDialog.class, d -> true);
		assertTrue(all(CCGameResultDialog.class).isEmpty());
		buyOfferedItem();
		run(3);
		assertTrue(all(CCItemUseDialog.class).isEmpty());
		assertTrue("ten seconds more", clock().compareTo("00:10") <= 0 && !level.isTimeUp());
		assertFalse(fruits(level).isEmpty());
		assertEquals("the bought use is spent", 0, UserItemDao.initCache().findById(600001).getCount());

		run(16);
		CCItemUseDialog revive = find(CCItemUseDialog.class, d -> true);
		assertNotEquals(extraTime, revive);
		run(1);
		// After this item dialog the level goes straight to its result.
		tapItemDialog(268435202);
		run(2);
		CCGameResultDialog result = find(CCGameResultDialog.class, d -> true);
		assertFalse(stats.isUnlocked());
		assertEquals(0, stats.getStarRating());
		run(2);
		// A failed 1-2 stays incomplete, and 1-3 stays locked.
		assertEquals(0, CheckpointCache.initCache().findCheckpoint(1, 2).getComplete());
		assertEquals(0, CheckpointCache.initCache().findCheckpoint(1, 3).getUnlock());
		tap(find(CCMenuItemSprite.class, b -> b.getParent().getParent() == result));
		runUntil(CCCheckPointsLayer.class, 5);
	}

	@Test
	public void theInLevelItemSpendsAUseAndItsCannonsFireFruit() {
		CCNewGameLayer level = startLevel(2);
		CCMenuItemSprite button = find(CCMenuItemSprite.class, b -> b.getPosition().x == 708 && b.getPosition().y == 88);
		CCLabelAtlas count = (CCLabelAtlas) button.getChildByTag(1);
		// The count is shown in two digits, so three uses read "03".
		assertEquals("03", count.getString());
		tap(button);
		run(2.5);
		assertEquals(2, UserItemDao.initCache().findById(600004).getCount());
		assertTrue(level.isItemUsed());

		// The cannons at the bottom corners fire from their muzzles, about 100 up: the level's own
		// fruits start at the bottom edge or below it.
		Set<CCNode> seen = new HashSet<CCNode>(fruits(level));
		int fired = 0;
		for (double t = 0; t < 7; t += 0.017) {
			for (CCNode fruit : fruits(level)) {
				if (seen.add(fruit) && fruit.getPosition().y > 70) {
					fired++;
				}
			}
			run(0.017);
		}
		assertTrue("fired " + fired, fired >= 10);
		run(1);
		assertFalse(level.isItemUsed());
		assertEquals("02", count.getString());
	}

	@Test
	public void aStrokeHeldThroughTheCannonFruitsAfterTimeUpCountsAsOneCombo() {
		CCNewGameLayer level = startLevel(2);
		PlayerStats stats = level.getLevelData();
		// The item is used at 00:04 or less, so its fruit are still flying when time is up.
		while (clock().compareTo("00:04") > 0) {
			run(0.1);
		}
		tap(find(CCMenuItemSprite.class, b -> b.getPosition().x == 708 && b.getPosition().y == 88));
		run(3.5);
		// Bonuses so far are the score minus the fruit points, so the new combo's bonus can be
		// told apart.
		int bonuses = stats.getGameScore() - points(stats), before = hits(stats);
		sweep(level, () -> true);
		int cuts = hits(stats) - before;
		assertTrue(level.isTimeUp() && !level.isItemUsed());
		assertEquals("one combo of " + cuts, 1, stats.getComboCount(cuts));
		// The table is indexed by cuts minus 3, capped at 9. A 3-cut combo takes entry 0, and 12
		// or more cuts take entry 9.
		int bonus = FruitLevelGenerator.bonusTable[Math.min(cuts - 3, 9)];
		assertEquals(bonuses + points(stats) + bonus, stats.getGameScore());
	}
}
