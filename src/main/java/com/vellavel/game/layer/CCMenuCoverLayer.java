/*
 * Builds and animates the cover menu. The menu offers point mode, classic mode, story, sound and
 * five bottom buttons, and this layer also starts the activation billing flow. initUI creates
 * every node off-screen or hidden and stores each node's resting position or frame name in its
 * user data. initListeners then adds those nodes, and startLayer animates them into place from
 * that user data. Touch stays disabled while an animation plays. A button callback either disables
 * touch and runs runTransition, which hides everything before replacing the scene, or it hands off
 * to the activity. The static instance and firstRun are shared across visits.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.activityshuiguo.GameActivityshuiguo;
import com.vellavel.game.data.CheckpointCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.sdk.platform.GamePlatFormDelegate;
import com.vellavel.game.sdk.slot.ProductSlotMapper;
import com.vellavel.game.sdk.third.sms.SmsBilling;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UserActionLog;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenuCoverLayer extends CCGameLayer
{

	private CCSprite background;
	private CCSprite bottomMenu;

	private CCMenuItemSprite	classicModeButton;	// 经典模式
	/**
	 * Its user data holds the name of the frame to show once its slide-in finishes.
	 */
	CCSprite							fruitIcon;

	private static CCMenuCoverLayer	instance;

	int									spacing	= 24;

	private CCMenuItemSprite	pointModeButton;	// 点模式
	private CCMenuItemSprite	storyButton;		// 剧情

	private CCSprite	gameNameLogo;

	private CCMenuItemSprite	soundButton;			// 声音开关

	/**
	 * Set only once, in setupClassicModeButton, and never refreshed while this instance lives.
	 */
	private boolean			classicModeUnlocked;	// 是否已开启经典模式

	/**
	 * While true, startLayer plays the staggered entrance. The jump at the end of runTransition
	 * and the achievement and store branches clear it, so later visits use the shorter spawn
	 * entrance.
	 */
	public static boolean	firstRun	= true;

	private CCMenuCoverLayer()
	{
	}

	/**
	 * Lazily creates the single instance; not synchronized, so it relies on being called from one
	 * thread. releaseResources clears it, so the next call builds a fresh layer.
	 */
	public static CCMenuCoverLayer getInstance()
	{
		if (instance == null)
		{
			instance = new CCMenuCoverLayer();
		}
		return instance;
	}

	/**
	 * The resting centre (269,164) is saved in user data. The button is then parked hidden and
	 * rotated -90 about its top-left corner. buildRotateInAction swings it upright and restores
	 * the centre anchor.
	 */
	private void setupPointModeButton()
	{
		// 获取点模式图片
		CGPoint pos = CGPoint.ccp(269, 164);
		pointModeButton = createMenuItem("MenuCover_UI_Btn_PointMode.png", "btnPointMode_CallBack", pos, -1);
		// 获取切割用的锚点
		CGPoint anchorPoint = pointModeButton.getPosition();
		CGSize spriteSize = pointModeButton.getContentSize();

		pointModeButton.setUserData(pos);
		// 初始不可见
		pointModeButton.setVisible(false);
		pointModeButton.setRotation(-90);
		pointModeButton.setAnchorPoint(0.0f, 1.0f);
		// Moving the anchor to (0,1) would shift the image, so the position moves by half the size
		// to keep the top-left corner still. With width w and height h, the position becomes (269
		// - w/2, 164 + h/2).
		pointModeButton.setPosition(anchorPoint.x - spriteSize.width * 0.5f, anchorPoint.y + spriteSize.height * 0.5f);
		pointModeButton.setPlaySoundEffect(327681);
	}

	/**
	 * Any exception from starting billing is logged and swallowed, so the caller is never
	 * interrupted.
	 */
	final void activateGame()
	{
		try
		{
			startActivation();
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
	}

	private void startActivation()
	{
		MenuCoverCallback callback = new MenuCoverCallback(this);
		SmsBilling.getInstance().showBilling(callback, 0);
	}

	/**
	 * Records activation in GamePrefs, turns touch back on, shows a message and applies slot pair
	 * 1 with UserActionLog.unsetId.
	 */
	final void onActivateSuccess()
	{
		GamePrefs.getInstance().setActivated(true);
		this.setIsTouchEnabled(true);
		this.notifyActivity("游戏激活成功");
		ProductSlotMapper.getInstance().applySlotPair(1, UserActionLog.unsetId);
	}

	/**
	 * Re-enables touch and shows a failure message; the activated flag is left unchanged.
	 */
	final void onActivateFailed()
	{
		this.setIsTouchEnabled(true);
		this.notifyActivity("游戏激活失败");
	}

	final void enableTouch2()
	{
		this.setIsTouchEnabled(true);
	}

	/**
	 * Mirror of setupPointModeButton. The resting centre is (531,164), the pivot is the top-right
	 * corner at anchor (1,1), the start rotation is +90 and x shifts by +w/2. It also reads, once,
	 * whether every scene is completed.
	 */
	private void setupClassicModeButton()
	{
		// 获取经点模式图片
		CGPoint pos = CGPoint.ccp(531, 164);
		classicModeButton = createMenuItem("MenuCover_UI_Btn_ClassicMode.png", "btnClassicMode_CallBack", pos, -1);
		// 获取切割用的锚点
		CGPoint anchorPoint = classicModeButton.getPosition();
		CGSize spriteSize = classicModeButton.getContentSize();

		classicModeButton.setUserData(pos);
		// 初始不可见
		classicModeButton.setVisible(false);
		classicModeButton.setRotation(90);
		classicModeButton.setAnchorPoint(1.0f, 1.0f);
		classicModeButton.setPosition(anchorPoint.x + spriteSize.width * 0.5f, anchorPoint.y + spriteSize.height
				* 0.5f);
		// 初始检查一次
		classicModeUnlocked = CheckpointCache.initCache().hasCompletedAllScenes();
		classicModeButton.setPlaySoundEffect(327681);
	}

	/**
	 * bottomMenu is a sprite at the origin that serves as a container, so hiding it moves all five
	 * buttons together.
	 */
	private void setupBottomMenu()
	{
		bottomMenu = CCSprite.sprite("point.png");
		bottomMenu.setAnchorPoint(0.0f, 0.0f);
		bottomMenu.setPosition(0.0f, 0.0f);

		String btnImages[] =
		{ "MenuCover_UI_Btn_Ach.png", "MenuCover_UI_Btn_About.png", "MenuCover_UI_Btn_Help.png",
				"MenuCover_UI_Btn_Store.png", "MenuCover_UI_Btn_Exit.png" };

		CGPoint btnPosition[] =
		{ CGPoint.ccp(79, 47), CGPoint.ccp(239, 49), CGPoint.ccp(398, 53), CGPoint.ccp(551, 46),
				CGPoint.ccp(715, 64) };

		CCMenuItemSprite button;
		CGPoint buttonPos;
		CGSize buttonSize;
		int btnTag;

		for (int i = 0, length = btnImages.length; i < length; i++)
		{
			btnTag = i;
			buttonPos = btnPosition[i];
			// Tags run 1 to 5 in array order (Ach, About, Help, Store, Exit), and
			// bottomBtns_CallBack switches on them.
			button = createMenuItem(btnImages[i], "bottomBtns_CallBack", buttonPos, btnTag + 1);
			buttonSize = button.getContentSize();

			button.setUserData(buttonPos);

			// Each button starts centred at y = -height/2, so its top edge sits on y 0. Its target
			// position is kept in user data for the entrance actions.
			button.setPosition(buttonPos.x, -buttonSize.height * 0.5f);
			button.setPlaySoundEffect(262145);
			bottomMenu.addChild(button);
		}
	}

	/**
	 * Moves the whole bottom container 125 down over 1 second.
	 */
	private RunActionsAction buildBottomMenuHideAction()
	{
		CGPoint position = bottomMenu.getPosition();
		CCEaseExponentialOut ease = CCEaseExponentialOut.action(CCMoveTo.action(1.0f,
				CGPoint.ccp(position.x, position.y - 125.0f)));
		return RunActionsAction.create(bottomMenu, ease);
	}

	// tag 为 -1 时不设置
	private CCMenuItemSprite createMenuItem(String imageFile, String callbackName, CGPoint pos, int tag)
	{
		CCMenuItemSprite item = CCMenuItemSprite.item(createSprite(imageFile), this, callbackName);
		if (tag != -1)
		{
			item.setTag(tag);
		}
		item.setAnchorPoint(0.5f, 0.5f);
		item.setPosition(pos);
		item.setSafePressMode(true);
		item.setSafeResponseTime(0.75f);
		item.setAnimPressMode(true, 0.75f);
		return item;
	}

	/**
	 * 收起菜单后跳转
	 * @param layer 目标层
	 * @param mode 0: 带过渡切换, 1: 直接切换
	 */
	private void runTransition(final CCGameLayer layer, final int mode)
	{
		// Both mode buttons swing out at the same time, followed by a 0.4 s pause before the rest
		// hides.
		CCSequence hideModeButtons = CCSequence.actions(CCSpawn.actions(
				buildHideButtonAction(pointModeButton, CGPoint.ccp(0.0f, 1.0f), -90),
				buildHideButtonAction(classicModeButton, CGPoint.ccp(1.0f, 1.0f), 90)), CCDelayTime.action(0.4f));
		RunActionsAction riseAction = buildGameNameRiseAction();
		CCSpawn hideAll = CCSpawn.actions(buildFruitSlideOutAction(), riseAction, buildBottomMenuHideAction());
		// Runs last, after every hide finishes. It chooses the scene replacement by mode; any
		// other mode value does nothing.
		CallbackAction jump = CallbackAction.create(new LogicalHandleCallBack()
		{
			@Override
			public void onCallback()
			{
				if (firstRun)
				{
					firstRun = false;
				}
				switch (mode)
				{
					case 0:
						replaceSceneWithTransition(layer);
						break;
					case 1:
						replaceSceneDirect(layer);
						break;
					default:
						break;
				}
			}
		});
		// Order: mode buttons (0.75 s plus 0.4 s), then fruit, logo and bottom menu together (1
		// s), then 0.25 s, then the jump.
		this.runAction(CCSequence.actions(hideModeButtons, hideAll, CCDelayTime.action(0.25f), jump));
	}

	@Override
	protected void initData()
	{
	}

	/**
	 * Exceptions are logged and swallowed. A sender that is not a CCMenuItemSprite lands there
	 * too.
	 */
	public void bottomBtns_CallBack(Object sender)
	{
		try
		{
			CCMenuItemSprite item = (CCMenuItemSprite) sender;
			// The about and help branches only disable touch and send message 5 or 4 to the
			// activity; nothing in this class turns touch back on for them.
			switch (item.getTag())
			{
				case 1:	// 成就
				{
					if (firstRun)
					{
						firstRun = false;
					}

					this.setIsTouchEnabled(false);
					// 跳转
					CCAchievementLayer layer = CCAchievementLayer.getInstance();
					layer.setPageName(this.getBannerName());
					this.runTransition(layer, 0);
				}
					break;
				case 2:	// 关于
				{
					this.setIsTouchEnabled(false);
					// 切换显示
					GameActivityshuiguo activity = (GameActivityshuiguo) CCDirector.theApp;
					activity.sendEmptyMessage(5);

					this.logBanner("游戏关于");
				}
					break;
				case 3:	// 帮助
				{
					this.setIsTouchEnabled(false);
					// 切换显示
					GameActivityshuiguo activity = (GameActivityshuiguo) CCDirector.theApp;
					activity.sendEmptyMessage(4);

					this.logBanner("游戏帮助");
				}
					break;
				case 4:	// 商店
				{
					if (firstRun)
					{
						firstRun = false;
					}

					this.setIsTouchEnabled(false);
					// 跳转
					CCGameStoreLayer layer = CCGameStoreLayer.getInstance();
					layer.setPageName(this.getBannerName());
					this.runTransition(layer, 0);
				}
					break;
				case 5:	// 退出

					this.setIsTouchEnabled(false);

					GamePlatFormDelegate.getInstance().forwardToActivity(2);
					break;
			}
		}
		catch (Exception e)
		{
			// 异常记录
			AppLog.logException(e);
		}

	}

	/**
	 * When locked, only a message is shown and touch stays on. When unlocked, the item and the
	 * layer are disabled before the transition so that a second tap cannot start another one.
	 */
	public void btnClassicMode_CallBack(Object sender)
	{
		try
		{
			CCMenuItemSprite item = (CCMenuItemSprite) sender;

			if (!classicModeUnlocked)
			{
				this.notifyActivity("【经典模式】尚未开启,通关所有关卡后即可开启");
			}
			else
			{
				// 避免出现重复点击
				item.setIsEnabled(false);
				this.setIsTouchEnabled(false);
				// 跳转
				CCClcModeGameLayer layer = CCClcModeGameLayer.getInstance();
				layer.setPageName(this.getBannerName());
				this.runTransition(layer, 0);
			}
		}
		catch (Exception e)
		{
			// 异常记录
			AppLog.logException(e);
		}

	}

	/**
	 * Unlike the classic and store paths, this uses transition mode 1 and replaces the scene
	 * directly after the hide animation.
	 */
	public void btnPointMode_CallBack(Object sender)
	{
		try
		{
			CCMenuItemSprite item = (CCMenuItemSprite) sender;
			// 避免出现重复点击
			this.setIsTouchEnabled(false);
			// 避免出现重复点击
			item.setIsEnabled(false);
			// 跳转
			CCWorldLayer layer = CCWorldLayer.getInstance();
			layer.setPageName(this.getBannerName());
			this.runTransition(layer, 1);
		}

		catch (Exception e)
		{
			// 异常记录
			AppLog.logException(e);
		}

	}

	/**
	 * The normal image's user data holds the current music state as a Boolean, set in
	 * setupSoundButton. The click flips it, swaps the frame to match and saves the new value.
	 */
	public void btnSound_CallBack(Object sender)
	{
		try
		{
			CCMenuItemSprite item = (CCMenuItemSprite) sender;
			// 获取按钮普通状态图片
			CCSprite sprite = (CCSprite) item.getNormalImage();

			// 获取之前的状态
			boolean previousState = (Boolean) sprite.getUserData();
			//设置帧动画,和新的参类状态

			CCSpriteFrame frame = this.getSpriteFrame(previousState
					? "MenuCover_UI_Btn_SoundOff.png"
					: "MenuCover_UI_Btn_SoundOn.png");

			// If music was on, the frame becomes SoundOff and the stored state becomes false;
			// otherwise it becomes SoundOn and true.
			sprite.setDisplayFrame(frame);
			sprite.setUserData(!previousState);
			GamePrefs.getInstance().setMusicEnabledLock(!previousState);
			this.playLayerMusic(true);

			String logText = previousState ? "关闭音乐" : "打开音乐";
			this.logBanner(logText);
		}
		catch (Exception e)
		{
			// 异常记录
			AppLog.logException(e);
		}
	}

	/**
	 * Skips runTransition entirely: it pauses music and switches scene at once with no hide
	 * animation, so firstRun is left unchanged.
	 */
	public void btnStory_CallBack(Object sender)
	{
		try
		{
			CCMenuItemSprite item = (CCMenuItemSprite) sender;
			// 避免出现重复点击
			item.setIsEnabled(false);
			// 避免快速点击耽误动作
			this.setIsTouchEnabled(false);

			SoundManager.pauseMusic();

			// 跳转
			CCGameStoryLayer layer = CCGameStoryLayer.getInstance();
			layer.setPageName(this.getBannerName());
			this.replaceSceneDirect(layer);
		}
		catch (Exception e)
		{
			// 异常记录
			AppLog.logException(e);
		}
	}

	/**
	 * initListeners adds these nodes, so it relies on every setup call here having run first.
	 */
	@Override
	protected void initUI()
	{
		// 初始化
		setupBackground();
		setupFruitIcon();
		setupSoundButton();
		setupStoryButton();
		setupGameNameLogo();
		setupPointModeButton();
		setupClassicModeButton();
		setupBottomMenu();
	}

	/**
	 * Touches go to the four free-standing items and to the bottom container's children, and super
	 * always runs afterwards because exceptions are caught first. The Ended and Moved handlers
	 * follow the same pattern.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		try
		{
			this.dispatchTouchToItems(event, new CCMenuItem[]
			{ pointModeButton, classicModeButton, soundButton, storyButton });
			dispatchTouchToChildren(bottomMenu, event);
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		try
		{
			this.dispatchTouchToItems(event, new CCMenuItem[]
			{ pointModeButton, classicModeButton, soundButton, storyButton });
			dispatchTouchToChildren(bottomMenu, event);
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		try
		{
			this.dispatchTouchToItems(event, new CCMenuItem[]
			{ pointModeButton, classicModeButton, soundButton, storyButton });
			dispatchTouchToChildren(bottomMenu, event);
		}
		catch (Exception e)
		{
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * Each node is detached from its parent if present. The node fields are then cleared so that a
	 * rebuilt layer starts empty.
	 */
	protected void releaseNodes()
	{
		if (background != null)
		{
			background.removeSelf();
		}
		if (bottomMenu != null)
		{
			bottomMenu.removeSelf();
		}
		if (soundButton != null)
		{
			soundButton.removeSelf();
		}
		if (pointModeButton != null)
		{
			pointModeButton.removeSelf();
		}
		if (classicModeButton != null)
		{
			classicModeButton.removeSelf();
		}
		if (gameNameLogo != null)
		{
			gameNameLogo.removeSelf();
		}
		if (fruitIcon != null)
		{
			fruitIcon.removeSelf();
		}

		background = null;
		bottomMenu = null;
		soundButton = null;
		pointModeButton = null;
		gameNameLogo = null;
		fruitIcon = null;
	}

	/**
	 * Releases the static instance's nodes and clears it, so the next getInstance call builds a
	 * new layer.
	 */
	@Override
	protected void releaseResources()
	{
		if (instance != null)
		{
			instance.releaseNodes();
		}
		instance = null;
	}

	/**
	 * Z-order from back to front: background 0, sound and story 10, fruit 20, bottom menu 50, then
	 * the mode buttons and logo 100, which stay above the bottom bar.
	 */
	@Override
	protected void initListeners()
	{
		addChild(background, 0);
		addChildren(10, soundButton, storyButton);
		addChild(fruitIcon, 20);
		addChildren(100, pointModeButton, classicModeButton, gameNameLogo);
		addChild(bottomMenu, 50);
	}

	@Override
	protected void loadResources()
	{
		addSpriteFramesJpg("background/Bg_Shared_XX.plist");
		addSpriteFrames("UI/MenuCover_UI_x_1.plist");
		addSpriteFrames("UI/MenuCover_UI_x_2.plist");
	}

	@Override
	public String getBannerName()
	{
		return "封面菜单";
	}

	/*
	 * 	一级循环主菜单进入跳转动画
	 */
	@Override
	protected void startLayer()
	{
		this.setIsTouchEnabled(false);
		// 防止重复跳转
		this.logPathUpdate(this.getPageName(), getBannerName());
		this.playLayerMusic(true);

		// Touch was just disabled; both entrance sequences end with createTouchAction(true) as
		// their last step.
		if (firstRun)
		{
			playMenuEntrance();
		}
		else
		{
			playMenuEntranceSpawn();
		}

	}

	/**
	 * Slides the fruit from below the screen to (0,0) over 0.75 s, then runs the callback that
	 * swaps in the frame named in its user data.
	 */
	private RunActionsAction buildFruitSlideInAction()
	{
		CCEaseExponentialOut ease = CCEaseExponentialOut.action(CCMoveTo.action(0.75f, CGPoint.ccp(0, 0)));
		LogicalHandleCallBack cb = buildFruitFrameCallback();
		CCFiniteTimeAction action = CCSequence.actions(ease, CallbackAction.create(cb));

		return RunActionsAction.create(fruitIcon, action);
	}

	/**
	 * Returns the fruit to y = -height, the same off-screen spot that setupFruitIcon starts it at.
	 */
	private RunActionsAction buildFruitSlideOutAction()
	{
		CGSize itemSize = fruitIcon.getContentSize();
		CGPoint itemPosition = fruitIcon.getPosition();
		CGPoint newPosition = CGPoint.ccp(itemPosition.x, -itemSize.height);
		CCEaseExponentialOut ease2 = CCEaseExponentialOut.action(CCMoveTo.action(1.0f, newPosition));

		return RunActionsAction.create(fruitIcon, ease2);
	}

	/**
	 * Reads the frame name when it fires, not when it is built, so it follows whatever user data
	 * holds at that time.
	 */
	private LogicalHandleCallBack buildFruitFrameCallback()
	{
		return new LogicalHandleCallBack()
		{

			@Override
			public void onCallback()
			{
				String fileName = (String) fruitIcon.getUserData();
				CCSpriteFrame frame = getSpriteFrame(fileName);
				fruitIcon.setDisplayFrame(frame);
			}
		};
	}

	private void setupBackground()
	{
		background = createSprite("Bg_Shared_XX_Frame.png");
		background.setAnchorPoint(0.0f, 0.0f);
		background.setPosition(0, 0);
	}

	/**
	 * Starts with the fuzzy frame and stores the visible frame's name for the slide-in callback to
	 * apply.
	 */
	private void setupFruitIcon()
	{
		final String FILE_IMAGE_FUZZY = "MenuCover_UI_Icon_Fruit_Fuzzy.png";
		final String FILE_IMAGE_VISIBLE = "MenuCover_UI_Icon_Fruit_Visible.png";

		fruitIcon = createSprite(FILE_IMAGE_FUZZY);
		fruitIcon.setAnchorPoint(0.0f, 0.0f);
		fruitIcon.setUserData(FILE_IMAGE_VISIBLE);
		CGSize size = fruitIcon.getContentSize();
		fruitIcon.setPosition(0, -size.height);
	}

	/**
	 * First-visit entrance, run in order: fruit slide-in, the bottom buttons one after another,
	 * the logo drop, a 1 s pause, both mode buttons rotating in, 1 s, then touch on.
	 */
	private void playMenuEntrance()
	{
		RunActionsAction ac1 = buildFruitSlideInAction();
		CCDelayTime pause = CCDelayTime.action(0.375f);
		CCFiniteTimeAction[] arrayOfActions = buildBottomItemsSpawnAction();
		// The builder leaves its last slot empty. With 5 buttons it has 11 slots: pause/action
		// pairs fill 0 to 9, and slot 10 gets this pause.
		arrayOfActions[arrayOfActions.length - 1] = pause;

		CCSequence ac2 = CCSequence.sequence(arrayOfActions);
		RunActionsAction ac3 = buildGameNameDropAction();
		CCDelayTime pause2 = CCDelayTime.action(1.0f);

		CCFiniteTimeAction rotate2 = buildRotateInAction(pointModeButton, CGPoint.ccp(0.5f, 0.5f), 90);

		CCFiniteTimeAction rotate3 = buildRotateInAction(classicModeButton, CGPoint.ccp(0.5f, 0.5f),
				-90);

		CCSpawn showModeButtons = CCSpawn.actions(rotate2, rotate3);

		CCSequence final_show = CCSequence.actions(ac3, pause2, showModeButtons, CCDelayTime.action(1.0f));

		// Touch is enabled only after every step of the entrance sequence.
		final CCFiniteTimeAction ac5 = CCSequence.actions(ac1, ac2, final_show, createTouchAction(true));

		this.runAction(ac5);

	}

	/**
	 * Later-visit entrance: after the fruit slides in, all bottom buttons move at once, in
	 * parallel with the logo drop and mode-button rotation.
	 */
	private void playMenuEntranceSpawn()
	{
		RunActionsAction ac1 = buildFruitSlideInAction();
		CCFiniteTimeAction[] arrayOfActions = buildBottomItemsMoveAction();
		final CCSpawn ac2 = CCSpawn.spawn(arrayOfActions);
		RunActionsAction ac3 = buildGameNameDropAction();
		CCDelayTime pause2 = CCDelayTime.action(1.0f);

		CCFiniteTimeAction rotate2 = buildRotateInAction(pointModeButton, CGPoint.ccp(0.5f, 0.5f), 90);

		CCFiniteTimeAction rotate3 = buildRotateInAction(classicModeButton, CGPoint.ccp(0.5f, 0.5f),
				-90);

		CCSpawn showModeButtons = CCSpawn.actions(rotate2, rotate3);

		CCSequence final_show = CCSequence.actions(ac3, pause2, showModeButtons, CCDelayTime.action(1.0f));

		// The spawn runs until its longer branch, the logo and mode-button chain, finishes.
		CCSpawn finalSeq = CCSpawn.actions(ac2, final_show);

		final CCFiniteTimeAction ac5 = CCSequence.actions(ac1, finalSeq, createTouchAction(true));

		this.runAction(ac5);
	}

	/**
	 * Each button gets a 0.375 s pause and then a combined move, spin and scale effect. Pauses and
	 * effects alternate in the array.
	 */
	private CCFiniteTimeAction[] buildBottomItemsSpawnAction()
	{
		List<CCNode> bottomButtons = bottomMenu.getChildren();
		// Two slots per child plus one extra, which playMenuEntrance fills.
		CCFiniteTimeAction[] arrayOfActions = new CCFiniteTimeAction[bottomButtons.size() * 2 + 1];

		int i = 0;
		CGPoint tempPosition;
		for (CCNode bottomBtn : bottomButtons)
		{
			CCMenuItemSprite item = (CCMenuItemSprite) bottomBtn;
			tempPosition = (CGPoint) bottomBtn.getUserData();

			CCMoveTo move = CCMoveTo.action(0.75f, tempPosition);
			CCEaseExponentialOut ease1 = CCEaseExponentialOut.action(move);

			// Six full turns of 0.075 s each take 0.45 s and end at the starting angle. The scale
			// pulse to 1.75 and back takes 0.325 s, so the 0.75 s move is the longest part.
			CCRotateBy rotate1 = CCRotateBy.action(0.075f, 360);
			CCRepeat repeat1 = CCRepeat.action(rotate1, 6);

			CCScaleTo scale1 = CCScaleTo.action(0.25f, 1.75f);
			CCScaleTo scale2 = CCScaleTo.action(0.075f, 1.0f);

			CCSequence seq = CCSequence.actions(scale1, scale2);

			CCSpawn spawn = CCSpawn.actions(ease1, repeat1, seq);

			CCDelayTime pause = CCDelayTime.action(0.375f);

			CCFiniteTimeAction ac = RunActionsAction.create(item, spawn);
			arrayOfActions[2 * i] = pause;
			arrayOfActions[2 * i + 1] = ac;
			i++;
		}
		return arrayOfActions;
	}

	/**
	 * Each button moves to its stored target over 1 s with no stagger; the caller spawns them
	 * together.
	 */
	private CCFiniteTimeAction[] buildBottomItemsMoveAction()
	{
		List<CCNode> bottomButtons = bottomMenu.getChildren();
		CCFiniteTimeAction[] arrayOfActions = new CCFiniteTimeAction[bottomButtons.size()];

		int i = 0;
		CGPoint userData;
		for (CCNode bottomBtn : bottomButtons)
		{
			CCMenuItemSprite item = (CCMenuItemSprite) bottomBtn;
			userData = (CGPoint) bottomBtn.getUserData();

			CCMoveTo move = CCMoveTo.action(1.0f, userData);
			CCEaseExponentialOut ease1 = CCEaseExponentialOut.action(move);

			CCFiniteTimeAction ac = RunActionsAction.create(item, ease1);

			arrayOfActions[i] = ac;
			i++;
		}
		return arrayOfActions;
	}

	/**
	 *  构造进入动画
	 * @param item
	 * @param anchor
	 * @param rotateAngle
	 * @return
	 */
	private RunActionsAction buildRotateInAction(CCMenuItemSprite item, CGPoint anchor, float rotateAngle)
	{
		// The user data is the resting centre saved at setup. Rotating by the given angle cancels
		// the start rotation of -90 or +90, and the callback then restores the centre anchor and
		// position.
		CGPoint terminatePoint = (CGPoint) item.getUserData();

		CCShow show = CCShow.action();
		CCRotateBy rotate = CCRotateBy.action(1.0f, rotateAngle);
		CCEaseBounceOut ease = CCEaseBounceOut.action(rotate);
		// 回调 恢复锚点和位置
		LogicalHandleCallBack callback = createPositionCallback(item, anchor, terminatePoint);

		CCSequence seq2 = CCSequence.actions(show, ease, CallbackAction.create(callback));

		return RunActionsAction.create(item, seq2);
	}

	// 意用于插入回调
	private LogicalHandleCallBack createPositionCallback(final CCMenuItemSprite item, final CGPoint anchor,
			final CGPoint position)
	{
		// Setting the anchor and position together keeps the visible image still when the pivot
		// changes.
		return new LogicalHandleCallBack()
		{
			public void onCallback()
			{
				item.setAnchorPoint(anchor);
				item.setPosition(position);
			}
		};
	}

	/**
	 * Reverse of the rotate-in. The callback first moves the pivot back to the corner, then the
	 * button rotates to the angle and is hidden.
	 */
	private RunActionsAction buildHideButtonAction(CCMenuItemSprite button, CGPoint anchorPoint,
			float angle)
	{
		CGPoint btnPosition = button.getPosition();
		CGSize btnSize = button.getContentSize();
		// Finds the corner from the current centre. A negative angle selects the left corner (x -
		// w/2), otherwise the right (x + w/2); y is always the top (y + h/2).
		CGPoint oldPoint = CGPoint.ccp(angle < 0 ? (btnPosition.x - 0.5f * btnSize.width) : btnPosition.x
				+ 0.5f * btnSize.width, btnPosition.y + 0.5f * btnSize.height);
		CCEaseExponentialOut action = CCEaseExponentialOut.action(CCRotateTo.action(0.75f, angle));

		LogicalHandleCallBack callback = createPositionCallback(button, anchorPoint, oldPoint);

		CCHide hide = CCHide.action();
		CCFiniteTimeAction finalAc = CCSequence.actions(CallbackAction.create(callback), action, hide);
		return RunActionsAction.create(button, finalAc);
	}

	/**
	 * Drops the logo over 2 s to the resting point (406,351) held in user data, bouncing as it
	 * lands.
	 */
	private RunActionsAction buildGameNameDropAction()
	{
		CCMoveTo move = CCMoveTo.action(2.0f, (CGPoint) gameNameLogo.getUserData());
		CCEaseBounceOut ease = CCEaseBounceOut.action(move);
		CCEaseExponentialOut easeFinal = CCEaseExponentialOut.action(ease);

		return RunActionsAction.create(gameNameLogo, easeFinal);
	}

	/**
	 * Copies the current position before using it, then moves the logo up to y 480 plus its
	 * height, the spot setupGameNameLogo starts it at.
	 */
	private RunActionsAction buildGameNameRiseAction()
	{
		CGPoint position = new CGPoint();
		position.set(gameNameLogo.getPosition());
		CGSize size = gameNameLogo.getContentSize();

		CCMoveTo move = CCMoveTo.action(1.0f, CGPoint.ccp(position.x, 480 + size.height));
		CCEaseExponentialOut ease = CCEaseExponentialOut.action(move);

		return RunActionsAction.create(gameNameLogo, ease);
	}

	/**
	 * The initial frame and the Boolean stored on the normal image both come from the saved music
	 * state, which keeps btnSound_CallBack's toggle in step with the display.
	 */
	private void setupSoundButton()
	{
		String imageFile;
		boolean isMusicEnabledLock = GamePrefs.getInstance().isMusicEnabledLock();
		if (!isMusicEnabledLock)
		{
			imageFile = "MenuCover_UI_Btn_SoundOff.png";
		}
		else
		{
			imageFile = "MenuCover_UI_Btn_SoundOn.png";
		}
		CGPoint pos = CGPoint.ccp(756, 441);
		soundButton = createMenuItem(imageFile, "btnSound_CallBack", pos, -1);
		soundButton.setSafeResponseTime(0.5f);
		// 设置状态数据
		soundButton.getNormalImage().setUserData(isMusicEnabledLock);
		//设置按钮效果
		soundButton.setPlaySoundEffect(262145);
	}

	private void setupStoryButton()
	{
		String imageFile;
		imageFile = "MenuCover_UI_Btn_Story.png";

		CGPoint pos = CGPoint.ccp(36, 441);
		storyButton = createMenuItem(imageFile, "btnStory_CallBack", pos, -1);
		storyButton.setPlaySoundEffect(262145);
	}

	/**
	 * Stores the resting point for the drop action and parks the logo at y 480 plus its height.
	 */
	private void setupGameNameLogo()
	{
		CGPoint pos = CGPoint.ccp(406, 351);
		gameNameLogo = createSprite("MenuCover_UI_Icon_GameName.png");
		gameNameLogo.setUserData(pos);
		gameNameLogo.setAnchorPoint(0.5f, 0.5f);
		CGSize size = gameNameLogo.getContentSize();
		gameNameLogo.setPosition(pos.x, 480 + size.height);
	}

}
