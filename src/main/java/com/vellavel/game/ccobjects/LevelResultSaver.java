/*
 * Persists a finished level's result and updates task progress. The stored star rating is raised
 * only when the new one is higher; on a pass the checkpoint is marked complete and the next
 * checkpoint unlocked, each only if not already set. Progress and several task completions are
 * then reported to GamePrefs against the game layer.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.database.DbUtil;
import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.model.AnimationFrame;
import com.vellavel.game.model.LevelConfig;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.util.LogicalHandleCallBack;

class LevelResultSaver extends LogicalHandleCallBack {

	final CCFruitCreator owner;
	
	private final PlayerStats stats;
	
	LevelResultSaver(CCFruitCreator owner, PlayerStats stats) {
	    super();
	    this.owner = owner;
	    this.stats = stats;
	}
	
	@Override
	public void onCallback() {
        CheckpointCache checkpointCache = CheckpointCache.initCache();
        PointTargetTable targetTable = PointTargetTable.getInstance();
        int chapterId = stats.getStageIndex();
        int levelId = stats.getLevelIndex();
        LevelConfig config = (LevelConfig) targetTable.getPointObject(chapterId, levelId);
        AnimationFrame frame = checkpointCache.findCheckpoint(chapterId, levelId);
        // Only improvements are written, so replaying with fewer stars keeps the best rating; a
        // checkpoint row must exist for this stage and level or frame is null and this throws.
        if (stats.getStarRating() > frame.getStarRating()) {
            boolean ok = checkpointCache.setStarRating(stats.getStarRating(), chapterId, levelId);
            DbUtil.logMessage("Update [checkpoints_scene.star_rating] data is " + ok);
        }
        if (stats.isUnlocked()) {
            if (frame.getComplete() == 0) {
                boolean ok = checkpointCache.saveComplete(1, frame);
                DbUtil.logMessage("Update [checkpoints_scene.complete] data is " + ok);
            }
            int[] nextPosition = targetTable.nextPosition(chapterId, levelId);
            // A null next position means there is no following level, so nothing is unlocked.
            if (nextPosition != null) {
                AnimationFrame nextFrame = checkpointCache.findCheckpoint(nextPosition[0], nextPosition[1]);
                if (nextFrame.getUnlock() == 0) {
                    boolean ok = checkpointCache.setUnlocked(1, nextPosition[0], nextPosition[1]);
                    DbUtil.logMessage("Update [checkpoints_scene.unlock] data is " + ok);
                }
            }
        }
        GamePrefs gamePrefs = GamePrefs.getInstance();
        // Task 300001 advances by one on every finished level, passed or not.
        gamePrefs.addProgress(owner.gameLayer, 300001, 1);
        gamePrefs.updateTaskStep(owner.gameLayer, targetTable.getPointIndex(stats));
        if (!gamePrefs.isTaskDone(300004)) {
            checkpointCache = CheckpointCache.initCache();
            gamePrefs.markCompleted(owner.gameLayer, 300004, checkpointCache.hasAllThreeStars());
        }
        // Task 300005 is judged only on bomb levels finished with at least one star and passes
        // when no item was used; task 300014 applies the same no-item test on every level.
        if (config.isBombLevel() && stats.getStarRating() >= 1) {
            gamePrefs.markCompleted(owner.gameLayer, 300005, stats.getItemUses() == 0);
        }
        gamePrefs.markCompleted(owner.gameLayer, 300014, stats.getItemUses() == 0);
	}
	
}
