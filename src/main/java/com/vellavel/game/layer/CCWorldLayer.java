/*
 * Shows the world map as one shared layer with a background, a back button and three chapter
 * buttons. Each chapter button is enabled only if CheckpointCache lists its scene as unlocked.
 * startLayer turns touch off, slides the chapter buttons from their hidden to their shown
 * positions, then turns touch back on after a 1.25 s delay. A chapter press or the back button
 * slides the buttons out and hides them, then waits 0.5 s. A chapter press then fades to a scene
 * holding the CCCheckPointsLayer instance; the back button adds the CCMenuCoverLayer instance.
 * Touches are forwarded by hand to the back button and the chapter buttons.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.FadeTransition;
import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.ScreenConfig;
import com.vellavel.game.util.UserActionLog;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCWorldLayer extends CCGameLayer {

	/**
	 * Created on the first getInstance call and cleared by releaseResources, so the next call
	 * builds a new layer with an empty levelButtons list.
	 */
	private static CCWorldLayer instance;

	private CCSprite background;
	private CCMenuItemSprite backButton;
	/**
	 * Filled by createLevelButtons in chapter order 1, 2, 3; the enter and exit animations read it
	 * in the same order.
	 */
	private ArrayList levelButtons = new ArrayList();
	
	private CCWorldLayer() {
	}

	public static CCWorldLayer getInstance() {
		if (instance == null) {
			instance = new CCWorldLayer();
		}
		return instance;
	}

	@Override
	protected void initData() {
		addSpriteFramesJpg("background/Bg_Shared_XX.plist");

		// The background is created here and again in initUI, and each createBackground call
		// replaces the background field.
		CCSprite sprite = createBackground();
		addChild(sprite);
		addChildNode(sprite);

	}

	@Override
	protected void initUI() {
		createBackground();
		createBackButton();
		createLevelButtons();
	}

	/**
	 * Removes the back button and background from their parent and drops the references; the
	 * chapter buttons stay in levelButtons.
	 */
	protected void releaseNodes() {
		if (backButton != null) {
			backButton.removeSelf();
		}
		if (background != null) {
			background.removeSelf();
		}
		backButton = null;
		background = null;
	}

	@Override
	protected void initListeners() {
		// Z orders put the background at 0, under the back button at 20 and the chapter buttons at
		// 100; these are the nodes initUI builds.
		addChild(background, 0);
		addChild(backButton, 20);
		addChildren(levelButtons, 100);
	}

	@Override
	protected void loadResources() {
		addSpriteFramesJpg("background/Bg_Shared_XX.plist");
		addSpriteFrames("UI/World_UI.plist");
	}

	@Override
	protected void startLayer() {
		// Touch stays off until the final action of the enter animation turns it back on.
		setIsTouchEnabled(false);
		logPathUpdate(getPageName(), getBannerName());
		playButtonsEnterAnimation();
	}

	@Override
	protected void releaseResources() {
		// Releases nodes through the static instance, then clears it so getInstance creates a
		// fresh layer.
		if (instance != null) {
			instance.releaseNodes();
		}
		instance = null;
	}

	@Override
	public String getBannerName() {
		// Also passed as the page name to the layer opened from here.
		return "世界场景";
	}

	public void backBtn_CallBack(Object sender) {
		try {

			// Disabling the pressed button and all touch at once blocks a second press during the
			// exit animation. A sender that is not a menu item throws and is only logged.
			CCMenuItemSprite button = (CCMenuItemSprite) sender;
			button.setIsEnabled(false);
			setIsTouchEnabled(false);
			playBackExitAnimation();

		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	public void wdckptBtns_CallBack(Object sender) {
		try {

			CCMenuItemSprite button = (CCMenuItemSprite) sender;
			// The chapter index stored in the button's WorldButtonData, from 1 to 3, becomes the
			// chapter id.
			WorldButtonData data = (WorldButtonData) button.getUserData();
			button.setIsEnabled(false);
			setIsTouchEnabled(false);
			transitionToCheckPoint(data.index);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	private void transitionToCheckPoint(int chapterId) {
		CCSpawn buttonsExit = CCSpawn.spawn(buildExitActions());
		CallbackAction touchStateAction = createTouchAction(false);
		CallbackAction enterCheckPointAction = createEnterCallback(chapterId);

		// Touch goes off first, then all chapter buttons slide out together, and 0.5 s later the
		// scene change runs.
		runAction(CCSequence.actions(touchStateAction, buttonsExit,
				CCDelayTime.action(0.5f), enterCheckPointAction));
	}

	private CallbackAction createEnterCallback(final int chapterId) {
		return CallbackAction.create(new LogicalHandleCallBack() {
			@Override
			public void onCallback() {
				openCheckPointScene(chapterId);
			}
		});
	}

	private void openCheckPointScene(int chapterId) {
		try {

			// The chosen chapter is stored in UserActionLog.defaultValue before the checkpoint
			// layer is shown.
			UserActionLog.defaultValue = chapterId;

			CCScene scene = CCScene.node();
			// The checkpoints layer gets this layer's banner name as its page name. The scene is
			// scaled to the screen before a 1 s fade replaces the current one.
			CCCheckPointsLayer layer = CCCheckPointsLayer.getInstance();
			layer.setPageName(getBannerName());
			scene.addChild(layer);
			ScreenConfig.scaleToScreen(scene);
			FadeTransition transition = FadeTransition.create(1.0f, scene);
			CCDirector.sharedDirector().replaceScene(transition);

		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {

			// Each phase of a touch is offered to the back button and to every chapter button. Any
			// exception is logged, and the base handler still runs.
			dispatchTouchToItems(event, new CCMenuItem[] { backButton });
			dispatchTouchToCollection(levelButtons, event);

		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {

			// Same forwarding as ccTouchesBegan, for the end of a touch.
			dispatchTouchToItems(event, new CCMenuItem[] { backButton });
			dispatchTouchToCollection(levelButtons, event);

		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {

			// Same forwarding as ccTouchesBegan, for a moving touch.
			dispatchTouchToItems(event, new CCMenuItem[] { backButton });
			dispatchTouchToCollection(levelButtons, event);

		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	private void playButtonsEnterAnimation() {
		// All buttons move at once, and touch is enabled 1.25 s after the spawn finishes.
		CCSpawn spawn = CCSpawn.spawn(buildEnterActions());
		CallbackAction stateAction = createTouchAction(true);
		runAction(CCSequence
				.actions(spawn, CCDelayTime.action(1.25f), stateAction));
	}

	/**
	 * Unlike a chapter press, the back path ends by adding the menu cover layer instead of
	 * changing scene. That layer gets this layer's banner name as its page name.
	 */
	private void playBackExitAnimation() {
		CCSpawn levelAction = CCSpawn.spawn(buildExitActions());
		CallbackAction touchStateAction = createTouchAction(false);

		CCDelayTime delay2 = CCDelayTime.action(0.5f);
		CCMenuCoverLayer coverLayer = CCMenuCoverLayer.getInstance();
		coverLayer.setPageName(getBannerName());
		CallbackAction action2 = createAddLayerAction(coverLayer);
		runAction(CCSequence.actions(touchStateAction, levelAction, delay2,
				action2));
	}

	/**
	 * Each button moves over 7.25 s to its shown position. The move uses bounce-out easing wrapped
	 * in exponential-out, and the array order matches levelButtons.
	 */
	private CCFiniteTimeAction[] buildEnterActions() {
		int itemCount = levelButtons.size();
		CCFiniteTimeAction[] actions = new CCFiniteTimeAction[itemCount];
		for (int i = 0; i < itemCount; i++) {
			CCMenuItemSprite item = (CCMenuItemSprite) levelButtons.get(i);
			WorldButtonData data = (WorldButtonData) item.getUserData();
			CCMoveTo moveAction = CCMoveTo.action(7.25f,
					data.shownPosition);
			CCEaseBounceOut easeBounceOut = CCEaseBounceOut
					.action(moveAction);
			CCEaseExponentialOut easeExpoOut = CCEaseExponentialOut
					.action(easeBounceOut);
			actions[i] = RunActionsAction.create(item, easeExpoOut);
		}
		return actions;
	}

	/**
	 * Each button moves over 1.25 s to its hidden position and is then hidden with CCHide.
	 */
	private CCFiniteTimeAction[] buildExitActions() {
		int itemCount = levelButtons.size();
		CCFiniteTimeAction[] actions = new CCFiniteTimeAction[itemCount];
		for (int i = 0; i < itemCount; i++) {
			CCMenuItemSprite item = (CCMenuItemSprite) levelButtons.get(i);
			WorldButtonData data = (WorldButtonData) item.getUserData();
			CCMoveTo moveAction = CCMoveTo.action(1.25f,
					data.hiddenPosition);
			CCEaseExponentialOut easeExpoOut = CCEaseExponentialOut
					.action(moveAction);
			CCSequence sequence = CCSequence.actions(easeExpoOut,
					CCHide.action());
			actions[i] = RunActionsAction.create(item, sequence);
		}
		return actions;
	}

	/**
	 * Anchor and position at (0, 0) put the sprite's bottom-left corner at the layer origin.
	 */
	private CCSprite createBackground() {
		background = createSprite("Bg_Shared_XX_Frame.png");
		background.setAnchorPoint(0.0f, 0.0f);
		background.setPosition(0.0f, 0.0f);
		return background;
	}

	private void createBackButton() {
		backButton = CCMenuItemSprite.item(createSprite("World_UI_Btn_Back.png"), this,
				"backBtn_CallBack");
		backButton.setAnchorPoint(0.5f, 0.5f);
		backButton.setPosition(41, 439);
		// The back button uses a 1.25 s safe response time, longer than the 0.75 s of the chapter
		// buttons.
		backButton.setSafePressMode(true);
		backButton.setSafeResponseTime(1.25f);
		backButton.setAnimPressMode(true, 0.75f);
		backButton.setPlaySoundEffect(327681);
	}

	private void createLevelButtons() {
		// contains(1) autoboxes to Integer, so only Integer entries in the unlocked list enable a
		// button. A chapter missing from the list gets a disabled button.
		List unlockedList = CheckpointCache.initCache().listUnlockedScenes();
		boolean btn1Enabled = unlockedList.contains(1);
		boolean btn2Enabled = unlockedList.contains(2);
		boolean btn3Enabled = unlockedList.contains(3);

		WorldButtonData[] levelDatas = new WorldButtonData[3];
		levelDatas[0] = createFirstButtonData(1, btn1Enabled);
		levelDatas[1] = createSecondButtonData(2, btn2Enabled);
		levelDatas[2] = createThirdButtonData(3, btn3Enabled);
		for (WorldButtonData data : levelDatas) {
			// The image follows the enabled flag through getCurrentImageName.
			CCSprite image = createSprite(data.getCurrentImageName());
			CCMenuItemSprite item = CCMenuItemSprite.item(image, this,
					"wdckptBtns_CallBack");
			item.setUserData(data);
			item.setAnchorPoint(0.5f, 0.5f);
			// Buttons start at their hidden positions, so the enter animation slides them into
			// view.
			item.setPosition(data.hiddenPosition);
			item.setSafePressMode(true);
			item.setSafeResponseTime(0.75f);
			item.setAnimPressMode(true, 0.75f);
			item.setIsEnabled(data.enabled);
			item.setPlaySoundEffect(327681);

			levelButtons.add(item);

			CCSprite title = createSprite(data.titleImage);
			title.setAnchorPoint(0.5f, 0.5f);
			title.setPosition(data.titlePosition);
			// The title is a child of the button at z -1. It is drawn behind the button image and
			// positioned in the button's own coordinates.
			item.addChild(title, -1);
		}

	}

	/**
	 * The first chapter slides in from the left: x goes from -130.5 hidden to 139 shown, at y 201.
	 */
	private WorldButtonData createFirstButtonData(int index, boolean enabled) {
		WorldButtonData data = new WorldButtonData(this);
		data.index = index;
		data.enabled = enabled;
		data.normalImage = "World_UI_Btn_Cyfb_Enabled.png";
		data.disabledImage = "World_UI_Btn_Cyfb_Enabled.png";
		data.titleImage = "World_UI_Icon_Title_Cyfb.png";
		data.shownPosition = CGPoint.ccp(139, 201);
		data.hiddenPosition = CGPoint.ccp(-130.5f, 201);
		data.titlePosition = CGPoint.ccp(130, 17);
		return data;
	}

	/**
	 * The second chapter rises from below: y goes from -160.5 hidden to 226 shown, at x 400.
	 */
	private WorldButtonData createSecondButtonData(int index, boolean enabled) {
		WorldButtonData data = new WorldButtonData(this);
		data.index = index;
		data.enabled = enabled;
		data.normalImage = "World_UI_Btn_Clmx_Enabled.png";
		data.disabledImage = "World_UI_Btn_Clmx_Disabled.png";
		data.titleImage = "World_UI_Icon_Title_Clmx.png";
		data.shownPosition = CGPoint.ccp(400, 226);
		data.hiddenPosition = CGPoint.ccp(400, -160.5f);
		data.titlePosition = CGPoint.ccp(131, 18);
		return data;
	}

	/**
	 * The third chapter slides in from the right: x goes from 930.5 hidden to 666 shown, at y 189.
	 */
	private WorldButtonData createThirdButtonData(int index, boolean enabled) {
		WorldButtonData data = new WorldButtonData(this);
		data.index = index;
		data.enabled = enabled;
		data.normalImage = "World_UI_Btn_Sgzc_Enabled.png";
		data.disabledImage = "World_UI_Btn_Sgzc_Disabled.png";
		data.titleImage = "World_UI_Icon_Title_Sgzc.png";
		data.shownPosition = CGPoint.ccp(666, 189);
		data.hiddenPosition = CGPoint.ccp(930.5f, 189);
		data.titlePosition = CGPoint.ccp(133, 20);
		return data;
	}
}
