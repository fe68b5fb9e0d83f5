/*
 * Shows the end-of-game result: score, item score and total score as atlas number labels, one
 * sword sprite per star, and a confirm button, all placed on frameSprite. The constructor stores
 * the PlayerStats before initFrameCache builds every node from it, and addChildNodes then attaches
 * them. When the start animation ends, touch is switched off while the swords appear one by one
 * and a star sound plays, and touch returns after the last sword. Confirm chooses the next screen
 * from the stage and level indices and PointTargetTable, recording progress in UserActionLog.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.vellavel.game.action.CallbackAction;
import com.vellavel.game.action.RunActionsAction;
import com.vellavel.game.model.PlayerStats;
import com.vellavel.game.data.PointTargetTable;
import com.vellavel.game.layer.CCCheckPointsLayer;
import com.vellavel.game.layer.CCMenuCoverLayer;
import com.vellavel.game.layer.CCWorldLayer;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.AppLog;
import com.vellavel.game.util.SoundManager;
import com.vellavel.game.util.UserActionLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

@SuppressWarnings("unchecked")
public class CCGameResultDialog extends CCGameDialog {
	/**
	 * This is set by the constructor before any init method reads it; every label and the sword
	 * count come from it, so it must be non-null.
	 */
	PlayerStats gameResult;
	// result description
	private CCSprite titleScoreSprite;
	private CCLabelAtlas scoreLabel;
	private CCSprite titleCoinSprite;
	private CCLabelAtlas coinLabel;
	// awarded sword sprites
	private CCLabelAtlas starCountLabel;
	/**
	 * A raw list of CCSprite, filled by initSwordSprites and walked by playSwordAnimation; the
	 * class-level unchecked suppression covers its raw use.
	 */
	private ArrayList swordSprites = new ArrayList();
	
	private CCMenuItemSprite confirmButton;
	
	/**
	 * setGameResult must come first, because initFrameCache reads gameResult for every label and
	 * for the sword count.
	 */
	protected CCGameResultDialog(CCLayer parent, PlayerStats result) {
		super(parent);
		setGameResult(result);
		initFrameCache();
		addChildNodes();
	}

	public static CCGameResultDialog create(CCLayer parent, PlayerStats result) {
		return new CCGameResultDialog(parent, result);
	}
	
	private void initScoreViews() {
		titleScoreSprite = createSprite("GameResult_Dialog_UI_Title_Yxdf.png");
		titleScoreSprite.setAnchorPoint(0.0f, 1.0f);
		titleScoreSprite.setPosition(219.0f, 143.0f);

		// Each character is drawn from a 32x32 cell of the atlas, counted from '0'; a score of
		// 1250 shows four cells for '1', '2', '5' and '0'.
		scoreLabel = CCLabelAtlas.label("", 
				"number/New_Num_x_32x32.png", 32, 32, '0');
		scoreLabel.setString(String.valueOf(gameResult.getGameScore()));
		scoreLabel.setAnchorPoint(0.0f, 1.0f);
		scoreLabel.setPosition(327.0f, 143.0f);
	}
	
	private void initCoinViews() {
		titleCoinSprite = createSprite("GameResult_Dialog_UI_Title_Djjf.png");
		titleCoinSprite.setAnchorPoint(0.0f, 1.0f);
		titleCoinSprite.setPosition(219.0f, 111.0f);
		
		coinLabel = CCLabelAtlas.label("", 
				"number/New_Num_x_32x32.png", 32, 32, '0');
		coinLabel.setString(String.valueOf(gameResult.getItemScore()));
		coinLabel.setAnchorPoint(0.0f, 1.0f);
		// The label sits 4 units below its title's y of 111, while the score row uses y 143 for
		// both title and label.
		coinLabel.setPosition(327.0f, 107.0f);
	}
	
	private void initStarCount() {
		starCountLabel = CCLabelAtlas.label("", 
				"number/New_Num_x_32x32.png", 32, 32, '0');
		starCountLabel.setString(String.valueOf(gameResult.getTotalScore()));
		starCountLabel.setAnchorPoint(0.5f, 0.5f);
		// It is centred at x 326, the same x as the confirm button below it.
		starCountLabel.setPosition(326.0f, 261.0f);
	}

	private void initConfirmButton() {
		confirmButton = CCMenuItemSprite.item(
				createSprite("GameResult_Dialog_UI_Btn_Confirm.png"), this, "btnConfirm_CallBack");
		confirmButton.setAnchorPoint(0.5f, 0.5f);
		confirmButton.setPosition(326.0f, 38.0f);
		confirmButton.setSafePressMode(true);
		confirmButton.setSafeResponseTime(0.75f);
		confirmButton.setAnimPressMode(true, 0.75f);
		confirmButton.setPlaySoundEffect(262145);
	}
	
	private void initSwordSprites() {
		// With a zero or negative star rating no swords are made, and playSwordAnimation then
		// enables touch at once.
		if(gameResult.getStarRating() > 0) {
			// Sword i sits at x 246 + 75*i, y 194, so a rating of 3 places swords at x 246, 321
			// and 396.
			CGPoint sPos = CGPoint.ccp(246.0f, 194.0f);
			CGPoint dPos = CGPoint.ccp(75.0f, 0.0f);
			for(int i=0;i<gameResult.getStarRating();i++) {
				CCSprite swordSprite = createSprite("GameResult_Dialog_UI_Anim_Sword_1.png");
				// The sword stays hidden until its CCShow runs in playSwordAnimation.
				swordSprite.setVisible(false);
				swordSprite.setAnchorPoint(0.5f, 0.5f);
				swordSprite.setPosition(sPos.x + dPos.x*i, sPos.y);
				swordSprites.add(swordSprite);
			}
		}
	}
	
	private void playSwordAnimation() {
		if(gameResult.getStarRating() > 0) {
			// This frame list, with indices 1 to 10, is shared by every sword's animation.
			ArrayList frames = getSpriteFrames("GameResult_Dialog_UI_Anim_Sword_", ".png", 1, 10);
			// There are two slots per sword, its animation and then a 0.5 s delay. With 3 swords
			// the sequence is anim, delay, anim, delay, anim, delay. At 0.05 s per frame, 10
			// frames also take 0.5 s.
			CCFiniteTimeAction[] actions = new CCFiniteTimeAction[swordSprites.size()*2];
			int count = 0;
			// show the swords one after another, then enable touch again
			for(Iterator iter=swordSprites.iterator();iter.hasNext();) {
				CCSprite sprite = (CCSprite)iter.next();
				// Passing false to CCAnimate leaves each sword on its last frame instead of
				// restoring the first one.
				RunActionsAction action = RunActionsAction.create(sprite, 
					CCSequence.actions(CCShow.action(),
							CCAnimate.action(CCAnimation.animation(
									"", 0.05f, frames), false)
				));
				CCDelayTime delay = CCDelayTime.action(0.5f);
				actions[count++] = action;
				actions[count++] = delay;
			}
			// The touch-enable callback comes after the whole sequence, so confirm cannot be
			// pressed while swords are still appearing.
			runAction(CCSequence.sequence(CCSequence.sequence(actions), 
					CallbackAction.create(createTouchToggleCallBack(true))));
		} else {
			// With no swords, touch is restored at once; otherwise it would stay off after
			// callback_selector_showStartAnimation disabled it.
			setIsTouchEnabled(true);
		}
	}
	
	public void setGameResult(PlayerStats result) {
		gameResult = result;
	}

	/**
	 * If the stage and level are both -1, the game lies outside stage progression and the player
	 * returns to the cover layer. Otherwise PointTargetTable supplies the next {stage, level}, and
	 * UserActionLog.defaultValue and unsetValue receive either that position or, for the last
	 * level, the played one.
	 */
	public void btnConfirm_CallBack(Object sender) {
		try {
			CCMenuItemSprite btn = (CCMenuItemSprite)sender;
			btn.getVisible();
			btn.setIsEnabled(false);
			CCGameLayer layer = (CCGameLayer)parentLayer;
			int stageIndex = gameResult.getStageIndex();
			int levelIndex = gameResult.getLevelIndex();
			if(stageIndex == -1 && levelIndex == -1) {
				CCMenuCoverLayer mclayer = CCMenuCoverLayer.getInstance();
				mclayer.setPageName(layer.getBannerName());
				showAsScene(mclayer);
			} else {
				int[] nextPos = PointTargetTable.getInstance().nextPosition(stageIndex, levelIndex);
				// A null result from nextPosition means no level follows the one just played.
				if(nextPos == null) {
					// 最后一关进度更新
					UserActionLog.defaultValue = stageIndex;
					UserActionLog.unsetValue = levelIndex;
					CCCheckPointsLayer cplayer = CCCheckPointsLayer.getInstance();
					cplayer.setPageName(layer.getBannerName());
					showAsScene(cplayer);
				} else {
					// Without the unlocked flag progress is not advanced and the checkpoints layer
					// is shown for the same stage.
					if(!gameResult.isUnlocked()) {
						CCCheckPointsLayer cplayer = CCCheckPointsLayer.getInstance();
						cplayer.setPageName(layer.getBannerName());
						showAsScene(cplayer);
					} else {
						UserActionLog.defaultValue = nextPos[0];
						UserActionLog.unsetValue = nextPos[1];
						// A next position in another stage opens the world layer, and one in the
						// same stage opens checkpoints; from (2, 5), a next of {3, 0} opens the
						// world layer and {2, 6} opens checkpoints.
						if(stageIndex != nextPos[0]) {
							CCWorldLayer wlayer = CCWorldLayer.getInstance();
							wlayer.setPageName(layer.getBannerName());
							showAsScene(wlayer);
						} else {
							CCCheckPointsLayer cplayer = CCCheckPointsLayer.getInstance();
							cplayer.setPageName(layer.getBannerName());
							showAsScene(cplayer);
						}
					}
				}
			}
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
	}
	
	@Override
	public void callback_selector_showStartAnimation() {
		super.callback_selector_showStartAnimation();
		// Touch is turned off right after the base start animation, so confirm stays inert until
		// playSwordAnimation turns it back on; listeners are told before the swords begin.
		setIsTouchEnabled(false);
		fireStartCallBack();
		playSwordAnimation();
		// sound depends on the number of swords earned
		switch(gameResult.getStarRating()) {
		// Ratings outside 1 to 3, including 0, play no sound.
		case 1: SoundManager.playEventSound(65537); break;
		case 2: SoundManager.playEventSound(65538); break;
		case 3: SoundManager.playEventSound(65539); break;
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		try {
			// Only the confirm button takes touches; it sits on frameSprite, so each phase is
			// handed to it directly before the base handler sees it.
			dispatchTouchToItems(e, new CCMenuItem[] { confirmButton });
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesBegan(e);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent e) {
		try {
			dispatchTouchToItems(e, new CCMenuItem[] { confirmButton });
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesEnded(e);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent e) {
		try {
			dispatchTouchToItems(e, new CCMenuItem[] { confirmButton });
		} catch(Exception ex) {
			AppLog.logException(ex);
		}
		return super.ccTouchesMoved(e);
	}
	
	@Override
	protected void initLayout() {
		addSpriteFrames("UI/GameResult_Dialog.plist");
	}
	
	@Override
	protected void releaseResources() {}
	
	protected void initFrameCache() {
		initSpriteWithMask("GameResult_Dialog_UI_Box.png", 0.75f);
		initScoreViews();
		initCoinViews();
		initStarCount();
		initSwordSprites();
		initConfirmButton();
	}

	protected void addChildNodes() {
		// The z orders are the total at 1, titles and labels at 2, swords at 3, and confirm at
		// Integer.MAX_VALUE, which draws it above everything else on frameSprite.
		frameSprite.addChild(starCountLabel, 1);
		frameSprite.addChildren(2, titleScoreSprite, scoreLabel);
		frameSprite.addChildren(2, titleCoinSprite, coinLabel);
		frameSprite.addChildren(swordSprites, 3);
		frameSprite.addChild(confirmButton, Integer.MAX_VALUE);
	}
}
