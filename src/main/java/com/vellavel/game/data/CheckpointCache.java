/*
 * Reads and writes the checkpoints_scene table, one row per scene and point, running a fresh query
 * on each call with its int arguments concatenated into the SQL. The only cached data is a fixed
 * table of reward ids. It is filled in the constructor, keyed by PointTargetTable's index for a
 * stage and level, and getRewardIds finds entries through the same toIndex call. Row reads go
 * through parseRow into AnimationFrame objects, and writes return what DbUtil.execute reports.
 * Failed reads are logged and give null, or false for the boolean queries.
 */
package com.vellavel.game.data;

import android.database.Cursor;

import com.vellavel.game.data.base.CursorEntityMapper;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.model.AnimationFrame;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关卡模式数据仓库
 * 
 */
public class CheckpointCache extends CursorEntityMapper {

	public static final String[] sceneNames = { "Cyfb", "Clmx", "Sgzc" };

	private static CheckpointCache instance = new CheckpointCache();

	/**
	 * Maps a toIndex value to the varargs array given to registerRule; written only during
	 * construction.
	 */
	private HashMap rewardsByRule = new HashMap();

	private CheckpointCache() {

		initRules();
	}

	public static CheckpointCache initCache() {
		return instance;
	}

	private void registerRule(int stage, int level, Integer... ruleIndices) {
		int index = PointTargetTable.getInstance().toIndex(stage, level);
		// A second call for the same stage and level replaces the earlier array.
		rewardsByRule.put(index, ruleIndices);
	}

	private void initRules() {
		registerRule(1, 3, 10);
		registerRule(1, 4, 10);
		registerRule(1, 8, 20);
		// A repeated id keeps both copies: this stores the array [13, 13].
		registerRule(2, 3, 13, 13);
		registerRule(2, 4, 22);
		registerRule(3, 4, 25, 25);
		registerRule(3, 8, 30);
	}

	public AnimationFrame findCheckpoint(int sceneIndex, int levelIndex) {

		Cursor c = null;
		String sql = "select * from checkpoints_scene where checkpoints_scene.[scene_id] = "
				+ sceneIndex + " and checkpoints_scene.[point_id] = "
				+ levelIndex + ";";

		DbUtil du = DbUtil.getInstance();
		try {
			c = du.rawQuery(sql);
			while (c.moveToNext()) {
				// Only the first matching row is returned; the finally block still closes the
				// cursor before the return completes.
				return (AnimationFrame) parseRow(du, c);
			}
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(c);
		}
		return null;
	}

	@Override
	protected Object parseRow(DbUtil du, Cursor c) {

		AnimationFrame checkpoint = new AnimationFrame();
		checkpoint.setSceneId(du.getInt(c, "scene_id"));
		checkpoint.setDuration(du.getInt(c, "point_id"));
		checkpoint.setSceneName(du.getString(c, "scene_name"));
		checkpoint.setUnlock(du.getInt(c, "unlock"));
		checkpoint.setComplete(du.getInt(c, "complete"));
		checkpoint.setStarRating(du.getInt(c, "star_rating"));
		// star_rating fills both starRating and storedStarRating, so the stored copy keeps the
		// database value after saveComplete changes starRating.
		checkpoint.setStoredStarRating(du.getInt(c, "star_rating"));
		checkpoint.setDestScore(du.getInt(c, "dest_score"));
		checkpoint.setTargetData(du.getString(c, "target_data"));
		return checkpoint;
	}

	public List listByScene(int sceneIndex) {

		List res = null;
		String sql = "select * from checkpoints_scene where scene_id = "
				+ sceneIndex + ";";

		Cursor c = null;

		DbUtil du = DbUtil.getInstance();
		try {
			// No matching rows give an empty list; only an exception gives null.
			res = new ArrayList();
			c = du.rawQuery(sql);
			while (c.moveToNext()) {
				res.add(parseRow(du, c));
			}
		} catch (Exception e) {
			AppLog.logException(e);
			return null;
		} finally {
			DbUtil.getInstance().closeCursor(c);
		}
		return res;
	}

	public boolean setComplete(int complete, int stageIndex, int levelIndex) {

		String sql = "UPDATE checkpoints_scene SET complete = " + complete
				+ " WHERE scene_id = " + stageIndex + " and point_id = "
				+ levelIndex + ";";

		return DbUtil.getInstance().execute(sql);
	}

	/**
	 * Stores the stars in the object's starRating field, then writes to the row given by its sceneId and
	 * duration fields, which parseRow fills from scene_id and point_id.
	 */
	public boolean saveComplete(int stars, AnimationFrame checkpoint) {
		checkpoint.setStarRating(stars);
		return setComplete(stars, checkpoint.getSceneId(), checkpoint.getDuration());
	}

	/**
	 * Returns null when no rule was registered for this stage and level.
	 */
	public Integer[] getRewardIds(PlayerStats stats) {

		int index = PointTargetTable.getInstance().toIndex(stats.getStageIndex(),
				stats.getLevelIndex());

		return (Integer[]) rewardsByRule.get(index);
	}

	public List listUnlockedScenes() {

		String sql = "select distinct scene_id from checkpoints_scene where unlock = 1;";

		Cursor c = null;

		DbUtil du = DbUtil.getInstance();
		try {
			List res = new ArrayList();
			c = du.rawQuery(sql);
			while (c.moveToNext()) {
				// Values are boxed Integers, each scene id appearing once because of distinct.
				res.add(du.getInt(c, "scene_id"));
			}
			return res;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(c);
		}
		return null;
	}

	public boolean isUnlocked(int stageIndex, int levelIndex) {

		Cursor c = null;
		boolean res = false;
		String sql = "select unlock from checkpoints_scene where checkpoints_scene.[scene_id] = "
				+ stageIndex
				+ " and checkpoints_scene.[point_id] = "
				+ levelIndex
				+ ";";

		DbUtil du = DbUtil.getInstance();
		try {
			String[][] grid = du.query(sql);
			// Takes the first cell of the first row; an empty result or a non-numeric value throws
			// and is logged, leaving false.
			int val = Integer.parseInt(grid[0][0]);

			res = (val == 1) ? true : false;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(c);
		}
		return res;

	}

	/**
	 * Same pattern as setComplete, for the unlock column.
	 */
	public boolean setUnlocked(int unlock, int stageIndex, int levelIndex) {

		String sql = "UPDATE checkpoints_scene SET unlock = " + unlock
				+ " WHERE scene_id = " + stageIndex + " and point_id = "
				+ levelIndex + ";";

		return DbUtil.getInstance().execute(sql);
	}

	public boolean setStarRating(int rating, int stageIndex, int levelIndex) {

		String sql = "UPDATE checkpoints_scene SET star_rating = " + rating
				+ " WHERE scene_id = " + stageIndex + " and point_id = "
				+ levelIndex + ";";

		return DbUtil.getInstance().execute(sql);
	}

	public boolean hasCompletedAllScenes() {
		boolean res = false;
		String sql = "select count(*) from checkpoints_scene where unlock = 1 and complete = 1;";

		try {
			String[][] grid = DbUtil.getInstance().query(sql);
			int val = Integer.parseInt(grid[0][0]);

			// True once 24 or more rows are both unlocked and complete; the count comes back as
			// text and is parsed.
			res = (val >= 24) ? true : false;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(null);
		}
		return res;
	}

	public boolean hasAllThreeStars() {
		boolean res = false;
		String sql = "select count(*) from checkpoints_scene where unlock = 1 and complete = 1 and star_rating = 3;";

		try {
			String[][] grid = DbUtil.getInstance().query(sql);
			int val = Integer.parseInt(grid[0][0]);

			// Same threshold as hasCompletedAllScenes, counting only rows that also have
			// star_rating 3.
			res = (val >= 24) ? true : false;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			DbUtil.getInstance().closeCursor(null);
		}
		return res;
	}

}
