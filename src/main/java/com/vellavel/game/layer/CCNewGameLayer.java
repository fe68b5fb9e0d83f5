/*
 * Runs one game level as a single shared cocos2d layer. loadResources loads the sprite frames,
 * initUI builds the background, score, countdown, item and pause buttons, stage-2 obstacles and
 * per-level target counters, and initListeners attaches them at fixed z-orders. The init steps
 * read levelData, so setLevelParams has to run before them. Counter labels keep their target in
 * userData and show 'count:target', refreshed through updateCutCounts and updateLqLabel as cuts
 * are reported. The countdown is a repeating one-second action on the timer label that keeps the
 * seconds left in its userData, and pausing runs from btnPause_CallBack through onPauseHook to a
 * dialog whose end callback undoes it.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.ccobjects.CCFruitCreator;
import com.vellavel.game.ccobjects.ItemUseEffects;
import com.vellavel.game.ccobjects.SwordLayer;
import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.model.LevelConfig;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.dialog.CCGameTeachingDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.UserActionLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The shared layer lives in a static field: getInstance creates it on first use and
 * releaseResources clears it, so the next getInstance after a release builds a fresh layer.
 */
public class CCNewGameLayer extends CCGameLayer {

	/**
	 * Set to true when the item button is pressed and back to false by the last step of
	 * runUseItemEffect; other code reads it through isItemUsed.
	 */
	private boolean itemUsed;
	private static CCNewGameLayer instance=null;
	private CCSprite background;
	/**
	 * Sword layer built from the equipped item in initGameObjects and added at z-order 100, above
	 * every other child of this layer.
	 */
	SwordLayer gameObjects;
	/**
	 * Its userData holds the Integer seconds remaining, and refreshTimerLabel derives the shown
	 * text from that number.
	 */
	private CCLabelAtlas timerLabel;
	private CCFruitCreator fruitCreator;
	private CCMenuItemSprite useItemButton;
	CCMenuItemSprite pauseButton;
	private CCSpriteSheet obstacleSheet;
	/**
	 * Filled only for stage 2. Index 0 is the resting frame that every hit or cut animation
	 * returns to, so leaf frames are indexed 0 to 3 and role frames 0 to 2.
	 */
	private ArrayList obstacleLeafFrames,obstacleRoleFrames;
	private CCSprite smallFruitIcon;
	private CCLabelAtlas scoreLabel;
	private CCSprite lqNumIcon;
	private CCSprite whatNumIcon;
	private CCLabelAtlas lqNumLabel;
	private CCLabelAtlas whatNumLabel;
	private CCSprite xgFruitIcon,xjFruitIcon,cmFruitIcon;
	private CCLabelAtlas xgLabel,xjLabel,cmLabel;
	private CCSprite hgFruitIcon;
	private CCSprite hgLqIcon;
	private CCLabelAtlas hgLabel,hgLqLabel;
	/**
	 * Created by setLevelParams and set to null by releaseLevelData; the init methods, music and
	 * obstacle routing all read it.
	 */
	private PlayerStats levelData;

	/**
	 * The returned callback turns off sword touches and adds a 75%-opaque black full-screen sprite
	 * tagged 1 at z-order 1. createResumeCallback later finds and removes that sprite by the same
	 * tag.
	 */
	private LogicalHandleCallBack createMaskCallback() {
		return new LogicalHandleCallBack(){
			@Override
			public void onCallback() {
				gameObjects.setIsTouchEnabled(false);
				CCSprite mask=UiHelper.createSizedPointSprite(ccColor3B.ccBLACK, 0.75f,ScreenConfig.designSize);
				mask.setTag(1);
				addChild(mask,1);
			}
		};
	}

	private void initBackground() {
		// The frame name is built from UserActionLog.defaultValue, the same value loadResources
		// uses to pick the background plist, so both must agree.
		background = createSprite("Bg_Game_"+UserActionLog.defaultValue+"_Frame.jpg");
		background.setAnchorPoint(0, 0);
		background.setPosition(0, 0);
	}

	private void initScoreDisplay() {
		smallFruitIcon=createSprite("Fruit_Sm_Right.png");
		smallFruitIcon.setAnchorPoint(0.5f, 0.5f);
		smallFruitIcon.setPosition(35, 429);
		// The atlas maps each character to a cell counted from '0'. The ':' used by the counter
		// labels comes right after '9' in ASCII, so it maps to the eleventh cell of their atlas.
		scoreLabel=CCLabelAtlas.label("", "number/New_Num_x_18x24.png", 18, 24, '0');
		// setScoreText also sets the anchor and position, so the label is placed here even though
		// initListeners adds it to the layer later.
		setScoreText(0);
	}

	private void initLqNumDisplay() {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		LevelConfig config = (LevelConfig) targetTable.getPointRecord(levelData);
		int record_index = targetTable.getPointIndex(levelData);
		// The combo counter is built only when the config has a combo spec and the point index is
		// not 20. Index 20 gets its own pair of counters in initHgDisplay.
		if (config.hasComboSpec() && record_index!=20) {
			lqNumIcon=createSprite("InGameUI_Img_LqNum.png");
			lqNumIcon.setAnchorPoint(0, 0);
			lqNumIcon.setPosition(212, 428);
			// The first reward id is the target shown after the colon. Keeping it in userData lets
			// updateLqLabel rebuild 'current:target' without reading the cache again.
			Integer[] rids=CheckpointCache.initCache().getRewardIds(levelData);
			int value=rids[0];//当前需要过关的栗子数目
			lqNumLabel=CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			lqNumLabel.setUserData(value);
			updateLqLabel(levelData);
		}
	}

	private void initWhatNumDisplay() {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		int record_index = targetTable.getPointIndex(levelData);
		// Only point index 19 shows this panel. Its '10' child is fixed text; updateItemCount
		// changes whatNumLabel later.
		if (record_index==19) {
			whatNumIcon=createSprite("InGameUI_Img_WhatNum_WhatLq.png");
			whatNumIcon.setAnchorPoint(0.5f, 0.5f);
			whatNumIcon.setPosition(400, 439);
			
			// These positions are relative to whatNumIcon, because both labels are added as
			// children of the icon rather than of the layer.
			CCLabelAtlas lqLabel = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			lqLabel.setString("10");
			lqLabel.setAnchorPoint(0, 0);
			lqLabel.setPosition(118, 0);
			
			whatNumLabel = CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			whatNumLabel.setString("0");
			whatNumLabel.setAnchorPoint(0.5f, 0.5f);
			whatNumLabel.setPosition(71, 13);
			
			whatNumIcon.addChild(whatNumLabel);
			whatNumIcon.addChild(lqLabel);
		}
	}
	
	private void initXgDisplay() {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		int record_index = targetTable.getPointIndex(levelData);
		// Point index 3 tracks cuts of fruit id 10004 through updateCutCount10004. The label
		// starts at '0:target', e.g. '0:8' for a target of 8.
		if (record_index==3) {
			xgFruitIcon=createSprite("Fruit_Xg.png");
			xgFruitIcon.setScale(0.5f);
			xgFruitIcon.setAnchorPoint(0.5f, 0.5f);
			xgFruitIcon.setPosition(329, 438);
			
			Integer[] rids=CheckpointCache.initCache().getRewardIds(levelData);
			int value=rids[0];//当前需要过关的西瓜数目
			xgLabel=CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			xgLabel.setUserData(value);
			xgLabel.setString("0:"+value);
			xgLabel.setAnchorPoint(0, 0);
			xgLabel.setPosition(376, 428.5f);
		}
	}
	
	private void initXjCmDisplay() {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		int record_index = targetTable.getPointIndex(levelData);
		// Point index 11 tracks two fruit ids, 10005 and 10008. Their targets come from the first
		// and second reward ids.
		if (record_index==11) {
			//小橙
			xjFruitIcon=createSprite("Fruit_Xj.png");
			xjFruitIcon.setScale(0.5f);
			xjFruitIcon.setAnchorPoint(0.5f, 0.5f);
			xjFruitIcon.setPosition(230, 438);
			//草莓
			cmFruitIcon=createSprite("Fruit_Cm_Left.png");
			cmFruitIcon.setScale(0.5f);
			cmFruitIcon.setAnchorPoint(0.5f, 0.5f);
			cmFruitIcon.setPosition(539, 438);
			
			Integer[] rids=CheckpointCache.initCache().getRewardIds(levelData);
			int value_Xj=rids[0];//当前需要过关的小橙数目
			int value_Cm=rids[1];//当前需要过关的草莓数目
			xjLabel=CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			xjLabel.setString("0:"+value_Xj);
			xjLabel.setUserData(value_Xj);
			xjLabel.setAnchorPoint(0, 0);
			xjLabel.setPosition(269, 425);
			cmLabel=CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			cmLabel.setString("0:"+value_Cm);
			cmLabel.setUserData(value_Cm);
			cmLabel.setAnchorPoint(0, 0);
			cmLabel.setPosition(560, 425);
		}
	}

	private void initHgDisplay() {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		int record_index = targetTable.getPointIndex(levelData);
		// Point index 20 pairs a cut counter for fruit 10010 (target from reward id 0) with a
		// consecutive-cut counter (target from reward id 1). updateCutCount10010 updates both.
		if (record_index==20) {
			Integer[] rids=CheckpointCache.initCache().getRewardIds(levelData);
			//火果
			hgFruitIcon=createSprite("Fruit_Hg.png");
			hgFruitIcon.setScale(0.5f);
			hgFruitIcon.setAnchorPoint(0.5f, 0.5f);
			hgFruitIcon.setPosition(225, 437);
			hgLabel=CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			hgLabel.setString("0:"+rids[0]);
			hgLabel.setUserData(rids[0]);
			hgLabel.setAnchorPoint(0, 0);
			hgLabel.setPosition(242, 423);
			
			hgLqIcon=createSprite("InGameUI_Img_LqNum.png");
			hgLqIcon.setAnchorPoint(0, 0);
			hgLqIcon.setPosition(349, 422);
			hgLqLabel=CCLabelAtlas.label("", "number/New_Num_x_20x26.png", 20, 26, '0');
			hgLqLabel.setString("0:"+rids[1]);
			hgLqLabel.setUserData(rids[1]);
			hgLqLabel.setAnchorPoint(0, 0);
			hgLqLabel.setPosition(533, 426);
		}
	}

	private void initTimer() {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		int record_index = targetTable.getPointIndex(levelData);
		int value = 30;//默认30s
		if (targetTable.isTeachingPoint(levelData)) {
			// Teaching points (1-1, 1-3) may change the default 30-second limit.
			value = targetTable.adjustTimeLimit(record_index, 30);
		}
		// The stored seconds are counted down by timeCtDn_CallBack; for example 30 first shows as
		// '00:30'.
		timerLabel=CCLabelAtlas.label("", "number/New_Num_x_16x18.png", 16, 18, '0');
		timerLabel.setUserData(value);
		refreshTimerLabel();
	}

	private void initUseItemButton() {
		CCSprite normalSprite=createSprite("Item_UseEffect_Btn_Sqsy_Disbaled.png");
		// The string names the method on this layer that the button calls, so it must match
		// btnItemXqsy_CallBack exactly.
		useItemButton=CCMenuItemSprite.item(normalSprite, this, "btnItemXqsy_CallBack");
		useItemButton.setAnchorPoint(0.5f, 0.5f);
		useItemButton.setPosition(708, 88);
		useItemButton.setSafePressMode(true);
		useItemButton.setSafeResponseTime(0.75f);
		useItemButton.setAnimPressMode(true, 0.75f);
		// userData holds the enabled frame name at index 0 and the disabled one at index 1.
		// updateUseItemButton picks between them by whether the item has a count left.
		useItemButton.setUserData(new String[]{"Item_UseEffect_Btn_Sqsy_Enabled.png","Item_UseEffect_Btn_Sqsy_Disbaled.png"});
		useItemButton.setPlaySoundEffect(262145);

		PointTargetTable targetTable = PointTargetTable.getInstance();
		int record_index = targetTable.getPointIndex(levelData);
		// For point indices 1 and 3 the button is hidden, but it is still created, added and
		// updated like on any other point.
		switch (record_index) {
		case 1:
		case 3:
			useItemButton.setVisible(false);
			break;
		}
		//道具数量
		CCLabelAtlas countLabel = CCLabelAtlas.label("","number/New_Num_x_16x16.png",16,16,'0');
		// Tag 1 lets updateUseItemButton find the count label again. Tags are looked up per
		// parent, so this does not collide with the mask's tag 1 on the layer.
		countLabel.setTag(1);
		useItemButton.addChild(countLabel);
		
		// The initial state comes from item 600004, the same id that runUseItemEffect reads when
		// the effect runs.
		updateUseItemButton(UserItemDao.initCache().findById(600004));
	}
	
	/**
	 * Builds one action sequence on the layer. After 0.1 s it pauses, slides the button off
	 * screen, runs the effect callback, waits 2 s, resumes, runs the layer effect, waits 1 s,
	 * spawns, waits for the item's active time, clears the flag, refreshes the button, adds
	 * progress and slides the button back.
	 */
	private void runUseItemEffect() {
		try {
			final ItemState itemState = UserItemDao.initCache().findById(600004);
			final ItemUseEffects effects = ItemUseEffects.getInstance();
			CGPoint pos = CGPoint.ccp(708, 88);
			// The hide target keeps x at 708 and sets y to minus the button height, so the
			// centre-anchored button ends up entirely below the bottom edge.
			CGPoint hideItemPos = CGPoint.ccp(pos.x, -useItemButton.getContentSizeRef().height);
			CGPoint showItemPos = pos;
			RunActionsAction action1 = moveItemButtonTo(hideItemPos);
			RunActionsAction action2 = moveItemButtonTo(showItemPos);
			CallbackAction call1 = CallbackAction.create(createPauseCallBack());
			CallbackAction call2 = CallbackAction.create(createResumeCallBack());
			CallbackAction call3 = CallbackAction.create(effects.createEffectCallBack(this, itemState, null));
			CallbackAction call3_2 = CallbackAction.create(effects.createLayerCallBack(this));
			CallbackAction call4 = CallbackAction.create(effects.createSpawnCallBack(itemState,this, fruitCreator));
			// 运行恢复
			CallbackAction call5 = CallbackAction.create(new LogicalHandleCallBack() {
				@Override
				public void onCallback() {
					// This step runs only after the item's active time has elapsed, so itemUsed
					// stays true for the whole effect.
					setItemUsed(false);
					updateUseItemButton(itemState);
					GamePrefs.getInstance().addProgress(getExistingInstance(), 300018, 1);
				}
			});
			// The wait before call5 is itemState.computeValue() seconds. The button stays off
			// screen for that time and comes back only after the flag is cleared and its state is
			// refreshed.
			runAction(CCSequence.actions(CCDelayTime.action(0.1f),call1, action1, call3, CCDelayTime.action(2f),call2,call3_2,CCDelayTime.action(1f),call4, CCDelayTime.action(itemState.computeValue()), call5, action2));
		} catch (Exception e) {
			// If building the sequence throws, the error is logged and no part of the sequence
			// runs.
			AppLog.logException(e);
		}
	}
	
	private void initPauseButton(){
		CCSprite normalSprite = createSprite("GamePauseDailog_UI_Btn_Pause.png");
		// As with the item button, the string must match btnPause_CallBack exactly. Safe-press
		// mode with 0.75 s is set on both buttons.
		pauseButton = CCMenuItemSprite.item(normalSprite, this, "btnPause_CallBack");
		pauseButton.setAnchorPoint(0.5f, 0.5f);
		pauseButton.setPosition(60, 58);
		pauseButton.setSafePressMode(true);
		pauseButton.setSafeResponseTime(0.75f);
		pauseButton.setAnimPressMode(true, 0.75f);
		pauseButton.setPlaySoundEffect(262145);
	}
	
	/**
	 * 初始化两种障碍物结构
	 */
	private void initObstacles(){
		// Only stage 2 builds obstacles. Levels 1 to 4 get 6 leafy sprites and levels 5 to 8 get
		// 12 plain ones, all with their top edge at y 240. Other stages leave obstacleSheet null,
		// which is why initListeners adds it only for stage 2.
		PointTargetTable targetTable = PointTargetTable.getInstance();
		switch (levelData.getStageIndex()) {
		case 2:
			obstacleSheet=CCSpriteSheet.spriteSheet("Fruit/Obstacle.png");
			//初始化圆木的动画帧
			obstacleRoleFrames=frameCache.getSpriteFrames(new String[]{
				"Obstacle_Role.png",
				"Obstacle_Role_"+"Frame_1.png",
				"Obstacle_Role_"+"Frame_2.png"
				});
			//初始化叶子的动画帧
			obstacleLeafFrames=frameCache.getSpriteFrames(new String[]{
				"Obstacle_Leaves.png",
				"Obstacle_Leaves_"+"Frame_1.png",
				"Obstacle_Leaves_"+"Frame_2.png",
				"Obstacle_Leaves_"+"Frame_3.png"
			});
			if (targetTable.isInRange(levelData.getLevelIndex(), 1, 4)) {
				addLeafyObstacleSprites(6, 240, "Obstacle_Cane.png");//添加甘蔗
			}else if (targetTable.isInRange(levelData.getLevelIndex(), 5, 8)) {
				addObstacleSprites(12, 240, "Obstacle_Role.png");//添加圆木
			}
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * Wraps a 0.5 s exponential ease-out move of the item button in a RunActionsAction. This lets
	 * the move sit inside the layer's own CCSequence while it runs on the button.
	 */
	private RunActionsAction moveItemButtonTo(CGPoint pos) {
		CCIntervalAction action=CCMoveTo.action(0.5f, pos);
		CCIntervalAction action2=CCEaseExponentialOut.action(action);
		return RunActionsAction.create(useItemButton, action2);
	}

	/**
	 * Creates the layer on the first call and returns that same object until releaseResources sets
	 * the field back to null.
	 */
	public static CCNewGameLayer getInstance(){
		if (instance==null) {
			instance=new CCNewGameLayer();
		}
		return instance;
	}

	/**
	 * Lays num copies side by side from x 0, each anchored at its top-left corner so y is the top
	 * edge. For example, 12 sprites 64 wide would span x 0 to 768.
	 */
	private void addObstacleSprites(int num,float y,String imgName){
		for (int i = 0; i < num; i++) {
			CCSprite role=createSprite(imgName);
			CGSize size = role.getContentSize();
			role.setAnchorPoint(0, 1f);
			role.setPosition(size.width*i+0, y);
			obstacleSheet.addChild(role);
		}
	}

	/**
	 * Stops any running pulse first, so quick repeated updates restart the pop instead of
	 * stacking. The pop scales to 1.75x in 0.075 s and back to 1x in 0.5 s inside one ease.
	 */
	private void pulseLabel(CCLabelAtlas label) {
		if (label!=null) {
			if (label.numberOfRunningActions()!=0) {
				label.stopAllActions();
			}
			CCIntervalAction action1=CCScaleTo.action(0.075f, 1.75f);
			CCIntervalAction action2=CCScaleTo.action(0.5f, 1f);
			CCIntervalAction action3=CCSequence.actions(action1, action2);
			CCIntervalAction action4=CCEaseExponentialInOut.action(action3);
			label.runAction(action4);
		}
	}

	/**
	 * Like addObstacleSprites, but each sprite also gets four frame-0 leaf children. Two rotated
	 * root leaves sit behind it at z -1, and two joint leaves tagged 1 and 2 sit in front;
	 * cutObstacleAt looks them up by those tags.
	 */
	private void addLeafyObstacleSprites(int num,float y,String imgName){
		for (int i = 0; i < num; i++) {
			CCSprite canes=createSprite(imgName);
			CGSize size = canes.getContentSize();
			canes.setAnchorPoint(0, 1f);
			canes.setPosition(size.width*i+0, y);
			obstacleSheet.addChild(canes);
			//根皮图片，动画显示用
			CCSprite rootLeaf1=CCSprite.sprite((CCSpriteFrame) obstacleLeafFrames.get(0));
			rootLeaf1.setRotation(90);
			rootLeaf1.setAnchorPoint(0, 0);
			rootLeaf1.setPosition(28, 27);
			CCSprite rootLeaf2=CCSprite.sprite((CCSpriteFrame) obstacleLeafFrames.get(0));
			rootLeaf2.setRotation(90);
			rootLeaf2.setAnchorPoint(0, 0);
			rootLeaf2.setPosition(130, 19);
			//甘蔗连接图片
			CCSprite canesLeaf1=CCSprite.sprite((CCSpriteFrame) obstacleLeafFrames.get(0));
			canesLeaf1.setTag(1);
			canesLeaf1.setAnchorPoint(0, 0);
			canesLeaf1.setPosition(46, 43);
			CCSprite canesLeaf2=CCSprite.sprite((CCSpriteFrame) obstacleLeafFrames.get(0));
			canesLeaf2.setTag(2);
			canesLeaf2.setAnchorPoint(0, 0);
			canesLeaf2.setPosition(102, 34);
			canes.addChild(canesLeaf1,1);
			canes.addChild(canesLeaf2,2);
			canes.addChild(rootLeaf1,-1);
			canes.addChild(rootLeaf2,-1);
		}
	}
	
	/**
	 * A count of -1 is skipped. The label changes only when the reported fruit is 10004, so cuts
	 * of other fruit leave it as it is.
	 */
	private void updateCutCount10004(PlayerStats levelData,int fruitId){
		int num=levelData.getHitCount(10004);
		if (num!=-1 && 10004==fruitId) {
			setXgLabelValue(num);
		}
	}
	
	/**
	 * The two checks are independent. A single call updates at most the label whose id matches
	 * fruitId.
	 */
	private void updateCutCounts10005And10008(PlayerStats levelData,int fruitId){
		int num_xj=levelData.getHitCount(10005);
		int num_cm=levelData.getHitCount(10008);
		if (num_xj!=-1 && 10005==fruitId) {
			setXjLabelValue(num_xj);
		}
		if (num_cm!=-1 && 10008==fruitId) {
			setCmLabelValue(num_cm);
		}
	}
	
	/**
	 * The consecutive-cut value goes to hgLqLabel through setLqLabelValue, not to lqNumLabel,
	 * which index 20 never creates.
	 */
	private void updateCutCount10010(PlayerStats levelData,int fruitId){
		int num_hg=levelData.getHitCount(10010);
		int record=levelData.getConsecutiveCuts();
		if (num_hg!=-1 && 10010==fruitId) {
			setHgLabelValue(num_hg);
		}
		// The chestnut label updates whenever the count is nonzero, whatever fruit id is passed.
		if (record!=0) {
			setLqLabelValue(record);
		}
		
	}
	
	/**
	 * Finds the first obstacle whose bounding box overlaps the hit sprite. It then shows role
	 * frame 1 for 0.1 s, frame 2 for 0.05 s and frame 0 for 0.2 s. Only that one obstacle animates
	 * per hit.
	 */
	private void playLeafHitAnimation(CCSprite hit){
		List<CCNode> roles=obstacleSheet.getChildren();
		Iterator<CCNode> it=roles.iterator();
		while (it.hasNext()) {
			CCSprite role=(CCSprite)it.next();
			//如果与圆木发生碰撞
			if (CGRect.intersects(role.getBoundingBox(), hit.getBoundingBox())) {
				CCAnimation anima = CCAnimation.animation("", 0.1f,(CCSpriteFrame) obstacleRoleFrames.get(1));//夸张
				CCAnimate action1 = CCAnimate.action(anima, true);
				CCAnimation anima_2 = CCAnimation.animation("", 0.05f,(CCSpriteFrame) obstacleRoleFrames.get(2));
				CCAnimate action2 = CCAnimate.action(anima_2, true);
				CCAnimation anima_3 = CCAnimation.animation("", 0.2f,(CCSpriteFrame) obstacleRoleFrames.get(0));//复原正常
				CCAnimate action3 = CCAnimate.action(anima_3, true);
				role.runAction(CCSequence.actions(action1,action2,action3));
				//碰撞后立刻结束
				break;
			}
		}
	}
	
	/**
	 * Runs when the teaching dialog ends. Sword touch is enabled only if the prefs mark this
	 * point's teaching as done. The tag-1 mask is removed, and the timer, fruit creator and music
	 * start, the same three steps startLayer runs directly for other points.
	 */
	private LogicalHandleCallBack createResumeCallback(final int record_index) {
		return new LogicalHandleCallBack(){
			@Override
			public void onCallback() {
				GamePrefs prefs=GamePrefs.getInstance();
				boolean is_done=prefs.isTeachingPointDone(record_index);
				gameObjects.setIsTouchEnabled(is_done);
				
				// This relies on the dialog's start callback having added the mask first, since
				// the mask is found only by tag 1.
				CCSprite mask=(CCSprite) getChildByTag(1);
				mask.removeSelf();
				startTimer();
				startFruitCreator();
				playLayerMusic(true);
			}
		};
	}
	
	/**
	 * Uses the tag-1 and tag-2 joint leaves that only addLeafyObstacleSprites creates.
	 * checkObstacleCollision routes here only for stage-2 levels 1 to 4, which are built that way.
	 */
	private void cutObstacleAt(CCSprite hit){
		List<CCNode> canes=obstacleSheet.getChildren();
		Iterator<CCNode> it=canes.iterator();
		while (it.hasNext()) {
			CCSprite node=(CCSprite)it.next();
			//如果与甘蔗发生碰撞
			if (CGRect.intersects(node.getBoundingBox(), hit.getBoundingBox())) {
				CCSprite leaf1 = (CCSprite) node.getChildByTag(1);
				CCSprite leaf2 = (CCSprite) node.getChildByTag(2);
				//创建切甘蔗动画
				playCutAnimation(leaf1);
				playCutAnimation(leaf2);
				//碰撞后立刻结束
				break;
			}
		}

	}

	/**
	 * Returns the shared instance without creating it, so this is null before getInstance or
	 * after release.
	 */
	public static CCNewGameLayer getExistingInstance(){
		return instance;
	}

	/**
	 * Does nothing before initScoreDisplay creates the label; the anchor and position are
	 * reapplied with each write.
	 */
	private void setScoreText(int value) {
		if (scoreLabel!=null) {
			scoreLabel.setAnchorPoint(0 , 0);
			scoreLabel.setPosition(80 , 433 );
			scoreLabel.setString(String.valueOf(value));
		}
	}

	/**
	 * Shows leaf frames 1, 2 and 3 for 0.05 s each, then frame 0 for 0.2 s, about 0.35 s in all.
	 */
	private void playCutAnimation(CCSprite leaf){
		CCAnimation cut = CCAnimation.animation("", 0.05f, (CCSpriteFrame) obstacleLeafFrames.get(1));
		CCAnimate cutAction1 = CCAnimate.action(cut, true);
		CCAnimation cut2= CCAnimation.animation("", 0.05f, (CCSpriteFrame) obstacleLeafFrames.get(2));
		CCAnimate cutAction2 = CCAnimate.action(cut2, true);
		CCAnimation cut3= CCAnimation.animation("", 0.05f, (CCSpriteFrame) obstacleLeafFrames.get(3));
		CCAnimate cutAction3 = CCAnimate.action(cut3, true);
		CCAnimation cut4= CCAnimation.animation("", 0.2f, (CCSpriteFrame) obstacleLeafFrames.get(0));//复原正常
		CCAnimate cutAction4 = CCAnimate.action(cut4, true);
		leaf.runAction(CCSequence.actions(cutAction1, cutAction2,cutAction3,cutAction4));
	}

	/**
	 * Called from updateItemCount; it writes only on point 19, the one point where whatNumLabel
	 * exists.
	 */
	private void setWhatNumText(int value) {
		if (whatNumLabel!=null) {
			whatNumLabel.setString(value+"");
			whatNumLabel.setAnchorPoint(0.5f, 0.5f);
			whatNumLabel.setPosition(71, 13);
		}
	}
	
	/**
	 * Rebuilds 'count:target' from the target kept in userData, e.g. 3 cuts with a target of 8
	 * shows '3:8', then pulses the label. The same pattern is repeated for the other four counters
	 * below.
	 */
	private void setXgLabelValue(int value){
		if (xgLabel!=null) {
			int record_xg=(Integer)xgLabel.getUserData();
			xgLabel.setString(value+":"+record_xg);
			xgLabel.setAnchorPoint(0, 0);
			xgLabel.setPosition(376, 428.5f);
			pulseLabel(xgLabel);
		}
	}
	
	private void setXjLabelValue(int value){
		if (xjLabel!=null) {
			int record_xj=(Integer)xjLabel.getUserData();
			xjLabel.setString(value+":"+record_xj);
			xjLabel.setAnchorPoint(0, 0);
			xjLabel.setPosition(269, 425);
			pulseLabel(xjLabel);
		}
	}
	
	private void setCmLabelValue(int value){
		if (cmLabel!=null) {
			int record_cm=(Integer)cmLabel.getUserData();
			cmLabel.setString(value+":"+record_cm);
			cmLabel.setAnchorPoint(0, 0);
			cmLabel.setPosition(560, 425);
			pulseLabel(cmLabel);
		}
	}
	
	private void setHgLabelValue(int value){
		if (hgLabel!=null) {
			int record_value=(Integer)hgLabel.getUserData();
			hgLabel.setString(value+":"+record_value);
			hgLabel.setAnchorPoint(0, 0);
			hgLabel.setPosition(242, 423);
			pulseLabel(hgLabel);
		}
	}
	
	/**
	 * Despite the name, this writes hgLqLabel, the index-20 consecutive-cut counter, and does
	 * nothing on points where that label was not built.
	 */
	private void setLqLabelValue(int value){
		if (hgLqLabel!=null) {
			int record_value=(Integer)hgLqLabel.getUserData();
			hgLqLabel.setString(value+":"+record_value);
			hgLqLabel.setAnchorPoint(0, 0);
			hgLqLabel.setPosition(533, 426);
			pulseLabel(hgLqLabel);
		}
	}
	
	/**
	 * The returned callback only calls onPauseHook, which decides whether a dialog actually opens.
	 */
	LogicalHandleCallBack createPauseCallback(CCLayer layer){
		return new LogicalHandleCallBack(){
			@Override
			public void onCallback() {
				onPauseHook();
			}
		};
	}
	
	/**
	 * The label text is parsed as the running score, so the label is the only place the score is
	 * stored. The sum is clamped at 0, e.g. 5 plus -10 shows '0'.
	 */
	public void addScore(int value){
		if (scoreLabel!=null) {
			int record=Integer.parseInt(scoreLabel.getString());
			record=record+value;
			scoreLabel.setAnchorPoint(0 , 0);
			scoreLabel.setPosition(80 , 433 );
			scoreLabel.setString(String.valueOf(record<0?0:record));
		}
	}
	
	/**
	 * Reuses an existing PlayerStats if there is one. Hard mode sets both game mode and multiplier
	 * to 2; otherwise both are 1.
	 */
	public void setLevelParams(int sid, int lid, boolean is_hard_mode) {
		// 检查关卡数据实体是否为空
		if (levelData == null) {
			levelData = new PlayerStats();
		}
		// 设置相关关卡参数
		levelData.setStageIndex(sid);
		levelData.setLevelIndex(lid);
		// 设置标识关卡性质的字段
		levelData.setGameMode(is_hard_mode ? 2 : 1);
		levelData.setMultiplier(is_hard_mode ? 2 : 1);
	}

	/**
	 * Does nothing on points without the combo counter. Otherwise it shows consecutive cuts
	 * against the stored target, e.g. '4:10', and pulses.
	 */
	public void updateLqLabel(PlayerStats levelData) {
		if (lqNumLabel != null) {
			int record = levelData.getConsecutiveCuts();
			int value = (Integer) lqNumLabel.getUserData();
			lqNumLabel.setString(record + ":" + value);
			lqNumLabel.setAnchorPoint(0, 0);
			lqNumLabel.setPosition(400, 428);
			pulseLabel(lqNumLabel);
		}
	}
	
	/**
	 * Only point indices 3, 11 and 20 react; cut reports on any other point change no counter
	 * here.
	 */
	public void updateCutCounts(PlayerStats levelData,int fruitId) {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		int record_index = targetTable.getPointIndex(levelData);
		switch (record_index) {
		case 3:
			updateCutCount10004(levelData,fruitId);
			break;
		case 11:
			updateCutCounts10005And10008(levelData,fruitId);
			break;
		case 20:
			updateCutCount10010(levelData,fruitId);
			break;
		}
	}
	
	/**
	 * After time is up the button is left as it is. Otherwise it is enabled only when the item has
	 * a count, its frame is swapped between the two names in userData, and the tag-1 label is
	 * centred at 1.25x with the count zero-padded, e.g. 7 becomes '07' and 12 stays '12'.
	 */
	public void updateUseItemButton(ItemState item) {
		if (useItemButton != null) {
			if (!isTimeUp()) {
				boolean has_count=item.hasCount();
				String[] names=(String[]) useItemButton.getUserData();
				CCLabelAtlas numTag=(CCLabelAtlas) useItemButton.getChildByTag(1);
				useItemButton.setIsEnabled(has_count);
				String frame_name=has_count?names[0]:names[1];
				CCSpriteFrame frame=getSpriteFrame(frame_name);
				CCSprite icon=(CCSprite) useItemButton.getNormalImage();
				icon.setDisplayFrame(frame);
				CGSize size=useItemButton.getContentSizeRef();
				numTag.setScale(1.25f);
				numTag.setAnchorPoint(0.5f, 0.5f);
				numTag.setPosition(size.width*0.5f, size.height*0.5f);
				int count=item.getCount();
				numTag.setString((count<10)?("0"+count):""+count);
			}
		}
	}

	/**
	 * Levels 1 to 4 cut the leafy obstacles, levels 5 to 8 play the role hit animation, and any
	 * other level does nothing.
	 */
	public void checkObstacleCollision(CCSprite bullet) {
		PointTargetTable targetTable = PointTargetTable.getInstance();
		if (targetTable.isInRange(levelData.getLevelIndex(), 1, 4)) {
			cutObstacleAt(bullet);
		} else if (targetTable.isInRange(levelData.getLevelIndex(), 5, 8)) {
			playLeafHitAnimation(bullet);
		}
	}

	@Override
	protected void playLayerMusic(boolean loop) {
		// The stage index is treated as 1-based here, so stage 1 plays sound type 0 and stage 2
		// plays type 1.
		int type=levelData.getStageIndex()-1;
		//记录当前游戏类型的背景音乐和音效
		SoundManager.playLayerSoundAt(getLayerType(),loop,type);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Replaces the stored seconds and redraws at once. Values under 10 can start the warning
	 * sounds in refreshTimerLabel.
	 */
	public void setTimeLeft(int time) {
		if (timerLabel!=null) {
			timerLabel.setUserData(time);
			refreshTimerLabel();
		}
	}

	/**
	 * Reads combo count 10 and skips -1. On points other than 19 whatNumLabel is null, so nothing
	 * is shown.
	 */
	public void updateItemCount(PlayerStats levelData) {
		int count=levelData.getComboCount(10);
		if (count!=-1) {
			setWhatNumText(count);
		}
	}

	public void setItemUsed(boolean used) {
		itemUsed=used;
	}

	/**
	 * Disables the button at once so a second press cannot start another effect. It then marks
	 * itemUsed, calls depthPauseSchedulerAndActions and starts runUseItemEffect.
	 */
	public void btnItemXqsy_CallBack(Object sender){
		try {
			CCMenuItemSprite item=(CCMenuItemSprite)sender;
			item.getVisible();
			item.setIsEnabled(false);
			setItemUsed(true);//设置使用道具标识
			depthPauseSchedulerAndActions();
			runUseItemEffect();
			logBanner("使用道具【鲜果时光】");
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}
	
	/**
	 * Disables the pause button and opens the pause path 0.05 s later through an action. The
	 * dialog's end callback from createUnpauseCallback enables it again.
	 */
	public void btnPause_CallBack(Object sender){
		try {
			CCMenuItemSprite item=(CCMenuItemSprite)sender;
			item.setIsEnabled(false);
			CCDelayTime delay=CCDelayTime.action(0.05f);
			CCSequence seq=CCSequence.actions(delay,CallbackAction.create(createPauseCallback(this)));
			runAction(seq);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	protected void initUI() {
		// initTimer runs before initUseItemButton, so the isTimeUp check inside
		// updateUseItemButton reads the real starting time. initGameObjects needs levelData to
		// exist because it writes the weapon id into it.
		initBackground();
		initScoreDisplay();
		initTimer();
		initUseItemButton();
		initPauseButton();
		initGameObjects();
		initFruitCreator();
		initObstacles();
		initLqNumDisplay();
		initWhatNumDisplay();
		initXgDisplay();
		initXjCmDisplay();
		initHgDisplay();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// The two menu items are handed each touch directly, before the base handling.
			// Exceptions are logged, and the base class still receives the event. The same applies
			// to the ended and moved handlers below.
			dispatchTouchToItems(event, new CCMenuItem[]{pauseButton,useItemButton});
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			dispatchTouchToItems(event, new CCMenuItem[]{pauseButton,useItemButton});
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			dispatchTouchToItems(event, new CCMenuItem[]{pauseButton,useItemButton});
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	@Override
	protected void startLayer(){
		//暂停背景音乐
		SoundManager.pauseMusic();
		super.startLayer();
		PointTargetTable targetTable = PointTargetTable.getInstance();
		// Teaching points (1-1, 1-3) first show the teaching dialog; the timer and fruit creator
		// start only from its end callback.
		if (targetTable.isTeachingPoint(levelData)) {
			CCGameTeachingDialog dialog = CCGameTeachingDialog.create(this,-1);
			int record_index = targetTable.getPointIndex(levelData);
			switch (record_index) {
			case 1:
				// Point 1 and point 3 open the dialog with different progress arguments; the other
				// teaching points keep the dialog's default.
				dialog.setProgress(0, 1);
				break;
			case 3:
				dialog.setProgress(2, 2);
				break;
			}
			dialog.setStartCallBack(createMaskCallback());
			dialog.setEndCallBack(createResumeCallback(record_index));
			dialog.show();
		}else{
			startTimer();
			startFruitCreator();
			playLayerMusic(true);
		}
	}
	
	@Override
	protected void releaseResources() {
		// Releases the static instance, which may not be this object, and clears the field so
		// getInstance builds a new layer next time.
		if (instance!=null) {
			instance.releaseLevelData();
			instance=null;
		}
	}

	@Override
	protected void initListeners() {
		// Children are stacked by z-order: background 0, obstacle sheet 3, fruit layer 5, HUD 10
		// and 11, buttons 20, sword layer 100. This needs initUI to have run, because it adds the
		// fields initUI set.
		addChild(background,0);
		addChild(fruitCreator.getFruitLayer(),5);
		addChildren(10, smallFruitIcon,scoreLabel,timerLabel);
		if (lqNumIcon!=null) {
			addChild(lqNumIcon,10);
		}
		if (lqNumLabel!=null) {
			addChild(lqNumLabel, 10);
		}
		if (whatNumIcon!=null) {
			addChild(whatNumIcon,10);
		}
		addChildren(11, lqNumIcon,lqNumLabel,whatNumIcon,xgFruitIcon,
				xgLabel,xjFruitIcon,xjLabel,cmFruitIcon,
				cmLabel,hgFruitIcon,hgLqIcon,hgLabel,hgLqLabel);
		addChildren(20, pauseButton,useItemButton);
		addChild(gameObjects, 100);
		if (levelData.getStageIndex()==2) {
			addChild(obstacleSheet,3);
		}
	}

	@Override
	protected void loadResources() {
		// The background plist uses the same UserActionLog.defaultValue as initBackground's frame
		// name.
		addSpriteFramesJpg("background/Bg_Game_"+UserActionLog.defaultValue+".plist");
		addSpriteFrames("UI/InGameUI.plist");
		addSpriteFrames("Fruit/Fruit.plist");
		addSpriteFrames("UI/GamePauseDailog_UI.plist");

		// Stage 2 also loads obstacle frames, plus the three blow-up animation parts when
		// hasLycheeWaves holds for this level and stage.
		if (levelData.getStageIndex()==2) {
			addSpriteFrames("Fruit/Obstacle.plist");
			PointTargetTable targetTable = PointTargetTable.getInstance();
			if (targetTable.hasLycheeWaves(levelData.getLevelIndex(),levelData.getStageIndex())) {
				addSpriteFrames("Fruit/Fruit_Lz_BlowUp_Anim_Part_1.plist");
				addSpriteFrames("Fruit/Fruit_Lz_BlowUp_Anim_Part_2.plist");
				addSpriteFrames("Fruit/Fruit_Lz_BlowUp_Anim_Part_3.plist");
			}
		}

		addSpriteFrames("Fruit/KeepCut.plist");
		addSpriteFrames("effect/Item_UseEffect.plist");

		loadPlists("green.plist", "orange.plist", "red.plist", "white.plist", "yellow.plist");

		addSpriteFrames("UI/GameResult_Dialog.plist");
		
		PointTargetTable targetTable = PointTargetTable.getInstance();
		int value = targetTable.toIndex(UserActionLog.defaultValue, UserActionLog.unsetValue);
		// The teaching dialog frames are loaded only when toIndex returns 1 for the UserActionLog
		// values.
		if (value==1) {
			addSpriteFrames("UI/GameTeah_Dialog.plist");
		}
	
	}

	@Override
	public String getBannerName() {
		return "主游戏关卡模式";
	}

	/**释放关卡记录数据和水果生成器*/
	protected void releaseLevelData(){
		if (fruitCreator!=null) {
			fruitCreator.release();
		}
		if (levelData!=null) {
			levelData.reset();
		}
		levelData=null;
	}
	
	public PlayerStats getLevelData() {
		return levelData;
	}

	/**
	 * Time counts as up when the text reads '00:00' or the stored seconds are 0 or less. Before
	 * initTimer creates the label, the answer is false.
	 */
	public boolean isTimeUp() {
		if (timerLabel!=null) {
			String timeStr=timerLabel.getString();
			int time=(Integer) timerLabel.getUserData();
			return ("00:00".equals(timeStr)) || (time <=0);
		}
		return false;
	}

	/**
	 * Formats the seconds as '00:SS' with zero padding, e.g. 7 shows '00:07'. There is no minutes
	 * part.
	 */
	public void refreshTimerLabel() {
		if (timerLabel!=null) {
			int time=(Integer) timerLabel.getUserData();
			timerLabel.setAnchorPoint(0.5f, 0.5f);
			timerLabel.setPosition(733, 447);
			timerLabel.setString("00:"+((time<10)?("0"+time):(time+"")));
			// The atlas switch happens only on the tick that reaches exactly 10. A timer set
			// straight below 10 keeps the first atlas.
			if (time==10) {
				CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("number/New_Num_x1_16x18.png");
				timerLabel.setTexture(texture);
			}
			// The tag check stops a new warning sequence from starting on every tick while one is
			// still running. The sequence plays two sounds with 5.329 s gaps.
			if (time<10 && time>=0 && getAction(421906)==null) {
				int soundId1 = SoundManager.getEventSound(393217);
				int soundId2 = SoundManager.getEventSound(458753);
				CCFiniteTimeAction sound1=createSoundEffectAction(soundId1, 1);
				CCDelayTime pause1=CCDelayTime.action(5.329f);
				CCFiniteTimeAction sound2=createSoundEffectAction(soundId2, 1);
				CCDelayTime pause2=CCDelayTime.action(5.329f);
				CCSequence seq = CCSequence.actions(sound1,pause1,sound2,pause2);
				seq.setTag(421906);
				runAction(seq);
			}
		}
	}

	/**
	 * The check on running actions stops a second call from adding a second countdown, which would
	 * remove two seconds per real second. Each tick is a 1 s delay, then timeCtDn_CallBack with
	 * the label passed in an Object array.
	 */
	public void startTimer() {
		if (timerLabel!=null) {
			if (timerLabel.numberOfRunningActions()==0) {
				CCCallFuncND call1=CCCallFuncND.action(this, "timeCtDn_CallBack",new Object[]{timerLabel});
				CCDelayTime delay1=CCDelayTime.action(1f);
				CCIntervalAction action1=CCSequence.actions(delay1, call1);
				CCRepeatForever repeat1=CCRepeatForever.action(action1);
				timerLabel.runAction(repeat1);
			}
		}
	}

	/**
	 * Stops every action on the timer label, which halts the countdown; startTimer can start it
	 * again because the stored seconds are kept.
	 */
	public void stopTimer() {
		if (timerLabel!=null) {
			timerLabel.stopAllActions();
		}
	}
	
	@Override
	public void onPauseHook() {
		// The paused flag guards against opening a second pause dialog while one is already shown.
		if (!paused) {
			setPaused(true);
			// Touch follows the paused flag, so it stays off while the pause dialog is shown.
			setIsTouchEnabled(!paused);
			depthPauseSchedulerAndActions();
			CCGamePauseDialog dialog=CCGamePauseDialog.create(this);
			dialog.setEndCallBack(createUnpauseCallback());
			dialog.show();
		}
	}

	@Override
	public void onResumeHook() {
		btnPause_CallBack(pauseButton);
	}
	
	@Override
	public void onDetach() {
		if (paused) {
			setPaused(false);
			setIsTouchEnabled(!paused);
			depthResumeSchedulerAndActions();
		}
	}

	@Override
	public void setIsTouchEnabled(boolean enabled) {
		super.setIsTouchEnabled(enabled);
	}
	
	public boolean isItemUsed() {
		return itemUsed;
	}

	/**
	 * Decrements the seconds in userData and redraws. At 0 or below it clamps to 0 and redraws so
	 * the label reads '00:00', stops the repeating action and plays the end sound once. Starting
	 * from 1, for example, the label goes to '00:00' and the countdown stops on that tick.
	 */
	public void timeCtDn_CallBack(Object data){
		try {
			Object[] params = (Object[]) data;
			CCLabelAtlas timer=(CCLabelAtlas) params[0];
			int time=(Integer) timer.getUserData();
			time--;
			timer.setUserData(time);
			refreshTimerLabel();
			if (time<=0) {
				timer.setUserData(0);
				refreshTimerLabel();
				timer.stopAllActions();
				//播放结束音效
				SoundManager.playEventSound(524289);
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	public SwordLayer getGameObjects() {
		return gameObjects;
	}

	/**
	 * The weapon id in levelData comes from the equipped item's type, so levelData must already
	 * exist.
	 */
	public void initGameObjects(){
		ItemState state = UserItemDao.initCache().findEquippedItem();
		gameObjects=SwordLayer.create(state);
		levelData.setWeaponId(state.getType());
	}
	
	/**
	 * Stage and level are taken from UserActionLog's fields, with a fixed interval of 30, easy
	 * mode on and chest rate 0. The creator receives this layer before prepare and configure run.
	 */
	public void initFruitCreator(){
		int sid=UserActionLog.defaultValue;
		int lid=UserActionLog.unsetValue;
		int interval=30;
		int chestRate=0;
		boolean isEasy=true;
		fruitCreator = CCFruitCreator.create();
		fruitCreator.setGameLayer(this);
		fruitCreator.prepare();
		fruitCreator.configure(sid,lid,interval, isEasy, chestRate);
	}
	
	/**
	 * The creator is started and then handed to the layer's scheduler. startLayer and
	 * createResumeCallback both call this.
	 */
	public void startFruitCreator(){
		fruitCreator.start();
		schedule(fruitCreator);
	}

	/**
	 * The pause dialog calls this with its result in args[0]. onDetach first restores the pause
	 * state and turns touch back on. Touch then stays on only when the result is 65537, and the
	 * pause button is enabled again whatever the result.
	 */
	LogicalHandleCallBack createUnpauseCallback(){
		return new LogicalHandleCallBack(){
			@Override
			public void onCallbackWithArgs(Object host, Object... args) {
				onDetach();
				int result=(Integer)args[0];
				setIsTouchEnabled(result==65537);
				if (pauseButton!=null) {
					pauseButton.setIsEnabled(true);
				}
			}
		};
	}
	
}
