/*
 * Handles the player's answer to the extra-time offer, read as an Integer from the first argument.
 * Accepting restarts the same stage and level with a duration taken from user item 600001;
 * declining moves on to the revive offer, or ends the level if a revive was already used.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.util.LogicalHandleCallBack;

class ExtraTimeChoice extends LogicalHandleCallBack {

	final CCFruitCreator owner;
	
	private final PlayerStats stats;
	
	ExtraTimeChoice(CCFruitCreator owner, PlayerStats stats) {
	    super();
	    this.owner = owner;
	    this.stats = stats;
	}
	
	@Override
	public void onCallbackWithArgs(Object sender, Object... args) {
        // args must hold an Integer first; an empty array or another type throws here.
        int type = (Integer) args[0];
        switch (type) {
            case 268435201:
            	// Setting this before the restart stops LevelEndCheck from offering extra time
            	// again on this level.
            	owner.extraTimeUsed = true;
            	owner.resetCreator();
                UserItemDao dao = UserItemDao.initCache();
                int userItemId = 600001;
                int displaySeconds = (int) dao.findById(userItemId).computeValue();
                owner.configure(stats.getStageIndex(), stats.getLevelIndex(), displaySeconds, false, 1);
                owner.start();
                owner.gameLayer.schedule(CCFruitCreator.scheduledCreator);
                owner.gameLayer.setTimeLeft(displaySeconds);
                owner.gameLayer.startTimer();
                break;
            case 268435202:
                if (!owner.reviveUsed) {
                	owner.executeLayerAction(600003, owner.createReviveCallback(stats));
                } else {
                	owner.finish(stats);
                }
                break;
            default:
                break;
        }
        // Touch is re-enabled after every branch, including unknown choice codes.
        owner.gameLayer.setIsTouchEnabled(true);
	}
	
}
