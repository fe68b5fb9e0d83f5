package com.vellavel.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.GameTestBase;
import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.model.AnimationFrame;
import com.vellavel.game.model.LevelSpawn;
import com.vellavel.game.model.SpriteFrameInfo;

import org.junit.Test;

public class DatabaseTest extends GameTestBase {

	@Test
	public void theStartCopiesTheShippedDatabaseAndFillsTheCaches() {
		// The shipped database is copied to the app's database path at start, and the caches below
		// are read from it.
		assertTrue(activity.getDatabasePath("sgdf.db").isFile());
		assertEquals(25, AnimCache.initCache().getAnims().size());
		for (int id = 600004; id <= 600008; id++) {
			assertEquals(id, StoreTable.getInstance().findById(id).getId());
		}
		for (int id = 10001; id <= 10017; id++) {
			assertEquals(id, ((SpriteFrameInfo) FruitCache.initCache().getCached(id)).getId());
		}
		for (int scene = 1; scene <= 3; scene++) {
			// There are three scenes of eight checkpoints each, and every checkpoint has a target
			// row.
			assertEquals(8, CheckpointCache.initCache().listByScene(scene).size());
			for (int point = 1; point <= 8; point++) {
				assertNotNull(PointTargetTable.getInstance().getPointObject(scene, point));
			}
		}
		assertEquals(14, AchievementCache.initCache().getAchievements().size());
		// 600006 is the item equipped on a fresh database.
		assertEquals(600006, UserItemDao.initCache().findEquippedItem().getType());
	}

	@Test
	public void aCheckpointRowGoesIntoTheFieldsItsReadersTakeAndIsSavedBackToItsOwnRow() {
		CheckpointCache cache = CheckpointCache.initCache();
		// The first argument is the value, then the scene and the point. The point number is read
		// back through getDuration, so it gives 2 here.
		cache.setUnlocked(1, 1, 2);
		cache.setStarRating(2, 1, 2);
		AnimationFrame level = cache.findCheckpoint(1, 2);
		assertEquals(1, level.getSceneId());
		assertEquals(2, level.getDuration());
		assertEquals(1, level.getUnlock());
		assertEquals(0, level.getComplete());
		assertEquals(2, level.getStarRating());

		cache.saveComplete(1, level);
		// saveComplete writes only this checkpoint's row: 2-1 and 1-1 stay at 0.
		assertEquals(1, cache.findCheckpoint(1, 2).getComplete());
		assertEquals(0, cache.findCheckpoint(2, 1).getComplete());
		assertEquals(0, cache.findCheckpoint(1, 1).getComplete());
	}

	@Test
	public void eachDropCarriesTheSpritesOfItsFruitId() {
		// The teaching drops of 1-1: "wave|...|delay|...|fruit id|...", delay 1, fruits 10001-10003.
		Array<Array<LevelSpawn>> waves = DropCache.initCache().buildGroups(PointTargetTable.spawnLayouts[0]);
		// 1-1 gives three waves holding five drops in all, and the first drop of the third wave is
		// fruit 10002.
		assertEquals(3, waves.size);
		int drops = 0;
		for (Array<LevelSpawn> wave : waves) {
			for (LevelSpawn drop : wave) {
				assertEquals(drop.getFruitId(), drop.getFruitInfo().getId());
				drops++;
			}
		}
		assertEquals(5, drops);
		assertEquals(10002, waves.get(2).get(0).getFruitInfo().getId());

		// The drops built for 2-3, a level of two planned fruits (10005, 10008) and lychee waves.
		for (int i = 0; i < 20; i++) {
			CCFruitCreator.create().configure(2, 3, 30, true, 0);
			waves = DropCache.initCache().buildGroups((String[]) FruitLevelGenerator.levelEntries.toArray(new String[0]));
			for (Array<LevelSpawn> wave : waves) {
				for (LevelSpawn drop : wave) {
					assertEquals(drop.getFruitId(), drop.getFruitInfo().getId());
				}
			}
		}
	}

	@Test
	public void aQuotaLevelAfterItsTeachingDropsHoldsEveryPlannedFruit() {
		// 1-3 plans fruit 10004 after its two teaching drops; a 10 s play leaves few other slots,
		// so the planned fruits are often drawn next to the teaching drops.
		FruitLevelGenerator.scoreOffset = 0.1f;
		for (int i = 0; i < 100; i++) {
			CCFruitCreator.create().configure(1, 3, 10, true, 0);
			int planned = 0;
			for (Object entry : FruitLevelGenerator.levelEntries) {
				// Field 4 of an entry is the fruit id. The count of 10004 must equal
				// quotaBackup[1] in every one of the 100 random runs.
				planned += entry.toString().split("\\|")[4].equals("10004") ? 1 : 0;
			}
			assertEquals(FruitLevelGenerator.quotaBackup[1], planned);
		}
	}

	@Test
	public void aBombLevelWaitsOnlyItsOwnGapBetweenBombStreaks() {
		// 1-7 opens with one bomb; the next may come once the fruits after it have used up a gap
		// of 2 to 5 (bomb_cd_start and bomb_cd_end) in their score field.
		FruitLevelGenerator.scoreOffset = 0.1f;
		float least = Float.MAX_VALUE;
		for (int i = 0; i < 60; i++) {
			CCFruitCreator.create().configure(1, 7, 30, false, 0);
			float gap = 0;
			int bombs = 0;
			for (Object entry : FruitLevelGenerator.levelEntries) {
				String[] field = entry.toString().split("\\|");
				// Only fruits after the first bomb and before the second add their field 9 to the
				// gap.
				if (field[4].equals("10016")) {
					bombs++;
				} else if (bombs == 1) {
					gap += Float.parseFloat(field[9]);
				}
			}
			// This keeps the smallest gap seen over the 60 random levels.
			least = Math.min(least, gap);
		}
		// A gap that counted the 9 bombs left would never be under 9.
		assertTrue(least < 9);
	}
}
