/*
 * Check that ends a level: once all its conditions hold it stops fruit scheduling and the sheet's
 * actions, rates the player's stats, and picks what comes next. A passing rating finishes the
 * level; otherwise the player is offered extra time, then a revive, and the level finishes once
 * both have been used.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.data.StarEvaluator;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.nodes.CCSpriteSheet;

class LevelEndCheck extends LogicalHandleCallBack {

	final CCFruitCreator owner;
	
	private final CCSpriteSheet sheet;
	
	LevelEndCheck(CCFruitCreator owner, CCSpriteSheet sheet) {
	    super();
	    this.owner = owner;
	    this.sheet = sheet;
	}
	
	@Override
	public void onCallback() {
        // Level ends only when every fruit is created and gone, play is live, no item effect is
        // running and time is up.
        boolean itemIdle = !owner.gameLayer.isItemUsed();
        boolean timeUp = owner.gameLayer.isTimeUp();
        if (owner.allCreated && !owner.paused && !owner.gameOver && owner.activeFruits.isEmpty() && itemIdle && timeUp) {
            owner.gameLayer.unschedule(CCFruitCreator.scheduledCreator);
            sheet.stopAllActions();
            PlayerStats stats = owner.gameLayer.getLevelData();
            StarEvaluator evaluator = StarEvaluator.getInstance();
            // The star rating is written into the stats before the unlock result is computed and
            // stored.
            stats.setStarRating(evaluator.getStarRating(stats));
            stats.setUnlocked(evaluator.isRatingMet(stats));
            AppLog.logTagged("Test", stats.toString());
            if (stats.isUnlocked()) {
            	owner.finish(stats);
            } else if (!owner.extraTimeUsed) {
            	owner.executeLayerAction(600001, owner.createExtraTimeCallback(stats));
            } else if (!owner.reviveUsed) {
            	owner.executeLayerAction(600003, owner.createReviveCallback(stats));
            } else {
            	owner.finish(stats);
            }
        }
	}
	
}
