/*
 * Runs one tutorial step, chosen by action, on the fruit creator's game layer. Action 1 dims the
 * screen with a tagged overlay and pauses spawning and all scheduled actions. Action 2 either
 * marks the point done and opens the store in equip mode, or resumes spawning with the sword in
 * teaching mode. Action 3 removes the overlay and resumes the layer, but returns to normal play
 * only for the value and stage pairs it recognises.
 */
package com.vellavel.game.ccobjects;

import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.layer.CCGameStoreLayer;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

class TeachingStepCallback extends LogicalHandleCallBack {
	
	final CCFruitCreator owner;
	
	private final int action;
	private final int stage;
	private final int value;
	
	TeachingStepCallback(CCFruitCreator owner, int action, int stage,int value) {
	    super();
	    this.owner = owner;
	    this.action = action;
	    this.stage = stage;
	    this.value = value;
	}
	
	@Override
	public void onCallback() {
		if (action == 1) {
            // show teaching bg
            CCSprite teachingBg = UiHelper.createSizedPointSprite(ccColor3B.ccBLACK, 0.75F, ScreenConfig.designSize);
            // Action 3 finds this overlay by tag 1 and casts it to a sprite.
            teachingBg.setTag(1);
            owner.gameLayer.addChild(teachingBg, 1);
            // Unscheduling the creator as well as deep-pausing keeps new fruit from spawning while
            // the overlay is shown.
            owner.gameLayer.unschedule(CCFruitCreator.scheduledCreator);
            owner.gameLayer.depthPauseSchedulerAndActions();
        } else if (action == 2) {
            // Stage 3 marks the point done and opens the store in equip mode; other stages resume
            // spawning with the sword taking touches first (teaching mode).
            if (stage == 3) {
                GamePrefs.getInstance().setTeachingPoint(value, true);
                CCGameStoreLayer shop = CCGameStoreLayer.getInstance();
                shop.setEquipMode(true);
                shop.setPendingGameData(owner.gameLayer.getLevelData());
                shop.setPageName(owner.gameLayer.getBannerName());
                // The store receives the current level data and banner name before the scene
                // change, so it can return to this level.
                owner.gameLayer.replaceSceneWithFade(shop);

            } else {
                owner.gameLayer.schedule(CCFruitCreator.scheduledCreator);
                owner.gameLayer.getGameObjects().setPriorityTouch(true);
                owner.gameLayer.getGameObjects().setIsTouchEnabled(true);
            }
        } else if (action == 3) {
            // hide teaching bg
            CCSprite teachingBg = (CCSprite) owner.gameLayer.getChildByTag(1);
            teachingBg.removeSelf();
            // The creator is unscheduled here even though the switch may schedule it again; any
            // value other than 1 or 3, or a stage that does not match, leaves spawning stopped and
            // the sword locked.
            owner.gameLayer.unschedule(CCFruitCreator.scheduledCreator);
            owner.gameLayer.depthResumeSchedulerAndActions();
            // The sword stays locked unless a matching value and stage re-enable it below.
            owner.gameLayer.getGameObjects().setIsTouchEnabled(false);
            switch (value) {
                case 1:
                    // Value 1 needs stage 2 and value 3 needs stage 3; on a match the point is
                    // saved as done and the sword loses touch priority, returning to normal play.
                    if (stage == 2) {
                        GamePrefs.getInstance().setTeachingPoint(value, true);
                        owner.gameLayer.schedule(CCFruitCreator.scheduledCreator);
                        owner.gameLayer.getGameObjects().setPriorityTouch(false);
                        owner.gameLayer.getGameObjects().setIsTouchEnabled(true);
                    }
                    break;
                case 3:
                    if (stage == 3) {
                        GamePrefs.getInstance().setTeachingPoint(value, true);
                        owner.gameLayer.schedule(CCFruitCreator.scheduledCreator);
                        owner.gameLayer.getGameObjects().setPriorityTouch(false);
                        owner.gameLayer.getGameObjects().setIsTouchEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
	}
	
}
