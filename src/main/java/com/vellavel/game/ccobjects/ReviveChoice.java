/*
 * Handles the player's answer to the revive offer, read as an Integer from the first argument.
 * Accepting restarts the level with fresh drop groups and a new timer; declining finishes the
 * level with the current stats.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.data.DropCache;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.util.LogicalHandleCallBack;

class ReviveChoice extends LogicalHandleCallBack {

	final CCFruitCreator owner;
	
	private final PlayerStats stats;
	
	ReviveChoice(CCFruitCreator owner, PlayerStats stats) {
	    super();
	    this.owner = owner;
	    this.stats = stats;
	}
	
	@Override
	public void onCallbackWithArgs(Object sender, Object... args) {
        int type = (Integer) args[0];
        switch (type) {
            case 268435201:
            	// Set first so LevelEndCheck and ExtraTimeChoice will not offer a revive again.
            	owner.reviveUsed = true;
            		owner.resetCreator();
                    PointTargetTable targetTable = PointTargetTable.getInstance();
                    int index = targetTable.getPointIndex(stats);
                    // Default revive time is 30 seconds, adjusted only on the teaching points (1-1,
                    // 1-3).
                    int time = 30;
                    if (targetTable.isTeachingPoint(stats)) {
                        time = targetTable.adjustTimeLimit(index, time);
                    }
                    stats.resetSession(false);
                    // Drop groups are rebuilt from the owner's drop config and the index reset to
                    // zero so spawning starts from the first group; dropCount tracks the new group
                    // count.
                    owner.drops = DropCache.initCache().buildGroups(owner.dropConfig);
                    owner.dropIndex = 0;
                    owner.dropCount = owner.drops.size;
                    owner.gameLayer.schedule(CCFruitCreator.scheduledCreator);
                    owner.start();
                    owner.gameLayer.setTimeLeft(time);
                    owner.gameLayer.startTimer();
                break;
            case 268435202:
            	owner.finish(stats);
                break;
            default:
                break;
        }
        // Touch is re-enabled whatever the choice, including unknown codes.
        owner.gameLayer.setIsTouchEnabled(true);
	}
	
}
