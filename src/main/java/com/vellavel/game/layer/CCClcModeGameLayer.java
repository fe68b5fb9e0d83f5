/*
 * Builds and runs a game screen: a background, a score counter, three life icons, a pause button,
 * a sword layer, and a fruit creator that is scheduled on this layer. The layer is a lazily
 * created singleton. initUI creates every node. initListeners attaches them at fixed z-orders and
 * reads fruitCreator, so it needs initUI to have run first. startLayer then resets and schedules
 * the creator. A pause goes from the button through a short delayed callback to onPauseHook, which
 * halts scheduling and opens a dialog; the dialog's end callback resumes through onDetach.
 * releaseResources releases the creator, resets the stats and drops the singleton.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.RemoveNodesAction;
import com.vellavel.game.ccobjects.CCClcModeFruitCreator;
import com.vellavel.game.ccobjects.SwordLayer;
import com.vellavel.game.data.UserItemDao;
import com.vellavel.game.database.DbUtil;
import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.model.ItemState;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UiHelper;

import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCClcModeGameLayer extends CCGameLayer {
	/**
	 * Singleton slot: getInstance fills it and releaseResources clears it, so the next getInstance
	 * builds a fresh layer.
	 */
	private static CCClcModeGameLayer instance;
	private CCClcModeFruitCreator fruitCreator;

	private CCSprite bgSprite, fruitIcon;

	private CCLabelAtlas scoreLabel;
	/**
	 * Each icon is an empty sprite with a hidden overlay child tagged 1. A visible overlay marks a
	 * used life, which is what countVisibleLives counts.
	 */
	private CCSprite[] lifeIcons = new CCSprite[3];
	private PlayerStats gameData;

	private SwordLayer itemNode;
	/**
	 * Starts at 0 and is never reset inside an instance; only a new instance from getInstance,
	 * after releaseResources, counts again from 0.
	 */
	private int currentWave;
	CCMenuItemSprite pauseButton;

	public static CCClcModeGameLayer getInstance() {
		if (instance == null) {
			instance = new CCClcModeGameLayer();
		}
		return instance;
	}

	/**
	 * Anchor and position are applied again on every text update, just as addScore does.
	 */
	private void setScore(int score) {
		if (this.scoreLabel != null) {
			this.scoreLabel.setAnchorPoint(0.0F, 0.0F);
			this.scoreLabel.setPosition(80.0F, 433.0F);
			this.scoreLabel.setString(String.valueOf(score));
		}
	}

	private void playBounce(CCSprite node) {
		try {
			// Each pass scales up to 1.75 in 0.075 s and back to 1.0 in 0.5 s under exponential
			// easing. Two passes take about 1.15 s. The node is made visible first and stays
			// visible afterwards, which is how a life is marked as used. Any failure is logged,
			// not thrown.
			CCScaleTo grow = CCScaleTo.action(0.075F, 1.75F);
			CCScaleTo shrink = CCScaleTo.action(0.5F, 1.0F);
			CCSequence seq = CCSequence.actions(grow, shrink);
			CCEaseExponentialInOut ease = CCEaseExponentialInOut.action(seq);
			CCRepeat repeat = CCRepeat.action(ease, 2);
			node.setVisible(true);
			node.runAction(repeat);
			SoundManager.playEventSound(131073);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	private void initBackground() {
		this.bgSprite = createSprite("Bg_Game_1_Frame.jpg");
		this.bgSprite.setAnchorPoint(0.0F, 0.0F);
		this.bgSprite.setPosition(0.0F, 0.0F);
	}

	private void initScoreUI() {
		this.fruitIcon = createSprite("Fruit_Sm_Right.png");
		this.fruitIcon.setAnchorPoint(0.5F, 0.5F);
		this.fruitIcon.setPosition(35.0F, 429.0F);
		// The label starts empty and setScore(0) then writes "0", so addScore always finds a
		// parsable integer.
		this.scoreLabel = CCLabelAtlas.label("", "number/New_Num_x_18x24.png",
				18, 24, '0');
		setScore(0);
	}

	private void initLifeIcons() {
		// With a 113 step the three icons sit at x 525, 638 and 751, all at y 425.
		CGPoint firstPos = CGPoint.ccp(525.0F, 425.0F);
		CGPoint spacing = CGPoint.ccp(113.0F, 0.0F);
		for (int i = 0; i < this.lifeIcons.length; i++) {
			CCSprite heart = createSprite("InGameUI_Img_X_Empty.png");
			heart.setAnchorPoint(0.5F, 0.5F);
			heart.setPosition(firstPos.x + i * spacing.x, firstPos.y);
			CGSize heartSize = heart.getContentSizeRef();
			CCSprite heartEnrich = createSprite("InGameUI_Img_X_Enrich.png");
			heartEnrich.setTag(1);
			heartEnrich.setVisible(false);
			heartEnrich.setAnchorPoint(0.5F, 0.5F);
			// The overlay is centred on its parent icon at half of the icon's content size, and
			// tag 1 lets onFruitCut and countVisibleLives find it.
			heartEnrich.setPosition(UiHelper.fractionOfSize(heartSize, 0.5F));
			heart.addChild(heartEnrich);
			this.lifeIcons[i] = heart;
		}
	}

	private void initPauseButton() {
		// The button calls btnPause_CallBack by its method name and ignores repeated presses
		// within 0.75 s.
		this.pauseButton = CCMenuItemSprite.item(
				createSprite("GamePauseDailog_UI_Btn_Pause.png"), this,
				"btnPause_CallBack");
		this.pauseButton.setAnchorPoint(0.5F, 0.5F);
		this.pauseButton.setPosition(60.0F, 58.0F);
		this.pauseButton.setSafePressMode(true);
		this.pauseButton.setSafeResponseTime(0.75F);
		this.pauseButton.setAnimPressMode(true, 0.75F);
		this.pauseButton.setPlaySoundEffect(262145);
	}

	/**
	 * Makes item type 600005 the equipped one. If the equipped item differs, item 600005 is
	 * fetched, the two swap their in-use state, and the result is logged. Otherwise the equipped
	 * item is returned as is. loadItem writes the same id into gameData.
	 */
	private ItemState loadCurrentItem() {
		ItemState result;
		UserItemDao itemDao = UserItemDao.initCache();
		ItemState item = itemDao.findEquippedItem();
		if (item.getType() != 600005) {
			result = itemDao.findById(600005);
			DbUtil.logMessage("Update [user_item] data is "
					+ itemDao.swapInUse(item, result));
		} else {
			result = item;
		}
		return result;
	}

	/**
	 * Wraps onPauseHook in a callback so btnPause_CallBack can run it after a delay.
	 */
	LogicalHandleCallBack createPauseCallback(CCLayer layer) {
		return new LogicalHandleCallBack() {
			@Override
			public void onCallback() {
				CCClcModeGameLayer.this.onPauseHook();
			}
		};
	}

	/**
	 * Parses the current label text, adds the increment (which may be negative) and clamps at 0.
	 * For example, "12" with -20 gives -8, shown as "0".
	 */
	public void addScore(int scoreIncrement) {
		if (this.scoreLabel != null) {
			int score = Integer.parseInt(this.scoreLabel.getString());
			score += scoreIncrement;
			this.scoreLabel.setAnchorPoint(0.0F, 0.0F);
			this.scoreLabel.setPosition(80.0F, 433.0F);
			this.scoreLabel.setString(String.valueOf(score < 0 ? 0 : score));
		}
	}

	public void onFruitCut(CCSprite node) {
		CCSprite overlay = null;
		// The first hidden overlay in icon order bounces and becomes visible. If all three are
		// already visible, nothing bounces.
		for (CCSprite heart : this.lifeIcons) {
			overlay = (CCSprite) heart.getChildByTag(1);
			if (!overlay.getVisible()) {
				playBounce(overlay);
				break;
			}
		}
		// A separate overlay sprite is placed at the cut's x, raised by its own height, drawn
		// above everything, and removed after 2 s.
		CGPoint cutPos = node.getPosition();
		CCSprite heartEnrich = createSprite("InGameUI_Img_X_Enrich.png");
		heartEnrich.setAnchorPoint(0.5F, 0.5F);
		heartEnrich.setPosition(cutPos.x, heartEnrich.getContentSizeRef().height);
		addChild(heartEnrich, Integer.MAX_VALUE);
		CCDelayTime delay = CCDelayTime.action(2.0F);
		RemoveNodesAction removeAction = RemoveNodesAction.create();
		heartEnrich.runAction(CCSequence.actions(delay, removeAction));
	}

	@Override
	protected void initData() {
	}

	/**
	 * The button is disabled so further taps cannot queue more pauses, and onPauseHook runs after
	 * 0.05 s. The resume callback enables the button again.
	 */
	public void btnPause_CallBack(Object pSender) {
		try {
			CCMenuItemSprite item = (CCMenuItemSprite) pSender;
			item.setIsEnabled(false);
			CCDelayTime delay = CCDelayTime.action(0.05F);
			CallbackAction action = CallbackAction
					.create(createPauseCallback(this));
			runAction(CCSequence.actions(delay, action));
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	protected void initUI() {
		// initGameData must come before loadItem, which writes the weapon id into gameData. The
		// creator is built last, once the layer's own nodes exist.
		initGameData();
		initBackground();
		initScoreUI();
		initLifeIcons();
		initPauseButton();
		loadItem();
		initFruitCreator();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			// The pause button is the only menu item that gets touches directly; the base class
			// then handles the rest.
			dispatchTouchToItems(event, new CCMenuItem[] { pauseButton });
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			dispatchTouchToItems(event, new CCMenuItem[] { pauseButton });
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			dispatchTouchToItems(event, new CCMenuItem[] { pauseButton });
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	/**
	 * After this, getGameData returns null until initGameData runs again.
	 */
	protected void releaseGameData() {
		if (this.fruitCreator != null) {
			this.fruitCreator.release();
		}
		if (this.gameData != null) {
			this.gameData.reset();
		}
		this.gameData = null;
	}

	@Override
	protected void startLayer() {
		// Music is paused and loaded sounds are released before the base start. The creator's
		// state is then reset and it is scheduled on this layer.
		SoundManager.pauseMusic();
		SoundEngine.sharedEngine().realesAllSounds();
		super.startLayer();
		startFruitCreator();
	}

	@Override
	protected void releaseResources() {
		// Works on the static instance, not necessarily on this.
		if (instance != null) {
			instance.releaseGameData();
			instance = null;
		}
	}

	@Override
	protected void initListeners() {
		// Z-order: background 0, fruit layer 5, HUD 10, sword layer 100, so the sword draws above
		// fruit and HUD.
		addChild(this.bgSprite, 0);
		addChild(this.fruitCreator.getFruitLayer(), 5);
		addChildren(10, this.fruitIcon, this.scoreLabel, this.pauseButton);
		addChildren(10, this.lifeIcons);
		addChild(this.itemNode, 100);
	}

	@Override
	protected void loadResources() {
		addSpriteFramesJpg("background/Bg_Game_1.plist");
		addSpriteFrames("UI/InGameUI.plist");
		addSpriteFrames("Fruit/Fruit.plist");
		addSpriteFrames("Fruit/DeadBomb_Light.plist");
		addSpriteFrames("Fruit/KeepCut.plist");
		loadPlists(new String[] { "green.plist", "orange.plist",
				"red.plist", "white.plist", "yellow.plist" });
		addSpriteFrames("UI/GameResult_Dialog.plist");
		addSpriteFrames("UI/GamePauseDailog_UI.plist");
	}

	public PlayerStats getGameData() {
		return this.gameData;
	}

	@Override
	public String getBannerName() {
		return "经典模式";
	}

	/**
	 * An existing PlayerStats object is reused. Level and stage are set to -1 and the mode to 1
	 * each time.
	 */
	public void initGameData() {
		if (this.gameData == null) {
			this.gameData = new PlayerStats();
		}
		this.gameData.setLevelIndex(-1);
		this.gameData.setStageIndex(-1);
		this.gameData.setGameMode(1);
	}

	/**
	 * Counts visible overlays, that is used lives, from 0 to 3.
	 */
	public int countVisibleLives() {
		int count = 0;
		CCSprite overlay = null;
		for (CCSprite heart : this.lifeIcons) {
			overlay = (CCSprite) heart.getChildByTag(1);
			if (overlay.getVisible()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Numbers the waves of this game from 1: each call gives the next wave's number.
	 */
	public int getCurrentWave() {
		return ++this.currentWave;
	}

	public SwordLayer getItemNode() {
		return this.itemNode;
	}

	public void loadItem() {
		this.itemNode = SwordLayer.create(loadCurrentItem());
		this.gameData.setWeaponId(600005);
	}

	public void initFruitCreator() {
		this.fruitCreator = CCClcModeFruitCreator.getInstance();
		this.fruitCreator.setGameLayer(this);
		this.fruitCreator.initData();
		this.fruitCreator.initNodes();
		this.fruitCreator.initActions();
	}

	public void startFruitCreator() {
		this.fruitCreator.resetState();
		schedule(this.fruitCreator);
	}

	@Override
	public void onPauseHook() {
		// The paused flag acts here as a guard, so a second pause request while the
		// dialog is open does nothing.
		if (!this.paused) {
			this.setPaused(true);
			// Touch is turned off while the layer is paused, because paused is now true.
			this.setIsTouchEnabled(!this.paused);
			depthPauseSchedulerAndActions();
			CCGamePauseDialog dialog = CCGamePauseDialog.create(this);
			dialog.setEndCallBack(createResumeCallback());
			dialog.show();
		}
	}

	@Override
	public void onResumeHook() {
		// Takes the same path as a tap on the pause button: the button is disabled and onPauseHook
		// runs after 0.05 s, which opens the dialog unless the layer is already paused.
		btnPause_CallBack(pauseButton);
	}

	@Override
	public void onDetach() {
		// Undoes a pause only if one is active: clears the flag, enables touch again and resumes
		// schedulers and actions down the node tree.
		if (this.paused) {
			this.setPaused(!this.paused);
			this.setIsTouchEnabled(!this.paused);
			depthResumeSchedulerAndActions();
		}
	}

	/**
	 * When the dialog ends, the game resumes through onDetach. Touch is then left on only if
	 * args[0], which must be an Integer, equals 65537. The pause button is enabled again either
	 * way.
	 */
	LogicalHandleCallBack createResumeCallback() {
		return new LogicalHandleCallBack() {
			@Override
			public void onCallbackWithArgs(Object sender, Object... args) {
				CCClcModeGameLayer.this.onDetach();
				int value = (Integer) args[0];
				CCClcModeGameLayer.this.setIsTouchEnabled(value == 65537);
				if (CCClcModeGameLayer.this.pauseButton != null) {
					CCClcModeGameLayer.this.pauseButton.setIsEnabled(true);
				}
			}
		};
	}
}
