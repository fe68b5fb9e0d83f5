/*
 * Plays an intro story animation, built from the cached stage layouts as one chained action
 * sequence, then hands over to the menu cover layer. startLayer sets touch from the skip
 * preference and calls runStory, which joins three timelines. In the first, layouts 0–18 appear
 * one by one. In the second, layouts 19–21 are added as tagged sprites and two of them slide. In
 * the third, layouts 22–24 and a background play a closing sweep. Clear steps remove every child
 * except the skip button (tag 273), and the single instance lives from getInstance until
 * releaseResources.
 */
package com.vellavel.game.layer;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.RemoveNodesAction;
import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.data.AnimCache;
import com.vellavel.game.data.GamePrefs;
import com.vellavel.game.model.StageLayout;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 剧情动画界面开场动画
 */
public class CCGameStoryLayer extends CCGameLayer {
	/**
	 * Created lazily by getInstance; releaseResources sets it to null, so the next getInstance
	 * builds a new layer.
	 */
	private static CCGameStoryLayer instance;
	/**
	 * Built in initUI and added in initListeners; the touch handlers and createFinalAction check
	 * it for null before use.
	 */
	CCMenuItemSprite skipButton;

	private CCGameStoryLayer() {
	}

	/**
	 * Moves the child tagged tag by reading its StageLayout anim data as "duration,dy", e.g.
	 * "0.6,-120" moves it 120 down over 0.6 seconds. The child must already exist, which
	 * buildSecondSequence ensures by running createGroupCallback first.
	 */
	private CallbackAction createMoveByTagAction(final int tag) {
		return CallbackAction.create(new LogicalHandleCallBack() {
			@Override
			public void onCallback() {
				// The tag equals the layout index, because createGroupCallback calls setTag(i) for
				// indices 19 to 21.
				final CCSprite node = (CCSprite) getChildByTag(tag);
				StageLayout cfg = (StageLayout) node.getUserData();
				String parts[] = cfg.getAnimData().split(",");
				node.runAction(CCMoveBy.action(Float.parseFloat(parts[0]), CGPoint.ccp(0, Float.parseFloat(parts[1]))));
			}
		});
	}

	/**
	 * Creates the sprite only when the callback runs, not when the sequence is built, so each
	 * piece appears at its own point in the timeline and slides from its computed start to its
	 * position in 0.3 seconds.
	 */
	private CallbackAction createAppearAction(final StageLayout stage) {
		return CallbackAction.create(new LogicalHandleCallBack() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCallback() {
				final CCSprite anim = createSprite(stage.getResName());
				anim.setUserData(stage);
				anim.setAnchorPoint(stage.getAnchorPoint());
				anim.setPosition(stage.computePosition(anim));
				addChild(anim);
				final CCEaseExponentialOut move = CCEaseExponentialOut.action(CCMoveTo
						.action(0.3f, stage.getPosition()));
				final int soundId = SoundManager.getFruitSound(stage.getAnimId());
				anim.runAction(CCSpawn.actions(createSoundEffectAction(soundId, 0), move));
			}

		});
	}

	public static CCGameStoryLayer getInstance() {
		if (instance == null) {
			instance = new CCGameStoryLayer();
		}
		return instance;
	}

	@Override
	protected void initData() {

	}

	/**
	 * Needs at least 19 layouts. Each piece stays for its anim interval, but never less than 1.175
	 * seconds. A direction of 1 adds a clear step after the stay, wiping every child except the
	 * skip button.
	 */
	private CCSequence buildFirstSequence(final List layouts) {
		List actions = new ArrayList();
		for (int i = 0; i < 19; i++) {
			StageLayout stageLayout = (StageLayout) layouts.get(i);
			float delay = stageLayout.getAnimInterval();
			// Written as a negated comparison, so a NaN interval also falls back to 1.175. For
			// example, an interval of 0.8 becomes 1.175, while 2.0 is kept.
			if (!(delay > 1.175f)) {
				delay = 1.175f;
			}
			CallbackAction appearAction = createAppearAction(stageLayout);
			CCDelayTime stay = CCDelayTime.action(delay);

			actions.add(appearAction);
			actions.add(stay);
			// The clear runs after the stay, so the piece stays on screen for its full delay
			// before it is wiped.
			if (stageLayout.getDirection() == 1) {
				actions.add(createClearAction());
			}
		}
		return CCSequence.sequence(actions);
	}

	private CCSequence buildSecondSequence(final List layouts) {
		CallbackAction second = createGroupCallback(layouts);
		StageLayout stageLayout = (StageLayout) layouts.get(19);
		// Tags 20 and 21 move at the same moment as the sound; tag 19 stays where
		// createGroupCallback placed it.
		CCSpawn spawn = CCSpawn.actions(createSoundEffectAction(SoundManager.getFruitSound(20), 0),
				createMoveByTagAction(20), createMoveByTagAction(21));

		CCDelayTime stay = CCDelayTime.action(0.6f);
		CallbackAction clear = createClearAction();
		if (stageLayout.getAnimInterval() > 1.175f) {

		}
		// Runs in order: add sprites 19–21, move them, wait 0.6 s, clear, then wait another 0.6 s
		// using a copy of the first delay as its own action instance.
		return CCSequence.actions(second, spawn, stay, clear, stay.copy());
	}

	/**
	 * Unlike createAppearAction, the sprite is placed straight at its position with no slide.
	 */
	private CCSprite createSprite(final StageLayout stageLayout) {
		final CCSprite anim = createSprite(stageLayout.getResName());
		anim.setUserData(anim);
		anim.setAnchorPoint(stageLayout.getAnchorPoint());
		anim.setPosition(stageLayout.getPosition());
		return anim;
	}

	private CallbackAction createGroupCallback(final List layouts) {
		return CallbackAction.create(new LogicalHandleCallBack() {
			@Override
			public void onCallback() {
				// The bounds are inclusive, so this reads layouts 19, 20 and 21; the list must
				// hold at least 22 entries here.
				for (int i = 19; i <= 21; i++) {
					StageLayout stageLayout = (StageLayout) layouts.get(i);
					final CCSprite anim = createSprite(stageLayout.getResName());
					anim.setTag(i);
					anim.setUserData(stageLayout);
					anim.setAnchorPoint(stageLayout.getAnchorPoint());
					anim.setPosition(stageLayout.getPosition());
					addChild(anim);
				}
			}
		});
	}

	private CCSequence buildThirdSequence(final List layouts) {
		StageLayout stage = (StageLayout) layouts.get(24);
		return CCSequence.actions(createFinalAction(layouts), CCDelayTime.action(1.175f));
	}

	private CallbackAction createFinalAction(final List layouts) {
		return CallbackAction.create(new LogicalHandleCallBack() {

			@SuppressWarnings("deprecation")
			@Override
			public void onCallback() {
				// The skip button is hidden for the closing part of the story.
				if (skipButton != null) {
					skipButton.setVisible(false);
				}
				StageLayout stageLayout = (StageLayout) layouts.get(24);
				CCSprite img = createSprite(stageLayout);
				img.setRotation(31.9f);
				CCSprite blue = createSprite((StageLayout) layouts.get(22));
				CCSprite red = createSprite((StageLayout) layouts.get(23));
				red.setRotation(180);
				CCSprite backImg = createSprite("Bg_Shared_XX_Frame.png");
				backImg.setAnchorPoint(0, 0);
				backImg.setPosition(0, 0);
				// Z-orders 0, 1 and 2 stack the background at the bottom, the red and blue pieces
				// above it and img on top.
				addChild(backImg, 0);
				addChildren(1, blue, red);
				addChild(img, 2);

				// img moves to (400,240) in 0.1 s and to (800,0) in another 0.1 s, and then
				// RemoveNodesAction runs. After that, red moves up 480 and blue moves down 480
				// together over 0.6 s, about 0.8 s in all, which fits inside the 1.175 s delay in
				// buildThirdSequence.
				CCSequence seq = CCSequence.actions(
						CCSequence.actions(CCMoveTo.action(0.1f, CGPoint.ccp(400, 240)),
								CCMoveTo.action(0.1f, CGPoint.ccp(800, 0)), RemoveNodesAction.create()), CCSpawn
								.actions(RunActionsAction.create(red,
										CCMoveBy.action(0.6f, CGPoint.ccp(0, 480))), RunActionsAction.create(blue,
										CCMoveBy.action(0.6f, CGPoint.ccp(0, -480)))));

				final int soundId = SoundManager.getFruitSound(21);
				// The sound starts together with the sweep instead of waiting for it to finish.
				img.runAction(CCSpawn.actions(createSoundEffectAction(soundId, 0), seq));

			}
		});
	}

	protected void releaseNodes() {

	}

	private void initSkipButton() {
		final GamePrefs pref = GamePrefs.getInstance();
		final CCSprite normal = CCSprite.sprite("UI/GameBegin_UI_Btn_Skip.png");
		skipButton = CCMenuItemSprite.item(normal, this, "btnSkip_CallBack");
		// createClearAction skips any child with tag 273, so the button survives every clear step.
		skipButton.setTag(273);
		skipButton.setAnchorPoint(.5f, .5f);
		skipButton.setPosition(739f, 30f);
		skipButton.setSafePressMode(true);
		skipButton.setSafeResponseTime(0.75f);
		skipButton.setAnimPressMode(true, 0.75f);
		// The button is shown only when the preference reports the intro as skipped; startLayer
		// enables touch under the same condition.
		skipButton.setVisible(pref.isBeginAnimSkipped());
		skipButton.setPlaySoundEffect(262145);
	}

	public void btnSkip_CallBack(Object sender) {
		try {
			CCMenuItemSprite button = (CCMenuItemSprite) sender;
			// Turning off the button and layer touch before the fade means further taps are not
			// handled while the scene is replaced.
			button.setIsEnabled(false);
			setIsTouchEnabled(false);
			CCMenuCoverLayer menuCoverLayer = CCMenuCoverLayer.getInstance();
			menuCoverLayer.setPageName(getBannerName());
			replaceSceneWithFade(menuCoverLayer);
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	@Override
	protected void initUI() {
		initSkipButton();
	}

	@Override
	public String getBannerName() {
		return "剧情动画";
	}

	@Override
	protected boolean shouldEnableTouchOnLoad() {
		return false;
	}

	private void runStory() {
		List layouts = AnimCache.initCache().getAnims();
		// The three parts run strictly one after another, and the menu cover layer is added only
		// after the last delay ends.
		CCSequence seq = CCSequence.actions(buildFirstSequence(layouts), buildSecondSequence(layouts), buildThirdSequence(layouts),
				createAddLayerAction(CCMenuCoverLayer.getInstance()));
		runAction(seq);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			if (skipButton != null) {
				dispatchTouchToItems(event, new CCMenuItem[] { skipButton });
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			if (skipButton != null) {
				dispatchTouchToItems(event, new CCMenuItem[] { skipButton });
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			if (skipButton != null) {
				dispatchTouchToItems(event, new CCMenuItem[] { skipButton });
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return super.ccTouchesMoved(event);
	}

	private CallbackAction createClearAction() {
		return CallbackAction.create(new LogicalHandleCallBack() {

			@Override
			public void onCallback() {
				List<CCNode> children = getChildren();
				// Removing through the iterator keeps the walk over the children valid while
				// entries are taken out, and removeSelf then detaches each node.
				for (Iterator<CCNode> iterator = children.iterator(); iterator.hasNext();) {
					CCNode child = iterator.next();
					if (child.getTag() == 273) {
						// 保留跳过按钮
						continue;
					}
					iterator.remove();
					child.removeSelf();
				}
			}
		});
	}

	@Override
	protected void startLayer() {
		// Story touch input follows the same preference that controls whether the skip button is
		// visible.
		setIsTouchEnabled(GamePrefs.getInstance().isBeginAnimSkipped());
		// The page name is only filled in when none was set beforehand; the path is then logged
		// with the banner name.
		if (getPageName() == null) {
			setPageName(getBannerName());
		}
		logPathUpdate(getPageName(), getBannerName());
		runStory();
	}

	@Override
	protected void releaseResources() {
		// Releasing clears the static reference, so later callers get a new instance instead of
		// this one.
		if (instance != null) {
			instance.releaseNodes();
		}
		instance = null;
	}

	@Override
	protected void initListeners() {
		if (skipButton != null) {
			// The maximum z-order keeps the skip button drawn above every story sprite added
			// later.
			addChild(skipButton, Integer.MAX_VALUE);
		}

	}

	@Override
	protected void loadResources() {
		// The elapsed time for loading all sprite sheets is logged in milliseconds.
		long start = System.currentTimeMillis();
		addSpriteFrames("UI/GameBegin_UI_Anim_Part_x1.plist");
		addSpriteFrames("UI/GameBegin_UI_Anim_Part_x2.plist");
		addSpriteFrames("UI/GameBegin_UI_Anim_Part_x3.plist");
		addSpriteFrames("UI/GameBegin_UI_Anim_Part_x4.plist");
		addSpriteFramesJpg("background/Bg_Shared_XX.plist");
		AppLog.logTagged("Test", "pass = " + (System.currentTimeMillis() - start));
	}

}
