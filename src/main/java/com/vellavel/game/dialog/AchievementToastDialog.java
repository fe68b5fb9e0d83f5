/*
 * Shows a toast for a finished achievement: the constructor builds a background sprite carrying
 * the achievement's icon, and the show animation slides it down by its own height, holds it two
 * seconds, slides it back and then runs the cancel callback. The dialog's own touch is turned off
 * while it plays, and the parent layer's touch is turned on after showing.
 */
package com.vellavel.game.dialog;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.model.ItemRecord;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class AchievementToastDialog extends CCGameDialog{
	
	private CCSprite toastSprite; //toast精灵
	
	private ItemRecord achievement;
	
	/**
	 * The achievement must be set before initSprites reads its icon, and initSprites must run
	 * before addChildren attaches the sprite it creates.
	 */
	protected AchievementToastDialog(CCLayer parentLayer, ItemRecord achievement) {
		super(parentLayer);
		setAchievement(achievement);
		initSprites();
		addChildren();
	}
	public static AchievementToastDialog create(CCLayer parentLayer, ItemRecord achievement){
		return new AchievementToastDialog(parentLayer, achievement);
	}
	
	private void initToastSprite() {
		toastSprite=createSprite("AchFinish_Toast_Bg.png");
		toastSprite.setAnchorPoint(.5f, .0f);
		// The anchor is bottom-center at y 480, so after sliding down by a height of, say, 80, the
		// bottom sits at 400 and the top at 480.
		toastSprite.setPosition(400, 480);
		setContentSize(toastSprite.getContentSize());
		CGSize size=toastSprite.getContentSize();
		CCSprite iconSprite = createSprite(achievement.getNameIcon());
		iconSprite.setAnchorPoint(.5f, .5f);
		iconSprite.setPosition(UiHelper.fractionOfSize(size, .5f));
		toastSprite.addChild(iconSprite);
	}

	private void playToastAnimation(){
		// 移入后停留，再移出
		CCMoveBy move = CCMoveBy.action(.25f, CGPoint.ccp(0f,-toastSprite.getContentSize().height));
		// Reversed before wrapping in the ease, giving the same 0.25 s move back upward.
		CCMoveBy moveBack = move.reverse();
		CCEaseExponentialOut easeMove = CCEaseExponentialOut.action(move);
		CCEaseExponentialOut easeMoveBack = CCEaseExponentialOut.action(moveBack);
		CallbackAction quit = CallbackAction.create(createCancelCallBack());						
		CCSequence action = CCSequence.actions(easeMove,CCDelayTime.action(2), easeMoveBack, quit);
		toastSprite.runAction(action);

	}
	@Override 
	public void show(){
		super.show();
		if(parentLayer!=null){
			parentLayer.setIsTouchEnabled(true);
		}	
	}
	
	public void setAchievement(ItemRecord achievement){
		this.achievement = achievement;
	}
	@Override
	protected void playShowAnimation() {
		// parentLayer must be a CCGameLayer here or the cast throws.
		CCGameLayer gameLayer=(CCGameLayer)parentLayer;
		setIsTouchEnabled(false);
		gameLayer.logBannerPair("GETREWARD_","成就激活_"+achievement.getTitle());
		//显示动画
		playToastAnimation();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	protected void playCancelAnimation() {
		// Goes straight to the end-of-cancel handling with no animation of its own.
		callback_selector_showCancelAnimation();
	}
	
	protected void initSprites(){
//		初始化成就磁贴
		initToastSprite();
	}
	@Override
	protected void releaseResources() {
	}
	@Override
	protected void initLayout() {
		addSpriteFrames("UI/AchFinish_Toast.plist");
	}
	protected void addChildren() {
//		添加成就磁贴
		addChild(toastSprite);
	}
}
